// A small stand-in for a date-picker library that is not served here: only the picker members
// that the app calls, showing Android's own DatePickerDialog (and TimePickerDialog when an hour
// or minute is shown).
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * The time picker built by TimePickerBuilder. Fields that are not shown keep the initial date's values.
 */
public class TimePickerView {

    private final Context context;
    private final TimePickerBuilder.OnTimeSelectListener listener;
    private final boolean[] type;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, TimePickerBuilder.OnTimeSelectListener listener, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    /**
     * Sets the initial date.
     */
    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    /**
     * Shows the picker.
     */
    public void show() {
        if (type[0] || type[1] || type[2]) {
            new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
                date.set(year, month, dayOfMonth);
                pickTime();
            }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            pickTime();
        }
    }

    private void pickTime() {
        if (type[3] || type[4]) {
            new TimePickerDialog(context, (view, hourOfDay, minute) -> {
                date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                date.set(Calendar.MINUTE, minute);
                listener.onTimeSelect(date.getTime(), null);
            }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true).show();
        } else {
            listener.onTimeSelect(date.getTime(), null);
        }
    }
}

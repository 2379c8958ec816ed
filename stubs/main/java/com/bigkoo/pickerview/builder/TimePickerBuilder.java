// A small stand-in for a date-picker library that is not served here: only the builder members
// that the app calls, backed by Android's own DatePickerDialog (see TimePickerView).
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Date;

/**
 * Builder of the time picker.
 */
public class TimePickerBuilder {

    /**
     * Receives the picked date and the view that confirmed it (null here, since Android's dialog
     * does not hand it out).
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = new boolean[]{true, true, true, false, false, false};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Which of year, month, day, hour, minute and second are shown, in that order.
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /**
     * Builds the picker.
     */
    public TimePickerView build() {
        return new TimePickerView(context, listener, type);
    }
}

// A small stand-in for a date-picker library that is not served here: only the builder members
// that the app calls, backed by Android's own DatePickerDialog (see com.a.a.f.b_2).
package com.a.a.b;

import android.content.Context;
import android.view.View;

import com.a.a.f.b_2;

import java.util.Date;

/**
 * Builder of the time picker.
 */
public class a_2 {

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

    public a_2(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Which of year, month, day, hour, minute and second are shown, in that order.
     */
    public a_2 a(boolean[] type) {
        this.type = type;
        return this;
    }

    /**
     * Builds the picker.
     */
    public b_2 a() {
        return new b_2(context, listener, type);
    }
}

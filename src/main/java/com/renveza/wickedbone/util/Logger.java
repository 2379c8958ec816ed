package com.renveza.wickedbone.util;

import android.util.Log;

/**
 * Writes to android.util.Log: log at verbose, debug at debug and info at info level.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}

/*
 * Wraps the default SharedPreferences in static methods. init stores the instance once, and every
 * get and put reads that field, so init must run before any other call. Each put commits
 * synchronously before it returns.
 */
package com.renveza.wickedbone.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    /**
     * Later calls keep the first instance, whatever context they pass.
     */
    public static void init(Context context){
        if(prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    //put int data
    public static void putInt(String key, int value){
        // Each put opens a new editor, stores it in the shared field, and commits, blocking until
        // the value is written.
        editor = prefs.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    //put string data
    public static void putString(String key, String value){
        editor = prefs.edit();
        editor.putString(key,value);
        editor.commit();
    }

    //put bool data
    public static void putBoolean(String key, boolean value){
        editor = prefs.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    //get int data
    public static int getInt(String key, int defValue){
        return prefs.getInt(key,defValue);
    }

    //get boolean data
    public static Boolean getBoolean(String key, boolean defValue){
        return prefs.getBoolean(key, defValue);
    }

    //get string data
    public static String getString(String key, String defValue){
        return prefs.getString(key, defValue);
    }
}

/*
 * Static registry of activities in push order, with the newest on top. init must run before any
 * other method, because every other method uses the stack it creates; WickedBoneApp.onCreate calls
 * it. BaseActivity pushes itself at the end of onCreate and removes itself in onDestroy.
 */
package com.renveza.zcq.wickedbone.app;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Stack;

public class ActivityStack {

    private static Stack<AppCompatActivity> activities;

    public static void init() {
        activities = new Stack<>();
    }

    public static void push(AppCompatActivity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (AppCompatActivity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static void remove(AppCompatActivity activity) {
        if (null != activity) {
            activities.remove(activity);
        }
    }

    public static int size() {
        if (!activities.isEmpty()) {
            return activities.size();
        }
        return 0;
    }

    public static AppCompatActivity top() {
        if (!activities.isEmpty()) {
            return activities.lastElement();
        }
        return null;
    }

    /**
     * Index 0, the earliest pushed, is kept; the others are finished but stay listed until their
     * own onDestroy removes them.
     */
    public static void finishAllExceptRoot() {
        for (int i = 0; i < activities.size(); i++) {
            if (i != 0) {
                if (!activities.get(i).isFinishing()) {
                    activities.get(i).finish();
                }
            }
        }
    }
}

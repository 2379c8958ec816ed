/*
 * Receives battery-status callbacks as a HomeActivity.BatteryListener and passes them on to
 * registered listeners. Callers get the single shared object through getInstance, then register
 * with addListener and unregister with removeListener. Each onBatteryStatusChanged call runs
 * onTrigger on every current listener in the order they were added. The listener stack is static
 * and is created by the private constructor.
 */
package com.renveza.wickedbone.data;

import com.renveza.zcq.wickedbone.ui.activity.HomeActivity;

import java.util.Stack;

/**
 * 事件分发，把事件分发到已注册的监听者。
 */
public class BackDispatcher implements HomeActivity.BatteryListener {

    private static BackDispatcher instance;
    private static Stack<Listener> listeners;

    private BackDispatcher() {
        listeners = new Stack<>();
    }

    public static BackDispatcher getInstance() {
        if (instance == null) {
            synchronized (BackDispatcher.class) {
                if (instance == null) {
                    instance = new BackDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are kept, so a listener added twice fires twice and needs two removals.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onBatteryStatusChanged() {
        for (Listener listener : listeners) {
            listener.onTrigger();
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public interface Listener {
        void onTrigger();
    }
}

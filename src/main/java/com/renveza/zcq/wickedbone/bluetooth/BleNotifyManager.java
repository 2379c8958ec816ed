/*
 * Fans one FastBle characteristic callback out to any number of listeners. A single lazily created
 * instance is passed wherever a BleCharacterCallback is needed. Each notification value and each
 * initiation result is replayed to every registered listener. Listeners are held in a static stack
 * shared by the whole process, and they are called in the order they were added.
 */
package com.renveza.zcq.wickedbone.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import com.renveza.wickedbone.util.Logger;
import com.clj.fastble.callback.BleCharacterCallback;
import com.clj.fastble.exception.BleException;

import java.util.Stack;

/**
 * Singleton callback that forwards notifications to all registered listeners.
 */
public class BleNotifyManager extends BleCharacterCallback {
    private static final String TAG = "a";

    private static BleNotifyManager instance;
    /**
     * A Stack iterates from the first added to the last added. Adding the same listener twice
     * makes it receive each event twice, and removeListener drops only one copy.
     */
    private static Stack<Listener> listeners;


    private BleNotifyManager() {
        listeners = new Stack<>();
    }

    public static BleNotifyManager getInstance() {
        if (instance == null) {
            synchronized (BleNotifyManager.class) {
                if (instance == null) {
                    instance = new BleNotifyManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onInitiatedResult(boolean isActive) {
        for (Listener listener : listeners) {
            listener.onStateChanged(isActive);
        }
    }

    @Override
    public void onSuccess(BluetoothGattCharacteristic characteristic) {
        Logger.log(TAG, "listener size = " + listeners.size());
        for (Listener listener : listeners) {
            listener.onDataReceived(characteristic.getValue());
        }
    }

    @Override
    public void onFailure(BleException exception) {

    }

    public interface Listener {
        void onStateChanged(boolean isActive);

        void onDataReceived(byte[] data);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}

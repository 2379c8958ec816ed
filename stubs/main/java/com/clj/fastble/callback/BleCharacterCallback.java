// A small stand-in for a BLE library that is not served here: only the members that the app calls,
// done over Android's own Bluetooth API.
package com.clj.fastble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

import com.clj.fastble.exception.BleException;

/**
 * Callback of a characteristic's notifications or writes.
 */
public abstract class BleCharacterCallback {

    /**
     * Whether the notification or write could be started.
     */
    public abstract void onInitiatedResult(boolean initiated);

    /**
     * A notified value (the characteristic holds it), or a write that succeeded.
     */
    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    /**
     * A write that failed.
     */
    public abstract void onFailure(BleException exception);
}

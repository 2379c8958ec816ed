// A small stand-in for a BLE library that is not served here: only the members that the app calls,
// done over Android's own Bluetooth API.
package com.clj.fastble.b;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Callback of a characteristic's notifications or writes.
 */
public abstract class b_2 {

    /**
     * Whether the notification or write could be started.
     */
    public abstract void a(boolean initiated);

    /**
     * A notified value (the characteristic holds it), or a write that succeeded.
     */
    public abstract void a(BluetoothGattCharacteristic characteristic);

    /**
     * A write that failed.
     */
    public abstract void a(com.clj.fastble.c.a_2 exception);
}

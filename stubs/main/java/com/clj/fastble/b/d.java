// A small stand-in for a BLE library that is not served here: only the members that the app calls,
// done over Android's own Bluetooth API.
package com.clj.fastble.b;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.clj.fastble.data.ScanResult;

/**
 * Callback of one connection. onServicesDiscovered is BluetoothGattCallback's own, called once the
 * services of the connected device are discovered.
 */
public abstract class d extends BluetoothGattCallback {

    /**
     * The connection to this device starts.
     */
    public abstract void a(ScanResult scanResult);

    /**
     * The connection failed before it was made.
     */
    public abstract void a(com.clj.fastble.c.a_2 exception);

    /**
     * The connected device disconnected.
     */
    public abstract void a(BluetoothGatt gatt, int status, com.clj.fastble.c.a_2 exception);

    /**
     * Connected; service discovery follows.
     */
    public abstract void b(BluetoothGatt gatt, int status);

    /**
     * Android reported the connecting state.
     */
    public abstract void a(BluetoothGatt gatt, int status);
}

// A small stand-in for a BLE library that is not served here: only the members that the app calls,
// done over Android's own Bluetooth API.
package com.clj.fastble.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;

/**
 * Callback of one connection. onServicesDiscovered is BluetoothGattCallback's own, called once the
 * services of the connected device are discovered.
 */
public abstract class BleGattCallback extends BluetoothGattCallback {

    /**
     * The connection to this device starts.
     */
    public abstract void onStartConnect(ScanResult scanResult);

    /**
     * The connection failed before it was made.
     */
    public abstract void onConnectError(BleException exception);

    /**
     * The connected device disconnected.
     */
    public abstract void onDisconnected(BluetoothGatt gatt, int status, BleException exception);

    /**
     * Connected; service discovery follows.
     */
    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    /**
     * Android reported the connecting state.
     */
    public abstract void onConnecting(BluetoothGatt gatt, int status);
}

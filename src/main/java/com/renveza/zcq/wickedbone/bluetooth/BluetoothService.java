/*
 * Bound Android service that wraps one FastBle BleManager for scanning, connecting, enabling
 * notifications and writing to a peripheral. A client binds, gets the service through MyBinder and
 * sets a DeviceCallback. It then configures initScanRule, calls startScan and passes a chosen
 * ScanResult to connect; after that, startNotify and write reach characteristics by UUID string.
 * Most library callbacks are moved onto the main thread before they reach the DeviceCallback. The
 * connected device's name, address and gatt are cached for the getters, and bleManager exists only
 * between onCreate and onDestroy.
 */
package com.renveza.zcq.wickedbone.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleCharacterCallback;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.List;
import java.util.UUID;

public class BluetoothService extends Service {

    private BleManager bleManager;
    public MyBinder binder = new MyBinder();
    private String deviceName;
    private String deviceAddress;
    private BluetoothGatt gatt;
    private BluetoothGattService gattService;
    private BluetoothGattCharacteristic characteristic;
    private int mtu;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs r immediately when already on the main thread, so the caller's ordering is kept. From
     * any other thread it is posted and runs later, after the caller has returned.
     */
    private void runOnMainThread(Runnable r) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Scan and connect events reach these methods through runOnMainThread, except onScanStarted
     * and onConnecting, which are called directly from the library callback.
     */
    public interface DeviceCallback {
        void onScanStarted();

        void onDeviceFound(ScanResult scanResult);

        void onScanFinished();

        void onConnecting();

        void onConnectFailed();

        void onDisconnected();

        void onServicesDiscovered();

        void onConnectSuccess();
    }

    private DeviceCallback deviceCallback = null;

    public interface ConnectionListener {
        void onDisconnected();
    }

    private ConnectionListener connectionListener = null;

    /**
     * Clears everything cached about a previous device, so the getters return null until a new
     * connection fills them again. Called at the start of each scan.
     */
    private void resetState() {
        deviceName = null;
        deviceAddress = null;
        gatt = null;
        gattService = null;
        characteristic = null;
        mtu = 0;
    }

    public void disconnect() {
        if (bleManager != null) bleManager.disconnect();
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setGattService(BluetoothGattService gattService) {
        this.gattService = gattService;
    }

    public void setDeviceCallback(DeviceCallback callback) {
        this.deviceCallback = callback;
    }

    /**
     * Needs bleManager, so it must run between onCreate and onDestroy. Progress reaches
     * deviceCallback through the BleGattCallback below, and the device name, address and gatt are
     * cached as those events arrive.
     */
    public void connect(ScanResult result) {
        bleManager.connect(result, new BleGattCallback() {
            @Override
            public void onStartConnect(ScanResult scanResult) {
                if (deviceCallback != null) {
                    deviceCallback.onConnecting();
                }
            }

            @Override
            public void onConnectError(BleException exception) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceCallback != null) deviceCallback.onConnectFailed();
                    }
                });
            }

            @Override
            public void onDisconnected(BluetoothGatt gatt, int status, BleException exception) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceCallback != null) deviceCallback.onDisconnected();
                        if (connectionListener != null) connectionListener.onDisconnected();
                    }
                });
            }

            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                // Set before the callback runs, so it already reads the connected device.
                deviceName = gatt.getDevice().getName();
                deviceAddress = gatt.getDevice().getAddress();
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceCallback != null) deviceCallback.onConnectSuccess();
                    }
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // Stored before posting, so getGatt already returns this gatt when
                // onServicesDiscovered runs.
                BluetoothService.this.gatt = gatt;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceCallback != null) deviceCallback.onServicesDiscovered();
                    }
                });
            }

            @Override
            public void onConnecting(BluetoothGatt gatt, int status) {

            }
        });
    }

    /**
     * Builds a scan filter from the arguments and hands it to bleManager for later scans. A null
     * or empty services array leaves the UUID filter null. A malformed entry makes UUID.fromString
     * throw IllegalArgumentException before any rule is set.
     */
    public void initScanRule(String[] deviceNames, String deviceMac, String[] services, long timeout, boolean autoConnect) {
        UUID[] serviceUuids = null;
        if (services != null && services.length > 0) {
            serviceUuids = new UUID[services.length];
            for (int i = 0; i < services.length; i++) {
                serviceUuids[i] = UUID.fromString(services[i]);
            }
        }
        BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)
                .setDeviceName(true, deviceNames)
                .setDeviceMac(deviceMac)
                .setAutoConnect(autoConnect)
                .setScanTimeOut(timeout)
                .build();
        bleManager.initScanRule(scanRule);
    }

    /**
     * Passes straight to bleManager and returns its boolean; the outcome arrives through callback.
     */
    public boolean startNotify(String service, String characteristic, BleCharacterCallback callback) {
        return bleManager.startNotify(service, characteristic, callback);
    }

    public boolean write(String service, String characteristic, byte[] data, BleCharacterCallback callback) {
        return bleManager.write(service, characteristic, data, callback);
    }

    public class MyBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    /**
     * Cached device data is cleared before scanning, so getDeviceName and getDeviceAddress return
     * null until the next successful connect. Found devices arrive one at a time through
     * onDeviceFound.
     */
    public void startScan() {
        resetState();
        if (!bleManager.scan(new BleScanCallback() {


            @Override
            public void onScanStarted() {
                if (deviceCallback != null) deviceCallback.onScanStarted();
            }

            @Override
            public void onScanning(ScanResult scanResult) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceCallback != null) deviceCallback.onDeviceFound(scanResult);
                    }
                });
            }

            @Override
            public void onScanFinished(List<ScanResult> scanResultList) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceCallback != null) deviceCallback.onScanFinished();
                    }
                });
            }
        }))
            if (deviceCallback != null) {
                // Reached when bleManager.scan returns false; onScanFinished then runs on the calling
                // thread, not via the main handler.
                deviceCallback.onScanFinished();
            }
    }

    public void stopScan() {
        if (bleManager != null) bleManager.cancelScan();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    /**
     * Asks bleManager rather than the cached fields, so the answer does not depend on resetState.
     */
    public boolean isConnected() {
        return bleManager.isConnected();
    }

    /**
     * Null until services are discovered on a connection, and null again after startScan.
     */
    public BluetoothGatt getGatt() {
        return gatt;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        bleManager = new BleManager(this);
        bleManager.initBluetooth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connection is closed first. Any later call that uses bleManager without a null
        // check will throw.
        disconnect();
        bleManager = null;
        deviceCallback = null;
        connectionListener = null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding stops a running scan but leaves any connection open; closing it is left to
        // disconnect or onDestroy.
        bleManager.cancelScan();
        return super.onUnbind(intent);
    }
}

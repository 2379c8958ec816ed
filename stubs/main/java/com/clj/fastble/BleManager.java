// A small stand-in for a BLE library that is not served here: only the members that the app calls,
// done over Android's own Bluetooth API.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.callback.BleCharacterCallback;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * BLE manager: one scan and one connection at a time. Connection and characteristic events reach
 * the callbacks on the thread that Android reports them on.
 */
public class BleManager {
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private BluetoothLeScanner scanner;
    private BleScanCallback scanListener;
    private List<ScanResult> scanResults = new ArrayList<>();

    private BluetoothGatt bluetoothGatt;
    private BleGattCallback connectCallback;
    private boolean connected;
    private Map<UUID, BleCharacterCallback> notifyCallbacks = new HashMap<>();
    private Map<UUID, BleCharacterCallback> writeCallbacks = new HashMap<>();

    public BleManager(Context context) {
        this.context = context;
    }

    /**
     * Takes the default adapter. The app asks the user itself to turn Bluetooth on.
     */
    public void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void initScanRule(BleScanRuleConfig scanRule) {
        this.scanRule = scanRule;
    }

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            BluetoothDevice device = result.getDevice();
            ScanRecord record = result.getScanRecord();
            if (scanListener == null || !matches(device, record == null ? null : record.getServiceUuids())) {
                return;
            }
            for (ScanResult found : scanResults) {
                if (found.getDevice().getAddress().equals(device.getAddress())) {
                    return;
                }
            }
            ScanResult scanResult = new ScanResult(device, result.getRssi(), record == null ? null : record.getBytes(), result.getTimestampNanos());
            scanResults.add(scanResult);
            scanListener.onScanning(scanResult);
        }
    };

    /**
     * Fuzzy names match when the device name contains one of them; service UUIDs must all be
     * advertised.
     */
    private boolean matches(BluetoothDevice device, List<ParcelUuid> advertisedUuids) {
        String[] names = scanRule.getDeviceNames();
        if (names != null && names.length > 0) {
            String name = device.getName();
            boolean nameMatches = false;
            for (String wanted : names) {
                if (name != null && wanted != null && (scanRule.isFuzzy() ? name.contains(wanted) : name.equals(wanted))) {
                    nameMatches = true;
                }
            }
            if (!nameMatches) return false;
        }
        String mac = scanRule.getDeviceMac();
        if (mac != null && !mac.isEmpty() && !mac.equalsIgnoreCase(device.getAddress())) {
            return false;
        }
        UUID[] uuids = scanRule.getServiceUuids();
        if (uuids != null && uuids.length > 0) {
            if (advertisedUuids == null) return false;
            for (UUID uuid : uuids) {
                if (!advertisedUuids.contains(new ParcelUuid(uuid))) return false;
            }
        }
        return true;
    }

    /**
     * Starts a scan by the rule, ending at its timeout. A scan still running is stopped first
     * without a report. Returns false when Bluetooth is off or missing.
     */
    public boolean scan(BleScanCallback callback) {
        BluetoothLeScanner leScanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
        if (leScanner == null) {
            return false;
        }
        stopScanning();
        scanner = leScanner;
        scanListener = callback;
        scanResults = new ArrayList<>();
        callback.onScanStarted();
        mainHandler.postDelayed(scanTimeout, scanRule.getTimeout());
        scanner.startScan(scanCallback);
        return true;
    }

    private BleScanCallback stopScanning() {
        BleScanCallback listener = scanListener;
        if (listener != null) {
            mainHandler.removeCallbacks(scanTimeout);
            // Android throws when stopping a scan with Bluetooth off, which has ended the scan.
            if (bluetoothAdapter.isEnabled()) scanner.stopScan(scanCallback);
            scanListener = null;
        }
        return listener;
    }

    /**
     * Stops a running scan and reports its end.
     */
    public void cancelScan() {
        BleScanCallback listener = stopScanning();
        if (listener != null) {
            listener.onScanFinished(scanResults);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BleGattCallback callback = connectCallback;
            if (callback == null || gatt != bluetoothGatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                callback.onConnectSuccess(gatt, status);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                callback.onConnecting(gatt, status);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnected = connected;
                close();
                if (wasConnected) {
                    callback.onDisconnected(gatt, status, new BleException("disconnected, status " + status));
                } else {
                    callback.onConnectError(new BleException("connect failed, status " + status));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BleGattCallback callback = connectCallback;
            if (callback != null && gatt == bluetoothGatt) {
                callback.onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BleCharacterCallback callback = notifyCallbacks.get(characteristic.getUuid());
            if (callback != null) {
                callback.onSuccess(characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Android 13 and later hand the value apart; the callback reads it from the
            // characteristic.
            characteristic.setValue(value);
            super.onCharacteristicChanged(gatt, characteristic, value);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleCharacterCallback callback = writeCallbacks.get(characteristic.getUuid());
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onSuccess(characteristic);
            } else {
                callback.onFailure(new BleException("write failed, status " + status));
            }
        }
    };

    private void close() {
        connected = false;
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * Connects to the device, closing any earlier connection first without a report.
     */
    public void connect(ScanResult scanResult, BleGattCallback callback) {
        disconnect();
        connectCallback = callback;
        callback.onStartConnect(scanResult);
        bluetoothGatt = scanResult.getDevice().connectGatt(context, scanRule.isAutoConnect(), gattCallback);
    }

    /**
     * Disconnects and closes the connection. The connect callback is dropped first, so the app's
     * own disconnect is not reported to it.
     */
    public void disconnect() {
        connectCallback = null;
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
        close();
    }

    public boolean isConnected() {
        return connected;
    }

    private BluetoothGattCharacteristic findCharacteristic(String service, String characteristic) {
        BluetoothGattService gattService = bluetoothGatt == null ? null : bluetoothGatt.getService(UUID.fromString(service));
        return gattService == null ? null : gattService.getCharacteristic(UUID.fromString(characteristic));
    }

    /**
     * Turns on the characteristic's notifications; each notified value goes to the callback.
     */
    public boolean startNotify(String service, String characteristic, BleCharacterCallback callback) {
        BluetoothGattCharacteristic gattCharacteristic = findCharacteristic(service, characteristic);
        boolean initiated = gattCharacteristic != null && bluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
        if (initiated) {
            notifyCallbacks.put(gattCharacteristic.getUuid(), callback);
            BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(descriptor);
            }
        }
        callback.onInitiatedResult(initiated);
        return initiated;
    }

    /**
     * Writes the data to the characteristic with its own write type; the outcome goes to the
     * callback.
     */
    public boolean write(String service, String characteristic, byte[] data, BleCharacterCallback callback) {
        BluetoothGattCharacteristic gattCharacteristic = findCharacteristic(service, characteristic);
        boolean initiated = false;
        if (gattCharacteristic != null) {
            writeCallbacks.put(gattCharacteristic.getUuid(), callback);
            gattCharacteristic.setValue(data);
            initiated = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        }
        callback.onInitiatedResult(initiated);
        return initiated;
    }
}

// A small stand-in for a BLE library that is not served here: only the members that the app calls,
// done over Android's own Bluetooth API.
package com.clj.fastble.callback;

import com.clj.fastble.data.ScanResult;

import java.util.List;

/**
 * Callback of one scan.
 */
public abstract class BleScanCallback {

    /**
     * The scan started.
     */
    public abstract void onScanStarted();

    /**
     * A device that matches the scan rule, reported once per device.
     */
    public abstract void onScanning(ScanResult scanResult);

    /**
     * The scan ended, at its timeout or when stopped, with every device it reported.
     */
    public abstract void onScanFinished(List<ScanResult> scanResultList);
}

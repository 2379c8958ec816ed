/*
 * Scans over Bluetooth for a device and hands the first acceptable one to CloseToDeviceActivity.
 * initData fetches the shared BluetoothService when none is set, then installs the scan callback
 * and a scan rule, and every onResume starts a scan. A device with a valid name is passed on as
 * the "scan_result" parcelable and this screen closes. A scan that ends with nothing found closes
 * it too.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.os.Bundle;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.util.Logger;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.zcq.wickedbone.bluetooth.BluetoothService;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.clj.fastble.data.ScanResult;

@ActivityFragmentInject(layoutId = R.layout.activity_wake_up, titleResId = R.string.app_name)
public class WakeUpActivity extends BaseActivity {
    /**
     * Set once the first valid device is handled, so later results from the same scan cannot open
     * a second screen, and onScanFinished does not finish a second time.
     */
    private boolean deviceFound;

    private BluetoothService.DeviceCallback scanCallback = new BluetoothService.DeviceCallback() {
        @Override
        public void onScanStarted() {

        }

        @Override
        public void onDeviceFound(ScanResult scanResult) {
            // The name is logged for every result, before the deviceFound check.
            Logger.debug("wakeup", "onStartScan....name = " + scanResult.getDevice().getName());
            String deviceName = scanResult.getDevice().getName();

            if (!deviceFound) {
                if (isValidDeviceName(deviceName)) {
                    deviceFound = true;
                    bluetooth.disconnect();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("scan_result", scanResult);
                    openActivity(CloseToDeviceActivity.class, bundle);
                    finish();
                }
            }
        }

        @Override
        public void onScanFinished() {
            if (!deviceFound) {
                finish();
            }
        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onConnectFailed() {

        }

        @Override
        public void onConnectSuccess() {

        }

        @Override
        public void onDisconnected() {

        }

        @Override
        public void onServicesDiscovered() {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit path, including after a device was found, where disconnect has
        // already been called once.
        bluetooth.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning to this screen starts a fresh scan.
        bluetooth.startScan();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // A service that is already set is reused; only otherwise is the one held by CommandSender
        // taken.
        if (null == bluetooth) {
            bluetooth = CommandSender.getInstance().getService();
        }
        bluetooth.setDeviceCallback(scanCallback);
        bluetooth.initScanRule(null, null, null, 30000L, false);
    }
}

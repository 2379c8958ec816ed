/*
 * Asks the user to bring the phone near the device: an arrow animates while an LE scan runs each
 * time the page is resumed. The first device with a valid name and a signal stronger than -48
 * opens ConnectActivity with a ScanResult, and this page finishes. If nothing matches within 30 s,
 * the page just finishes. onPause stops both the scan and the timer.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.util.Logger;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.clj.fastble.data.ScanResult;

@ActivityFragmentInject(
        layoutId = R.layout.activity_close_to_device,
        titleResId = R.string.app_name)
public class CloseToDeviceActivity extends BaseActivity {
    private static final String logTag = CloseToDeviceActivity.class.getSimpleName();
    @BindView(R.id.close_to_arrow)
    ImageView ivCloseToArrow;

    /**
     * Set in initData only when a BluetoothManager is returned.
     */
    private BluetoothAdapter bluetoothAdapter;

    @Override
    protected void initViews() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.close_to_bottom_in);
        anim.setInterpolator(new LinearInterpolator()); // 匀速
        ivCloseToArrow.startAnimation(anim);
    }

    @Override
    protected void initData() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    private BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                    String name = device.getName();
                    if (isValidDeviceName(name)) {
                        Logger.debug(logTag, "device name = " + name + "...rssi = " + rssi);
                        // Example: -45 passes and -50 does not, so only a device held close is
                        // accepted.
                        if (rssi > -48) {
                            // Repeated callbacks for the same device arrive before the scan stops,
                            // so the flag lets only one launch through.
                            if (!deviceFound) {
                                deviceFound = true;
                                bluetoothAdapter.stopLeScan(leScanCallback);
                                // Opening the next page and finishing are done on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The ScanResult is built with 100 as its timestamp, from
                                        // the callback's device, rssi and record.
                                        ScanResult scanResult = new ScanResult(device, rssi, scanRecord, 100L);
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("scan_result", scanResult);
                                        openActivity(ConnectActivity.class, bundle);
                                        finish();
                                    }
                                });

                            }
                        }
                    }
                }
            };

    private boolean deviceFound;
    private Handler timeoutHandler = new Handler();
    /**
     * Stops the scan and closes the page when no close device was found in time.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            bluetoothAdapter.stopLeScan(leScanCallback);
            finish();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        bluetoothAdapter.stopLeScan(leScanCallback);
        timeoutHandler.removeCallbacks(timeoutTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a new 30 s window, since onPause removed the previous timer.
        timeoutHandler.postDelayed(timeoutTask, 30*1000);
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Test screen for firmware updates over Bluetooth LE. A scan button runs an LE scan whose callback
 * fills scanResults, shown through DeviceAdapter and keyed by device name. stopScanTask, posted on
 * handler, ends each scan after five seconds. Tapping a row records that device's name and
 * address, which the update button hands to a DfuServiceInitiator. dfuListener is registered in
 * initData and unregistered in onDestroy, and turns the update service's events into progress text
 * and progress bar states.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.zcq.wickedbone.bluetooth.dfu.DfuService;
import com.renveza.wickedbone.util.Logger;
import com.renveza.zcq.wickedbone.ui.adapter.DeviceAdapter;
import com.clj.fastble.data.ScanResult;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

@ActivityFragmentInject(
        layoutId = R.layout.activity_update_test,
        titleResId = R.string.app_name
)
public class UpdateTestActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "UpdateTestActivity";
    @BindView(R.id.scan_btn)
    Button mScanBtn;
    @BindView(R.id.device_list)
    ListView mDeviceListView;
    @BindView(R.id.progress_text)
    TextView mProgressText;
    @BindView(R.id.progressbar)
    ProgressBar mUpdateProgress;
    /**
     * Set once in initData; stays null if the Bluetooth system service is unavailable.
     */
    private BluetoothAdapter bluetoothAdapter;
    private DeviceAdapter deviceAdapter;
    /**
     * Shared by the scan callback and the adapter; entries are appended or updated in place, and
     * the whole list is cleared at the start of each scan.
     */
    private List<ScanResult> scanResults = new ArrayList<>();
    /**
     * Each advertisement is matched to an entry by device name, not address, so devices sharing a
     * name fold into one row. A known name only updates the signal strength, refreshing the list
     * when it changed, while a new name adds an entry. Adapter refreshes are posted with
     * runOnUiThread, so the list view is only touched on the UI thread.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, final int rssi, byte[] scanRecord) {
            String dName = bluetoothDevice.getName();
            if (!isValidDeviceName(dName)) {
                return;
            }

            boolean isExist = false;

            // The loop does not stop at the first match, so every entry with this name gets the
            // new value.
            for (ScanResult scanResult : scanResults) {
                String name = scanResult.getDevice().getName();
                if (name.equals(dName)) {
                    isExist = true;
                    // Refreshing only on a changed value avoids redrawing the list for repeated
                    // identical readings.
                    if (rssi != scanResult.getRssi()) {
                        scanResult.setRssi(rssi);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deviceAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
            if (!isExist) {
                scanResults.add(new ScanResult(bluetoothDevice, rssi, scanRecord, 100));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceAdapter.notifyDataSetChanged();
                    }
                });
            }
            Logger.log(TAG, "LeScanCallback  name = " + dName + "...rssi = " + rssi);
        }
    };
    /**
     * Set by onItemClick from the tapped row and read by startDfu; both stay null until a row is
     * tapped.
     */
    private String deviceName;
    private String deviceAddress;

    @Override
    protected void initViews() {
        deviceAdapter = new DeviceAdapter(this, scanResults);
        mDeviceListView.setAdapter(deviceAdapter);
    }

    @Override
    protected void initData() {
        mDeviceListView.setOnItemClickListener(this);
        // Pairs with the unregister call in onDestroy, so the listener is attached across the
        // activity's life.
        DfuServiceListenerHelper.registerProgressListener(this, dfuListener);
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    private void startDfu() {
        // Notification channels exist only from Android O, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
        // the initiator is only configured here; no update is started
        new DfuServiceInitiator(deviceAddress).setDeviceName(deviceName).setForceDfu(true).setKeepBond(false)
                .setPacketsReceiptNotificationsEnabled(true).setPacketsReceiptNotificationsValue(0x0C).setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
    }

    private void startScan() {
        // Clearing and notifying first empties the list on screen before new results arrive.
        scanResults.clear();
        deviceAdapter.notifyDataSetChanged();

        // The stop task is posted before the scan starts, so each scan ends 5000 ms later.
        handler.postDelayed(stopScanTask, 5000);
        bluetoothAdapter.startLeScan(scanCallback);
        mScanBtn.setText(R.string.scanning);
    }

    private void stopScan() {
        // Two taps on scan post two stop tasks; the first to run removes the other, so the scan is
        // stopped once.
        handler.removeCallbacks(stopScanTask);
        bluetoothAdapter.stopLeScan(scanCallback);
        mScanBtn.setText(R.string.scan_device);
    }

    public void onClickDownload(View view) {
    }

    public void onClickScan(View view) {
        startScan();
    }

    public void onClickUpdate(View view) {
        startDfu();
    }

    /**
     * Created during construction on the activity's thread, so stopScanTask runs on the UI thread
     * and can update mScanBtn.
     */
    private Handler handler = new Handler();
    private Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    /**
     * Each event sets the progress text. Phases without a measurable amount switch the bar to
     * indeterminate, while onProgressChanged switches it back and shows the percentage.
     */
    private final DfuProgressListener dfuListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            mUpdateProgress.setIndeterminate(true);
            mProgressText.setText(getString(R.string.dfu_status_connecting));
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            mUpdateProgress.setIndeterminate(true);
            mProgressText.setText(getString(R.string.dfu_status_disconnecting));
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            mUpdateProgress.setIndeterminate(true);
            mProgressText.setText(getString(R.string.dfu_status_starting));
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            mUpdateProgress.setIndeterminate(true);
            mProgressText.setText(getString(R.string.dfu_status_switching_to_dfu));
        }

        @Override
        public void onProgressChanged(final String deviceAddress,
                                      final int percent,
                                      final float speed,
                                      final float avgSpeed,
                                      final int currentPart,
                                      final int partsTotal) {
            mUpdateProgress.setIndeterminate(false);
            mUpdateProgress.setProgress(percent);
            // percent is both the bar value and the format argument of dfu_uploading_percentage,
            // so the bar and the text always agree.
            mProgressText.setText(getString(R.string.dfu_uploading_percentage, percent));
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            mUpdateProgress.setIndeterminate(true);
            mProgressText.setText(getString(R.string.dfu_status_validating));
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            // The DFU notification is cancelled 1000 ms after completion; the abort and error paths
            // below do the same after 500 ms and 1000 ms.
            mProgressText.setText(getString(R.string.dfu_status_completed));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null) {
                        // This cancel only removes the notification if DfuService.NOTIFICATION_ID
                        // is the id the service posted it with.
                        manager.cancel(DfuService.NOTIFICATION_ID);
                    }
                }
            }, 1000);
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            mProgressText.setText(getString(R.string.dfu_status_aborted));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null) {
                        manager.cancel(DfuService.NOTIFICATION_ID);
                    }
                }
            }, 500);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            // Errors show the library's message text as is, rather than a string resource.
            mProgressText.setText(message);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null) {
                        manager.cancel(DfuService.NOTIFICATION_ID);
                    }
                }
            }, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the listener no longer refers to this
        // activity's views once it is destroyed.
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuListener);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes scanResults directly, the same list the adapter displays.
        deviceName = scanResults.get(position).getDevice().getName();
        deviceAddress = scanResults.get(position).getDevice().getAddress();
    }
}

/*
 * Lists nearby Bluetooth LE devices and connects to one, either chosen by tap or, when the
 * close_to_switch preference is on, the first whose signal beats a threshold. It then opens the
 * development screen once the device answers with response type 48. Scanning uses the platform LE
 * scan with a 30-second timer, and results feed a list shown by DeviceAdapter; connection events
 * arrive through deviceCallback from the shared bluetooth service. After services are discovered
 * it picks a fixed GATT service and characteristic, starts notifications and sends a first flag.
 * The connecting flag links these steps: it is set when a connection starts and cleared on
 * failure, on disconnect or on the 48 reply.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.zcq.wickedbone.app.ActivityStack;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.zcq.wickedbone.bluetooth.BleNotifyManager;
import com.renveza.zcq.wickedbone.bluetooth.BluetoothService;
import com.renveza.zcq.wickedbone.bluetooth.command.BleDataParser;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.renveza.zcq.wickedbone.bluetooth.command.Packet;
import com.renveza.zcq.wickedbone.ui.adapter.DeviceAdapter;
import com.renveza.wickedbone.util.Logger;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.widget.PasswordDialog;
import com.renveza.wickedbone.widget.ProgressDialog;
import com.clj.fastble.data.ScanResult;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

@ActivityFragmentInject(
        layoutId = R.layout.activity_device_list,
        titleResId = R.string.app_name
)
public class DeviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener, BleNotifyManager.Listener {
    /**
     * Tag for Logger output.
     */
    private final static String TAG = DeviceListActivity.class.getSimpleName();

    @BindView(R.id.scan_text)
    LinearLayout llScanText;
    @BindView(R.id.scan_btn)
    Button btScan;
    @BindView(R.id.device_list)
    ListView lvDeviceList;
    @BindView(R.id.connect_tips)
    TextView tvConnectTips;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Shared by reference with the DeviceAdapter built in initViews, so the on-screen list is
     * updated by changing this list and calling notifyDataSetChanged. The list is never replaced,
     * only cleared.
     */
    private List<ScanResult> scanResults = new ArrayList<>();
    private DeviceAdapter adapter;

    /**
     * Stays true from the moment this screen starts a connection until it fails, disconnects or
     * gets the 48 reply. While it is true, further scan results cannot start another auto-connect.
     */
    private boolean connecting;
    private ProgressDialog progressDialog;
    /**
     * Holds the 30-second stop timer. stopScan removes the runnable from this same handler, so the
     * timer must be posted here and not on another Handler.
     */
    private Handler handler = new Handler();

    /**
     * Receives scan and connection events from the shared bluetooth service once onResume
     * registers it.
     */
    private BluetoothService.DeviceCallback deviceCallback = new BluetoothService.DeviceCallback() {
        @Override
        public void onScanStarted() {
            llScanText.setVisibility(View.VISIBLE);
            btScan.setVisibility(View.GONE);
        }

        @Override
        public void onDeviceFound(ScanResult scanResult) {
            String name = scanResult.getDevice().getName();
            // Results with an invalid name or an RSSI below -50 dBm, for example -60, are dropped;
            // -50 itself is kept.
            if (!isValidDeviceName(name) || scanResult.getRssi() < -50) return;
            Logger.debug(TAG, "onScanning  name = " + name);
            scanResults.add(scanResult);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onScanFinished() {
            llScanText.setVisibility(View.GONE);
            btScan.setVisibility(View.VISIBLE);
        }

        @Override
        public void onConnecting() {
            Logger.debug(TAG, "onConnecting.....");
            // The dialog is created on first use and reused for later connects; each show resets
            // its texts and makes it indeterminate.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(DeviceListActivity.this);
            progressDialog.show();
            progressDialog.setWarnText(getString(R.string.connecting_1));
            progressDialog.setProgressText("");
            progressDialog.setIndeterminate(true);
        }

        @Override
        public void onConnectFailed() {
            Logger.info(TAG, "onConnectFail.....");
            // Clearing the flag lets a later scan result or tap start a new connection.
            connecting = false;
            if (progressDialog != null)
                progressDialog.dismiss();
            // This calls the service's own stopScan, which is separate from this activity's
            // stopScan that ends the platform LE scan.
            bluetooth.stopScan();
            showToast(DeviceListActivity.this, R.string.connect_failed);
        }

        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onDisconnected() {
            Logger.info(TAG, "onDisConnected.....");
            connecting = false;
            if (progressDialog != null) progressDialog.dismiss();
            bluetooth.stopScan();
            showToast(DeviceListActivity.this, R.string.device_disconnected);
        }

        @Override
        public void onServicesDiscovered() {
            Logger.debug(TAG, "onServicesDiscovered.....");
            if (progressDialog != null) progressDialog.dismiss();

            // Walks every discovered service. The one whose UUID string equals the fixed value is
            // stored on the service, along with its characteristic of the matching UUID if that
            // characteristic exists. Notification is then started using those same two UUID
            // strings.
            List<BluetoothGattService> services = bluetooth.getGatt().getServices();
            for (BluetoothGattService service: services) {
                if (service.getUuid().toString().equals("dc05fae0-38af-5490-4a47-a05d0000f420")) {
                    bluetooth.setGattService(service);
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic: characteristics) {
                        if (characteristic.getUuid().toString().equals("dc05fae2-38af-5490-4a47-a05d0000f420"))
                            bluetooth.setCharacteristic(characteristic);
                    }
                }
            }

            // This activity is registered as a BleNotifyManager listener in initData, and incoming
            // bytes reach it through the Listener method onDataReceived.
            bluetooth.startNotify(
                    "dc05fae0-38af-5490-4a47-a05d0000f420",
                    "dc05fae2-38af-5490-4a47-a05d0000f420",
                    BleNotifyManager.getInstance());
            // Sends flag 1 only after startNotify has been called and 200 ms have passed. A fresh
            // Handler is used, so stopScan's removeCallbacks on the handler field cannot cancel
            // it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommandSender.getInstance().sendFlag((byte) 1);
                }
            }, 200);
        }
    };

    /**
     * Both updates the list and, if enabled, auto-connects. The merge below keys on the device
     * name, so repeated reports of the same device update its RSSI instead of adding rows.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            final String name = device.getName();
            // Here an RSSI of exactly -50 is dropped as well, so only -49 and stronger reach the
            // list.
            if (!isValidDeviceName(name) || rssi <= -50) return;
            // The list is shared with the adapter, so it is read and changed, and the adapter
            // refreshed, on the UI thread only; results arrive on the scan thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Matching is by name. For example, if an entry for the device sits at -48, a
                    // new report at -46 updates that entry and refreshes the list, while a report
                    // at -48 changes nothing. A device with no matching name is added as a new
                    // ScanResult.
                    if (scanResults.size() > 0) {
                        boolean hasDevice = false;
                        for (final ScanResult result : scanResults) {
                            if (result.getDevice().getName().equals(name)) {
                                if (rssi != result.getRssi()) {
                                    result.setRssi(rssi);
                                    adapter.notifyDataSetChanged();
                                }
                                hasDevice = true;
                            }
                        }
                        if (!hasDevice) {
                            scanResults.add(new ScanResult(device, rssi, scanRecord, 100));
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // With an empty list the device is added directly, the same as in the
                        // no-match case above.
                        scanResults.add(new ScanResult(device, rssi, scanRecord, 100));
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            Logger.debug(TAG, "LeScanCallback  name = " + name + "...rssi = " + rssi);
            // Auto-connect to a device held close enough, if enabled
            if (!PrefsHelper.getBoolean("close_to_switch", true)) return;
            // Example with the default threshold of -45: a report at -40 starts a connect, while
            // -45 or -48 does not. The connecting flag set just below stops later reports from
            // starting another connect.
            int rssiThreshold = PrefsHelper.getInt("default_rssi", -45);
            if (rssi > rssiThreshold && !connecting) {
                connecting = true;
                // stopScan is posted to the UI thread, so the LE scan may still deliver a few
                // results. The flag is set first, which keeps those results from connecting again.
                stopScan();
                final ScanResult scanResult = new ScanResult(device, rssi, scanRecord, 100);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bluetooth.connect(scanResult);
                    }
                });
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is set on every resume, so this screen takes the service's events whenever
        // it returns to the front.
        bluetooth.setDeviceCallback(deviceCallback);
        // The hint is shown only when auto-connect is enabled. The preference defaults to true,
        // the same default the scan callback reads.
        tvConnectTips.setVisibility(PrefsHelper.getBoolean("close_to_switch", true) ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        // Each resume asks for location permission again, and onPermissionGranted, below, starts a
        // fresh scan.
        requestPermissions();
    }

    /**
     * Starting a scan first empties the list, so rows from an earlier scan disappear. The scan
     * stops after 30 seconds through stopScanRunnable unless stopScan runs sooner. It relies on
     * bluetoothAdapter having been set in initData.
     */
    private void startScan() {
        scanResults.clear();
        adapter.notifyDataSetChanged();
        llScanText.setVisibility(View.VISIBLE);
        btScan.setVisibility(View.GONE);
        handler.postDelayed(stopScanRunnable, 30000);
        bluetoothAdapter.startLeScan(scanCallback);
    }

    @Override
    protected void initViews() {
        rightButton.setImageResource(R.drawable.ic_setting);
        rightButton.setVisibility(View.VISIBLE);
        adapter = new DeviceAdapter(this, scanResults);
        lvDeviceList.setAdapter(adapter);
        lvDeviceList.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordDialog dialog = new PasswordDialog(DeviceListActivity.this, new PasswordDialog.PasswordListener() {
                    @Override
                    public void onConfirm(String password) {
                        // Only the exact literal opens DevelopSetActivity; any other entry shows a
                        // password error and leaves this screen open.
                        if ("DEVELOPER_PASSWORD".equals(password))
                            openActivity(DevelopSetActivity.class);
                        else
                            showToast(DeviceListActivity.this, R.string.password_error);
                    }
                });
                dialog.show();
            }
        });

        // bluetoothAdapter stays null when the system returns no BluetoothManager, yet startScan
        // and stopScan use it directly.
        BluetoothManager btManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (btManager != null)
            bluetoothAdapter = btManager.getAdapter();
        // The shared service is taken from CommandSender only if the inherited field is still
        // null. It is disconnected at that point, so this screen starts without a live link.
        if (bluetooth == null) {
            bluetooth = CommandSender.getInstance().getService();
            bluetooth.disconnect();
        }
        bluetooth.initScanRule(null, null, null, 10000, false);
        // Paired with removeListener in onDestroy; while this activity is registered, notification
        // data reaches onDataReceived.
        BleNotifyManager.getInstance().addListener(this);
    }

    public void onClickScan(View view) {
        startScan();
    }

    private void requestPermissions() {
        DeviceListPermissions.requestLocationPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DeviceListPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Called from DeviceListPermissions after the location permission request; a grant starts
     * scanning.
     */
    void onPermissionGranted() {
        startScan();
    }

    /**
     * Passes the pending PermissionRequest to the inherited confirm dialog together with the
     * warning text.
     */
    void showRationale(final PermissionRequest request) {
        showConfirmDialog(R.string.permission_warn, request);
    }

    void onPermissionDenied() {
        showToast(this, R.string.permission_denied);
    }

    void onPermissionNeverAskAgain() {
        showPermissionDialog();
    }

    /**
     * Posted on handler by startScan, this runs stopScan once the 30-second timeout expires.
     */
    private Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private void stopScan() {
        // Posted to the UI thread because it is called both from UI callbacks and from the LE scan
        // callback. It also cancels the pending timeout, so a manual or automatic stop leaves no
        // timer to fire later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llScanText.setVisibility(View.GONE);
                btScan.setVisibility(View.VISIBLE);
                handler.removeCallbacks(stopScanRunnable);
                bluetoothAdapter.stopLeScan(scanCallback);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        stopScan();
        // Marked as the auto-connect is, so this connect's reply 48 opens the development screen.
        connecting = true;
        // The connect is delayed 300 ms after the stop. The position is checked again when it runs
        // because the list may have changed, for example cleared by a new scan; in that case only
        // the list view is refreshed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position < scanResults.size())
                    bluetooth.connect(scanResults.get(position));
                else
                    adapter.notifyDataSetChanged();
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the listener registration made in initData.
        BleNotifyManager.getInstance().removeListener(this);
        // When test_mode_switch is on, closing this screen finishes every activity on the stack.
        if (PrefsHelper.getBoolean("test_mode_switch", false)) ActivityStack.finishAll();
    }

    @Override
    protected void applyBluetoothResponse(Packet packet) {
        super.applyBluetoothResponse(packet);
        // 48: device reports development mode, in answer to this screen's own connect; a 48 that
        // answers another screen's command (such as DevelopmentActivity's exit) opens nothing.
        if (responseType == 48 && connecting) {
            openActivity(DevelopmentActivity.class);
            // Cleared after opening, so a later 48 with no new connect opens nothing.
            connecting = false;
        }
    }

    @Override
    public void onStateChanged(boolean state) {

    }

    @Override
    public void onDataReceived(final byte[] data) {
        // Parsing and handling run on the UI thread because applyBluetoothResponse can open an
        // activity and touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyBluetoothResponse(BleDataParser.getInstance().parse(data));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the LE scan and its timer, and the permission request in
        // onResume starts a new scan on return.
        stopScan();
    }
}

/*
 * Shows the app version, a machine code and the firmware version, and runs the firmware update of
 * the connected device. initData either starts an update at once, when an update record arrives in
 * the intent, or requests device info. The firmware-version reply is compared with a record stored
 * in preferences to offer an update. An update shows a progress dialog, sends a flag, rescans
 * after 5 s for the device by its saved name, then runs a Nordic DFU or an OTA transfer, depending
 * on the record's count. The DFU listener and OtaHandler write progress into the shared
 * updateDialog, and every end path dismisses it and opens PromptActivity.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.data.BoneStatus;
import com.renveza.wickedbone.util.AppVersionUtils;
import com.renveza.wickedbone.util.Logger;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.widget.ProgressDialog;
import com.renveza.wickedbone.widget.UpdateDialog;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.zcq.wickedbone.bluetooth.BleNotifyManager;
import com.renveza.zcq.wickedbone.bluetooth.command.BleDataParser;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.renveza.zcq.wickedbone.bluetooth.command.Packet;
import com.renveza.zcq.wickedbone.bluetooth.dfu.DfuService;
import com.renveza.zcq.wickedbone.bluetooth.ota.OtaUpdater;

import java.io.File;
import java.lang.ref.WeakReference;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

@ActivityFragmentInject(
        layoutId = R.layout.activity_about,
        titleResId = R.string.about)
public class AboutActivity extends BaseActivity implements BleNotifyManager.Listener {
    private static final String logTag = AboutActivity.class.getSimpleName();

    @BindView(R.id.app_version)
    TextView tvAppVersion;
    @BindView(R.id.machine_code)
    TextView tvMachineCode;
    @BindView(R.id.firmware_version)
    TextView tvFirmwareVer;
    @BindView(R.id.firmware_update)
    TextView tvFirmwareUpdate;
    @BindView(R.id.update_button)
    ImageView ivUpdateBtn;

    /**
     * Created only in showUpdateProgress, before any scan, DFU or OTA step starts, so every
     * progress callback can assume it exists.
     */
    private ProgressDialog updateDialog;
    /**
     * Comes from the "new_firmware" intent extra or from the stored JSON. getModel() is the file's
     * directory, getFirmware() its name, and getCount() chooses DFU or OTA.
     */
    private BoneStatus firmwareInfo;
    private String firmwareFileName;
    /**
     * Captured from the command service in initData. The name identifies the device in the rescan,
     * and the address is the DFU target.
     */
    private String deviceName, deviceAddress;
    /**
     * Filled from a reply of type 33 in applyBluetoothResponse and compared in
     * checkFirmwareUpdate.
     */
    private int firmwareVersionMajor, firmwareVersionMinor;

    @Override
    protected void initViews() {
        logoView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        tvAppVersion.setText(String.format(getString(R.string.app_version),
                AppVersionUtils.getVersionName(this)));
    }

    @Override
    protected void initData() {
        // Falls back to the command service when the base class has not set one; the device name
        // and address below are read from it.
        if (bluetooth == null) {
            bluetooth = CommandSender.getInstance().getService();
        }
        deviceName = bluetooth.getDeviceName();
        deviceAddress = bluetooth.getDeviceAddress();
        // Example: with the preference true and address AA:BB:CC:DD:EE:FF, the code shown is
        // "CB72AABBCCDDEEFF"; with it false or unset the prefix is "CB82".
        boolean isDoubleDiagnose = PrefsHelper.getBoolean("cbb_device_type", false);
        String machineCode = isDoubleDiagnose ? "CB72" : "CB82";
        machineCode += deviceAddress.replace(":", "");
        tvMachineCode.setText(machineCode);

        BleNotifyManager.getInstance().addListener(this);

        // Lets DfuService progress reach dfuProgressListener; onDestroy unregisters it.
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        firmwareInfo = (BoneStatus) getIntent().getSerializableExtra("new_firmware");
        // An update record in the intent skips both the offer dialog and the version check, and
        // the update starts straight away.
        if (firmwareInfo != null) {
            firmwareFileName = firmwareInfo.getFirmware();
            Logger.info(logTag, "FirmwareName: " + firmwareFileName);
            showUpdateProgress();
            tvFirmwareUpdate.setText(getString(R.string.found_version));
            ivUpdateBtn.setVisibility(View.VISIBLE);
        } else {
            // The reply comes back through onDataReceived into applyBluetoothResponse, which fills
            // the firmware version.
            CommandSender.getInstance().requestInfo();
        }
    }

    /**
     * On Download Success
     */
    private void onDownloadSuccess() {
        updateDialog.setProgressText(getString(R.string.download_success));
        bluetooth.setDeviceCallback(null);
        CommandSender.getInstance().sendFlag((byte) 2);
        scanTimeoutHandler.postDelayed(() -> startScan(), 5000);
    }

    /**
     * Sends the zip at getModel()/firmwareFileName to deviceAddress through DfuService, with a
     * packet receipt notification every 12 packets. Progress comes back through
     * dfuProgressListener.
     */
    private void startDfu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
        final DfuServiceInitiator starter = new DfuServiceInitiator(deviceAddress)
                .setDeviceName(deviceName)
                .setForceDfu(true)
                .setKeepBond(false)
                .setPacketsReceiptNotificationsEnabled(true)
                .setPacketsReceiptNotificationsValue(12)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);

        if (starter == null) {
            updateDialog.setProgressText(getString(R.string.bone_update_failed));
            new Handler().postDelayed(() -> dismissAndGoToPrompt(), 1000);
        } else {
            //设置下载文件路经
            File destin = new File(firmwareInfo.getModel(), firmwareFileName);
            starter.setZip(Uri.fromFile(destin), destin.getPath());
            starter.start(this, DfuService.class);
        }
    }

    private void dismissAndGoToPrompt() {
        updateDialog.dismiss();
        openActivity(PromptActivity.class);
    }

    /**
     * Matches only a device whose name equals the name saved in initData. The first match stops
     * the scan and cancels the 10 s timeout. A record count of 0 starts DFU 3 s later; any other
     * count starts OTA at once on the found address.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    String name = device.getName();
                    Logger.debug(logTag, "device name = " + name + "...rssi = " + rssi);
                    // Names rejected by the base class's isValidDeviceName are ignored before the
                    // equality test.
                    if (isValidDeviceName(name)) {
                        if (name.equals(deviceName)) {
                            // deviceFound is never set back to false in this class, so only the
                            // first match of the activity's life is handled.
                            if (!deviceFound) {
                                deviceFound = true;
                                bluetoothAdapter.stopLeScan(leScanCallback);
                                scanTimeoutHandler.removeCallbacks(scanTimeoutTask);
                                if (firmwareInfo.getCount() == 0) {
                                    // Posted on scanTimeoutHandler so that a pending DFU start is
                                    // dropped in onDestroy.
                                    scanTimeoutHandler.postDelayed(this::retry, 3000);
                                } else {
                                    updateDialog.setIndeterminate(true);
                                    updateDialog.setProgressText(getString(R.string.bone_update_get_ready));
                                    startOta(device.getAddress());
                                }
                            }
                        }
                    }
                }

                private void retry() {
                    startDfu();
                }
            };

    /**
     * The scan runs until a match or until scanTimeoutTask fires after 10 s, whichever comes
     * first.
     */
    private void startScan() {
        updateDialog.setIndeterminate(true);
        updateDialog.setProgressText(getString(R.string.bone_update_get_ready));
        bluetoothAdapter.startLeScan(leScanCallback);
        scanTimeoutHandler.postDelayed(scanTimeoutTask, 10 * 1000);
    }

    private boolean deviceFound;
    private Handler scanTimeoutHandler = new Handler();
    /**
     * Always stops the scan. When no device matched, it shows the failure text and, 1 s later,
     * dismisses the dialog and opens PromptActivity.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            bluetoothAdapter.stopLeScan(leScanCallback);
            if (!deviceFound) {
                updateDialog.setProgressText(getString(R.string.bone_update_failed));
                scanTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateDialog.dismiss();
                        openActivity(PromptActivity.class);
                    }
                }, 1000);
            }
        }
    };


    /**
     * Uses the same getModel()/firmwareFileName file as startDfu, built as a path string.
     * OtaUpdater reports through otaHandler.
     */
    private void startOta(String address) {
        String filePath = firmwareInfo.getModel() + File.separator + firmwareFileName;
        Logger.info(logTag, "ota file path: " + filePath);
        otaUpdater = new OtaUpdater(this);
        otaUpdater.setHandler(otaHandler);
        otaUpdater.start(address, filePath);
    }

    /**
     * The record's getBattery() and getSignal() values fill the version text, and confirming the
     * dialog starts showUpdateProgress.
     */
    private void showUpdateOffer() {
        String info = String.format(getString(R.string.fw_ver_format), firmwareInfo.getBattery(), firmwareInfo.getSignal());
        new UpdateDialog(this, info, firmwareInfo.getNote(), () -> showUpdateProgress()).show();
    }

    /**
     * Replaces firmwareInfo with the stored record whether or not that record is newer. Example:
     * device 1.3 against stored 1.5 shows the update button; device 2.0 against stored 1.9 does
     * not, since the major number decides first.
     */
    private void checkFirmwareUpdate() {
        Gson gson = new Gson();
        String json = PrefsHelper.getString("app_local_fw", "");
        firmwareInfo = gson.fromJson(json, BoneStatus.class);
        if (firmwareInfo != null) {
            int major = firmwareInfo.getBattery();
            int minor = firmwareInfo.getSignal();
            if (firmwareVersionMajor < major
                    || (firmwareVersionMajor == major && firmwareVersionMinor < minor)) {
                tvFirmwareUpdate.setText(getString(R.string.found_version));
                ivUpdateBtn.setVisibility(View.VISIBLE);
                firmwareFileName = firmwareInfo.getFirmware();
            }
        }
    }

    /**
     * Goes straight from showing the dialog into onDownloadSuccess; no download step runs in
     * between.
     */
    private void showUpdateProgress() {
        updateDialog = new ProgressDialog(this);
        updateDialog.show();
        updateDialog.setIndeterminate(true);
        onDownloadSuccess();
    }

    /**
     * Set in initData only when a BluetoothManager is returned, so it can stay null.
     */
    private BluetoothAdapter bluetoothAdapter;
    private OtaUpdater otaUpdater = null;

    /**
     * Maps DFU phases to dialog text. Only onProgressChanged makes the dialog determinate.
     * Completion, abort and error each show a text, then 1 s later cancel DfuService's
     * notification, dismiss the dialog and open PromptActivity.
     */
    private final DfuProgressListener dfuProgressListener =
            new DfuProgressListenerAdapter() {
                @Override
                public void onDeviceConnecting(String deviceAddress) {
                    updateDialog.setIndeterminate(true);
                    updateDialog.setProgressText(getString(R.string.bone_update_get_ready));
                }

                @Override
                public void onDeviceDisconnecting(String deviceAddress) {
                    updateDialog.setIndeterminate(true);
                    updateDialog.setProgressText(getString(R.string.bone_update_disconnect));
                }

                @Override
                public void onDfuProcessStarting(String deviceAddress) {
                    updateDialog.setIndeterminate(true);
                    updateDialog.setProgressText(getString(R.string.bone_update_get_ready));
                }

                @Override
                public void onEnablingDfuMode(String deviceAddress) {
                    updateDialog.setIndeterminate(true);
                    updateDialog.setProgressText(getString(R.string.bone_update_get_ready));
                }

                @Override
                public void onProgressChanged(
                        String deviceAddress,
                        int percent,
                        float speed,
                        float avgSpeed,
                        int currentPart,
                        int partsTotal) {
                    updateDialog.setIndeterminate(false);
                    updateDialog.setProgress(percent);
                    updateDialog.setProgressText(getString(R.string.dfu_uploading_percentage, percent));
                }

                @Override
                public void onFirmwareValidating(String deviceAddress) {
                    updateDialog.setIndeterminate(true);
                    updateDialog.setProgressText(getString(R.string.dfu_status_validating));
                }

                @Override
                public void onDfuCompleted(String deviceAddress) {
                    updateDialog.setProgressText(getString(R.string.bone_update_complete));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NotificationManager notificationManager = (NotificationManager)
                                    getSystemService(NOTIFICATION_SERVICE);
                            if (notificationManager != null) {
                                notificationManager.cancel(DfuService.NOTIFICATION_ID);
                            }
                            updateDialog.dismiss();
                            openActivity(PromptActivity.class);
                        }
                    }, 1000);
                }

                @Override
                public void onDfuAborted(String deviceAddress) {
                    updateDialog.setProgressText(getString(R.string.dfu_status_aborted));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NotificationManager notificationManager = (NotificationManager)
                                    getSystemService(NOTIFICATION_SERVICE);
                            if (notificationManager != null) {
                                notificationManager.cancel(DfuService.NOTIFICATION_ID);
                            }
                            updateDialog.dismiss();
                            openActivity(PromptActivity.class);
                        }
                    }, 1000);
                }

                @Override
                public void onError(String deviceAddress, int error, int errorType, String message) {
                    // Shows the library's own error message rather than a string resource.
                    updateDialog.setProgressText(message);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NotificationManager notificationManager = (NotificationManager)
                                    getSystemService(NOTIFICATION_SERVICE);
                            if (notificationManager != null) {
                                notificationManager.cancel(DfuService.NOTIFICATION_ID);
                            }
                            updateDialog.dismiss();
                            openActivity(PromptActivity.class);
                        }
                    }, 1000);
                }
            };

    /**
     * Static, with a weak reference, so that messages still queued do not keep a finished activity
     * alive.
     */
    static class OtaHandler extends Handler {

        private WeakReference<AboutActivity> activityRef;

        public OtaHandler(AboutActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AboutActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone are dropped.
            if (activity == null) {
                return;
            }
            // Message codes other than 3, 1, 9 and 16 are ignored.
            switch (msg.what) {
                case 3:
                    // connected, about to start
                    activity.updateDialog.setIndeterminate(true);
                    activity.updateDialog.setProgressText(activity.getString(R.string.bone_update_get_ready));
                    break;
                case 1:
                    // progress in percent in arg1
                    final int progress = msg.arg1;
                    activity.updateDialog.setIndeterminate(false);
                    activity.updateDialog.setProgressText(activity.getString(R.string.dfu_uploading_percentage, progress));
                    activity.updateDialog.setProgress(progress);
                    break;
                case 9:
                    // finished, arg1 == 1 means success
                    Log.i("SYD_OTA", "OTA finish...");
                    // Either way the updater is closed before leaving: after 2 s on success, after
                    // 1 s on failure.
                    if (msg.arg1 == 1) {
                        activity.updateDialog.setProgressText(activity.getString(R.string.bone_update_complete));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activity.otaUpdater != null) {
                                    activity.otaUpdater.close();
                                }
                                activity.updateDialog.dismiss();
                                activity.openActivity(PromptActivity.class);
                            }
                        }, 2000);
                    } else {
                        activity.updateDialog.setProgressText(activity.getString(R.string.bone_update_failed));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activity.otaUpdater != null) {
                                    activity.otaUpdater.close();
                                }
                                activity.updateDialog.dismiss();
                                activity.openActivity(PromptActivity.class);
                            }
                        }, 1000);
                    }
                    break;
                case 16:
                    // error
                    activity.updateDialog.setProgressText(activity.getString(R.string.bone_update_failed));
                    // On error the updater is closed at once, whereas on finish it is closed
                    // inside the delayed task.
                    if (activity.otaUpdater != null) {
                        activity.otaUpdater.close();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.updateDialog.dismiss();
                            activity.openActivity(PromptActivity.class);
                        }
                    }, 1000);
                    break;
            }
        }
    }

    /**
     * Built with this activity at field initialisation and handed to every OtaUpdater in startOta.
     */
    private OtaHandler otaHandler = new OtaHandler(this);

    /**
     * The fifth logo tap within 2 s of the first opens UploadFirmwareActivity, once. clickResetTask
     * sets the count back to 0 when the window ends.
     */
    private byte clickCount;
    private Handler clickResetHandler = new Handler();
    private Runnable clickResetTask = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
            clickResetHandler.removeCallbacks(this);
        }
    };

    public void onClickLogo(View view) {
        // Only the first tap posts the reset, so later taps never extend the 2 s window. Example:
        // five taps within it open the page once; a sixth makes the count 6 and opens nothing.
        if (clickCount == 0) {
            clickResetHandler.postDelayed(clickResetTask, 2000);
        }
        clickCount++;
        if (clickCount == 5) {
            openActivity(UploadFirmwareActivity.class);
        }
    }

    public void onClickUpdateFW(View view) {
        // A missing preference reads as 0 and blocks the update. The same threshold of 5 is put
        // into the warning text.
        int battery = PrefsHelper.getInt("battery_status", 0);
        if (battery < 5) {
            showToast(this, getString(R.string.battery_not_enough, 5));
        } else {
            showUpdateOffer();
        }
    }

    /**
     * Removes every listener and callback registered here, so that no scan, DFU or click task
     * reaches the activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BleNotifyManager.getInstance().removeListener(this);
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
        clickResetHandler.removeCallbacks(clickResetTask);
        // The same for the firmware rescan: its delayed start, the scan, its timeout and what a
        // match or the timeout has posted.
        scanTimeoutHandler.removeCallbacksAndMessages(null);
        // Guarded because the adapter stays null when initData found no BluetoothManager.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Connection changes are ignored on this page.
     */
    @Override
    public void onStateChanged(boolean connected) {

    }

    /**
     * Parsing and handling are posted to the UI thread because applyBluetoothResponse writes to
     * views.
     */
    @Override
    public void onDataReceived(final byte[] data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Packet packet = BleDataParser.getInstance().parse(data);
                applyBluetoothResponse(packet);
            }
        });
    }

    @Override
    protected void applyBluetoothResponse(Packet packet) {
        // The superclass call is relied on to fill responseType and data, which are read below.
        super.applyBluetoothResponse(packet);
        if (responseType == 33) {
            firmwareVersionMajor = data[0];
            firmwareVersionMinor = data[1];
            String verString = String.format(getString(R.string.fw_ver_format), firmwareVersionMajor, firmwareVersionMinor);
            tvFirmwareVer.setText(verString);
            // Must follow the two assignments, since the comparison uses the version just
            // received.
            checkFirmwareUpdate();
        }
    }
}

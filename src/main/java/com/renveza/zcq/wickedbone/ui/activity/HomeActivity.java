/*
 * Runs the main screen for a connected device. It hosts two fragments switched by a radio group
 * and handles parsed Bluetooth packets: version replies, battery level, readiness, a finish signal
 * and four-channel samples. A version reply starts a background thread that copies firmware assets
 * and posts to WeakHandler on the main thread; there, stored firmware info is compared with the
 * device versions and may offer an update. On disconnect, startScan shows a reconnect dialog with
 * a 60-second countdown and rescans until the same device name appears with strong signal, then
 * hands the scan result to ConnectActivity. pendingAction records which prompt is open so
 * onConfirm knows what to do.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.gson.Gson;
import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.data.BackDispatcher;
import com.renveza.wickedbone.data.BoneStatus;
import com.renveza.wickedbone.util.FileUtils;
import com.renveza.wickedbone.util.Logger;
import com.renveza.wickedbone.util.NumberUtils;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.SoundPlayer;
import com.renveza.wickedbone.widget.DataChartDialog;
import com.renveza.wickedbone.widget.MustReadDialog;
import com.renveza.wickedbone.widget.ReconnectDialog;
import com.renveza.wickedbone.widget.UpdateDialog;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.app.ActivityStack;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.zcq.wickedbone.bluetooth.BleNotifyManager;
import com.renveza.zcq.wickedbone.bluetooth.BluetoothService;
import com.renveza.zcq.wickedbone.bluetooth.command.BleDataParser;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.renveza.zcq.wickedbone.bluetooth.command.Packet;
import com.clj.fastble.data.ScanResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@ActivityFragmentInject(
        layoutId = R.layout.activity_home,
        titleResId = R.string.app_name
)
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, BleNotifyManager.Listener, DataChartDialog.DataChartListener {

    private static final String logTag = HomeActivity.class.getSimpleName();
    /**
     * Taken from the service in initData; scan hits must match this name exactly.
     */
    private String targetDeviceName;
    /**
     * Makes the scan callback act on only the first qualifying hit; startScan resets it.
     */
    private boolean deviceFound;

    @BindView(R.id.top_title)
    RadioGroup rgTopTitles;
    @BindView(R.id.drive_only_bar)
    TextView driveOnlyBar;

    /**
     * 0 selects the "firmware" asset folder and any other value selects "firmware01"; it is set
     * from the third byte of a version reply.
     */
    private int firmwareIndex = 0;
    private int hwVersion;
    private int fwVersion;
    private Fragment[] fragments;
    private FragmentManager fragmentManager;
    private BatteryListener batteryListener;
    private long lastBackPressTime;

    private DataChartDialog dataChartDialog;
    /**
     * One list per channel, grown by each type-85 packet and shown by the long-press chart dialog
     * until onDataCleared empties them.
     */
    private List<Short> channel1Samples = new ArrayList<>();
    private List<Short> channel2Samples = new ArrayList<>();
    private List<Short> channel3Samples = new ArrayList<>();
    private List<Short> channel4Samples = new ArrayList<>();
    private ReconnectDialog reconnectDialog;
    private int countdownSeconds;
    private BoneStatus fwInfo;
    /**
     * 1 = disconnect prompt, 2 = battery-low prompt, 3 = not-ready prompt; onConfirm has branches
     * only for 1 and 2.
     */
    private int pendingAction;

    private BluetoothService.DeviceCallback scanCallback = new BluetoothService.DeviceCallback() {
        @Override
        public void onScanStarted() {

        }

        @Override
        public void onDeviceFound(ScanResult result) {
            String name = result.getDevice().getName();
            Logger.info(logTag, "onScanning ..device name = " + name + "...rssi = " + result.getRssi());
            if (!TextUtils.isEmpty(name) && name.equals(targetDeviceName)) {
                int rssi = result.getRssi();
                // The RSSI must be above -80 dBm: a hit at -75 is taken, while one at -85 is
                // ignored until a closer one arrives.
                if (rssi > -80 && !deviceFound) {
                    Logger.info(logTag, "onScanning ..device found ");
                    deviceFound = true;
                    // Drops the current link and passes the whole ScanResult to ConnectActivity
                    // under "scan_result", then closes this screen.
                    bluetooth.disconnect();
                    reconnectDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("scan_result", result);
                    openActivity(ConnectActivity.class, bundle);
                    finish();
                }
            }
        }

        @Override
        public void onScanFinished() {
            Logger.info(logTag, "onScanComplete ... ");
            // Restarts the scan one second after each pass ends, but only while the reconnect
            // dialog shows. Scanning therefore loops until a match is found, the countdown expires
            // or the dialog is dismissed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (reconnectDialog != null && reconnectDialog.isShowing()) {
                        bluetooth.startScan();
                    }
                }
            }, 1000);
        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onConnectFailed() {

        }

        @Override
        public void onConnectSuccess() {
            openActivity(PromptActivity.class);
        }

        @Override
        public void onDisconnected() {
            // With the adapter switched off, only PromptActivity is opened. Otherwise this screen
            // is brought to the top of the stack if needed and a rescan starts.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && !adapter.isEnabled()) {
                openActivity(PromptActivity.class);
            } else {
                if (!HomeActivity.this.equals(ActivityStack.top())) {
                    openActivity(HomeActivity.class);
                }
                startScan();
            }
        }

        @Override
        public void onServicesDiscovered() {

        }
    };
    private Handler handler = new Handler();
    /**
     * Reposts itself every second while the reconnect dialog shows. Starting from 60 it shows 60
     * down to 1, then dismisses the dialog and opens PromptActivity.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once the dialog is dismissed, whether by the countdown, a match or
            // startScan.
            if (!reconnectDialog.isShowing()) return;
            // Reposts before acting, so after the else branch dismisses the dialog, the next run
            // sees it hidden and stops.
            handler.postDelayed(this, 1000);
            if (countdownSeconds > 0) {
                reconnectDialog.setTimeCount(getString(R.string.confirm_count, countdownSeconds));
                countdownSeconds--;
            } else {
                reconnectDialog.dismiss();
                openActivity(PromptActivity.class);
            }
        }
    };
    /**
     * Receives the background thread's done message; it was created on the main thread at field
     * init, so handleMessage runs there and may show dialogs.
     */
    private WeakHandler messageHandler = new WeakHandler(this);

    private void showFirmwareUpdateDialog() {
        // getBattery and getSignal hold the new firmware's version pair, the same two values
        // WeakHandler compares with hwVersion and fwVersion.
        String ver = String.format(getString(R.string.fw_ver_format), fwInfo.getBattery(), fwInfo.getSignal());
        UpdateDialog dialog = new UpdateDialog(this, ver, fwInfo.getNote(), new UpdateDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Bundle bundle = new Bundle();
                // Confirming passes the firmware info as a Serializable under "new_firmware" to
                // AboutActivity.
                bundle.putSerializable("new_firmware", fwInfo);
                openActivity(AboutActivity.class, bundle);
            }
        });
        dialog.show();
    }

    private void collectSensorSamples() {
        // Reads four shorts from bytes 0–7, each from a pair in index order, so one packet adds
        // exactly one sample to each list.
        short channel1Voltage = NumberUtils.combineBytesToShort(data[0], data[1]);
        short channel2Voltage = NumberUtils.combineBytesToShort(data[2], data[3]);
        short channel3Voltage = NumberUtils.combineBytesToShort(data[4], data[5]);
        short channel4Voltage = NumberUtils.combineBytesToShort(data[6], data[7]);
        channel1Samples.add(channel1Voltage);
        channel2Samples.add(channel2Voltage);
        channel3Samples.add(channel3Voltage);
        channel4Samples.add(channel4Voltage);
    }

    private void prepareFirmwareFiles() {
        selectFirmwareForDevice(targetDeviceName);
    }

    /**
     * 根据设备名选择固件,并且将对应的固件以及对应的升级信息写入到android存储卡中
     */
    private void selectFirmwareForDevice(String devName) {
        String folderName = "firmware";
        String serviceObjectId;
        // Names starting with "CB-B" set cbb_device_type to true; initViews reads it to choose
        // between the tabs and the drive-only bar.
        if (devName.startsWith("CB-B")) {
            PrefsHelper.putBoolean("cbb_device_type", true);
            // One of two fixed ids, stored under fw_service_object_id for the chosen device kind.
            serviceObjectId = "f2eeebe865";
        } else {
            PrefsHelper.putBoolean("cbb_device_type", false);
            serviceObjectId = "c927b1039a";
        }
        PrefsHelper.putString("fw_service_object_id", serviceObjectId);
        // Cleared before the copy so an old value is not reused; the handler parses whatever the
        // key holds afterwards, and Gson turns an empty string into null, so no update dialog
        // shows.
        PrefsHelper.putString("app_local_fw", "");
        if (0 == firmwareIndex) {
            folderName = "firmware";
        } else {
            folderName = "firmware01";
        }

        Logger.debug(logTag, "filePath:" + folderName + "  default path: " + FileUtils.getDefaultFilePath(this));
        FileUtils.copyAssetsDir(this, folderName, firmwareIndex);
        // Hands off from the background thread to the main thread, where message 0 checks the
        // parsed firmware info.
        messageHandler.sendEmptyMessage(0);
    }

    private void startScan() {
        // The dialog and countdown are created on the UI thread, in place of any earlier ones.
        // deviceFound is reset so the next match can connect.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These steps stop a pending countdown and close an old dialog before a new one is
                // made, so two countdowns never run at once.
                handler.removeCallbacks(countdownTask);
                if (reconnectDialog != null) reconnectDialog.dismiss();
                countdownSeconds = 60;
                // The countdown is posted before the new dialog exists, but it only runs after
                // this runnable returns, by which time the dialog is showing.
                handler.post(countdownTask);
                reconnectDialog = new ReconnectDialog(HomeActivity.this, new ReconnectDialog.ReconnectListener() {
                    @Override
                    public void onReconnect() {
                        openActivity(PromptActivity.class);
                    }
                });
                reconnectDialog.show();
                deviceFound = false;
                bluetooth.initScanRule(null, null, null, 2000, false);
                bluetooth.startScan();
            }
        });
    }

    /**
     * The asset copy runs off the UI thread, and its result comes back through messageHandler.
     */
    private void checkFirmwareInBackground() {
        new Thread(() -> {
            prepareFirmwareFiles();
        }).start();
    }

    @Override
    protected void applyBluetoothResponse(Packet responsePacket) {
        super.applyBluetoothResponse(responsePacket);
        switch (responseType) {
            case 33:
                // Version replies are acted on only while this screen is on top of ActivityStack.
                if (ActivityStack.top() == this) {
                    Logger.debug(logTag, "version....mHWVer:" + data[0] + "....mFWVer: " + data[1]);
                    this.hwVersion = data[0];
                    this.fwVersion = data[1];
                    // A third byte is optional; without it firmwareIndex keeps its previous value,
                    // 0 at first.
                    if (data.length > 2) {
                        Logger.debug(logTag, "version....new ver:" + data[2]);
                        this.firmwareIndex = data[2];
                    }
                    checkFirmwareInBackground();
                }
                break;
            case 7:
                PrefsHelper.putInt("battery_status", data[0]);
                Logger.info(logTag, "show battery = " + data[0]);
                // A level of 8 only plays the warning sound, while 2 also opens a prompt with no
                // cancel button and sets pendingAction to 2.
                if (data[0] <= 10) {
                    SoundPlayer.playSound(8);
                }
                if (data[0] <= 2) {
                    pendingAction = 2;
                    showLoading(getString(R.string.your_bone_want_to_charge));
                    promptDialog.hideCancelButton();
                }
                // The listener is told only after the new level is saved under battery_status.
                if (batteryListener != null) {
                    batteryListener.onBatteryStatusChanged();
                }
                break;
            case 8:
                PrefsHelper.putInt("ready_status", data[0]);
                // Status 1 opens a prompt with no cancel button; any other value closes whatever
                // loading prompt is showing.
                if (data[0] == 1) {
                    pendingAction = 3;
                    showLoading(getString(R.string.the_bone_is_not_ready));
                    promptDialog.hideCancelButton();
                } else {
                    dismissLoading();
                }
                break;
            case 48:
                // The scan callback is cleared first so that the coming disconnect does not
                // trigger a rescan from onDisconnected.
                bluetooth.setDeviceCallback(null);
                bluetooth.stopScan();
                finish();
                break;
            case 85:
                collectSensorSamples();
                break;
        }
    }

    @Override
    public void onStateChanged(boolean connected) {
    }

    @Override
    public void onDataReceived(byte[] data) {
        // Parsing and handling are moved to the UI thread because handling shows dialogs and
        // starts UI work.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Packet responsePacket = BleDataParser.getInstance().parse(data);
                applyBluetoothResponse(responsePacket);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides every fragment, then shows only the chosen one; an id matching neither tab leaves
        // the transaction uncommitted.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
        switch (checkedId) {
            case R.id.remote_control:
                transaction.show(fragments[0]).commit();
                break;
            case R.id.interaction:
                transaction.show(fragments[1]).commit();
                // The must-read dialog appears on every switch to the interaction tab until
                // user_must_read is true.
                if (!PrefsHelper.getBoolean("user_must_read", false)) {
                    new MustReadDialog(this).show();
                }
                break;
        }
        SoundPlayer.playSound(19);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(logTag, "onDestroy.....");
        // Stops a pending countdown so it cannot touch the dialog after the screen is gone.
        handler.removeCallbacks(countdownTask);
        BleNotifyManager.getInstance().removeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A press 5 s or more after the last one (always the first press, since the field starts
        // at 0) shows a toast and is consumed. For example, presses at 0 s and 3 s close every
        // activity, while presses at 0 s and 6 s just show the toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long time = System.currentTimeMillis();
            if ((time - lastBackPressTime) >= 5000L) {
                lastBackPressTime = time;
                Toast.makeText(this, getString(R.string.once_more_to_exit) + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                return true;
            } else {
                ActivityStack.finishAll();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        leftButton.setImageResource(R.drawable.ic_disconnect);
        rightButton.setImageResource(R.drawable.ic_setting);
        rightButton.setVisibility(View.VISIBLE);
        // Fragments come from the layout by id; any that are present are hidden, and the first is
        // shown only if it exists.
        int[] fragIds = new int[]{R.id.remote_fragment, R.id.interaction_fragment};
        fragments = new Fragment[fragIds.length];
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragIds.length; i++) {
            fragments[i] = fragmentManager.findFragmentById(fragIds[i]);
            if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[0] != null) {
            transaction.show(fragments[0]).commit();
        }
        // Non-"CB-B" devices see only the drive-only bar, with the tab group hidden.
        if (!PrefsHelper.getBoolean("cbb_device_type", false)) {
            driveOnlyBar.setVisibility(View.VISIBLE);
            rgTopTitles.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        Logger.info(logTag, "initEvents.....");
        if (bluetooth == null) {
            bluetooth = CommandSender.getInstance().getService();
        }
        // Without a service the screen closes at once and registers nothing.
        if (bluetooth == null) {
            finish();
        } else {
            bluetooth.setDeviceCallback(scanCallback);
            targetDeviceName = bluetooth.getDeviceName();
            BleNotifyManager.getInstance().addListener(this);
            rgTopTitles.setOnCheckedChangeListener(this);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playSound(4);
                    pendingAction = 1;
                    showLoading(getString(R.string.are_you_sure_disconnect));
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playSound(4);
                    openActivity(SettingActivity.class);
                }
            });
            rightButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog gets the sample lists themselves along with this activity as its
                    // listener, so onDataCleared empties the lists it draws.
                    dataChartDialog = new DataChartDialog(HomeActivity.this, HomeActivity.this, channel1Samples, channel2Samples, channel3Samples, channel4Samples);
                    dataChartDialog.show();
                    return true;
                }
            });

            batteryListener = BackDispatcher.getInstance();
            // Sends an info request once the handlers are set up, so the replies are handled as
            // they arrive.
            CommandSender.getInstance().requestInfo();
        }
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        switch (pendingAction) {
            case 1:
                // This matches the finish path of packet 48: the callback is cleared and scanning
                // stopped before the screen closes.
                bluetooth.setDeviceCallback(null);
                bluetooth.stopScan();
                finish();
                break;
            case 2: //battery low
                CommandSender.getInstance().sendFlag((byte) 3);
                break;
        }
    }

    @Override
    public void onDataCleared() {
        channel1Samples.clear();
        channel2Samples.clear();
        channel3Samples.clear();
        channel4Samples.clear();
    }

    public interface BatteryListener {
        void onBatteryStatusChanged();
    }

    /**
     * Holds the activity weakly so that a queued message does not keep a finished screen in
     * memory.
     */
    static class WeakHandler extends Handler {
        private WeakReference<HomeActivity> activityRef;

        public WeakHandler(HomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeActivity activity = activityRef.get();
            switch (msg.what) {
                case 0:
                    activity.fwInfo = new Gson().fromJson(PrefsHelper.getString("app_local_fw", ""), BoneStatus.class);
                    if (activity.fwInfo != null) {
                        int newFirmwareHwVersion = activity.fwInfo.getBattery();
                        int newFirmwareFwVersion = activity.fwInfo.getSignal();
                        // Offers an update if either version is behind. With hw 2 and fw 5 stored,
                        // new values 2/6 show the dialog, while 2/5 do not.
                        if (activity.hwVersion < newFirmwareHwVersion || activity.fwVersion < newFirmwareFwVersion) {
                            activity.showFirmwareUpdateDialog();
                        }
                    }
                    break;
            }

        }
    }
}

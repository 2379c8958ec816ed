/*
 * Connects to the single device passed in as the "scan_result" extra. initData registers
 * connectionListener, starts the connection and starts cycling the status text. When services are
 * discovered, the code picks the characteristic by UUID and starts notifications, which
 * BleNotifyManager routes to onDataReceived. After 200 ms it sends flag 1 and starts a one-second
 * timeout tick. Replies reach applyBluetoothResponse on the UI thread. A type-48 reply with
 * data[0] == 1 swaps the timeout tick for a five-second status poll. The first type-7 reply
 * records the battery level and, when the level is above 2, sends the stored parameters and opens
 * HomeActivity.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.util.Logger;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.SoundPlayer;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.zcq.wickedbone.bluetooth.BleNotifyManager;
import com.renveza.zcq.wickedbone.bluetooth.BluetoothService;
import com.renveza.zcq.wickedbone.bluetooth.command.BleDataParser;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.renveza.zcq.wickedbone.bluetooth.command.Packet;
import com.clj.fastble.data.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes part in notifications as a BleNotifyManager.Listener; the listener is added in initData
 * and removed in onDestroy.
 */
@ActivityFragmentInject(layoutId = R.layout.activity_connect,
        titleResId = R.string.app_name)
public class ConnectActivity extends BaseActivity implements BleNotifyManager.Listener {

    @BindView(R.id.connecting_img_out)
    ImageView ivConnectProgressOut;
    @BindView(R.id.connecting_img_in)
    ImageView ivConnectProgressIn;

    @BindView(R.id.connect_text)
    TextView tvConnectStr;

    /**
     * The device to connect to, read from the intent in initViews. It is reused for every
     * reconnect attempt and for the name check that records the device type.
     */
    private ScanResult scanResult;
    private static final String TAG = "ConnectActivity";

    /**
     * tickCount is shared by timeoutRunnable and pollRunnable and reset to 0 when one hands over
     * to the other. failCount counts connect failures and disconnects together, is never reset
     * here, and the third one ends the screen.
     */
    private int tickCount, failCount;
    /**
     * Makes only the first type-7 reply stop the animations, send parameters and record the device
     * type; later type-7 replies just stop polling and store the level.
     */
    private boolean batteryChecked;
    /**
     * Set by onConfirm; the next type-48 reply with data[0] == 1 then stops scanning and finishes
     * instead of starting the poll.
     */
    private boolean disconnectRequested;

    @Override
    protected void applyBluetoothResponse(Packet packet) {
        super.applyBluetoothResponse(packet);
        // Switches on responseType and data as they stand after the super call has handled the
        // packet.
        switch (responseType) {
            case 48:
                // Example: after flag 1, a type-48 reply with data[0] == 1 cancels the timeout
                // tick, resets tickCount to 0 and posts the first status request 100 ms later.
                if (data[0] == 1) {
                    if (disconnectRequested) {
                        bluetooth.stopScan();
                        finish();
                    } else {
                        tickCount = 0;
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                        pollHandler.postDelayed(pollRunnable, 100);
                    }
                }
                break;
            case 7:
                // A battery reply cancels any pending poll; otherwise the poll would end the
                // screen after its fifth request.
                pollHandler.removeCallbacks(pollRunnable);
                Logger.log(TAG, "show battery = " + data[0]);

                // Stored on every type-7 reply, not only the first.
                PrefsHelper.putInt("battery_status", data[0]);
                if (!batteryChecked) {
                    batteryChecked = true;
                    ivConnectProgressOut.clearAnimation();
                    ivConnectProgressIn.clearAnimation();

                    // Levels up to 2 show a prompt with its cancel button hidden and do not open
                    // HomeActivity.
                    if (data[0] > 2) {
                        //check battery status here, if power is low, do not sent parameters
                        int site = PrefsHelper.getInt("property_site", 2);
                        int ground = PrefsHelper.getInt("property_ground", 1);
                        int speed = PrefsHelper.getInt("property_speed", 80);
                        int smart = PrefsHelper.getInt("property_smart", 45);
                        int wit = PrefsHelper.getInt("property_wit", 50);
                        CommandSender.getInstance().sendParams(site, ground, speed, smart, wit);
                        // finish() does not return from this method, so the device-type code below
                        // still runs on this path.
                        openActivity(HomeActivity.class);
                        finish();
                        SoundPlayer.playSound(7);
                    } else {
                        showLoading(getString(R.string.your_bone_want_to_charge));
                        promptDialog.hideCancelButton();
                        SoundPlayer.playSound(8);
                    }

                    //depends if it is cbb or cb-b
                    String serviceObjectId;
                    // The comparison is case-sensitive: only names that begin exactly with "CB-B"
                    // set cbb_device_type to true.
                    if (scanResult.getDevice().getName().startsWith("CB-B")) {
                        PrefsHelper.putBoolean("cbb_device_type", true);
                        serviceObjectId = "f2eeebe865";
                    } else {
                        PrefsHelper.putBoolean("cbb_device_type", false);
                        serviceObjectId = "c927b1039a";
                    }
                    PrefsHelper.putString("fw_service_object_id", serviceObjectId);
                }
                break;
        }
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        disconnectRequested = true;
        CommandSender.getInstance().sendFlag((byte) 3);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener and cancels all three self-reposting runnables, so none of them
        // runs again after destruction.
        super.onDestroy();
        BleNotifyManager.getInstance().removeListener(this);
        //stop handlers
        timeoutHandler.removeCallbacks(timeoutRunnable);
        pollHandler.removeCallbacks(pollRunnable);
        textHandler.removeCallbacks(textRunnable);
    }

    /**
     * Only the connecting, failure, disconnect and service-discovery callbacks act. The step after
     * a successful connect is driven from onServicesDiscovered.
     */
    private BluetoothService.DeviceCallback connectionListener = new BluetoothService.DeviceCallback() {
        @Override
        public void onScanStarted() {

        }

        @Override
        public void onDeviceFound(ScanResult scanResult) {

        }

        @Override
        public void onScanFinished() {

        }

        @Override
        public void onConnecting() {
            // Both rings rotate with one linear interpolator; the first type-7 reply clears both
            // animations.
            Animation outAnim = AnimationUtils.loadAnimation(ConnectActivity.this, R.anim.connecting_rotate_out);
            LinearInterpolator interpolator = new LinearInterpolator();
            outAnim.setInterpolator(interpolator);
            ivConnectProgressOut.startAnimation(outAnim);

            Animation inAnim = AnimationUtils.loadAnimation(ConnectActivity.this, R.anim.connecting_rotate_in);
            inAnim.setInterpolator(interpolator);
            ivConnectProgressIn.startAnimation(inAnim);
        }

        @Override
        public void onConnectFailed() {
            Logger.log(TAG, "onConnectFail....");
            // Example: the first and second failures reconnect with the same scanResult; the third
            // plays sound 6 and finishes.
            failCount++;
            if (failCount >= 3) {
                SoundPlayer.playSound(6);
                finish();
            } else {
                bluetooth.connect(scanResult);
            }
        }

        @Override
        public void onConnectSuccess() {

        }

        @Override
        public void onDisconnected() {
            Logger.log(TAG, "onDisConnected....");
            // Shares failCount with connect failures, so one failed connect followed by two
            // disconnects also ends the screen.
            failCount++;
            if (failCount >= 3) {
                SoundPlayer.playSound(6);
                finish();
            } else {
                bluetooth.connect(scanResult);
            }
        }

        @Override
        public void onServicesDiscovered() {
            // A service is chosen by its UUID. Every characteristic in it is logged, and the one
            // whose UUID matches is passed to setCharacteristic. startNotify below runs even when
            // no service matched.
            for (BluetoothGattService service : bluetooth.getGatt().getServices()) {
                if (service.getUuid().toString().equals("dc05fae0-38af-5490-4a47-a05d0000f420")) {
                    bluetooth.setGattService(service);
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        Logger.log(TAG, "write type = " + characteristic.getWriteType() + "...property = " + characteristic.getProperties());
                        Logger.log(TAG, "uuid = " + characteristic.getUuid().toString());
                        if (characteristic.getUuid().toString().equals("dc05fae1-38af-5490-4a47-a05d0000f420")) {
                            bluetooth.setCharacteristic(characteristic);
                        }
                    }
                }
            }
            bluetooth.startNotify("dc05fae0-38af-5490-4a47-a05d0000f420", "dc05fae2-38af-5490-4a47-a05d0000f420", BleNotifyManager.getInstance());

            // The delay puts flag 1 after startNotify. The timeout tick starts only then, so its
            // limit counts from the flag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommandSender.getInstance().sendFlag((byte) 1);
                    timeoutHandler.post(timeoutRunnable);
                }
            }, 200);
        }
    };

    private Handler timeoutHandler = new Handler();
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before counting. The first run is immediate, so tickCount reaches 31
            // and the screen finishes about 30 seconds after flag 1, unless a type-48 reply
            // cancels the tick.
            timeoutHandler.postDelayed(this, 1000);
            tickCount++;
            if (tickCount > 30) {
                bluetooth.stopScan();
                timeoutHandler.removeCallbacks(this);
                finish();
            }
        }
    };

    private Handler pollHandler = new Handler();
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Requests status every 5 s. Counting from tickCount 0, the fifth request, about 20 s
            // after the type-48 reply, finishes the screen unless a type-7 reply removes the
            // runnable first.
            pollHandler.postDelayed(pollRunnable, 5000);
            CommandSender.getInstance().requestStatus();//poll status...
            tickCount++;
            if (tickCount > 4) {
                bluetooth.stopScan();
                pollHandler.removeCallbacks(this);
                finish();
            }
        }
    };

    /**
     * textIndex walks 0 to 3 over the four strings added in initViews and wraps back to 0 after
     * the last one, changing the text every 500 ms.
     */
    private byte textIndex;
    private List<String> connectingTexts = new ArrayList<>();
    private Handler textHandler = new Handler();
    private Runnable textRunnable = new Runnable() {
        @Override
        public void run() {
            textHandler.postDelayed(this, 500);
            tvConnectStr.setText(connectingTexts.get(textIndex));
            textIndex++;
            if (textIndex >= connectingTexts.size()) {
                textIndex = 0;
            }
        }
    };

    @Override
    public void onStateChanged(boolean state) {

    }

    @Override
    public void onDataReceived(final byte[] data) {
        // Parsing and handling run on the UI thread because applyBluetoothResponse updates views
        // and posts to handlers created with this activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyBluetoothResponse(BleDataParser.getInstance().parse(data));
            }
        });
    }

    @Override
    protected void initViews() {
        // initData connects with this value, and the connect only happens when it is non-null.
        scanResult = getIntent().getParcelableExtra("scan_result");

        connectingTexts.add(getString(R.string.connecting_1));
        connectingTexts.add(getString(R.string.connecting_2));
        connectingTexts.add(getString(R.string.connecting_3));
        connectingTexts.add(getString(R.string.connecting_4));
    }

    @Override
    protected void initData() {
        // Falls back to the service held by CommandSender when none is set yet.
        if (bluetooth == null) {
            bluetooth = CommandSender.getInstance().getService();
        }
        bluetooth.setDeviceCallback(connectionListener);

        if (scanResult != null) {
            bluetooth.connect(scanResult);
        }

        // Drops all earlier listeners before adding this one.
        BleNotifyManager.getInstance().clearListeners();
        BleNotifyManager.getInstance().addListener(this);

        textHandler.post(textRunnable);
    }
}

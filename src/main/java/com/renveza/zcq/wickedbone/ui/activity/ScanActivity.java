/*
 * Scans for a device and moves on from the result. initData takes the shared service, disconnects,
 * installs scanCallback and sets the scan rule, then starts a text cycle; onResume starts each
 * scan. The first device found with a valid name opens CloseToDeviceActivity after 500 ms, while a
 * scan that ends with none opens WakeUpActivity, and either way this screen finishes. The
 * deviceFound flag keeps the two outcomes from both happening and from repeating.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.util.Logger;
import com.renveza.wickedbone.util.SoundPlayer;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.zcq.wickedbone.bluetooth.BluetoothService;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.clj.fastble.data.ScanResult;

import java.util.ArrayList;
import java.util.List;

@ActivityFragmentInject(
        layoutId = R.layout.activity_scan,
        titleResId = R.string.app_name
)
public class ScanActivity extends BaseActivity {
    @BindView(R.id.scanning_img_out)
    ImageView ivScanProgressOut;

    @BindView(R.id.scanning_img_in)
    ImageView ivScanProgressIn;

    @BindView(R.id.scan_text)
    TextView tvScanStr;

    private boolean deviceFound;

    private BluetoothService.DeviceCallback scanCallback = new BluetoothService.DeviceCallback() {
        @Override
        public void onScanStarted() {
            //开始扫描
            Logger.debug("scan", "onStartScan>>>>>");

            // Each scan start plays the looped sound and starts both rotations; onPause clears the
            // animations, and the next scan start sets them again.
            SoundPlayer.playLooped(5);

            //ble连接外部view
            Animation outAnim = AnimationUtils.loadAnimation(ScanActivity.this, R.anim.connecting_rotate_out);
            // One linear interpolator is shared by both animations, giving a constant rotation
            // speed.
            LinearInterpolator interpolator = new LinearInterpolator();
            outAnim.setInterpolator(interpolator);
            ivScanProgressOut.startAnimation(outAnim);

            //ble连接内部view
            Animation inAnim = AnimationUtils.loadAnimation(ScanActivity.this, R.anim.connecting_rotate_in);
            inAnim.setInterpolator(interpolator);
            ivScanProgressIn.startAnimation(inAnim);
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onConnectFailed() {
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onDeviceFound(final ScanResult result) {
            String name = result.getDevice().getName();
            Logger.debug("scan", "ble device name = " + name);
            // Only the first valid name in this screen's life acts. Later matches, and any that
            // arrive after onDestroy, are ignored because deviceFound stays true.
            if (isValidDeviceName(name) && !deviceFound) {
                /* 一个正确的蓝牙设备名称, 并且本次扫描没有重复, 处理后续操作 */
                deviceFound = true;

                // Disconnects before handing the scan result on; the next screen opens 500 ms
                // later and receives the result under "scan_result".
                bluetooth.disconnect();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("scan_result", result);
                        openActivity(CloseToDeviceActivity.class, bundle);

                        finish();
                    }

                }, 500);
            }

        }

        @Override
        public void onScanFinished() {
            Logger.debug("scan", "onScanComplete    isDeviceFound: " + deviceFound);

            // A scan that found a device has already scheduled its own screen change, so only a
            // scan that found nothing opens the wake-up screen.
            if (!deviceFound) {
                /* 扫描结束未找到设备, 跳转唤醒界面 */
                openActivity(WakeUpActivity.class);
                finish();
            }

        }

        @Override
        public void onServicesDiscovered() {
        }

    };

    private List<String> scanTexts = new ArrayList<>();
    private byte textIndex;
    private Handler textHandler = new Handler();
    private Runnable textRunnable = new Runnable() {

        @Override
        public void run() {
            // Reposts itself first, so the cycle runs every 500 ms until onDestroy removes it.
            // textIndex steps through 0, 1, 2 and 3, then wraps to 0, because scanTexts holds the
            // four texts added in initViews.
            textHandler.postDelayed(this, 500);
            tvScanStr.setText(scanTexts.get(textIndex));

            textIndex++;
            if (textIndex >= scanTexts.size()) {
                textIndex = 0;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        textHandler.removeCallbacks(textRunnable);

        // Marks the search as done, so any scan callback that arrives after destruction opens no
        // further screen.
        deviceFound = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        ivScanProgressOut.clearAnimation();
        ivScanProgressIn.clearAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 进入该页面进行扫描
        bluetooth.startScan();
    }

    @Override
    protected void initViews() {
        scanTexts.add(getString(R.string.scanning_1));
        scanTexts.add(getString(R.string.scanning_2));
        scanTexts.add(getString(R.string.scanning_3));
        scanTexts.add(getString(R.string.scanning_4));
    }

    @Override
    protected void initData() {
        if (bluetooth == null) {
            // When the field is still null, the service is taken from CommandSender, where
            // PromptActivity stored it on connect.
            bluetooth = CommandSender.getInstance().getService();
        }

        bluetooth.disconnect();
        bluetooth.setDeviceCallback(scanCallback);
        // The callback is set here, before onResume starts any scan, so onScanStarted and all
        // later events reach this screen.
        bluetooth.initScanRule(null, null, null, 5000L, false);

        textHandler.post(textRunnable);
    }

}

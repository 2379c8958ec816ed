/*
 * Runs the start screen, which leads the user through location permission, turning on Bluetooth
 * and binding the Bluetooth service before a scan screen opens. A connect tap asks for GPS when
 * needed and then for permission. onPermissionGranted then either asks to enable Bluetooth or
 * binds the service, and the service connection picks ScanActivity or DeviceListActivity. If
 * Bluetooth is still off when the enable request returns, agreeOpenBle lets the state receiver
 * finish the step on STATE_ON. Five icon taps within two seconds lead to the device list instead.
 * Destroying this screen unbinds the service and finishes every activity in ActivityStack.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.util.Logger;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.SoundPlayer;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.app.ActivityStack;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.zcq.wickedbone.bluetooth.BleNotifyManager;
import com.renveza.zcq.wickedbone.bluetooth.BluetoothService;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.renveza.zcq.wickedbone.common.InnerReceiver;

import permissions.dispatcher.PermissionRequest;

@ActivityFragmentInject(
        layoutId = R.layout.activity_prompt,
        titleResId = R.string.app_name
)
public class PromptActivity extends BaseActivity {
    private static final String TAG = PromptActivity.class.getSimpleName();
    /**
     * Counts icon taps since the first tap of the current two-second window; onServiceConnected
     * also reads it and treats five or more as a request for the test screen.
     */
    private byte clickCount;
    /**
     * Set when the user accepted the Bluetooth-enable request but the adapter was not on yet, so
     * that the STATE_ON broadcast completes the flow; cleared once that step runs or the request
     * is cancelled.
     */
    private boolean agreeOpenBle = false;
    /**
     * Holds the result of the last bindService call; unbindBluetoothService checks it before
     * unbinding.
     */
    private boolean serviceBound;
    private Handler clickHandler = new Handler();
    /**
     * Scheduled by the first tap of a series; after 2000 ms it resets the tap count, so all five
     * taps must fall inside that window.
     */
    private Runnable resetClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
            clickHandler.removeCallbacks(this);
        }
    };

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		    //已连接蓝牙服务, 缓存服务引用
			bluetooth = ((BluetoothService.MyBinder) service).getService();
			// Shares the service with later screens: ScanActivity takes it from CommandSender when
			// its own reference is null.
			CommandSender.getInstance().setService(bluetooth);
			// From now on the home key stops this service's scan and closes every screen above
			// the first one.
			getApplicationContext().registerReceiver(new InnerReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

			// The "test_mode_switch" preference, or the five taps that bound the service, picks
			// the internal device list instead of the normal scan screen.
			if (PrefsHelper.getBoolean("test_mode_switch", false) || clickCount >= 5) {
		        //跳转内部测试蓝牙界面
		        openActivity(DeviceListActivity.class);
			} else {
		        //跳转普通扫描界面
                openActivity(ScanActivity.class);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		    //未连接蓝牙服务
			bluetooth = null;
			// Paired with setService on connect. With the bluetooth field cleared just above, the
			// tap, permission and state paths bind again instead of opening a screen.
			CommandSender.getInstance().detachService();
		}
	};

	private BroadcastReceiver bleStateReceiver = new BroadcastReceiver() {
	    //监听蓝牙状态变化的广播接收器
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
            Logger.debug(TAG, "action》》》： " + action);

			// Only state changes are handled; a missing EXTRA_STATE reads as 0, which matches none
			// of the cases below.
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			    //获取当前蓝牙状态
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				switch(state) {

				case BluetoothAdapter.STATE_OFF:           //蓝牙处于关闭状态
				    Logger.debug(TAG, "STATE_OFF.....");
				    break;

				case BluetoothAdapter.STATE_TURNING_ON:    //蓝牙处于开启中
                    Logger.debug(TAG, "STATE_TURNING_ON.....");
                    break;

				case BluetoothAdapter.STATE_TURNING_OFF:   //蓝牙处于关闭中
                    Logger.debug(TAG, "STATE_TURNING_OFF.....");
                    break;

                case BluetoothAdapter.STATE_ON:            //蓝牙处于开启状态
                    Logger.debug(TAG, "STATE_ON.....agreeOpenBle: " + agreeOpenBle);
                    // Acts only when onActivityResult saw RESULT_OK before the adapter was on; a
                    // STATE_ON from any other cause does nothing. The flag is cleared so that a
                    // later toggle does not reopen a screen.
                    if (agreeOpenBle) {
                        if (null == bluetooth) {
                            bindBluetoothService();
                        } else {
                            openActivity(ScanActivity.class);
                        }
                        agreeOpenBle = false;
                    }
                    break;
				}

			}
		}
	};

	private void requestBluetoothEnable() {
	    //请求开启蓝牙
		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// Request code 1313 must match the check in onActivityResult, where the user's answer is
		// handled.
		startActivityForResult(enableIntent, 1313);
	}

	private void bindBluetoothService() {
        //绑定蓝牙服务
        serviceBound = bindService(new Intent(this, BluetoothService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    private void unbindBluetoothService() {
	    //注销蓝牙服务
		// Android refuses to unbind a connection that was never bound.
		if (serviceBound) {
			unbindService(serviceConnection);
		}
	}

	/**
	 * Returns false after launching the enable request, so the caller stops and the flow continues
	 * in onActivityResult. Returns true when Bluetooth is already on, and also when the device has
	 * no adapter.
	 */
	private boolean ensureBluetoothEnabled() {
        //设备是否支持蓝牙功能
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

        //蓝牙未开启, 主动请求开启
        if (btAdapter != null && !btAdapter.isEnabled()) {
            requestBluetoothEnable();
            return false;
        }

        return true;
    }

	private void registerStateReceiver() {
		//注册蓝牙状态变化监听广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Registered once from initData and unregistered in onDestroy, so the receiver lives as
		// long as this screen.
		registerReceiver(bleStateReceiver, intentFilter);
	}

    private void onGpsDialogConfirm(DialogInterface dialog, int which) {
	    // Confirming the GPS dialog goes straight to the permission request; the dialog itself
	    // opens no settings screen.
	    PromptPermissions.requestLocationPermission(this);
    }

    private boolean isGpsEnabled(Context context) {
	    // GPS定位功能是否开启
        LocationManager locationManager = (LocationManager)
                context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts, so network location alone still reads as off. A missing
        // LocationManager also reads as off.
        return locationManager != null
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 显示权限说明对话框
     */
    void showRationale(PermissionRequest callback) {
	    // Passes the pending permission request to showConfirmDialog along with the permission
	    // warning text.
	    showConfirmDialog(R.string.permission_warn, callback);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1313) {
            Logger.debug(TAG, "onActivityResult....resultCode: " + resultCode);

			// RESULT_OK can arrive before the adapter has finished turning on. For example, the
			// user accepts, isEnabled() is still false, and agreeOpenBle becomes true; the later
			// STATE_ON broadcast then binds the service or opens the scan screen. A cancel clears
			// the flag, so no broadcast acts.
			switch (resultCode) {

                case RESULT_OK:

                    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (btAdapter != null) {
                        if (btAdapter.isEnabled()) {

                            if (null == bluetooth) {
                                bindBluetoothService();
                            } else {
                                openActivity(ScanActivity.class);
                            }
                            agreeOpenBle = false;

                        } else {
                            agreeOpenBle = true;
                        }
                    }

                    break;

                case RESULT_CANCELED:
                    agreeOpenBle = false;
                    break;
            }

		}

	}

    public void onClickBoneIcon(View view) {
    	//2秒内点击图标5次，进入测试页
        SoundPlayer.playSound(3);

        // Example: taps at 0, 0.4, 0.8, 1.2 and 1.6 s give counts 1 to 5, and the fifth tap acts.
        // If the fifth tap comes after 2 s, the reset has already set the count to 0, so that tap
        // starts a new window and counts as 1.
        if (clickCount == 0) {
            clickHandler.postDelayed(resetClickRunnable, 2000);
        }
        clickCount++;

        // The device list needs the service: without one it is bound first, and its connection
        // opens the list. Only the fifth tap acts, so further taps open nothing more.
        if (clickCount == 5) {
            if (null == bluetooth) {
                bindBluetoothService();
            } else {
                openActivity(DeviceListActivity.class);
            }
        }
    }

    public void onClickConnect(View view) {
        //连接按钮，需要时提示开启GPS，然后请求权限
        SoundPlayer.playSound(4);

        // On Android 6.0 and later with GPS off, a dialog that cannot be dismissed must be
        // confirmed before the permission request. Otherwise the request is made at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !isGpsEnabled(this)) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(R.string.turn_on_gps)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> onGpsDialogConfirm(dialog, which)).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            PromptPermissions.requestLocationPermission(this);
        }
    }

    public void onClickHelp(View view) {
        //帮助按钮
        Logger.debug(TAG, "onClickHelp....");
        SoundPlayer.playSound(4);
        openActivity(QuickStartActivity.class);
    }

    public void onClickWelcome(View view) {
        //跳转欢迎界面
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.welcome_back));
        // The web screen receives its title through the "title" bundle key.
        openActivity(WebViewActivity.class, bundle);
    }

	@Override
	protected void onDestroy() {
        super.onDestroy();

        // Releases what this screen set up, in this order: the state receiver, the pending tap
        // reset, BLE notify listeners, any running scan, the service binding and sound playback.
        // Finishing every activity in ActivityStack comes last.
        unregisterReceiver(bleStateReceiver);
        clickHandler.removeCallbacks(resetClickRunnable);
        //注销所有BLE notify监听
        BleNotifyManager.getInstance().clearListeners();

        if (null != bluetooth) {
            bluetooth.stopScan();
        }

        unbindBluetoothService();

        SoundPlayer.release();

        ActivityStack.finishAll();
	}

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause....");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to PromptPermissions, the same helper that started the request in
        // onClickConnect and onGpsDialogConfirm.
        PromptPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
	protected void onResume() {
		super.onResume();

		if (bluetooth != null) {
			// Drops the device callback that a scan screen may have set on the shared service;
			// ScanActivity sets its own callback again in its initData.
			bluetooth.setDeviceCallback(null);
		}

        SoundPlayer.stopSound();
		Logger.debug(TAG, "onResume....");
	}

    @Override
    protected void initViews() {
        // The left button is hidden but keeps its space (INVISIBLE), while the bottom line is
        // removed from layout (GONE); both views are null-checked before use.
        if (null != leftButton) {
            leftButton.setVisibility(View.INVISIBLE);
        }

        View bottomLine = findViewById(R.id.bottom_line);
        if (null != bottomLine) {
            bottomLine.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        registerStateReceiver();
    }

    /**
     * Continues once permission is granted. If Bluetooth must first be turned on,
     * ensureBluetoothEnabled has already launched that request and nothing else happens here.
     * Otherwise the service is bound, or, if it is already connected, the scan screen opens.
     */
    void onPermissionGranted() {
        if (ensureBluetoothEnabled()) {
            if (null == bluetooth) {
                bindBluetoothService();
            } else {
                openActivity(ScanActivity.class);
            }
        }
    }

    void onPermissionDenied() {
        showToast(this, R.string.permission_denied);
    }

    /**
     * After "Never ask again" the flow still continues with the Bluetooth check.
     */
    void onPermissionNeverAskAgain() {
        onPermissionGranted();
    }

}

/*
 * Drives the remote control screen. A joystick sets the direction, speed and angle bytes, and
 * while it is held a Runnable on handler reposts itself every 60 ms and sends those bytes with
 * CommandSender.sendPayload. Releasing the joystick resets the bytes to a stop state, which keeps
 * being sent for 180 ms before the loop ends; onPause also ends it. A grid of nine actions sends a
 * level code per tap or long press, and both are refused while the stored ready_status is 1. The
 * battery icon is redrawn whenever BackDispatcher calls onTrigger.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.data.BackDispatcher;
import com.renveza.wickedbone.util.Logger;
import com.renveza.wickedbone.util.NumberUtils;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.SoundPlayer;
import com.renveza.wickedbone.widget.RockerView;
import com.renveza.zcq.wickedbone.base.BaseFragment;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.renveza.zcq.wickedbone.ui.adapter.RemoteActionAdapter;

public class RemoteFragment extends BaseFragment implements AdapterView.OnItemClickListener
		, AdapterView.OnItemLongClickListener, BackDispatcher.Listener {

	private static final String TAG = RemoteFragment.class.getSimpleName();
	private Unbinder unbinder;
	/**
	 * Cleared when the send loop starts and set again when it stops, so a second press never posts
	 * a second loop.
	 */
	private boolean sendAllowed = true;            // 发送允许标志，开始为true
	private byte direction = 3;                    // B1指令含义，摇杆运动方向，默认为空停状态
	private byte speed;                            // B2指令含义，摇杆运动速率
	/**
	 * Counts from 0 to 15 and wraps, advancing once per send tick in which angle changed, and is
	 * forced to 0 while the rocker is released.
	 */
	private byte flagCounter;                    // B3指令含义，用于角度标志，旋转方向为 0~15~0
	private double lastAngle;                    // 上次发送的角度值
	private byte angle;                            // B5指令含义，半圆的角度，以度为单位，平均 1.5 度相当于 1
	private boolean rockerReleased;                // 摇柄是否松开了
	private boolean awaitingFirstAngle;            // 重新按下摇柄后，等待第一组控制角度值
	/**
	 * Rows hold drawable and string ids for the grid, in the position order that onItemClick and
	 * onItemLongClick map to action codes.
	 */
	private int[][] actionItems = {{R.drawable.ic_action_1, R.string.action_1}
			, {R.drawable.ic_action_2, R.string.action_2}
			, {R.drawable.ic_action_3, R.string.action_3}
			, {R.drawable.ic_action_4, R.string.action_4}
			, {R.drawable.ic_action_5, R.string.action_5}
			, {R.drawable.ic_action_6, R.string.action_6}
			, {R.drawable.ic_action_7, R.string.action_7}
			, {R.drawable.ic_action_8, R.string.action_8}
			, {R.drawable.ic_action_9, R.string.action_9}
	};
	private Handler handler = new Handler();
	private Runnable sendRunnable = new Runnable() {
		@Override
		public void run() {

			// Reposting before sending keeps the 60 ms cadence; the loop ends only through
			// removeCallbacks in onPause or in the delayed check in onRockerUp.
			handler.postDelayed(this, 60);  // 60ms发送一次
			updateFlagCounter();
			sendDirectionCommand();
		}
	};
	@BindView(R.id.remote_menu)
	GridView gvRemoteMenu;
	@BindView(R.id.battery_status)        // 首页电量状态
			ImageView ivBattery;
	@BindView(R.id.direction_control)    // 首页方向控制杆
			RockerView rvDirectionControl;

	private void sendDirectionCommand() {

		// Byte order is direction, speed, flag, a fixed 0, then angle.
		byte[] control = new byte[]{direction, speed, flagCounter, 0, angle};
		Logger.info(TAG, "send direction = " + direction + "...speed = " + speed + "...flag = " + flagCounter + "...angle = " + angle);
		CommandSender.getInstance().sendPayload(control);
	}

	private void initMenu() {

		RemoteActionAdapter adapter = new RemoteActionAdapter(getActivity(), actionItems);
		gvRemoteMenu.setAdapter(adapter);
		gvRemoteMenu.setOnItemClickListener(this);
		gvRemoteMenu.setOnItemLongClickListener(this);
		setBatteryIcon(ivBattery);                //  首页电量状态显示
		BackDispatcher.getInstance().addListener(this);
	}

	private void updateFlagCounter() {

		// Any change in the stored angle byte counts; for example, flagCounter 15 with a new angle
		// becomes 16 and wraps to 0.
		if (angle != lastAngle) {
			flagCounter += 1;
			if (flagCounter > 0x0F) {                // 起始值为0，最大值为15
				flagCounter = 0x00;
			}
		}
		lastAngle = angle;
		if (rockerReleased) {                    // 如果摇柄松开了，则标志为 0
			flagCounter = 0x00;
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		if (null == bluetooth) {
			bluetooth = CommandSender.getInstance().getService();
		}
		// 摇杆回调
		rvDirectionControl.setOnAngleChangeListener(new RockerView.OnAngleChangeListener() {
			@Override
			public void onAngleChanged(double angle, float power) {
				// Negative angles are ignored, leaving the previous values in place.
				if (angle < 0) {
					return;
				}
				// Rotates the raw angle by 90 degrees: raw 0 to 270 becomes 90 to 360, and raw
				// above 270 becomes 0 up to 90. For example, raw 300 gives 30, which is stored as
				// 30 / 1.5 = 20.
				if (angle >= 0 && angle <= 270) {   // 270 --> 0度，即半圆
					angle += 90;
				} else {
					angle -= 270;
				}
				// Each unit is 1.5 degrees, so 358.5 maps to 239, and 360 is not stored, which
				// keeps the previous value. Results above 127 wrap in Java's signed byte: for
				// example, 270 degrees gives 180, stored as -76 with bit pattern 0xB4.
				if (angle >= 0 && angle <= 358.5) {
					RemoteFragment.this.angle = (byte) NumberUtils.toRoundedInt(angle / 1.5);
				}
				// Outside the 120 to 240 band direction becomes 1. Inside the band direction keeps
				// its value, which is 0 after a press unless the first sample set it to 2.
				if (!(angle > 120 && angle < 240)) {
					direction = 1;
				}
				if (awaitingFirstAngle) {
					awaitingFirstAngle = false;
					if (angle > 120 && angle < 240) {  // 如果第一个值为前进或者后退
						direction = 2;
					}
					// Syncing lastAngle to the first angle keeps that sample from advancing
					// flagCounter.
					lastAngle = RemoteFragment.this.angle;
				}
				// For example, power 0.8 gives speed 80; values above 100 are capped at 100.
				speed = (byte) (power * 100);
				if (speed > 100) {
					speed = 100;
				}
			}

			@Override
			public void onRockerDown() {

				// While ready_status is 1 the press shows a not-ready notice and starts no
				// sending.
				if (PrefsHelper.getInt("ready_status", 0) == 1) {
					showNotReady();
					return;
				}
				SoundPlayer.playSound(9);
				rockerReleased = false;
				awaitingFirstAngle = true;
				// direction stays 0 until onAngleChanged sets it.
				direction = 0;
				// If the previous release's 180 ms stop has not run yet, the loop is still posted
				// and is not started again.
				if (sendAllowed) {
					sendAllowed = false;
					handler.post(sendRunnable);
				}
			}

			@Override
			public void onRockerUp() {

				// The loop keeps running and sends this stop state, about three times at 60 ms,
				// until the delayed check. A new press within 180 ms sets rockerReleased to false,
				// so that check leaves the loop running.
				rockerReleased = true;
				direction = 3;
				speed = 0;
				flagCounter = 0;
				angle = 0;
				lastAngle = 0;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (rockerReleased) {
							sendAllowed = true;
							handler.removeCallbacks(sendRunnable);
						}
					}
				}, 180); // 松开后 180ms 停止发送
			}

		});
	}

	@Override
	public void onPause() {

		super.onPause();
		// Stops the loop and re-arms sendAllowed so the next press can start it again.
		sendAllowed = true;
		handler.removeCallbacks(sendRunnable);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		// Removes the listener that initMenu registers in onStart.
		BackDispatcher.getInstance().removeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_remote, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.info(TAG, "onHiddenChanged.....");
		// Each time the fragment becomes visible it sends the single raw byte 0x01.
		if (!isHidden()) {
			byte[] payload = {0x01};
			CommandSender.getInstance().sendRawPayload(payload);
		}
	}

	@Override
	public void onTrigger() {
		// ivBattery is null once the view is unbound, so a trigger after onDestroyView does
		// nothing.
		if (null != ivBattery) {
			setBatteryIcon(ivBattery);
		}
	}

	@Override
	public void onStart() {

		super.onStart();
		initMenu();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (PrefsHelper.getInt("ready_status", 0) == 1) {
			showNotReady();
			return;
		}
		// Tap codes are odd, and a long press on the same position sends the next even code; for
		// example, position 0 sends 15 on tap and 16 on long press. An unknown position sends 0.
		int action = 0;
		switch (position) {
			case 0:
				action = 15;
				break;
			case 1:
				action = 7;
				break;
			case 2:
				action = 5;
				break;
			case 3:
				action = 9;
				break;
			case 4:
				action = 17;
				break;
			case 5:
				action = 11;
				break;
			case 6:
				action = 3;
				break;
			case 7:
				action = 13;
				break;
			case 8:
				action = 1;
				break;
			default:
				break;
		}
		CommandSender.getInstance().sendLevel(action);
		// For the nine positions, sound ids run from 10 to 18.
		SoundPlayer.playSound(10 + position);
		Logger.info(TAG, "click position = " + position + "..action = " + action);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		if (PrefsHelper.getInt("ready_status", 0) == 1) {
			showNotReady();
			return true;
		}
		int action = 0;
		switch (position) {
			case 0:
				action = 16;
				break;
			case 1:
				action = 8;
				break;
			case 2:
				action = 6;
				break;
			case 3:
				action = 10;
				break;
			case 4:
				action = 18;
				break;
			case 5:
				action = 12;
				break;
			case 6:
				action = 4;
				break;
			case 7:
				action = 14;
				break;
			case 8:
				action = 2;
				break;
			default:
				break;
		}
		CommandSender.getInstance().sendLevel(action);
		Logger.info(TAG, "long position = " + position + "..action = " + action);
		// Returning true consumes the long press, so no tap is handled for it.
		return true;
	}
}

/*
 * Base fragment that shares one PromptDialog, created on first showLoading and cleared by
 * dismissLoading, and shows the stored battery level as an icon. onViewCreated(View, Bundle)
 * forwards to a no-argument hook for subclasses. Both prompt callbacks only dismiss the dialog.
 */
package com.renveza.zcq.wickedbone.base;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.widget.LoadingDialog;
import com.renveza.wickedbone.widget.PromptDialog;
import com.renveza.zcq.wickedbone.bluetooth.BluetoothService;

/**
 * Fragment 基础类
 */

public class BaseFragment extends Fragment implements PromptDialog.PromptListener {

    protected LoadingDialog tipDialog;

    protected PromptDialog promptDialog;

    protected BluetoothService bluetooth;

    /**
     * Fades from opaque to transparent in 500 ms and back, repeating until clearAnimation, so one
     * full blink lasts 1000 ms.
     */
    private void blinkView(View view) {
        if (view == null) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    private void stopBlink(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated();
    }

    /**
     * Runs once the fragment's view exists and is bound.
     */
    public void onViewCreated() {
    }

    public void dismissLoading() {
        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
        }
    }


    /**
     * Reads battery_status: 85 to 100 gives icon 4, 60 to 84 icon 3, 35 to 59 icon 2, 10 to 34
     * icon 1. Anything else, including the default 0 or a value above 100, shows the empty icon
     * blinking. For 72, the second branch picks battery_status_3.
     */
    public void setBatteryIcon(ImageView batteryView) {
        int battery = PrefsHelper.getInt("battery_status", 0);
        // Stops any blink left from an earlier low reading, so a recovered level shows a steady
        // icon.
        stopBlink(batteryView);
        int resId;
        if (battery >= 85 && battery <= 100) {
            resId = R.drawable.battery_status_4;
        } else if (battery < 85 && battery >= 60) {
            resId = R.drawable.battery_status_3;
        } else if (battery < 60 && battery >= 35) {
            resId = R.drawable.battery_status_2;
        }  else if (battery < 35 && battery >= 10) {
            resId = R.drawable.battery_status_1;
        }else {
            // 电量过低或数值异常时闪烁提示
            batteryView.setImageResource(R.drawable.battery_status_0);
            blinkView(batteryView);
            return;
        }

        batteryView.setImageResource(resId);

    }


    public void showLoading(String text) {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(getActivity(), this);
        }
        promptDialog.setContent(text);
        promptDialog.show();
    }

    /**
     * Shows the not-ready message in the shared prompt with its cancel button hidden.
     */
    public void showNotReady() {
        showLoading(getString(R.string.the_bone_is_not_ready));
        // showLoading has just ensured promptDialog is non-null.
        promptDialog.hideCancelButton();
    }

    @Override
    public void onCancel() {
        dismissLoading();
    }

    @Override
    public void onConfirm() {
        dismissLoading();
    }

}

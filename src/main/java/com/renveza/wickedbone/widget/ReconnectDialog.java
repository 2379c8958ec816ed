/*
 * Offers a reconnect action in a dialog, three quarters of the screen wide, that neither the back
 * key nor a touch outside can close. The caller updates a time label through setTimeCount while it
 * is showing. The button closes the dialog, plays a sound and calls onReconnect. show and dismiss
 * check isShowing, so the caller can call them repeatedly.
 */
package com.renveza.wickedbone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.util.ScreenUtil;
import com.renveza.wickedbone.util.SoundPlayer;

public class ReconnectDialog {

    private Dialog dialog;

    private Button confirmButton;

    private TextView timeCount;

    private ReconnectListener listener;

    public ReconnectDialog(Context context, ReconnectListener listener) {
        this.listener = listener;
        dialog = new Dialog(context, R.style.prompt_dialog);
        View contentView = View.inflate(context, R.layout.dialog_reconnect, null);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
            ScreenUtil.getDisplayMetrics(context).widthPixels * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        // Only the button or dismiss() can close it, so the user has no way to leave it
        // unanswered.
        dialog.setCancelable(false);
        timeCount = contentView.findViewById(R.id.time_count);
        confirmButton = contentView.findViewById(R.id.confirm_button);
        bindListeners();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SoundPlayer.playSound(2);
                if (listener != null) {
                    listener.onReconnect();
                }
            }
        });
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Displays the string exactly as given. Any countdown logic and formatting belong to the
     * caller.
     */
    public void setTimeCount(String time) {
        timeCount.setText(time);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Lets the caller avoid creating or showing a second reconnect prompt while this one is
     * visible.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface ReconnectListener {

        void onReconnect();
    }
}

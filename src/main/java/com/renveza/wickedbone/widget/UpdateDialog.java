/*
 * Offers a firmware update in a dialog, three quarters of the screen wide, that shows the version
 * string and the update notes passed to the constructor. Confirm closes the dialog, plays a sound
 * and calls onConfirm. Cancel plays a sound, closes the dialog and drops the Dialog reference.
 * After a cancel, show() does nothing, so offering the update again takes a new instance.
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

public class UpdateDialog {

    private Dialog dialog;

    private ConfirmListener listener;

    private TextView versionText;
    private TextView infoText;

    private Button cancelButton;
    private Button confirmButton;

    public UpdateDialog(Context context, String fwVersion, String info, ConfirmListener listener) {
        this.listener = listener;
        dialog = new Dialog(context, R.style.prompt_dialog);
        View contentView = View.inflate(context, R.layout.dialog_version, null);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
            ScreenUtil.getDisplayMetrics(context).widthPixels * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        versionText = contentView.findViewById(R.id.fw_version);
        infoText = contentView.findViewById(R.id.update_info);
        cancelButton = contentView.findViewById(R.id.cancel_button);
        confirmButton = contentView.findViewById(R.id.confirm_button);
        versionText.setText(fwVersion);
        infoText.setText(info);
        bindListeners();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. The listener is skipped when
                // it is null.
                dialog.dismiss();
                SoundPlayer.playSound(2);
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(1);
                dialog.dismiss();
                // Once the reference is null, the null check in show() turns later calls into
                // no-ops.
                dialog = null;
            }
        });
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface ConfirmListener {

        void onConfirm();
    }
}

/*
 * Asks the user to confirm or cancel a message set through setContent, in a dialog three quarters
 * of the screen wide. Confirm closes the dialog, plays a sound and calls onConfirm. Cancel plays a
 * different sound and calls onCancel but leaves the dialog open. show and dismiss check isShowing,
 * so repeated calls do nothing. hideCancelButton turns it into a single-button prompt.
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

public class PromptDialog {

    private Dialog dialog;

    private Button cancelButton;
    private Button confirmButton;
    private TextView contentText;

    private PromptListener listener;

    public PromptDialog(Context context, PromptListener listener) {
        this.listener = listener;
        dialog = new Dialog(context, R.style.prompt_dialog);
        View contentView = View.inflate(context, R.layout.dialog_prompting, null);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
            ScreenUtil.getDisplayMetrics(context).widthPixels * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        contentText = contentView.findViewById(R.id.dialog_content);
        cancelButton = contentView.findViewById(R.id.cancel_button);
        confirmButton = contentView.findViewById(R.id.confirm_button);
        bindListeners();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener may show this
                // dialog or another one again.
                dismiss();
                SoundPlayer.playSound(2);
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path does not dismiss. The listener must call dismiss() if the prompt
                // should close on cancel.
                SoundPlayer.playSound(1);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void show() {
        // The isShowing check makes a second show() do nothing while the dialog is visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * GONE also removes the button from the layout, not just hides it. No method shows it again.
     */
    public void hideCancelButton() {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public interface PromptListener {

        void onConfirm();

        void onCancel();
    }
}

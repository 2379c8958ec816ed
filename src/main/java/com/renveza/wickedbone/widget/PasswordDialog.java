/*
 * Asks for a password in a half-screen-wide dialog with confirm and cancel buttons. Confirm closes
 * the dialog and passes the trimmed input to the listener. Cancel only closes it. The dialog does
 * not check the input. Deciding whether the password is right is left entirely to the listener.
 */
package com.renveza.wickedbone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.util.ScreenUtil;

public class PasswordDialog {

    private Dialog dialog;

    private Button confirmButton;
    private Button cancelButton;
    private EditText passwordInput;

    private PasswordListener listener;

    public PasswordDialog(Context context, PasswordListener listener) {
        dialog = new Dialog(context, R.style.prompt_dialog);
        View contentView = View.inflate(context, R.layout.dialog_password_input, null);
        dialog.setContentView(contentView,
            new ViewGroup.LayoutParams(ScreenUtil.getDisplayMetrics(context).widthPixels / 2,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        confirmButton = contentView.findViewById(R.id.confirm_button);
        cancelButton = contentView.findViewById(R.id.cancel_button);
        passwordInput = contentView.findViewById(R.id.password_input);
        this.listener = listener;
        bindListeners();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the input is read. The EditText still holds its
                // text after dismissal, so the read still works.
                dismiss();
                if (listener != null) {
                    // Leading and trailing whitespace is removed, so input of only spaces arrives
                    // as an empty string. With no listener, confirm only closes the dialog.
                    String password = passwordInput.getText().toString().trim();
                    listener.onConfirm(password);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback here, so the listener never hears of a cancel.
                dismiss();
            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface PasswordListener {

        void onConfirm(String password);
    }
}

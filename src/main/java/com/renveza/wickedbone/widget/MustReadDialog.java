/*
 * Shows a notice dialog, three quarters of the screen wide, with an agree checkbox and a confirm
 * button. Every change to the checkbox plays a sound and stores its state at once under the
 * preference key "user_must_read". The write happens on the toggle, not on confirm. Confirm only
 * plays a sound and closes, so callers learn the user's choice from that stored preference, not
 * from a callback.
 */
package com.renveza.wickedbone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.ScreenUtil;
import com.renveza.wickedbone.util.SoundPlayer;

public class MustReadDialog {

    private Dialog dialog;

    private Button confirmButton;

    private CheckBox agreeCheckBox;

    public MustReadDialog(Context context) {
        dialog = new Dialog(context, R.style.prompt_dialog);
        View contentView = View.inflate(context, R.layout.dialog_must_read, null);
        // Multiplies before it divides, so a 1080-pixel display gives 1080 * 3 / 4 = 810 with no
        // early truncation.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
            ScreenUtil.getDisplayMetrics(context).widthPixels * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        confirmButton = contentView.findViewById(R.id.confirm_button);
        agreeCheckBox = contentView.findViewById(R.id.checkbox);
        bindListeners();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(2);
                dismiss();
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SoundPlayer.playSound(4);
                // The value is written on each toggle. Checking and then unchecking leaves false
                // stored even if the user never confirms.
                PrefsHelper.putBoolean("user_must_read", isChecked);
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
}

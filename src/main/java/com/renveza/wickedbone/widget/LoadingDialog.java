/*
 * Shows an optional message in a half-screen-wide dialog that a touch outside does not close. The
 * caller shows it and later dismisses it.
 */
package com.renveza.wickedbone.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.util.ScreenUtil;

public class LoadingDialog {

    private Dialog dialog;

    public LoadingDialog(Context context, String warn) {
        dialog = new Dialog(context, R.style.prompt_dialog);
        View contentView = View.inflate(context, R.layout.dialog_loading, null);
        // Width is half the display width in pixels, so 1080 gives 540.
        dialog.setContentView(contentView,
            new ViewGroup.LayoutParams(ScreenUtil.getDisplayMetrics(context).widthPixels / 2,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        TextView warnText = contentView.findViewById(R.id.warn_text);
        // A null or empty message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(warn)) {
            warnText.setText(warn);
        }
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

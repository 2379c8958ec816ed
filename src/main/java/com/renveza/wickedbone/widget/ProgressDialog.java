/*
 * Shows a full-screen progress dialog that neither the back key nor a touch outside can close. The
 * caller updates the bar, a message and a progress label through the setters, and must call
 * dismiss() to close it. The bar starts determinate and can be switched to indeterminate.
 */
package com.renveza.wickedbone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renveza.zcq.wickedbone.R;

public class ProgressDialog {

    private Dialog dialog;

    private TextView warnText;
    private TextView progressText;
    private ProgressBar progressBar;

    public ProgressDialog(Context context) {
        dialog = new Dialog(context, R.style.prompt_dialog);
        View contentView = View.inflate(context, R.layout.dialog_progress, null);
        dialog.setContentView(contentView,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        // With both flags false, dismiss() is the only way this dialog closes.
        dialog.setCancelable(false);
        warnText = contentView.findViewById(R.id.warn_text);
        progressText = contentView.findViewById(R.id.progress_text);
        progressBar = contentView.findViewById(R.id.progressbar);
        progressBar.setIndeterminate(false);
        setup();
    }

    private void setup() {
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }


    /**
     * Passed straight to the ProgressBar, which clamps it to its own 0 to max range. It has no
     * visible effect while the bar is indeterminate.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setWarnText(String text) {
        warnText.setText(text);
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }
}

/*
 * Finds the scan screen's outer and inner progress images and its status text by id in the given
 * root view, and stores them in ScanActivity's fields. unbind nulls those fields and the target
 * reference, so a second call throws IllegalStateException. ScanActivity's onPause and text
 * runnable use these fields, so they rely on the binding still being in place.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    target.ivScanProgressOut = Utils.findRequiredViewAsType(source, R.id.scanning_img_out, "field 'ivScanProgressOut'", ImageView.class);
    target.ivScanProgressIn = Utils.findRequiredViewAsType(source, R.id.scanning_img_in, "field 'ivScanProgressIn'", ImageView.class);
    target.tvScanStr = Utils.findRequiredViewAsType(source, R.id.scan_text, "field 'tvScanStr'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivScanProgressOut = null;
    target.ivScanProgressIn = null;
    target.tvScanStr = null;
  }
}

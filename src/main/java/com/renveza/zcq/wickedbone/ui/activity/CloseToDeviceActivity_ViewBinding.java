/*
 * Binds CloseToDeviceActivity's arrow image to its layout id, and unbind nulls it. A second unbind
 * call throws because the target is already cleared.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class CloseToDeviceActivity_ViewBinding implements Unbinder {
  private CloseToDeviceActivity target;

  public CloseToDeviceActivity_ViewBinding(CloseToDeviceActivity target, View source) {
    this.target = target;

    target.ivCloseToArrow = Utils.findRequiredViewAsType(source, R.id.close_to_arrow, "field 'ivCloseToArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    CloseToDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCloseToArrow = null;
  }
}

/*
 * Binds AboutActivity's five view fields to their layout ids, failing through Butter Knife's
 * findRequiredViewAsType when a view is missing or has the wrong type. unbind nulls the same
 * fields and drops the target. A second unbind call throws because the target is already null.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'tvAppVersion'", TextView.class);
    target.tvMachineCode = Utils.findRequiredViewAsType(source, R.id.machine_code, "field 'tvMachineCode'", TextView.class);
    target.tvFirmwareVer = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'tvFirmwareVer'", TextView.class);
    target.tvFirmwareUpdate = Utils.findRequiredViewAsType(source, R.id.firmware_update, "field 'tvFirmwareUpdate'", TextView.class);
    target.ivUpdateBtn = Utils.findRequiredViewAsType(source, R.id.update_button, "field 'ivUpdateBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind throw.
    this.target = null;

    target.tvAppVersion = null;
    target.tvMachineCode = null;
    target.tvFirmwareVer = null;
    target.tvFirmwareUpdate = null;
    target.ivUpdateBtn = null;
  }
}

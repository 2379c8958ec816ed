/*
 * Looks up the four text views of a DeviceAdapter row by id, assigns them to the holder, and later
 * clears them. It is constructed through ButterKnife.bind from the holder's constructor.
 */
package com.renveza.zcq.wickedbone.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class DeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.ViewHolder target;

  public DeviceAdapter$ViewHolder_ViewBinding(DeviceAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id, or a child of another class, makes the lookup throw, naming the field from the
    // quoted text.
    target.name = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'name'", TextView.class);
    target.mac = Utils.findRequiredViewAsType(source, R.id.device_mac, "field 'mac'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.device_tips, "field 'tips'", TextView.class);
    target.rssi = Utils.findRequiredViewAsType(source, R.id.device_rssi, "field 'rssi'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceAdapter.ViewHolder target = this.target;
    // Only the first unbind succeeds. After it, target is null and later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.mac = null;
    target.tips = null;
    target.rssi = null;
  }
}

/*
 * Binds RemoteFragment's grid, battery icon and joystick to its fields and clears them again. It
 * serves as the Unbinder that RemoteFragment gets from ButterKnife.bind and releases in
 * onDestroyView.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.widget.RockerView;

public class RemoteFragment_ViewBinding implements Unbinder {
  private RemoteFragment target;

  /**
   * Each required lookup throws if the id is missing from source or the view has another type.
   */
  public RemoteFragment_ViewBinding(RemoteFragment target, View source) {
    this.target = target;

    target.gvRemoteMenu = Utils.findRequiredViewAsType(source, R.id.remote_menu, "field 'gvRemoteMenu'", GridView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.battery_status, "field 'ivBattery'", ImageView.class);
    target.rvDirectionControl = Utils.findRequiredViewAsType(source, R.id.direction_control, "field 'rvDirectionControl'", RockerView.class);
  }

  @Override
  public void unbind() {
    RemoteFragment target = this.target;
    // A second unbind throws. After the first, the three fields are null, which is why
    // RemoteFragment.onTrigger checks ivBattery for null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvRemoteMenu = null;
    target.ivBattery = null;
    target.rvDirectionControl = null;
  }
}

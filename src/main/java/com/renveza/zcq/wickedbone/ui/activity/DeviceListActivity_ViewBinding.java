/*
 * Binds the four views of the device list layout to DeviceListActivity's fields and clears them
 * again on unbind. Any missing or wrongly typed view throws at bind time.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, so a second unbind throws.
   */
  private DeviceListActivity target;

  public DeviceListActivity_ViewBinding(DeviceListActivity target, View source) {
    this.target = target;

    target.llScanText = Utils.findRequiredViewAsType(source, R.id.scan_text, "field 'llScanText'", LinearLayout.class);
    target.btScan = Utils.findRequiredViewAsType(source, R.id.scan_btn, "field 'btScan'", Button.class);
    target.lvDeviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'lvDeviceList'", ListView.class);
    target.tvConnectTips = Utils.findRequiredViewAsType(source, R.id.connect_tips, "field 'tvConnectTips'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llScanText = null;
    target.btScan = null;
    target.lvDeviceList = null;
    target.tvConnectTips = null;
  }
}

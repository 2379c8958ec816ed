/*
 * Connects the name, MAC, index and date text views of a ServersDeviceAdapter row to its holder,
 * and later detaches them. ButterKnife.bind in the holder constructor creates it for each inflated
 * row.
 */
package com.renveza.zcq.wickedbone.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class ServersDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServersDeviceAdapter.ViewHolder target;

  public ServersDeviceAdapter$ViewHolder_ViewBinding(ServersDeviceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'name'", TextView.class);
    target.mac = Utils.findRequiredViewAsType(source, R.id.device_mac, "field 'mac'", TextView.class);
    // Each lookup throws if the row layout lacks the id or holds another view class there.
    target.index = Utils.findRequiredViewAsType(source, R.id.device_index, "field 'index'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.device_date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    ServersDeviceAdapter.ViewHolder target = this.target;
    // The second and any later unbind calls throw, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.mac = null;
    target.index = null;
    target.date = null;
  }
}

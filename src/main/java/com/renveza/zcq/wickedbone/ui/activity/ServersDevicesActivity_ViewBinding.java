/*
 * Connects the six views of ServersDevicesActivity's layout to its fields. The constructor looks
 * each one up by id under the source view and casts it to the field's type, and unbind later sets
 * them all back to null. The description strings name the field in the exception raised when a
 * required view is missing or has another type.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ServersDevicesActivity_ViewBinding implements Unbinder {
  private ServersDevicesActivity target;

  public ServersDevicesActivity_ViewBinding(ServersDevicesActivity target, View source) {
    this.target = target;

    target.pfLayout = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'pfLayout'", PtrClassicFrameLayout.class);
    target.lvServersDevices = Utils.findRequiredViewAsType(source, R.id.servers_devices, "field 'lvServersDevices'", ListView.class);
    target.llNameSearch = Utils.findRequiredViewAsType(source, R.id.name_or_mac, "field 'llNameSearch'", LinearLayout.class);
    target.btChooseDate = Utils.findRequiredViewAsType(source, R.id.choose_date, "field 'btChooseDate'", Button.class);
    target.etIdInput = Utils.findRequiredViewAsType(source, R.id.id_input, "field 'etIdInput'", EditText.class);
    target.spSearchCondition = Utils.findRequiredViewAsType(source, R.id.search_condition, "field 'spSearchCondition'", Spinner.class);
  }

  @Override
  public void unbind() {
    ServersDevicesActivity target = this.target;
    // unbind may be called only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binder keeps no hold on the activity
    // afterwards.
    this.target = null;

    target.pfLayout = null;
    target.lvServersDevices = null;
    target.llNameSearch = null;
    target.btChooseDate = null;
    target.etIdInput = null;
    target.spSearchCondition = null;
  }
}

/*
 * Looks up DevelopSetActivity's three Switches and the RSSI EditText by id in the root view and
 * stores them in the activity's fields. Lookup fails if any view is missing or has another type.
 * unbind() nulls all four fields and the target.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class DevelopSetActivity_ViewBinding implements Unbinder {
  private DevelopSetActivity target;

  public DevelopSetActivity_ViewBinding(DevelopSetActivity target, View source) {
    this.target = target;

    target.mConnectSwitch = Utils.findRequiredViewAsType(source, R.id.connect_switch, "field 'mConnectSwitch'", Switch.class);
    target.etRssiInput = Utils.findRequiredViewAsType(source, R.id.rssi_input, "field 'etRssiInput'", EditText.class);
    target.mActivateSwitch = Utils.findRequiredViewAsType(source, R.id.activate_switch, "field 'mActivateSwitch'", Switch.class);
    target.mTestModeSwitch = Utils.findRequiredViewAsType(source, R.id.test_switch, "field 'mTestModeSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    DevelopSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled is what makes a repeated unbind() fail at the
    // check above.
    this.target = null;

    target.mConnectSwitch = null;
    target.etRssiInput = null;
    target.mActivateSwitch = null;
    target.mTestModeSwitch = null;
  }
}

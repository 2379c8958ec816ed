/*
 * Connects the fragment's list field to its view: the constructor finds the view with the
 * setting_support id under the given root and stores it in the field, and unbind sets that field
 * back to null.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class SupportSettingFragment_ViewBinding implements Unbinder {
  private SupportSettingFragment target;

  public SupportSettingFragment_ViewBinding(SupportSettingFragment target, View source) {
    this.target = target;

    target.lvSupportList = Utils.findRequiredViewAsType(source, R.id.setting_support, "field 'lvSupportList'", ListView.class);
  }

  @Override
  public void unbind() {
    SupportSettingFragment target = this.target;
    // A second call to unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSupportList = null;
  }
}

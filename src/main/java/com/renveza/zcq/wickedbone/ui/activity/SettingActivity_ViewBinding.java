/*
 * Binds SettingActivity's top radio group to rgTopTitles by id, failing with an exception that
 * names the field if the view is absent; unbind clears the field again and throws if called a
 * second time.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.rgTopTitles = Utils.findRequiredViewAsType(source, R.id.setting_titles, "field 'rgTopTitles'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTopTitles = null;
  }
}

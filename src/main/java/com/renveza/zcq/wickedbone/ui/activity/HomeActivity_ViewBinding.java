/*
 * Binds HomeActivity's tab RadioGroup and drive-only TextView to their layout views by id, and
 * nulls them on unbind.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.rgTopTitles = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'rgTopTitles'", RadioGroup.class);
    target.driveOnlyBar = Utils.findRequiredViewAsType(source, R.id.drive_only_bar, "field 'driveOnlyBar'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTopTitles = null;
    target.driveOnlyBar = null;
  }
}

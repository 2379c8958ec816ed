/*
 * Finds the step ListView by its id in the given root view and stores it in QuickStartActivity's
 * field; unbind nulls that field and the target, so a second unbind throws IllegalStateException.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class QuickStartActivity_ViewBinding implements Unbinder {
  private QuickStartActivity target;

  public QuickStartActivity_ViewBinding(QuickStartActivity target, View source) {
    this.target = target;

    target.lvStepList = Utils.findRequiredViewAsType(source, R.id.step_list, "field 'lvStepList'", ListView.class);
  }

  @Override
  public void unbind() {
    QuickStartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvStepList = null;
  }
}

/*
 * Looks up the RadioGroup with id bottom_title in the root view and assigns it to
 * CloudDataActivity's rgBottomTitles. It fails if that id is missing or has another type. unbind()
 * clears the field and the stored target, so a second unbind() throws IllegalStateException.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class CloudDataActivity_ViewBinding implements Unbinder {
  private CloudDataActivity target;

  public CloudDataActivity_ViewBinding(CloudDataActivity target, View source) {
    this.target = target;

    target.rgBottomTitles = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'rgBottomTitles'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    CloudDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgBottomTitles = null;
  }
}

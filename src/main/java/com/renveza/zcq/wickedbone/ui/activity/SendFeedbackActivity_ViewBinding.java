/*
 * Finds the feedback ListView by its id in the given root view and stores it in
 * SendFeedbackActivity's field; unbind nulls that field and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class SendFeedbackActivity_ViewBinding implements Unbinder {
  private SendFeedbackActivity target;

  public SendFeedbackActivity_ViewBinding(SendFeedbackActivity target, View source) {
    this.target = target;

    target.lvListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'lvListView'", ListView.class);
  }

  @Override
  public void unbind() {
    SendFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvListView = null;
  }
}

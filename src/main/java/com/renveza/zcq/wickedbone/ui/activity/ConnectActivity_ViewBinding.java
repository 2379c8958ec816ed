/*
 * Looks up the two progress ImageViews and the status TextView of ConnectActivity in the root view
 * and assigns them to the activity's fields. Lookup fails if an id is missing or has the wrong
 * type. unbind() nulls those three fields and forgets the target, so calling it twice throws
 * IllegalStateException.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class ConnectActivity_ViewBinding implements Unbinder {
  private ConnectActivity target;

  public ConnectActivity_ViewBinding(ConnectActivity target, View source) {
    this.target = target;

    target.ivConnectProgressOut = Utils.findRequiredViewAsType(source, R.id.connecting_img_out, "field 'ivConnectProgressOut'", ImageView.class);
    target.ivConnectProgressIn = Utils.findRequiredViewAsType(source, R.id.connecting_img_in, "field 'ivConnectProgressIn'", ImageView.class);
    target.tvConnectStr = Utils.findRequiredViewAsType(source, R.id.connect_text, "field 'tvConnectStr'", TextView.class);
  }

  @Override
  public void unbind() {
    ConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivConnectProgressOut = null;
    target.ivConnectProgressIn = null;
    target.tvConnectStr = null;
  }
}

/*
 * Binds the icon and title views of a RemoteActionAdapter row to its holder and clears them on
 * unbind. ButterKnife.bind in the holder constructor builds it.
 */
package com.renveza.zcq.wickedbone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class RemoteActionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RemoteActionAdapter.ViewHolder target;

  public RemoteActionAdapter$ViewHolder_ViewBinding(RemoteActionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.action_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    RemoteActionAdapter.ViewHolder target = this.target;
    // Target is cleared first, so only the first unbind succeeds and later ones throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
  }
}

/*
 * Assigns the support_title text view of a SetSupportAdapter row to its holder and releases it on
 * unbind. ButterKnife.bind in the holder constructor creates it.
 */
package com.renveza.zcq.wickedbone.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class SetSupportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SetSupportAdapter.ViewHolder target;

  public SetSupportAdapter$ViewHolder_ViewBinding(SetSupportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.support_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    SetSupportAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed. The next call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}

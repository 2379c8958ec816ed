/*
 * Binds the single title text view of a FeedbackAdapter row to its holder and can release it once.
 * ButterKnife.bind in the holder constructor creates it.
 */
package com.renveza.zcq.wickedbone.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class FeedbackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedbackAdapter.ViewHolder target;

  public FeedbackAdapter$ViewHolder_ViewBinding(FeedbackAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackAdapter.ViewHolder target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}

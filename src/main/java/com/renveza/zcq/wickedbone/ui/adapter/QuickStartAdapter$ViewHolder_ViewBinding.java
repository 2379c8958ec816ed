/*
 * Assigns a QuickStartAdapter row's step image, its info container, and the title and content text
 * views to the holder, and later clears them. Binding happens once per inflated row, when the
 * holder is built.
 */
package com.renveza.zcq.wickedbone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class QuickStartAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuickStartAdapter.ViewHolder target;

  public QuickStartAdapter$ViewHolder_ViewBinding(QuickStartAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.step_img, "field 'imageView'", ImageView.class);
    // stepInfo must be a LinearLayout. Any other class under step_info in the layout makes this
    // lookup throw.
    target.stepInfo = Utils.findRequiredViewAsType(source, R.id.step_info, "field 'stepInfo'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.step_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.step_content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    QuickStartAdapter.ViewHolder target = this.target;
    // After the first unbind, target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.stepInfo = null;
    target.title = null;
    target.content = null;
  }
}

/*
 * Connects each view field of a CloudFeedbackAdapter row holder to its child view in an inflated
 * row, and can later detach them. ButterKnife.bind in the holder's constructor creates this object
 * with the holder and the row view. unbind may be called only once per object.
 */
package com.renveza.zcq.wickedbone.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class CloudFeedbackAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled and later cleared. It is set to null by the first unbind, and
   * that null is how a repeated unbind is detected.
   */
  private CloudFeedbackAdapter.ViewHolder target;

  public CloudFeedbackAdapter$ViewHolder_ViewBinding(CloudFeedbackAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no child with that id or the child is not of the given
    // class. The quoted text names the field in that error.
    target.status = Utils.findRequiredViewAsType(source, R.id.feedback_status, "field 'status'", CheckBox.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.feedback_date, "field 'date'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'name'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'email'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.serial_number, "field 'number'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.hw_info, "field 'info'", TextView.class);
  }

  @Override
  public void unbind() {
    CloudFeedbackAdapter.ViewHolder target = this.target;
    // Clearing target before nulling the fields makes any second call fail here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.date = null;
    target.name = null;
    target.email = null;
    target.description = null;
    target.number = null;
    target.info = null;
  }
}

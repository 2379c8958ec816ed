/*
 * Connects FeedBackActivity's five EditText fields to their layout views by id, and clears them
 * again on unbind. findRequiredViewAsType looks up each view in the source view as an EditText;
 * the quoted text names the field in any error it reports.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.custom_name, "field 'etName'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.custom_country, "field 'etCountry'", EditText.class);
    target.etPurchasing = Utils.findRequiredViewAsType(source, R.id.custom_purchasing, "field 'etPurchasing'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.custom_email, "field 'etEmail'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.problem_description, "field 'etDescription'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind throws, since the first one sets target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etCountry = null;
    target.etPurchasing = null;
    target.etEmail = null;
    target.etDescription = null;
  }
}

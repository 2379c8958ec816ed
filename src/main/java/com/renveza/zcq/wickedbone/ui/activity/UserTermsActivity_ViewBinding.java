/*
 * Binds the two text views of UserTermsActivity and later clears them. Each lookup throws if the
 * id is missing or the view is not a TextView, and a second unbind throws.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class UserTermsActivity_ViewBinding implements Unbinder {
    private UserTermsActivity target;

    public UserTermsActivity_ViewBinding(UserTermsActivity target, View source) {
        this.target = target;

        target.tvTermsTitle = Utils.findRequiredViewAsType(source, R.id.terms_title, "field 'tvTermsTitle'", TextView.class);
        target.tvTermsContent = Utils.findRequiredViewAsType(source, R.id.user_terms, "field 'tvTermsContent'", TextView.class);
    }

    @Override
    public void unbind() {
        UserTermsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is dropped before the fields, so this binder no longer holds the activity.
        this.target = null;

        target.tvTermsTitle = null;
        target.tvTermsContent = null;
    }
}

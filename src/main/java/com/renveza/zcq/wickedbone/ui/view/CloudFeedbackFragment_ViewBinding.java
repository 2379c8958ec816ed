/*
 * Stores CloudFeedbackFragment's three views, found by id in the inflated layout, in its fields.
 * No click listeners are set here, so unbind only nulls those fields and drops the target, and a
 * second unbind throws.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CloudFeedbackFragment_ViewBinding implements Unbinder {
    private CloudFeedbackFragment target;

    public CloudFeedbackFragment_ViewBinding(CloudFeedbackFragment target, View source) {
        this.target = target;

        // Each lookup throws with its quoted description if the id is missing or the view has
        // another type.
        target.pfLayout = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'pfLayout'", PtrClassicFrameLayout.class);
        target.lvUserFeedback = Utils.findRequiredViewAsType(source, R.id.feedback_list, "field 'lvUserFeedback'", ListView.class);
        target.spSearchCondition = Utils.findRequiredViewAsType(source, R.id.search_condition, "field 'spSearchCondition'", Spinner.class);
    }

    @Override
    public void unbind() {
        CloudFeedbackFragment target = this.target;
        // The target is cleared on the first call, so repeating unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pfLayout = null;
        target.lvUserFeedback = null;
        target.spSearchCondition = null;
    }
}

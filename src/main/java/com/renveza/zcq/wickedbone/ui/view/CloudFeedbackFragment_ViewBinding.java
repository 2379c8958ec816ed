package com.renveza.zcq.wickedbone.ui.view;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Sets the three required views on the fragment. There are no click handlers, so unbind only nulls
 * fields.
 */
public class CloudFeedbackFragment_ViewBinding implements Unbinder {
    private CloudFeedbackFragment target;

    public CloudFeedbackFragment_ViewBinding(CloudFeedbackFragment source, View view) {
        this.target = source;

        // Throws if an id is missing or of another type, naming the field from the quoted text.
        source.pfLayout = Utils.findRequiredViewAsType(view, R.id.rotate_header_list_view_frame, "field 'pfLayout'", PtrClassicFrameLayout.class);
        source.lvUserFeedback = Utils.findRequiredViewAsType(view, R.id.feedback_list, "field 'lvUserFeedback'", ListView.class);
        source.spSearchCondition = Utils.findRequiredViewAsType(view, R.id.search_condition, "field 'spSearchCondition'", Spinner.class);
    }

    @Override
    public void unbind() {
        CloudFeedbackFragment target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pfLayout = null;
        target.lvUserFeedback = null;
        target.spSearchCondition = null;
    }
}

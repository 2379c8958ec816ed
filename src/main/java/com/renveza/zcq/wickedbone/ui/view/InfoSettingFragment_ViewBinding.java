/*
 * Stores InfoSettingFragment's two radio groups and its name field, found by id in the inflated
 * layout, in its fields. unbind nulls those fields and the target, so a second unbind throws.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class InfoSettingFragment_ViewBinding implements Unbinder {
    private InfoSettingFragment target;

    public InfoSettingFragment_ViewBinding(InfoSettingFragment target, View source) {
        this.target = target;

        // Each lookup throws with its quoted description if the id is missing or the view has
        // another type.
        target.rgNameGroup = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'rgNameGroup'", RadioGroup.class);
        target.rgFigureGroup = Utils.findRequiredViewAsType(source, R.id.group_figure, "field 'rgFigureGroup'", RadioGroup.class);
        target.boneName = Utils.findRequiredViewAsType(source, R.id.bone_name, "field 'boneName'", EditText.class);
    }

    @Override
    public void unbind() {
        InfoSettingFragment target = this.target;
        // The target is cleared on the first call, so repeating unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rgNameGroup = null;
        target.rgFigureGroup = null;
        target.boneName = null;
    }
}

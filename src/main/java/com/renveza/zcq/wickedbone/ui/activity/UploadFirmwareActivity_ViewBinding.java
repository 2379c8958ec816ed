/*
 * A Butter Knife binder that fills the six view fields of UploadFirmwareActivity from the inflated
 * layout and clears them again. The constructor finds each view by id and checks its type, and
 * unbind may run only once.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class UploadFirmwareActivity_ViewBinding implements Unbinder {
    private UploadFirmwareActivity target;

    public UploadFirmwareActivity_ViewBinding(UploadFirmwareActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the quoted field in its message.
        target.etFW_Ver = Utils.findRequiredViewAsType(source, R.id.fw_version, "field 'etFW_Ver'", EditText.class);
        target.etHW_Ver = Utils.findRequiredViewAsType(source, R.id.hw_version, "field 'etHW_Ver'", EditText.class);
        target.etFileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'etFileName'", EditText.class);
        target.etFileSize = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'etFileSize'", EditText.class);
        target.etUploadLog = Utils.findRequiredViewAsType(source, R.id.upload_log, "field 'etUploadLog'", EditText.class);
        target.rgDeviceType = Utils.findRequiredViewAsType(source, R.id.device_type, "field 'rgDeviceType'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        UploadFirmwareActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so this binder no longer references the activity.
        this.target = null;

        target.etFW_Ver = null;
        target.etHW_Ver = null;
        target.etFileName = null;
        target.etFileSize = null;
        target.etUploadLog = null;
        target.rgDeviceType = null;
    }
}

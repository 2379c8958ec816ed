/*
 * Binds UpdateTestActivity's device list, scan button, progress text and progress bar by id, each
 * cast to its field type. The field name is used in the exception if a view is missing or of the
 * wrong type. unbind sets the same four fields back to null.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class UpdateTestActivity_ViewBinding implements Unbinder {
  private UpdateTestActivity target;

  public UpdateTestActivity_ViewBinding(UpdateTestActivity target, View source) {
    this.target = target;

    target.mDeviceListView = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'mDeviceListView'", ListView.class);
    target.mScanBtn = Utils.findRequiredViewAsType(source, R.id.scan_btn, "field 'mScanBtn'", Button.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mProgressText'", TextView.class);
    target.mUpdateProgress = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mUpdateProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UpdateTestActivity target = this.target;
    // A second unbind throws, since the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceListView = null;
    target.mScanBtn = null;
    target.mProgressText = null;
    target.mUpdateProgress = null;
  }
}

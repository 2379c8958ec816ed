/*
 * Binds the six views PropertySettingFragment uses to its annotated fields and clears them again.
 * ButterKnife.bind in the fragment returns an instance of this class as the Unbinder, which the
 * fragment calls in onDestroyView.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class PropertySettingFragment_ViewBinding implements Unbinder {
  private PropertySettingFragment target;

  /**
   * Each lookup throws if the id is absent from source or the view is not of the given type, and
   * the quoted field name goes into the error message.
   */
  public PropertySettingFragment_ViewBinding(PropertySettingFragment target, View source) {
    this.target = target;

    target.rgSiteSet = Utils.findRequiredViewAsType(source, R.id.site_set, "field 'rgSiteSet'", RadioGroup.class);
    target.rgGroundSet = Utils.findRequiredViewAsType(source, R.id.ground_set, "field 'rgGroundSet'", RadioGroup.class);
    target.ivDetails = Utils.findRequiredViewAsType(source, R.id.property_details, "field 'ivDetails'", ImageView.class);
    target.sbSpeed = Utils.findRequiredViewAsType(source, R.id.speed_seek_bar, "field 'sbSpeed'", SeekBar.class);
    target.sbSmart = Utils.findRequiredViewAsType(source, R.id.smart_seek_bar, "field 'sbSmart'", SeekBar.class);
    target.sbWit = Utils.findRequiredViewAsType(source, R.id.wit_seek_bar, "field 'sbWit'", SeekBar.class);
  }

  @Override
  public void unbind() {
    PropertySettingFragment target = this.target;
    // Unbinding twice throws; clearing target first means only the first call nulls the fields,
    // leaving the fragment's view fields null after its view is destroyed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgSiteSet = null;
    target.rgGroundSet = null;
    target.ivDetails = null;
    target.sbSpeed = null;
    target.sbSmart = null;
    target.sbWit = null;
  }
}

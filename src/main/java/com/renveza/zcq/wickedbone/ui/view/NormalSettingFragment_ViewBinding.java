/*
 * Binds and unbinds NormalSettingFragment's voice radio group, the same pattern as the interaction
 * fragment's binding.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class NormalSettingFragment_ViewBinding implements Unbinder {
  private NormalSettingFragment target;

  /**
   * Throws if the layout has no RadioGroup with id voice_type.
   */
  public NormalSettingFragment_ViewBinding(NormalSettingFragment target, View source) {
    this.target = target;

    target.rgVoiceType = Utils.findRequiredViewAsType(source, R.id.voice_type, "field 'rgVoiceType'", RadioGroup.class);
  }

  /**
   * Clears the field once; calling again throws.
   */
  @Override
  public void unbind() {
    NormalSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgVoiceType = null;
  }
}

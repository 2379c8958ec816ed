/*
 * Connects InteractionFragment's view fields to the views of its inflated layout and disconnects
 * them again; ButterKnife.bind in InteractionFragment.onCreateView returns an instance of this
 * class.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class InteractionFragment_ViewBinding implements Unbinder {
  private InteractionFragment target;

  /**
   * Looks up each view by id in source and casts it to the field's type; findRequiredViewAsType
   * throws when a view is missing or of another type, naming the field in the message.
   */
  public InteractionFragment_ViewBinding(InteractionFragment target, View source) {
    this.target = target;

    target.ivExpression = Utils.findRequiredViewAsType(source, R.id.bone_expression, "field 'ivExpression'", ImageView.class);
    target.tvTimeCount = Utils.findRequiredViewAsType(source, R.id.time_count, "field 'tvTimeCount'", TextView.class);
    target.cbTopTime = Utils.findRequiredViewAsType(source, R.id.top, "field 'cbTopTime'", CheckBox.class);
    target.cbLeftTime = Utils.findRequiredViewAsType(source, R.id.left, "field 'cbLeftTime'", CheckBox.class);
    target.cbBottomTime = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'cbBottomTime'", CheckBox.class);
    target.cbRightTime = Utils.findRequiredViewAsType(source, R.id.right, "field 'cbRightTime'", CheckBox.class);
    target.cbPlayPause = Utils.findRequiredViewAsType(source, R.id.play_pause, "field 'cbPlayPause'", CheckBox.class);
    target.ivMoreInfo = Utils.findRequiredViewAsType(source, R.id.more_info, "field 'ivMoreInfo'", ImageView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.battery_status, "field 'ivBattery'", ImageView.class);
  }

  /**
   * Nulls every bound field so the fragment holds no views after its view is destroyed; a second
   * call throws because target has already been cleared.
   */
  @Override
  public void unbind() {
    InteractionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExpression = null;
    target.tvTimeCount = null;
    target.cbTopTime = null;
    target.cbLeftTime = null;
    target.cbBottomTime = null;
    target.cbRightTime = null;
    target.cbPlayPause = null;
    target.ivMoreInfo = null;
    target.ivBattery = null;
  }
}

/*
 * Binds the views of a DevelopmentActivity layout to that activity's fields and later clears them.
 * The constructor finds each view in the given source view by its resource id and stores it, and
 * unbind sets the same fields back to null. The binding keeps the target from construction until
 * unbind, and unbind may run only once.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

public class DevelopmentActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind reads it and then sets it to null, and that
   * null is how a second unbind is detected.
   */
  private DevelopmentActivity target;

  /**
   * Each lookup goes through Butter Knife's findRequiredViewAsType, which throws if the id is
   * absent from source or the view is not of the requested class, and puts the quoted field
   * description in the message. So a layout that lacks any one of these ids fails at bind time
   * instead of leaving a null field.
   */
  public DevelopmentActivity_ViewBinding(DevelopmentActivity target, View source) {
    this.target = target;

    target.tvDeviceID = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'tvDeviceID'", TextView.class);
    target.tvDeviceMac = Utils.findRequiredViewAsType(source, R.id.device_mac, "field 'tvDeviceMac'", TextView.class);
    target.ivImuState = Utils.findRequiredViewAsType(source, R.id.imu_state, "field 'ivImuState'", ImageView.class);
    target.tvImuID = Utils.findRequiredViewAsType(source, R.id.imu_id, "field 'tvImuID'", TextView.class);
    // The o_ and d_ id groups each fill three fields, one per axis suffix x, y and z, and every id
    // here maps to exactly one field.
    target.tvOAccX = Utils.findRequiredViewAsType(source, R.id.o_acc_x, "field 'tvOAccX'", TextView.class);
    target.tvOAccY = Utils.findRequiredViewAsType(source, R.id.o_acc_y, "field 'tvOAccY'", TextView.class);
    target.tvOAccZ = Utils.findRequiredViewAsType(source, R.id.o_acc_z, "field 'tvOAccZ'", TextView.class);
    target.tvOGyroX = Utils.findRequiredViewAsType(source, R.id.o_gyro_x, "field 'tvOGyroX'", TextView.class);
    target.tvOGyroY = Utils.findRequiredViewAsType(source, R.id.o_gyro_y, "field 'tvOGyroY'", TextView.class);
    target.tvOGyroZ = Utils.findRequiredViewAsType(source, R.id.o_gyro_z, "field 'tvOGyroZ'", TextView.class);
    target.tvDAccX = Utils.findRequiredViewAsType(source, R.id.d_acc_x, "field 'tvDAccX'", TextView.class);
    target.tvDAccY = Utils.findRequiredViewAsType(source, R.id.d_acc_y, "field 'tvDAccY'", TextView.class);
    target.tvDAccZ = Utils.findRequiredViewAsType(source, R.id.d_acc_z, "field 'tvDAccZ'", TextView.class);
    target.tvDGyroX = Utils.findRequiredViewAsType(source, R.id.d_gyro_x, "field 'tvDGyroX'", TextView.class);
    target.tvDGyroY = Utils.findRequiredViewAsType(source, R.id.d_gyro_y, "field 'tvDGyroY'", TextView.class);
    target.tvDGyroZ = Utils.findRequiredViewAsType(source, R.id.d_gyro_z, "field 'tvDGyroZ'", TextView.class);
    target.tvPitch = Utils.findRequiredViewAsType(source, R.id.attitude_pitch, "field 'tvPitch'", TextView.class);
    target.tvYaw = Utils.findRequiredViewAsType(source, R.id.attitude_yaw, "field 'tvYaw'", TextView.class);
    target.tvRoll = Utils.findRequiredViewAsType(source, R.id.attitude_roll, "field 'tvRoll'", TextView.class);
    target.ivIrState = Utils.findRequiredViewAsType(source, R.id.ir_state, "field 'ivIrState'", ImageView.class);
    target.tvIrID = Utils.findRequiredViewAsType(source, R.id.ir_id, "field 'tvIrID'", TextView.class);
    target.tvIrDistance = Utils.findRequiredViewAsType(source, R.id.ir_distance, "field 'tvIrDistance'", TextView.class);
    target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.battery_voltage, "field 'tvVoltage'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.battery_percent, "field 'tvPercent'", TextView.class);
    target.ivActivateState = Utils.findRequiredViewAsType(source, R.id.activate_state, "field 'ivActivateState'", ImageView.class);
    // This is the only Button in the binding, and the rest are TextView or ImageView. If a
    // widget's type changes in the layout, the class argument here must change with it.
    target.btRgbTest = Utils.findRequiredViewAsType(source, R.id.rgb_test, "field 'btRgbTest'", Button.class);
    target.tvActivateBtn = Utils.findRequiredViewAsType(source, R.id.activate_btn, "field 'tvActivateBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    DevelopmentActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared through a local copy before the fields are nulled, so the guard above
    // trips on any later call.
    this.target = null;

    target.tvDeviceID = null;
    target.tvDeviceMac = null;
    target.ivImuState = null;
    target.tvImuID = null;
    target.tvOAccX = null;
    target.tvOAccY = null;
    target.tvOAccZ = null;
    target.tvOGyroX = null;
    target.tvOGyroY = null;
    target.tvOGyroZ = null;
    target.tvDAccX = null;
    target.tvDAccY = null;
    target.tvDAccZ = null;
    target.tvDGyroX = null;
    target.tvDGyroY = null;
    target.tvDGyroZ = null;
    target.tvPitch = null;
    target.tvYaw = null;
    target.tvRoll = null;
    target.ivIrState = null;
    target.tvIrID = null;
    target.tvIrDistance = null;
    target.tvVoltage = null;
    target.tvPercent = null;
    target.ivActivateState = null;
    target.btRgbTest = null;
    target.tvActivateBtn = null;
  }
}

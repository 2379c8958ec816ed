/*
 * Collects a user's feedback form and, once a send starts, gathers device sensor details over
 * Bluetooth before showing a success prompt. onSendFeedback checks the name, email and
 * description, shows a loading dialog and sends a command. Replies arrive through onDataReceived,
 * are parsed on the UI thread and are routed by applyBluetoothResponse to handleSensorResponse.
 * Sub-type 16 starts the imuInfo and irInfo texts, 17 to 19 append to imuInfo, and 19 ends the
 * sequence through finishFeedback, which closes the dialog and a second later shows the success
 * prompt. confirmAction then makes the next confirm close the screen.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.util.Logger;
import com.renveza.wickedbone.util.NumberUtils;
import com.renveza.wickedbone.util.SoundPlayer;
import com.renveza.wickedbone.widget.LoadingDialog;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.zcq.wickedbone.bluetooth.BleNotifyManager;
import com.renveza.zcq.wickedbone.bluetooth.command.BleDataParser;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.renveza.zcq.wickedbone.bluetooth.command.Packet;

import java.util.regex.Pattern;

@ActivityFragmentInject(
        layoutId = R.layout.activity_feedback,
        titleResId = R.string.send_feedback
)
public class FeedBackActivity extends BaseActivity implements BleNotifyManager.Listener {

    private static final String logTag = FeedBackActivity.class.getSimpleName();

    @BindView(R.id.custom_name)
    EditText etName;
    @BindView(R.id.custom_country)
    EditText etCountry;
    @BindView(R.id.custom_purchasing)
    EditText etPurchasing;
    @BindView(R.id.custom_email)
    EditText etEmail;
    @BindView(R.id.problem_description)
    EditText etDescription;
    /**
     * Chooses what onConfirm does: 0 shows the dialog again and finishes the feedback, 1 closes
     * the screen. It becomes 1 once the success prompt shows.
     */
    private int confirmAction;
    /**
     * Text built up across replies 16 to 19 for display; it is started by 16 and appended to by
     * each later reply.
     */
    private String imuInfo;
    /**
     * Held apart from imuInfo from reply 16 until reply 19 splices it in.
     */
    private String irInfo;

    /**
     * responseData[0] is the sub-type, so payload values start at index 1. Each value is a short
     * read from two adjacent bytes, passed with the higher index first: for 16 that is bytes 2 and
     * 1, then 4 and 3, up to 8 and 7.
     */
    private void handleSensorResponse(byte responseType, byte[] responseData) {
        switch (responseType) {
            // Assigns both texts afresh, so a repeated sequence restarts them. The later cases
            // only append, so they rely on this reply arriving first.
            case 16:
                short imuRsp = NumberUtils.combineBytesToShort(responseData[2], responseData[1]);
                imuInfo = String.format(getString(R.string.fb_imu_rsp_i2c), (int) imuRsp);
                int imuID = NumberUtils.combineBytes(responseData[4], responseData[3]);
                // The ID is shown as at least four lowercase hex digits, so 418 (0x1a2) prints as
                // 01a2.
                imuInfo += String.format(getString(R.string.fb_imu_id), String.format("%04x", imuID));

                short irRsp = NumberUtils.combineBytesToShort(responseData[6], responseData[5]);
                irInfo = String.format(getString(R.string.fb_ir_rsp_i2c), (int) irRsp);
                int irID = NumberUtils.combineBytes(responseData[8], responseData[7]);
                irInfo += String.format(getString(R.string.fb_ir_id), String.format("%04x", irID));
                break;
            // Six values from indices 1 to 12, three per line, with a line break before each group
            // of three.
            case 17:
                imuInfo += "\n";
                imuInfo += String.format(getString(R.string.offset_acc_x), NumberUtils.combineBytesToShort(responseData[2], responseData[1]));
                imuInfo += String.format(getString(R.string.offset_acc_y), NumberUtils.combineBytesToShort(responseData[4], responseData[3]));
                imuInfo += String.format(getString(R.string.offset_acc_z), NumberUtils.combineBytesToShort(responseData[6], responseData[5]));
                imuInfo += "\n";
                imuInfo += String.format(getString(R.string.offset_gyro_x), NumberUtils.combineBytesToShort(responseData[8], responseData[7]));
                imuInfo += String.format(getString(R.string.offset_gyro_y), NumberUtils.combineBytesToShort(responseData[10], responseData[9]));
                imuInfo += String.format(getString(R.string.offset_gyro_z), NumberUtils.combineBytesToShort(responseData[12], responseData[11]));
                break;
            case 18:
                imuInfo += "\n";
                imuInfo += String.format(getString(R.string.data_acc_x), NumberUtils.combineBytesToShort(responseData[2], responseData[1]));
                imuInfo += String.format(getString(R.string.data_acc_y), NumberUtils.combineBytesToShort(responseData[4], responseData[3]));
                imuInfo += String.format(getString(R.string.data_acc_z), NumberUtils.combineBytesToShort(responseData[6], responseData[5]));
                imuInfo += "\n";
                imuInfo += String.format(getString(R.string.data_gyro_x), NumberUtils.combineBytesToShort(responseData[8], responseData[7]));
                imuInfo += String.format(getString(R.string.data_gyro_y), NumberUtils.combineBytesToShort(responseData[10], responseData[9]));
                imuInfo += String.format(getString(R.string.data_gyro_z), NumberUtils.combineBytesToShort(responseData[12], responseData[11]));
                break;
            case 19:
                imuInfo += "\n";
                imuInfo += String.format(getString(R.string.fb_yaw), NumberUtils.combineBytesToShort(responseData[2], responseData[1]));
                imuInfo += String.format(getString(R.string.fb_pitch), NumberUtils.combineBytesToShort(responseData[4], responseData[3]));
                imuInfo += String.format(getString(R.string.fb_roll), NumberUtils.combineBytesToShort(responseData[6], responseData[5]));

                // irInfo from reply 16 goes here, between the first three values and the last
                // three.
                imuInfo += "\n" + irInfo + "\n";

                imuInfo += String.format(getString(R.string.fb_distance), NumberUtils.combineBytesToShort(responseData[8], responseData[7]));
                imuInfo += String.format(getString(R.string.fb_voltage), NumberUtils.combineBytesToShort(responseData[10], responseData[9]));
                imuInfo += String.format(getString(R.string.fb_percent), NumberUtils.combineBytesToShort(responseData[12], responseData[11]));
                // Reply 19 is the last of the sequence, and this is the only place the Bluetooth
                // path reaches finishFeedback.
                finishFeedback();
                break;
        }
    }

    private boolean isValidEmail(String email) {
        String emailRegex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}" +
                "\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}" +
                "|[0-9]{1,3})(\\]?)$";
        // The pattern is compiled on every call, and matches() requires the whole string to fit,
        // not just a part of it.
        return Pattern.compile(emailRegex).matcher(email).matches();
    }

    /**
     * Checks the fields in the order name, email, description. The first failure focuses that
     * field and shows one toast, so only one problem is reported per tap; country and purchasing
     * are not checked.
     */
    public void onSendFeedback(View view) {
        SoundPlayer.playSound(4);
        String name = etName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String description = etDescription.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            etName.requestFocus();
            showToast(this, R.string.please_input_your_name);
        } else if (TextUtils.isEmpty(email) || !isValidEmail(email)) {
            etEmail.requestFocus();
            showToast(this, R.string.please_input_your_email);
        } else if (TextUtils.isEmpty(description)) {
            etDescription.requestFocus();
            showToast(this, R.string.please_input_your_problem);
        } else {
            // The dialog is created once, then reused by later sends and by onConfirm.
            if (tipDialog == null) {
                tipDialog = new LoadingDialog(this, getString(R.string.send_now));
            }
            tipDialog.show();
            // The dialog stays up until finishFeedback dismisses it after the last sensor reply.
            CommandSender.getInstance().sendFlagOff((byte) 15);
        }
    }

    @Override
    protected void applyBluetoothResponse(Packet responsePacket) {
        super.applyBluetoothResponse(responsePacket);
        // responseType and data are set by the super call, so this switch must come after it.
        switch (responseType) {
            case 49:
                Logger.debug(logTag, "mRXData[0] = " + data[0]);
                // data[0] is passed as the sub-type together with the whole array, which is why
                // payload indices in handleSensorResponse start at 1.
                handleSensorResponse(data[0], data);
                break;
        }
    }

    @Override
    public void onStateChanged(boolean connected) {
    }

    @Override
    public void onDataReceived(byte[] data) {
        // Parsing and handling run on the UI thread because they touch dialogs, and finishFeedback
        // builds a Handler on the calling thread's looper.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyBluetoothResponse(BleDataParser.getInstance().parse(data));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addListener in initData so the manager stops calling into this screen once it
        // is destroyed.
        BleNotifyManager.getInstance().removeListener(this);
    }

    @Override
    protected void initViews() {
        logoView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Keeps an existing service reference and only looks one up when none is set.
        if (bluetooth == null) {
            bluetooth = CommandSender.getInstance().getService();
        }
        BleNotifyManager.getInstance().addListener(this);
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        // In case 0 the dialog is shown only for finishFeedback to dismiss it at once; the success
        // prompt then follows a second later.
        switch (confirmAction) {
            case 0:
                if (tipDialog != null) {
                    tipDialog.show();
                }
                finishFeedback();
                break;
            case 1:
                finish();
                break;
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Cancel always closes the screen, whatever confirmAction holds.
        finish();
    }

    private void finishFeedback() {
        String name = etName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String country = etCountry.getText().toString().trim();
        String purchasing = etPurchasing.getText().toString().trim();
        String description = etDescription.getText().toString().trim();
        // Colons are stripped, so AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
        String address = bluetooth.getDeviceAddress().replace(":", "");
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        // new Handler() binds to the calling thread's looper, which is the UI thread on both paths
        // that reach here. showSendSuccess therefore runs there 1000 ms after the dialog closes.
        new Handler().postDelayed(this::showSendSuccess, 1000);
    }

    private void showSendSuccess() {
        // Set before the prompt shows, so that prompt's confirm takes the finish path.
        confirmAction = 1;
        showLoading(getString(R.string.send_success));
    }
}

/*
 * Drives a developer screen for a connected Bluetooth device that shows raw and processed motion
 * readings, attitude, distance, battery and component states, and offers reset, activation,
 * RGB/motor test, barcode and exit actions. Notification bytes arrive in onDataReceived, are
 * parsed on the UI thread and sent through applyBluetoothResponse to updateSensorViews. Activation
 * is a small state machine: each step sets the state field and calls dispatchState, which runs the
 * next step. The chain begins with the progress dialog and ends with a retry loop on sendHandler
 * that waits for the activated flag to be set by a status packet. Exiting sends commands and
 * leaves closing the screen to the device's reply or a disconnect.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.data.Record;
import com.renveza.wickedbone.util.FileUtils;
import com.renveza.wickedbone.util.Logger;
import com.renveza.zcq.wickedbone.util.NetworkUtils;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.ScreenUtil;
import com.renveza.wickedbone.util.TimeFormatUtils;
import com.renveza.wickedbone.widget.ProgressDialog;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.zcq.wickedbone.bluetooth.BleNotifyManager;
import com.renveza.zcq.wickedbone.bluetooth.BluetoothService;
import com.renveza.zcq.wickedbone.bluetooth.command.BleDataParser;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.renveza.zcq.wickedbone.bluetooth.command.Packet;
import com.clj.fastble.data.ScanResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import static com.renveza.wickedbone.util.NumberUtils.combineBytes;
import static com.renveza.wickedbone.util.NumberUtils.combineBytesToShort;

@ActivityFragmentInject(
        layoutId = R.layout.activity_development,
        titleResId = R.string.app_name
)
public class DevelopmentActivity extends BaseActivity implements BleNotifyManager.Listener {
    private static final String logTag="DevelopmentActivity";
    @BindView(R.id.device_name)     TextView tvDeviceID;
    @BindView(R.id.device_mac)      TextView tvDeviceMac;
    @BindView(R.id.o_acc_x)         TextView tvOAccX;
    @BindView(R.id.o_acc_y)         TextView tvOAccY;
    @BindView(R.id.o_acc_z)         TextView tvOAccZ;
    @BindView(R.id.o_gyro_x)        TextView tvOGyroX;
    @BindView(R.id.o_gyro_y)        TextView tvOGyroY;
    @BindView(R.id.o_gyro_z)        TextView tvOGyroZ;
    @BindView(R.id.d_acc_x)         TextView tvDAccX;
    @BindView(R.id.d_acc_y)         TextView tvDAccY;
    @BindView(R.id.d_acc_z)         TextView tvDAccZ;
    @BindView(R.id.d_gyro_x)        TextView tvDGyroX;
    @BindView(R.id.d_gyro_y)        TextView tvDGyroY;
    @BindView(R.id.d_gyro_z)        TextView tvDGyroZ;
    @BindView(R.id.attitude_pitch)  TextView tvPitch;
    @BindView(R.id.attitude_yaw)    TextView tvYaw;
    @BindView(R.id.attitude_roll)   TextView tvRoll;
    @BindView(R.id.imu_id)          TextView tvImuID;
    @BindView(R.id.imu_state)       ImageView ivImuState;
    @BindView(R.id.ir_id)           TextView tvIrID;
    @BindView(R.id.ir_state)        ImageView ivIrState;
    @BindView(R.id.ir_distance)     TextView tvIrDistance;

    @BindView(R.id.battery_voltage) TextView tvVoltage;
    @BindView(R.id.battery_percent) TextView tvPercent;
    @BindView(R.id.activate_btn)    TextView tvActivateBtn;
    @BindView(R.id.activate_state)  ImageView ivActivateState;
    @BindView(R.id.rgb_test)        Button btRgbTest;

    /**
     * Set only in the type 16 branch of updateSensorViews, and read by the activation retry loop
     * and onClickActivate.
     */
    private boolean activated; /** IMU是否被激活*/
    private long recordSize;

    private ProgressDialog progressDialog;
    /**
     * Activation step code read by dispatchState. 1 is begin, 2 is write record, 3 is send
     * activate commands, 4 is timed out, 5 is activated and 6 is failed.
     */
    private int state;
    private static BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
    /**
     * Number of activate commands sent in the current retry round. The retry runnable resets it to
     * 0 when the round ends.
     */
    private int sendCount;
    private boolean rgbTesting;
    /**
     * Index into rgbColors of the next test step to show. A byte is enough because there are five
     * steps.
     */
    private byte rgbStep;

    /** 用于记录IMU验证信息存放的路径*/
    private final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            +"Wickedbone"
            + File.separator;
    private final String deviceListFileName="deviceList.txt";

    /**
     * Only two callbacks act: a successful connect and a disconnect both close this screen.
     */
    private BluetoothService.DeviceCallback connectionListener = new BluetoothService.DeviceCallback() {
        @Override
        public void onScanStarted() {

        }

        @Override
        public void onScanFinished() {

        }

        @Override
        public void onDeviceFound(ScanResult match) {

        }

        @Override
        public void onConnectSuccess() {
            finish();
        }

        @Override
        public void onServicesDiscovered() {

        }

        @Override
        public void onDisconnected() {
            finish();
        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onConnectFailed() {

        }
    };
    /**
     * Parsing and the view updates are posted with runOnUiThread, because Android views may only
     * be changed on the main thread.
     */
    @Override
    public void onDataReceived(final byte[] data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyBluetoothResponse(BleDataParser.getInstance().parse(data));
            }
        });
    }

    /**
     * After the base call, this reads the inherited responseType and data fields, not the packet
     * argument directly.
     */
    @Override
    protected void applyBluetoothResponse(Packet packet){
        super.applyBluetoothResponse(packet);
        switch(responseType){
            // Sensor report: data[0] is the sensor type, and the values start at data[1].
            case 49:
                updateSensorViews(data[0],data);
                break;
            // Reply to the exit commands: a first byte of 1 closes the screen, and any other value
            // leaves it open.
            case 48:
                if (data[0]==1){
                    finish();
                }
                break;

        }
    }

    @Override
    public void onStateChanged(boolean connected) {}

    /**
     * 更新界面信息
     * @param type 传感器类型
     */
    private void updateSensorViews(byte type, byte[] data) {
        // Each reading is built from two neighbouring bytes, with the higher index passed first.
        // So data[1..2] give the first value, data[3..4] the second, and so on up to data[11..12].
        short stateValue;
        switch (type){

            // Types 17 and 18 each fill six accelerometer and gyroscope fields, into the "o" and
            // "d" rows of views.
            case 17:
                setSensorValueText(tvOAccX,R.string.acc_x,combineBytesToShort(data[2],data[1]));
                setSensorValueText(tvOAccY,R.string.acc_y,combineBytesToShort(data[4],data[3]));
                setSensorValueText(tvOAccZ,R.string.acc_z,combineBytesToShort(data[6],data[5]));
                setSensorValueText(tvOGyroX,R.string.gyro_x,combineBytesToShort(data[8],data[7]));
                setSensorValueText(tvOGyroY,R.string.gyro_y,combineBytesToShort(data[10], data[9]));
                setSensorValueText(tvOGyroZ,R.string.gyro_z,combineBytesToShort(data[12], data[11]));
                break;
            case 18:
                setSensorValueText(tvDAccX,R.string.acc_x,combineBytesToShort(data[2],data[1]));
                setSensorValueText(tvDAccY,R.string.acc_y,combineBytesToShort(data[4],data[3]));
                setSensorValueText(tvDAccZ,R.string.acc_z,combineBytesToShort(data[6],data[5]));
                setSensorValueText(tvDGyroX,R.string.gyro_x,combineBytesToShort(data[8],data[7]));
                setSensorValueText(tvDGyroY,R.string.gyro_y,(combineBytesToShort(data[10], data[9])));
                setSensorValueText(tvDGyroZ,R.string.gyro_z,combineBytesToShort(data[12], data[11]));
                break;
            // Yaw comes from the first byte pair and pitch from the second, which is not the order
            // of the view fields.
            case 19:
                setSensorValueText(tvYaw,R.string.yaw,combineBytesToShort(data[2],data[1]));
                setSensorValueText(tvPitch,R.string.pitch,combineBytesToShort(data[4],data[3]));
                setSensorValueText(tvRoll,R.string.roll,combineBytesToShort(data[6],data[5]));
                tvIrDistance.setText(String.format(getString(R.string.distance), combineBytesToShort(data[8], data[7])));
                tvVoltage.setText(String.format(getString(R.string.voltage), combineBytesToShort(data[10], data[9])));
                tvPercent.setText(String.format(getString(R.string.percent), combineBytesToShort(data[12], data[11])));
                break;
            // Status report: IMU state and id, IR state and id, then activation state, in that
            // byte order.
            case 16:
                stateValue= combineBytesToShort(data[2],data[1]);
                ivImuState.setImageResource(getStateIconId(stateValue));
                // The id is printed as four lower-case hex digits. For example, a combined value
                // of 0x2a becomes "002a".
                tvImuID.setText(String.format(getString(R.string.imu_id), String.format("%04x",combineBytes(data[4],data[3]))));
                stateValue= combineBytesToShort(data[6],data[5]);
                ivIrState.setImageResource(getStateIconId(stateValue));
                tvIrID.setText(String.format(getString(R.string.ir_id), String.format("%04x", combineBytes(data[8], data[7]))));
                stateValue= combineBytesToShort(data[10],data[9]);
                // The activation icon is looked up by name, so a state of 1 selects drawable
                // dev_state_l_1.
                ivActivateState.setImageResource(getResources().getIdentifier("dev_state_l_"+stateValue,"drawable",getPackageName()));
                activated=(stateValue==1);
                break;
        }
    }
    /**
     * Formats one reading into its view. The value 32767, the largest short, is shown as a
     * not-reset marker instead of a number.
     */
    private void setSensorValueText(TextView tv,int resourceId, short value){
        String text;
        if (value == 32767){
            Drawable right = ContextCompat.getDrawable(this, R.drawable.ic_not_reset);
            if (right != null) {
                // setCompoundDrawables uses the drawable's own bounds, so they must be set first
                // or the icon will not show.
                right.setBounds(0, 0, right.getMinimumWidth(),right.getMinimumHeight());
                tv.setCompoundDrawables(null,null,right,null);
            }
            text=String.format(getString(resourceId), 0);
            // The reading is formatted as 0, then its last character is dropped. For example,
            // "acc_x: 0" becomes "acc_x: ", leaving the label beside the icon.
            text=text.substring(0,text.length()-1);
        }else{

            // Clears any marker icon left over from an earlier 32767 reading.
            tv.setCompoundDrawables(null,null,null,null);
            text=String.format(getString(resourceId), value);
        }
        tv.setText(text);
    }
    /**
     * 保存相应的信息
     */
    private void saveDeviceInfo(Record device){
        // Appends the record as one JSON line to the device list file. Success moves the state
        // machine to 3, and any failure moves it to 6.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File file= FileUtils.createFileIn(storageDir,deviceListFileName);
            Gson gson = new Gson();
            String json = gson.toJson(device);
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(storageDir+deviceListFileName, "rw");
                // Seeking to the current file length makes the write append, instead of
                // overwriting the earlier records from the start.
                raf.seek(file.length());
                raf.write(json.getBytes());
                raf.write("\n".getBytes());
                // dispatchState with 3 posts the activate-command loop, so activation continues
                // only after the record is stored.
                state=3;
                dispatchState();
                Logger.info(logTag,"信息已保存.....");
            } catch (IOException e) {
                e.printStackTrace();
                state=6;
                dispatchState();
                Logger.info(logTag,"信息保存失败.....");
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            // Without mounted external storage, activation stops before any command is sent.
            showToast(this,"请确认手机具有外部存储空间");
            state=6;
            dispatchState();
        }
    }
    /**
     * Maps a state number to drawable dev_state_s_<state> by name, so a state of 2 gives
     * dev_state_s_2.
     */
    private int getStateIconId(int state){
        return getResources().getIdentifier("dev_state_s_"+state,"drawable",getPackageName());
    }



    public void onAttitudeReset(View view) {
        CommandSender.getInstance().sendFlagOff((byte) 3);
    }

    /**
     * Sends nothing itself. The reset command 2 is sent from onConfirm below.
     */
    public void onOffsetReset(View view) {
        showLoading(getString(R.string.reset_tips));
        promptDialog.show();
    }

    private Handler sendHandler=new Handler();
    /**
     * Sends command 13 up to three times, one second apart, until activated becomes true. After
     * three sends the fourth run, at about three seconds, ends the round: state 5 if activated,
     * otherwise 4, which then becomes 6.
     */
    private Runnable sendRunnable =new Runnable() {
        @Override
        public void run() {
            if (sendCount < 3 && !activated) {
                Logger.debug(logTag,"sendCmdRunnable。。。。。 ");
                // The next run is scheduled before the send, so the one-second pace holds whatever
                // the send does.
                sendHandler.postDelayed(this, 1000L);
                CommandSender.getInstance().sendFlagOff((byte) 13);
                sendCount++;
            } else {
                sendCount=0;
                sendHandler.removeCallbacks(this);
                // Ends on success as soon as a status packet has set activated, even before all
                // three sends are used.
                state =activated?5:4;
                dispatchState();
            }
        }
    };

    /**
     * Sends command 14, then the flag-on form of command 3 200 ms later. The screen is closed by
     * the device's type 48 reply or by a disconnect, not here.
     */
    private void sendExitCommands(){
        CommandSender.getInstance().sendFlagOff((byte) 14);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommandSender.getInstance().sendFlag((byte) 3);
            }
        },200);
    }
    public void onClickExit(View view) {
        sendExitCommands();
    }

    /**
     * Needs a working network. On an already activated device it only shows a toast, so activation
     * never runs twice.
     */
    public void onClickActivate(View view) {
        if (!NetworkUtils.isNetworkAvailable(this)){
            showToast(this, R.string.please_confirm_phone_network_enable);
            return;
        }
        if (!activated) {
            state=1;
            dispatchState();
        } else {
            showToast(this, R.string.device_activated);
        }
    }

    /**
     * Failure reached through state 4 is sent on as state 6, so timeouts and storage errors end
     * the same way.
     */
    private void markActivationFailed() {
        state=6;
        dispatchState();
    }

    /**
     * Creates the progress dialog here, before states 5 and 6 can dismiss it. Those states are
     * reached only through this path.
     */
    private void beginActivation() {
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setWarnText(getString(R.string.device_activating));
        progressDialog.setProgressText("");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // The existing line count of the device list gives the next record id.
        recordSize= FileUtils.countLines(storageDir + deviceListFileName);
        Logger.debug(logTag, "mRecordSize = " + recordSize);
        state=2;
        dispatchState();

    }

    /**
     * The record id is the line count plus one. For example, a file with 4 lines gives id 5. The
     * type field holds the current time as text.
     */
    private void createDeviceRecord() {
        Record record=new Record();
        record.setName(bluetooth.getDeviceName());
        record.setAddress(bluetooth.getDeviceAddress());
        record.setType(TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        record.setId(recordSize+1);
        record.setRemark("");
        saveDeviceInfo(record);
    }

    /**
     * Steps 1 to 2 to 3 run one inside another. Only step 3 hands off to sendHandler, so the retry
     * loop runs later on the main thread.
     */
    private void dispatchState(){
        switch (state){
            case 1:
                beginActivation();

                break;
            case 2:
                createDeviceRecord();
                break;
            case 3:
                sendHandler.post(sendRunnable);
                break;
            case 4:
                markActivationFailed();
                break;
            case 5:
                progressDialog.dismiss();
                showToast(this, R.string.device_activated);
                break;
            case 6:
                progressDialog.dismiss();
                showLongToast(this,R.string.device_can_not_activate);
                break;
            default:
                break;
        }

    }


    /**
     * Encodes the content as a CODE_128 barcode of the requested size and paints each module black
     * or white. The pixels go row by row, so (x, y) is at index y*w + x.
     */
    private Bitmap createBarcodeBitmap(String content, int width, int height){
        MultiFormatWriter writer = new MultiFormatWriter();
        com.google.zxing.common.BitMatrix bitMatrix = null;
        try {
            bitMatrix = writer.encode(content, barcodeFormat, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] pixels = new int[w*h];
        for (int y = 0; y < h; y++){
            int offset = y*w;
            for (int x = 0; x < w; x++){
                pixels[offset+x] = (bitMatrix.get(x,y) ? Color.BLACK : Color.WHITE);
            }
        }
        // ARGB_8888 matches the int colour values written into the pixel array.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels,0,w,0, 0, w, h);
        return bitmap;
    }
    /**
     * 测试rgb代码
     */
    private int[][] rgbColors={
            {R.string.red,R.color.develop_red},
            {R.string.green,R.color.develop_green},
            {R.string.blue,R.color.develop_blue},
            {R.string.forward,R.color.develop_grey},
            {R.string.backward,R.color.develop_grey},
    };
    /**
     * Each row of rgbColors is a label string and a background colour for one test step, and
     * rgbHandler paces those steps.
     */
    private Handler rgbHandler=new Handler();
    /**
     * Shows one step per second: red, green, blue, forward, then backward. At about five seconds
     * the sixth run sees rgbStep equal to 5, restores the button and allows a new test.
     */
    private Runnable rgbRunnable=new Runnable() {
        @Override
        public void run() {
            if (rgbStep >= rgbColors.length){
                rgbTesting = false;
                btRgbTest.setBackground(getResources().getDrawable(R.drawable.develop_button));
                btRgbTest.setText(R.string.rgb_motor_test);
                rgbHandler.removeCallbacks(this);
                rgbStep = 0;
                return;
            }
            // The next step is scheduled before this step is shown. Only the end check above stops
            // the chain.
            rgbHandler.postDelayed(this,1000);
            btRgbTest.setBackgroundResource(rgbColors[rgbStep][1]);
            btRgbTest.setText(rgbColors[rgbStep][0]);
            rgbStep++;
        }
    };

    /**
     * The rgbTesting flag ignores taps while a test runs, so command 4 is sent once and only one
     * runnable chain exists.
     */
    public void onClickRgb(View v) {
        if (!rgbTesting){
            rgbTesting = true;
            CommandSender.getInstance().sendFlagOff((byte) 4);
            rgbStep = 0;
            rgbHandler.post(rgbRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending runnables are removed so they cannot touch views or send commands after the
        // screen is gone.
        sendHandler.removeCallbacks(sendRunnable);
        rgbHandler.removeCallbacks(rgbRunnable);
        bluetooth.stopScan();
        // Balances the addListener call in initData.
        BleNotifyManager.getInstance().removeListener(this);

    }

    /**
     * 关键按键回调
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sends the exit commands instead. The screen closes only after the
        // device replies or disconnects.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendExitCommands();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfirm() {
        // Sends the offset reset command 2, which onOffsetReset leaves to this confirmation.
        super.onConfirm();
        CommandSender.getInstance().sendFlagOff((byte) 2);
    }

    /**
     * Shows empty or zero placeholders until the first packets arrive. The activate button can be
     * hidden by a preference that defaults to shown.
     */
    @Override
    protected void initViews(){
        rightButton.setImageResource(R.drawable.ic_bar_code);
        rightButton.setVisibility(View.VISIBLE);
        tvDeviceID.setText(String.format(getString(R.string.device_name), ""));
        tvDeviceMac.setText(String.format(getString(R.string.mac), ""));
        tvImuID.setText(String.format(getString(R.string.imu_id), ""));
        tvOAccX.setText(String.format(getString(R.string.acc_x), 0));
        tvOAccY.setText(String.format(getString(R.string.acc_y), 0));
        tvOAccZ.setText(String.format(getString(R.string.acc_z), 0));
        tvOGyroX.setText(String.format(getString(R.string.gyro_x), 0));
        tvOGyroY.setText(String.format(getString(R.string.gyro_y), 0));
        tvOGyroZ.setText(String.format(getString(R.string.gyro_z), 0));
        tvDAccX.setText(String.format(getString(R.string.acc_x), 0));
        tvDAccY.setText(String.format(getString(R.string.acc_y), 0));
        tvDAccZ.setText(String.format(getString(R.string.acc_z), 0));
        tvDGyroX.setText(String.format(getString(R.string.gyro_x), 0));
        tvDGyroY.setText(String.format(getString(R.string.gyro_y), 0));
        tvDGyroZ.setText(String.format(getString(R.string.gyro_z), 0));
        tvPitch.setText(String.format(getString(R.string.pitch), 0));
        tvYaw.setText(String.format(getString(R.string.yaw), 0));
        tvRoll.setText(String.format(getString(R.string.roll), 0));
        tvIrID.setText(String.format(getString(R.string.ir_id), ""));
        tvIrDistance.setText(String.format(getString(R.string.distance), 0));
        tvVoltage.setText(String.format(getString(R.string.voltage), 0));
        tvPercent.setText(String.format(getString(R.string.percent), 0));
        tvActivateBtn.setVisibility(PrefsHelper.getBoolean("activate_button_switch", true) ? View.VISIBLE : View.GONE);

    }


    /**
     * Registers the connection callback and the notify listener, then sends command 1 before
     * showing the device name and address.
     */
    @Override
    protected void initData() {
        // Falls back to the service held by CommandSender when none was set earlier.
        if (bluetooth==null){
            bluetooth=CommandSender.getInstance().getService();
        }
        bluetooth.setDeviceCallback(connectionListener);
        BleNotifyManager.getInstance().addListener(this);
        CommandSender.getInstance().sendFlagOff((byte) 1);
        tvDeviceID.setText(String.format(getString(R.string.device_name), bluetooth.getDeviceName()));
        tvDeviceMac.setText(String.format(getString(R.string.mac), bluetooth.getDeviceAddress()));
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendExitCommands();
                }
            });
        }
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The barcode text is "CB72" followed by the MAC address without colons. For
                // example, AA:BB:CC:DD:EE:FF gives CB72AABBCCDDEEFF.
                String code = "CB72"+ bluetooth.getDeviceAddress().replace(":","");
                View view = View.inflate(DevelopmentActivity.this, R.layout.dialog_bar_code, null);
                ImageView ivCode = view.findViewById(R.id.bar_code);
                TextView tvCode = view.findViewById(R.id.sn_code);
                tvCode.setText(code);
                // The barcode is drawn at two thirds of the screen width and one sixth of its
                // height.
                ivCode.setImageBitmap(createBarcodeBitmap(code,
                        ScreenUtil.getDisplayMetrics(DevelopmentActivity.this).widthPixels * 2 / 3, ScreenUtil.getDisplayMetrics(DevelopmentActivity.this).heightPixels/6));
                new AlertDialog.Builder(DevelopmentActivity.this).setView(view).create().show();
            }
        });
    }
}

/*
 * A form screen with fields for hardware version, firmware version, file name, file size and an
 * upload log, plus a radio group that chooses the device type. Picking a radio button stores a
 * matching device code string. The upload button only checks the required fields and shows a toast
 * when one is blank.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.widget.ProgressDialog;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;

@ActivityFragmentInject(layoutId = R.layout.activity_upload_fw, titleResId = R.string.upload_firmware)
public class UploadFirmwareActivity extends BaseActivity {
    private static final String TAG = UploadFirmwareActivity.class.getSimpleName();



    @BindView(R.id.hw_version)
    EditText etHW_Ver;
    @BindView(R.id.fw_version)
    EditText etFW_Ver;
    @BindView(R.id.file_name)
    EditText etFileName;
    @BindView(R.id.file_size)
    EditText etFileSize;
    @BindView(R.id.upload_log)
    EditText etUploadLog;
    @BindView(R.id.device_type)
    RadioGroup rgDeviceType;

    /**
     * Starts at the CBB value so an untouched radio group still has a code. The listener installed
     * in initData changes it.
     */
    private String deviceCode = "YOUR_CBB_DEVICE_CODE";







    // Only checks that all fields are filled in; nothing is uploaded.
    public void onClickUpload(View view) {
        String strHW_Ver = etHW_Ver.getText().toString().trim();
        String strFW_Ver = etFW_Ver.getText().toString().trim();
        String strFileName = etFileName.getText().toString().trim();
        String strFileSize = etFileSize.getText().toString().trim();
        String strUploadLog = etUploadLog.getText().toString().trim();

        // Fields are trimmed first, so a file size of only spaces counts as empty and shows the
        // toast. The upload log is not part of the check.
        if (TextUtils.isEmpty(strHW_Ver) || TextUtils.isEmpty(strFW_Ver)
                || TextUtils.isEmpty(strFileName) || TextUtils.isEmpty(strFileSize)
                ) {
            showToast(this, R.string.please_perfect_info);
            return;
        }
    }

    private ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != progressDialog) {
            progressDialog = null;
        }
    }

    @Override
    protected void initViews() {
        // The logo and title views come from BaseActivity; this screen shows the title text in
        // place of the logo.
        logoView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {
        rgDeviceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any other checked id, including -1 when the group is cleared, leaves deviceCode
                // unchanged.
                switch (checkedId){
                    case R.id.device_cbb:
                        deviceCode = "YOUR_CBB_DEVICE_CODE";
                        break;
                    case R.id.device_cbd:
                        deviceCode = "YOUR_CBD_DEVICE_CODE";
                        break;
                }
            }
        });
    }
}

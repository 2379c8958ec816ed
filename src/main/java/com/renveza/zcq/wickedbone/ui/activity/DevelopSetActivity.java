/*
 * Edits four stored preferences. initViews fills the RSSI field and three switches from
 * PrefsHelper, using defaults when nothing is stored. initData then attaches listeners that write
 * each change straight back under the same key. Because the listeners are attached after the
 * initial values are set, opening the screen does not rewrite the stored values.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.BindView;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;

/**
 * All state lives in PrefsHelper; the activity holds nothing besides the bound views.
 */
@ActivityFragmentInject(layoutId = R.layout.activity_develop_set,
        titleResId = R.string.app_name)
public class DevelopSetActivity extends BaseActivity {

    @BindView(R.id.connect_switch)
    Switch mConnectSwitch;
    @BindView(R.id.rssi_input)
    EditText etRssiInput;
    @BindView(R.id.activate_switch)
    Switch mActivateSwitch;
    @BindView(R.id.test_switch)
    Switch mTestModeSwitch;

    @Override
    protected void initViews() {
        // Example: with nothing stored the field shows "-45". That text is three characters long,
        // so it would pass the length check in afterTextChanged.
        etRssiInput.setText(String.valueOf(PrefsHelper.getInt("default_rssi", -45)));
        mConnectSwitch.setChecked(PrefsHelper.getBoolean("close_to_switch", true));

        mActivateSwitch.setChecked(PrefsHelper.getBoolean("activate_button_switch", true));
        mTestModeSwitch.setChecked(PrefsHelper.getBoolean("test_mode_switch", false));
    }

    @Override
    protected void initData() {
        // Each toggle is saved at once; there is no separate save step.
        mConnectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBoolean("close_to_switch", isChecked);
            }
        });
        mActivateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBoolean("activate_button_switch", isChecked);
            }
        });
        mTestModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBoolean("test_mode_switch", isChecked);
            }
        });

        etRssiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "-60" fires this three times. "-" is skipped, "-6" stores -6,
                // and "-60" then overwrites it with -60. Clearing the field leaves the last stored
                // value in place.
                String rssiStr = s.toString().trim();
                // Only text of two or more characters is saved, so a lone "-" typed on the way to
                // a negative value is never parsed. A single-digit value is never stored either,
                // nor a number too long for an int.
                if (!TextUtils.isEmpty(rssiStr) && rssiStr.length() > 1) {
                    try {
                        PrefsHelper.putInt("default_rssi", Integer.parseInt(rssiStr));
                    } catch (NumberFormatException e) {
                        // Out of range: the stored threshold stays as it was.
                    }
                }
            }
        });
    }
}

/*
 * Edits and stores a name and two three-choice settings in preferences. loadSettings copies the
 * stored values into the views before setupListeners attaches listeners, so restoring them does
 * not write them back or play a sound. After that, each radio change stores an index from 0 to 2
 * under bone_describe or bone_size and plays sound 4. The name is saved on each edit that leaves
 * non-blank text.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseFragment;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.SoundPlayer;

public class InfoSettingFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.group_name) RadioGroup rgNameGroup;
    @BindView(R.id.group_figure) RadioGroup rgFigureGroup;
    private Unbinder unbinder;
    @BindView(R.id.bone_name)
    EditText boneName;

    private void loadSettings() {
        // With the empty default, the field keeps its layout text when no name is stored.
        String name = PrefsHelper.getString("bone_name", "");
        if (!TextUtils.isEmpty(name)) {
            boneName.setText(name);
        }
        // Each stored index picks a child of its group directly, defaulting to 0. This relies on
        // the children being in the same order as the indices onCheckedChanged writes; for
        // example, bone_size 2 checks the third child.
        int describe = PrefsHelper.getInt("bone_describe", 0);
        int size = PrefsHelper.getInt("bone_size", 0);
        ((RadioButton) rgNameGroup.getChildAt(describe)).setChecked(true);
        ((RadioButton) rgFigureGroup.getChildAt(size)).setChecked(true);
    }

    private void setupListeners() {
        // Both groups share one listener, and onCheckedChanged tells them apart by the checked
        // button's id.
        rgNameGroup.setOnCheckedChangeListener(this);
        rgFigureGroup.setOnCheckedChangeListener(this);
        boneName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                // Blank or whitespace-only text is not saved, so clearing the field keeps the last
                // stored name.
                if (!TextUtils.isEmpty(name)) {
                    PrefsHelper.putString("bone_name", name);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        loadSettings();
        setupListeners();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One switch covers the buttons of both groups because each id belongs to only one group.
        switch (checkedId) {
            case R.id.name_dog:
                PrefsHelper.putInt("bone_describe", 0);
                break;

            case R.id.name_cat:
                PrefsHelper.putInt("bone_describe", 1);
                break;

            case R.id.name_other:
                PrefsHelper.putInt("bone_describe", 2);
                break;

            case R.id.figure_small:
                PrefsHelper.putInt("bone_size", 0);
                break;

            case R.id.figure_mid:
                PrefsHelper.putInt("bone_size", 1);
                break;

            case R.id.figure_strong:
                PrefsHelper.putInt("bone_size", 2);
                break;
        }
        // The sound plays on every change, including ids the switch does not list.
        SoundPlayer.playSound(4);
    }
}

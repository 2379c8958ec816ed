/*
 * Shows the voice choice for the interaction session as a radio group and stores it under the
 * auto_mode_voice_type preference that InteractionFragment reads. On view creation the saved value
 * is restored into the group before the listener is attached, so restoring neither writes the
 * preference back nor plays the click sound.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseFragment;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.SoundPlayer;

public class NormalSettingFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{

    private Unbinder unbinder;
    @BindView(R.id.voice_type)
    RadioGroup rgVoiceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        restoreVoiceSetting();
        bindListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Reads with a default of 2, so with nothing saved the close option is checked. A saved value
     * of 1 leaves the group as inflated.
     */
    private void restoreVoiceSetting() {
        int voiceType = PrefsHelper.getInt("auto_mode_voice_type", 2);
        switch (voiceType) {
            case 0: //默认
                rgVoiceType.check(R.id.voice_default);
                break;
            case 1: //小狗
                break;
            case 2: //Close
                rgVoiceType.check(R.id.voice_close);
                break;
        }
    }

    private void bindListeners() {
        rgVoiceType.setOnCheckedChangeListener(this);
    }

    /**
     * Writes 0 for the default button and 2 for close; any other id writes nothing, but the click
     * sound plays either way.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int voice = 0;
        switch (checkedId) {
            case R.id.voice_default:
                voice = 0;
                PrefsHelper.putInt("auto_mode_voice_type", voice);
                break;
            case R.id.voice_close:
                voice = 2;
                PrefsHelper.putInt("auto_mode_voice_type", voice);
                break;
        }
        SoundPlayer.playSound(4); //播放点击按钮的声音
    }
}

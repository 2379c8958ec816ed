/*
 * Runs a timed interaction session with a connected bone device: the user picks one of four
 * durations, and the play/pause box sends a start or stop packet over Bluetooth and drives a
 * one-second countdown on the main thread. While the session runs, type-9 packets from
 * BleNotifyManager pick an expression image and, depending on the saved voice preference, a sound
 * clip named after the packet's first byte. Unchecking the play/pause box is the path that sends
 * the stop packet, cancels the countdown and silences the voice. That happens when the user
 * unchecks it, the countdown reaches zero, the readiness check fails or the fragment is hidden.
 * Listeners registered in initViews are removed in onDestroyView.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseFragment;
import com.renveza.zcq.wickedbone.bluetooth.BleNotifyManager;
import com.renveza.zcq.wickedbone.bluetooth.command.BleDataParser;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.renveza.zcq.wickedbone.bluetooth.command.Packet;
import com.renveza.wickedbone.data.BackDispatcher;
import com.renveza.wickedbone.util.Logger;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.SoundPlayer;
import com.renveza.wickedbone.util.TimeFormatUtils;
import com.renveza.wickedbone.widget.PromptDialog;

public class InteractionFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, BackDispatcher.Listener, BleNotifyManager.Listener {

    private static final String TAG = InteractionFragment.class.getSimpleName();
    /**
     * View id of the checked duration box; selectTimeMode compares against it to block switching
     * while a session runs.
     */
    private int selectedModeId;
    /**
     * Session length in minutes, sent as the third payload byte; set to 5, 10, 15 or 20 by
     * selectTimeMode.
     */
    private byte selectedMinutes = 5;
    /**
     * Countdown value shown in tvTimeCount, decremented once per tick of countdownTask.
     */
    private int remainingSeconds;
    /**
     * A value of 0 means no clip, which makes playVoice do nothing and keeps onResume silent after
     * stopVoice.
     */
    private int voiceResourceId; //播放声音的资源id

    /**
     * Each handler is bound to the looper of the thread that builds the fragment; countdownTask
     * touches views, so this must be the main thread.
     */
    private Handler countdownHandler = new Handler();
    private Handler voiceHandler = new Handler();
    private MediaPlayer mediaPlayer;

    private Unbinder unbinder;
    @BindView(R.id.bone_expression)
    ImageView ivExpression;
    @BindView(R.id.time_count)
    TextView tvTimeCount;
    @BindView(R.id.top)
    CheckBox cbTopTime; //5分钟
    @BindView(R.id.left)
    CheckBox cbLeftTime; //20分钟
    @BindView(R.id.bottom)
    CheckBox cbBottomTime; //15分钟
    @BindView(R.id.right)
    CheckBox cbRightTime; //10分钟
    @BindView(R.id.play_pause)
    CheckBox cbPlayPause;
    @BindView(R.id.more_info)
    ImageView ivMoreInfo;
    @BindView(R.id.battery_status)
    ImageView ivBattery;

    @Override
    public void onStateChanged(boolean isConnect) {

    }

    /**
     * The null check skips the icon update once unbind has cleared the view fields in
     * onDestroyView.
     */
    @Override
    public void onTrigger() {
        if (ivBattery != null)
            setBatteryIcon(ivBattery);
    }

    @Override
    public void onDataReceived(final byte[] data) {
        // Packets that arrive while getActivity() returns null are dropped. Parsing and handling run on the
        // UI thread because handleMessage touches views.
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleMessage(BleDataParser.getInstance().parse(data));
                }
            });
    }

    /**
     * Only packet type 9 is handled, and only while the play/pause box is checked. payload[0]
     * selects resources by name: a value of 3 gives drawable expression_3 and, for voice type 0,
     * raw wb_ai_default_3. getIdentifier returns 0 for a name that does not exist, which leaves
     * voiceResourceId at 0 so no clip plays.
     */
    private void handleMessage(Packet packet) {
        byte type = packet.getType();
        byte[] payload = packet.getPayload();
        switch (type) {
            case 9:
                if (getActivity() == null) {
                    return;
                }
                Logger.debug(TAG, "data0 = " + payload[0]);
                if (cbPlayPause.isChecked()) {
                    int resId = getResources().getIdentifier("expression_" + payload[0], "drawable", getActivity().getPackageName());
                    ivExpression.setImageResource(resId);

                    // A saved type other than 0 or 1, such as 2, leaves voiceResourceId at 0 and
                    // the session stays silent.
                    int voiceType = PrefsHelper.getInt("auto_mode_voice_type", 0);
                    voiceResourceId = 0;

                    if (voiceType == 0) { //默认声音
                        voiceResourceId = getResources().getIdentifier("wb_ai_default_" + payload[0], "raw", getActivity().getPackageName());
                    } else if (voiceType == 1) { //小狗的声音
                        voiceResourceId = getResources().getIdentifier("wb_ai_dog_" + payload[0], "raw", getActivity().getPackageName());
                    }
                    playVoice();

                }
                break;
        }
    }

    /**
     * Does nothing when no voice is selected. Otherwise it releases the player and replaces it with
     * a new one for the current resource.
     */
    private void playVoice() {
        if (voiceResourceId == 0)
            return;
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(getActivity(), voiceResourceId);
        mediaPlayer.start();
    }

    private void pauseVoice() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    /**
     * Clears voiceResourceId first so a later onResume does not replay the last clip; the player
     * is only stopped here and is released by the next playVoice or by onDestroyView.
     */
    private void stopVoice() {
        voiceResourceId = 0;
        voiceHandler.removeCallbacks(voiceTask);
        if (mediaPlayer != null)
            mediaPlayer.stop();
    }

    private void refreshBattery() {
        setBatteryIcon(ivBattery);
    }

    /**
     * Must run after binding, since it touches bound views. The default selection is the 5-minute
     * box, matching the initial selectedMinutes. The inherited bluetooth field is filled if empty,
     * and the fragment registers with BleNotifyManager and BackDispatcher; both registrations are
     * undone in onDestroyView.
     */
    private void initViews() {
        selectedModeId = R.id.top;

        if (bluetooth == null)
            bluetooth = CommandSender.getInstance().getService();

        BleNotifyManager.getInstance().addListener(this);
        BackDispatcher.getInstance().addListener(this);
        ivMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playSound(4); //按钮点击声音
                PromptDialog dialog = new PromptDialog(getActivity(), new PromptDialog.PromptListener() {
                    @Override
                    public void onConfirm() {
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                dialog.setContent(getString(R.string.interaction_mode_introduce));
                dialog.hideCancelButton();
                dialog.show();
            }
        });
        cbPlayPause.setOnCheckedChangeListener(this);
        cbTopTime.setOnClickListener(this);
        cbBottomTime.setOnClickListener(this);
        cbLeftTime.setOnClickListener(this);
        cbRightTime.setOnClickListener(this);
    }

    /**
     * Called from onClick, after the CheckBox has already toggled its own state. While a session
     * runs, clicking a different box has just checked it, so it is unchecked and nothing else
     * changes. Otherwise every box is cleared and only the clicked one rechecked, keeping exactly
     * one selected. The display then resets to the full duration: the left box gives 20 minutes,
     * 1200 seconds.
     */
    private void selectTimeMode(CheckBox checkBox) {
        if (cbPlayPause.isChecked()) { //倒计时进行中时不能切换到其它时长
            if (checkBox.getId() != selectedModeId) {
                checkBox.setChecked(false);
                return;
            }
        }
        cbTopTime.setChecked(false);
        cbBottomTime.setChecked(false);
        cbLeftTime.setChecked(false);
        cbRightTime.setChecked(false);
        checkBox.setChecked(true);
        selectedModeId = checkBox.getId();
        switch (checkBox.getId()) {
            case R.id.top: //5分钟
                selectedMinutes = 5;
                break;
            case R.id.left://20分钟
                selectedMinutes = 20;
                break;
            case R.id.bottom://15分钟
                selectedMinutes = 15;
                break;
            case R.id.right://10分钟
                selectedMinutes = 10;
                break;
        }
        remainingSeconds = selectedMinutes * 60;
        tvTimeCount.setText(TimeFormatUtils.formatDuration(remainingSeconds));
    }

    /**
     * Builds the 3-byte command [2, 1 or 0 for start or stop, minutes] and resets remainingSeconds
     * to the full duration; for example 15 minutes gives [2, 1, 15] and 900 seconds. Starting
     * needs a connected link and a ready_status preference other than 1. Otherwise the box is
     * unchecked, which re-enters this method through onCheckedChanged with isChecked false.
     */
    private void setTimerRunning(boolean isChecked) {
        byte[] payload = new byte[3];
        payload[0] = 2;
        if (isChecked)
            payload[1] = 0x01;
        else
            payload[1] = 0x00;
        payload[2] = selectedMinutes;
        remainingSeconds = payload[2] * 60;
        if (isChecked) {
            SoundPlayer.playSound(20); //播放声音
            if (bluetooth.isConnected()) {
                if (PrefsHelper.getInt("ready_status", 0) == 1) {
                    cbPlayPause.setChecked(false);
                    showNotReady();
                } else {
                    CommandSender.getInstance().sendRawPayload(payload);
                    // post runs the first tick without delay, so for a 5-minute session the
                    // display drops to 299 seconds straight away.
                    countdownHandler.post(countdownTask);
                }
            } else {
                cbPlayPause.setChecked(false);
            }
        } else {
            CommandSender.getInstance().sendRawPayload(payload);
            countdownHandler.removeCallbacks(countdownTask);
            tvTimeCount.setText(TimeFormatUtils.formatDuration(selectedMinutes*60));
            SoundPlayer.playSound(21);//播放声音
            stopVoice();
        }
    }

    /**
     * Reschedules itself before doing anything, so it keeps ticking each second until removed; at
     * zero it unchecks play/pause, whose stop path removes it. A 10-minute session thus takes 600
     * ticks.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownHandler.postDelayed(this, 1000);
            remainingSeconds--;
            tvTimeCount.setText(TimeFormatUtils.formatDuration(remainingSeconds));
            if (remainingSeconds <= 0) {
                cbPlayPause.setChecked(false);
            }
        }
    };

    private Runnable voiceTask = new Runnable() {
        @Override
        public void run() {
            playVoice();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interaction, container, false);
        // ButterKnife fills the @BindView fields from this view; the Unbinder is kept so
        // onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        refreshBattery();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the last selected clip from the start with a fresh player, if one is still
        // selected.
        playVoice();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVoice();
    }

    /**
     * Hiding stops the voice and countdown; showing resets the face to expression_1. Either way
     * play/pause is unchecked, which sends the stop command through setTimerRunning if a session
     * was running. The display then returns to the full duration.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG, "onHiddenChanged...");
        if (hidden) {
            stopVoice();
            countdownHandler.removeCallbacks(countdownTask);
        } else {
            ivExpression.setImageResource(R.drawable.expression_1);
        }
        cbPlayPause.setChecked(false);
        tvTimeCount.setText(TimeFormatUtils.formatDuration(selectedMinutes*60));
    }

    /**
     * Undoes onCreateView and initViews: it clears the bound views and unregisters both listeners
     * so no callbacks reach a detached view. It also cancels pending tasks and frees the media
     * player.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(TAG, "onDestroy.....");
        unbinder.unbind();
        BackDispatcher.getInstance().removeListener(this);
        BleNotifyManager.getInstance().removeListener(this);
        countdownHandler.removeCallbacks(countdownTask);
        voiceHandler.removeCallbacks(voiceTask);
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    /**
     * Only play/pause is registered for checked changes; the duration boxes use onClick instead.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.debug(TAG, "onCheckedChanged...");
        switch (compoundButton.getId()) {
            case R.id.play_pause: //播放暂停按钮
                setTimerRunning(isChecked);
                break;
        }
    }

    /**
     * Plays the click sound for every registered click before dispatching to selectTimeMode.
     */
    @Override
    public void onClick(View view) {
        SoundPlayer.playSound(22);
        switch (view.getId()) {
            case R.id.top: //5分钟
            case R.id.bottom: //15分钟
            case R.id.left: //20分钟
            case R.id.right: //10分钟
                selectTimeMode((CheckBox) view);
                break;
        }
    }
}

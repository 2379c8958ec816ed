/*
 * Plays UI sounds from one static SoundPool shared by all callers. loadSounds must run before
 * playback, and release discards the pool. Only the last stream id is kept, so each play first
 * stops the previous stream. The "auto_mode_voice_type" preference filters what plays.
 */
package com.renveza.wickedbone.util;

import android.content.Context;
import android.media.SoundPool;
import android.os.Build;

import com.renveza.zcq.wickedbone.R;

public class SoundPlayer {
    private static int streamId;
    private static SoundPool soundPool;

    public SoundPlayer() {
    }

    /**
     * Stops only the most recent stream; with no pool it does nothing.
     */
    public static void stopSound() {
        if (soundPool != null) {
            soundPool.stop(streamId);
        }
    }

    /**
     * The sound argument is a sample id returned by SoundPool.load, not a raw resource id.
     */
    public static void playSound(int sound) {
        int voiceType = PrefsHelper.getInt("auto_mode_voice_type", 2);
        // With voice type 2, only ids 5 through 8 play; this default is 2, while playLooped
        // defaults to 0, so an unset preference filters one-shot sounds but lets looped ones play.
        if (voiceType == 2 && (sound < 5 || sound > 8)) {
            return;
        } else {
            stopSound();
            if (soundPool != null) {
                // Loop count 0 plays once at normal rate; the returned stream id is kept for
                // stopSound.
                streamId = soundPool.play(sound, 1.0F, 1.0F, 0, 0, 1.0F);
            }
        }
    }

    public static void playLooped(int sound) {
        int voiceType = PrefsHelper.getInt("auto_mode_voice_type", 0);

        if (voiceType == 2) {
            return;
        } else {
            stopSound();
            if (soundPool != null) {
                // Loop count -1 repeats until stopSound or another play stops it.
                streamId = soundPool.play(sound, 1.0F, 1.0F, 0, -1, 1.0F);
            }
        }
    }

    public static void loadSounds(Context context) {
        if (soundPool == null) {
            // Below API 21 the older constructor is used, allowing up to 10 streams.
            if (Build.VERSION.SDK_INT < 21) {
                soundPool = new SoundPool(10, 1, 5);
            } else {
                soundPool = (new SoundPool.Builder()).build();
            }
        }
        // Loading is asynchronous, so a play issued before a sample finishes loading may produce
        // no sound.
        soundPool.load(context, R.raw.ui_cancel_button, 1);
        soundPool.load(context, R.raw.ui_conform_button, 1);
        soundPool.load(context, R.raw.ui_bone_icon, 1);
        soundPool.load(context, R.raw.ui_normal_button, 1);
        soundPool.load(context, R.raw.ui_searching, 1);
        soundPool.load(context, R.raw.ui_connect_fail, 1);
        soundPool.load(context, R.raw.ui_connect_success, 1);
        soundPool.load(context, R.raw.ui_lowpower_tips, 1);
        soundPool.load(context, R.raw.ui_controlarea_touched, 1);
        soundPool.load(context, R.raw.ui_spe_swing_button, 1);
        soundPool.load(context, R.raw.ui_spe_uturn_button, 1);
        soundPool.load(context, R.raw.ui_spe_shack_button, 1);
        soundPool.load(context, R.raw.ui_spe_leftround_button, 1);
        soundPool.load(context, R.raw.ui_spe_dance_button, 1);
        soundPool.load(context, R.raw.ui_spe_rightround_button, 1);
        soundPool.load(context, R.raw.ui_spe_rise_button, 1);
        soundPool.load(context, R.raw.ui_spe_reversal_button, 1);
        soundPool.load(context, R.raw.ui_spe_nap_button, 1);
        soundPool.load(context, R.raw.ui_mode_selected, 1);
        soundPool.load(context, R.raw.ui_aistart_button, 1);
        soundPool.load(context, R.raw.ui_aistop_button, 1);
        soundPool.load(context, R.raw.ui_timeset_button, 1);
    }

    public static void release() {
        if (soundPool != null) {
            soundPool.release();
        }

        // Clearing the field lets the next loadSounds build a new pool; until then, every play and
        // stop call does nothing.
        soundPool = null;
    }
}

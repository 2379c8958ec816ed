/*
 * Tests the Interaction tab of HomeActivity with a bound simulated bone, using the open, prompt
 * and written helpers from HomeActivityTest and Bone.frame for the expected bytes. It covers the
 * must-read dialog, choosing a countdown length with the direction buttons, and the start and stop
 * frames written to the bone. It also covers face messages that show an expression image and play
 * the matching voice, the countdown stopping at zero, and a stored not-ready status refusing to
 * start.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;
import com.renveza.zcq.wickedbone.bone.Bone;
import com.renveza.zcq.wickedbone.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static com.renveza.zcq.wickedbone.bone.Bone.frame;
import static com.renveza.zcq.wickedbone.ui.activity.HomeActivityTest.open;
import static com.renveza.zcq.wickedbone.ui.activity.HomeActivityTest.prompt;
import static com.renveza.zcq.wickedbone.ui.activity.HomeActivityTest.written;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InteractionFragmentTest {

    /** Opens the Interaction tab of HomeActivity and returns the fragment's view. */
    private static View openTab(Bone bone) {
        // The tab switch needs run(10) before the fragment's view is ready to read.
        HomeActivity home = open(bone);
        home.findViewById(R.id.interaction).performClick();
        TestHost.run(10);
        return home.getSupportFragmentManager().findFragmentById(R.id.interaction_fragment).getView();
    }

    /**
     * Reads the countdown label, in mm:ss form such as "09:59".
     */
    private static String time(View tab) {
        return ((TextView) tab.findViewById(R.id.time_count)).getText().toString();
    }

    @Test
    public void timerStartsCountsAndStopsAndFacesShowWithTheirVoice() {
        Bone bone = TestHost.startBound();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 1000 ms duration, and each created player's shadow is
        // collected. The latest shadow then belongs to the voice that was just played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        // user_must_read starts false, so the must-read dialog shows. Clicking its checkbox stores
        // true.
        PrefsHelper.putBoolean("user_must_read", false);
        // Voice type 0 picks the default voice set, so face 3 plays wb_ai_default_3.
        PrefsHelper.putInt("auto_mode_voice_type", 0);
        View tab = openTab(bone);
        Dialog mustRead = ShadowDialog.getLatestDialog();
        mustRead.findViewById(R.id.checkbox).performClick();
        assertTrue(PrefsHelper.getBoolean("user_must_read", false));
        mustRead.findViewById(R.id.confirm_button).performClick();
        assertFalse(mustRead.isShowing());

        tab.findViewById(R.id.right).performClick();
        // The right button picks ten minutes, "10:00", and leaves top unchecked.
        assertEquals("10:00", time(tab));
        assertFalse(((CheckBox) tab.findViewById(R.id.top)).isChecked());
        tab.findViewById(R.id.play_pause).performClick();
        // Starting writes frame(3, 2, 1, 10). The stop frame below differs only in the third
        // value, 0 instead of 1.
        assertArrayEquals(frame(3, 2, 1, 10), written());
        TestHost.run(500);
        // The label drops one second after the first 500 ms and another second after a further
        // 1000 ms.
        assertEquals("09:59", time(tab));
        TestHost.run(1000);
        assertEquals("09:58", time(tab));
        bone.sendFace(3);
        TestHost.run(10);
        ImageView face = tab.findViewById(R.id.bone_expression);
        assertEquals(R.drawable.expression_3, shadowOf(face.getDrawable()).getCreatedFromResId());
        ShadowMediaPlayer voice = players.get(players.size() - 1);
        assertEquals(R.raw.wb_ai_default_3, voice.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, voice.getState());
        bone.sendFace(4);
        TestHost.run(10);
        // A new face ends the voice that is still playing for the previous face.
        assertEquals(ShadowMediaPlayer.State.END, voice.getState());
        tab.findViewById(R.id.play_pause).performClick();
        assertArrayEquals(frame(3, 2, 0, 10), written());
        // Stopping resets the label to the full chosen length.
        assertEquals("10:00", time(tab));

        tab.findViewById(R.id.more_info).performClick();
        assertEquals(tab.getContext().getString(R.string.interaction_mode_introduce), prompt());
        // The more_info dialog shows the mode introduction and hides its cancel button.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).getVisibility());
    }

    @Test
    public void runningTimerKeepsItsDurationStopsAtZeroAndNotReadyRefusesToStart() {
        Bone bone = TestHost.startBound();
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        // With user_must_read already true, no must-read dialog opens.
        PrefsHelper.putBoolean("user_must_read", true);
        View tab = openTab(bone);
        CheckBox play = tab.findViewById(R.id.play_pause);
        play.performClick();
        TestHost.run(500);
        tab.findViewById(R.id.left).performClick();
        assertFalse(((CheckBox) tab.findViewById(R.id.left)).isChecked());
        // Pressing left while the timer runs changes nothing: left stays unchecked and the default
        // top stays checked. Top is five minutes, shown as "05:00" and sent as 5 in the frames.
        assertTrue(((CheckBox) tab.findViewById(R.id.top)).isChecked());
        TestHost.run(298_000);
        // Trace: the first tick at 500 ms gives 04:59, and 298,000 ms later 298 more ticks leave
        // 00:01. One more second reaches zero, which unchecks play, writes the stop frame and
        // resets the label to 05:00.
        assertEquals("00:01", time(tab));
        assertTrue(play.isChecked());
        TestHost.run(1000);
        assertFalse(play.isChecked());
        assertArrayEquals(frame(3, 2, 0, 5), written());
        assertEquals("05:00", time(tab));

        PrefsHelper.putInt("ready_status", 1);
        // A ready_status of 1 makes play refuse to start. The button stays unchecked, the
        // not-ready prompt shows, and the last written frame is still the stop frame.
        play.performClick();
        assertFalse(play.isChecked());
        assertEquals(tab.getContext().getString(R.string.the_bone_is_not_ready), prompt());
        assertArrayEquals(frame(3, 2, 0, 5), written());
        // ready_status is set back to 0 once the check is done.
        PrefsHelper.putInt("ready_status", 0);
    }
}

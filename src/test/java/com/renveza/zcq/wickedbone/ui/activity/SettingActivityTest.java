/*
 * Tests the four tab fragments of SettingActivity: info, setting, property and support. The small
 * helpers find a fragment by its container id, click a view inside it, or read a radio button's
 * checked state. Stored choices are read back through PrefsHelper and again from a freshly opened
 * activity, which shows that each fragment restores its state from preferences. The property test
 * also connects a simulated bone through TestHost and compares the bytes written to the GATT.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.clj.fastble.data.ScanResult;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;
import com.renveza.zcq.wickedbone.bone.Bone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Each call builds a new activity through its whole lifecycle. A second call therefore shows
     * what the fragments restore from preferences, not what they hold in memory.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The id is the fragment's container id from the layout, for example R.id.fragment_info.
     */
    private static Fragment tab(SettingActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    private static boolean checked(Fragment fragment, int id) {
        return ((RadioButton) fragment.getView().findViewById(id)).isChecked();
    }

    @Test
    public void tabsSwitchAndTheInfoTabStoresNameAndChoices() {
        TestHost.start();
        SettingActivity activity = open();
        Fragment info = tab(activity, R.id.fragment_info);
        assertFalse(info.isHidden());
        assertTrue(tab(activity, R.id.fragment_property).isHidden());
        ((RadioGroup) activity.findViewById(R.id.setting_titles)).check(R.id.setting_property);
        // Switching tabs takes effect only after the pending work has run. For that reason the
        // hidden checks come after run(10).
        TestHost.run(10);
        assertTrue(info.isHidden());
        assertFalse(tab(activity, R.id.fragment_property).isHidden());

        ((EditText) info.getView().findViewById(R.id.bone_name)).setText(" Rex ");
        click(info, R.id.name_cat);
        click(info, R.id.figure_strong);
        // name_cat stores bone_describe as 1, and figure_strong stores bone_size as 2. Each getInt
        // default is 0, so a key that was never written fails the check.
        assertEquals("Rex", PrefsHelper.getString("bone_name", ""));
        assertEquals(1, PrefsHelper.getInt("bone_describe", 0));
        assertEquals(2, PrefsHelper.getInt("bone_size", 0));

        // The new activity's info tab must show the same name and the same two checked buttons.
        Fragment again = tab(open(), R.id.fragment_info);
        assertEquals("Rex", ((EditText) again.getView().findViewById(R.id.bone_name)).getText().toString());
        assertTrue(checked(again, R.id.name_cat));
        assertTrue(checked(again, R.id.figure_strong));
    }

    @Test
    public void voiceTypeIsStored() {
        TestHost.start();
        Fragment voice = tab(open(), R.id.fragment_setting);
        // voice_close is checked by default. Each getInt below uses the opposite value as its
        // default, so a missing key fails: the check expects 0 with default 2, then 2 with default
        // 0.
        assertTrue(checked(voice, R.id.voice_close));
        click(voice, R.id.voice_default);
        assertEquals(0, PrefsHelper.getInt("auto_mode_voice_type", 2));
        // A fresh activity shows voice_default checked, which confirms the stored 0 is read back.
        assertTrue(checked(tab(open(), R.id.fragment_setting), R.id.voice_default));
        click(voice, R.id.voice_close);
        assertEquals(2, PrefsHelper.getInt("auto_mode_voice_type", 0));
    }

    @Test
    public void propertyPresetsAndSlidersAreStoredAndSentToTheBone() {
        Bone bone = TestHost.startBound();
        // The bone is connected through the host service using its own address and rssi. run(100)
        // then lets the connection finish before the property tab sends anything.
        TestHost.service.connect(new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bone.address), bone.rssi, null, 0));
        TestHost.run(100);
        Fragment property = tab(open(), R.id.fragment_property);
        // The starting choices are site_wide and ground_hardness.
        assertTrue(checked(property, R.id.site_wide));
        assertTrue(checked(property, R.id.ground_hardness));

        click(property, R.id.site_small);
        // Choosing site_small while ground_hardness is checked gives site 1, ground 1, speed 40,
        // smart 10 and wit 50. In the frame, wit (50) comes before smart (10).
        assertPreset(1, 1, 40, 10, 50);
        // Frame type 5: site, ground, speed, wit, smart, 1.
        assertArrayEquals(new byte[]{(byte) 0xa7, 8, 5, 1, 1, 40, 50, 10, 1, 0x1c},
                shadowOf(TestHost.service.getGatt()).getLatestWrittenBytes());

        SeekBar speed = property.getView().findViewById(R.id.speed_seek_bar);
        speed.setProgress(60);
        // setProgress alone stores nothing. The listener's onStopTrackingTouch is called directly,
        // and that is where the slider value is saved and sent.
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        assertEquals(60, PrefsHelper.getInt("property_speed", 0));
        // Moving a slider sets the site and ground preferences to -1 and unchecks both groups.
        assertEquals(-1, PrefsHelper.getInt("property_site", 0));
        assertEquals(-1, PrefsHelper.getInt("property_ground", 0));
        assertFalse(checked(property, R.id.site_small));
        assertFalse(checked(property, R.id.ground_hardness));
        // The frame carries 60 in the place where 40 was before. Wit 50 and smart 10 are
        // unchanged, and the last byte differs from the first frame.
        assertArrayEquals(new byte[]{(byte) 0xa7, 8, 5, 1, 1, 60, 50, 10, 1, 0x08},
                shadowOf(TestHost.service.getGatt()).getLatestWrittenBytes());
    }

    /**
     * The arguments run site, ground, speed, smart, wit, which is not the frame order: the frame
     * puts wit before smart.
     */
    private static void assertPreset(int site, int ground, int speed, int smart, int wit) {
        assertEquals(site, PrefsHelper.getInt("property_site", 0));
        assertEquals(ground, PrefsHelper.getInt("property_ground", 0));
        assertEquals(speed, PrefsHelper.getInt("property_speed", 0));
        assertEquals(smart, PrefsHelper.getInt("property_smart", 0));
        assertEquals(wit, PrefsHelper.getInt("property_wit", 0));
    }

    @Test
    public void eachPropertyPresetHasItsValues() {
        TestHost.start();
        Fragment property = tab(open(), R.id.fragment_property);
        click(property, R.id.ground_soft);
        // Trace of the four combinations: wide plus soft gives (2,2,90,65,100), small plus soft
        // gives (1,2,45,40,100), small plus hardness gives (1,1,40,10,50), and wide plus hardness
        // gives (2,1,80,45,50). So site small is 1 and wide is 2, while ground hardness is 1 and
        // soft is 2.
        assertPreset(2, 2, 90, 65, 100);
        click(property, R.id.site_small);
        assertPreset(1, 2, 45, 40, 100);
        click(property, R.id.ground_hardness);
        assertPreset(1, 1, 40, 10, 50);
        click(property, R.id.site_wide);
        assertPreset(2, 1, 80, 45, 50);
        // The three sliders follow the preset: speed 80, smart 45, wit 50.
        assertEquals(80, ((SeekBar) property.getView().findViewById(R.id.speed_seek_bar)).getProgress());
        assertEquals(45, ((SeekBar) property.getView().findViewById(R.id.smart_seek_bar)).getProgress());
        assertEquals(50, ((SeekBar) property.getView().findViewById(R.id.wit_seek_bar)).getProgress());

        // After a slider clears both groups, picking one group checks the other's first choice.
        SeekBar wit = property.getView().findViewById(R.id.wit_seek_bar);
        // Stopping a touch on wit, even without moving it, clears both groups. Choosing
        // ground_soft afterwards checks site_small and stores the small plus soft preset.
        shadowOf(wit).getOnSeekBarChangeListener().onStopTrackingTouch(wit);
        click(property, R.id.ground_soft);
        assertTrue(checked(property, R.id.site_small));
        assertPreset(1, 2, 45, 40, 100);
    }

    @Test
    public void supportListOpensItsScreens() {
        TestHost.start();
        SettingActivity activity = open();
        // Six rows sit at positions 0 to 5. The three WebViewActivity rows are told apart only by
        // their title extra, and the other rows send no title, so the extra reads null.
        ListView list = tab(activity, R.id.fragment_support).getView().findViewById(R.id.setting_support);
        Class<?>[] screens = {AboutActivity.class, QuickStartActivity.class, WebViewActivity.class,
                WebViewActivity.class, WebViewActivity.class, FeedBackActivity.class};
        String[] titles = {null, null, activity.getString(R.string.help_center),
                activity.getString(R.string.user_terms_title), activity.getString(R.string.privacy_policy_title), null};
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(null, i, i);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(titles[i], next.getStringExtra("title"));
        }
    }
}

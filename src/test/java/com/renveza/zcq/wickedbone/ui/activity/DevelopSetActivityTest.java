/*
 * Checks that DevelopSetActivity writes its three switches and the RSSI field to preferences as
 * they change. The field starts at -45, and of the three texts typed only -60 is kept: neither a
 * lone "-" nor -99999999999, which lies beyond the int range, replaces the stored value.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.widget.EditText;

import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DevelopSetActivityTest {

    @Test
    public void storesTheThreeSwitchesAndTheRssiThreshold() {
        TestHost.start();
        DevelopSetActivity activity = Robolectric.buildActivity(DevelopSetActivity.class).setup().get();
        EditText rssi = activity.findViewById(R.id.rssi_input);
        assertEquals("-45", rssi.getText().toString());
        // After one click each, close_to_switch and activate_button_switch read false and
        // test_mode_switch reads true.
        activity.findViewById(R.id.connect_switch).performClick();
        activity.findViewById(R.id.activate_switch).performClick();
        activity.findViewById(R.id.test_switch).performClick();
        rssi.setText("-");
        rssi.setText("-60");
        rssi.setText("-99999999999");
        assertFalse(PrefsHelper.getBoolean("close_to_switch", true));
        assertFalse(PrefsHelper.getBoolean("activate_button_switch", true));
        assertTrue(PrefsHelper.getBoolean("test_mode_switch", false));
        assertEquals(-60, PrefsHelper.getInt("default_rssi", -45));
    }
}

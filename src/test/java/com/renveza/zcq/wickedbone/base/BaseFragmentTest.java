/*
 * Sets battery_status and checks the drawable and animation setBatteryIcon gives at each band
 * edge: 85 to 100 shows level 4, 60 to 84 level 3, 35 to 59 level 2 and 10 to 34 level 1.
 */
package com.renveza.zcq.wickedbone.base;

import android.widget.ImageView;

import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.zcq.wickedbone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void batteryIconFollowsTheBandsAndBlinksWhenEmptyOrOutOfRange() {
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        // Made with new and never attached, so only the preference and the view feed
        // setBatteryIcon.
        BaseFragment fragment = new BaseFragment();
        // Values below 10 or above 100 show level 0, the only one that blinks; the closing 50
        // checks that blinking stops again after a blinking case.
        int[][] bands = {{100, R.drawable.battery_status_4}, {85, R.drawable.battery_status_4},
                {84, R.drawable.battery_status_3}, {60, R.drawable.battery_status_3},
                {59, R.drawable.battery_status_2}, {35, R.drawable.battery_status_2},
                {34, R.drawable.battery_status_1}, {10, R.drawable.battery_status_1},
                {9, R.drawable.battery_status_0}, {101, R.drawable.battery_status_0}, {50, R.drawable.battery_status_2}};
        for (int[] band : bands) {
            PrefsHelper.putInt("battery_status", band[0]);
            fragment.setBatteryIcon(icon);
            assertEquals("battery " + band[0], band[1], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals("blinking at " + band[0], band[1] == R.drawable.battery_status_0, icon.getAnimation() != null);
        }
    }
}

/*
 * Checks isValidDeviceName: only ten-character names starting CB-B or CB-D pass; CB-C, nine or
 * eleven characters, and null fail.
 */
package com.renveza.zcq.wickedbone.base;

import com.renveza.zcq.wickedbone.ui.activity.PromptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void validDeviceNameIsCbbOrCbdWithTenCharacters() {
        // Built without setup, so no lifecycle runs and the check needs neither a layout nor the
        // service.
        BaseActivity activity = Robolectric.buildActivity(PromptActivity.class).get();
        assertTrue(activity.isValidDeviceName("CB-B00A1F2"));
        assertTrue(activity.isValidDeviceName("CB-D00A1F2"));
        assertFalse(activity.isValidDeviceName("CB-C00A1F2"));
        assertFalse(activity.isValidDeviceName("CB-B00A1F"));
        assertFalse(activity.isValidDeviceName("CB-D00A1F23"));
        assertFalse(activity.isValidDeviceName(null));
    }
}

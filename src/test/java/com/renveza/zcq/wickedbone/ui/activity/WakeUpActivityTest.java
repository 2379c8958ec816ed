/*
 * With a bound simulated bone, WakeUpActivity scans for the device. When the bone is found, it
 * starts CloseToDeviceActivity with the ScanResult in the "scan_result" extra and finishes. When
 * no valid device appears within thirty seconds, it finishes without starting anything.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.clj.fastble.data.ScanResult;
import com.renveza.zcq.wickedbone.TestHost;
import com.renveza.zcq.wickedbone.bone.Bone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WakeUpActivityTest {

    @Test
    public void wokenBoneOpensCloseToDevice() {
        TestHost.startBound();
        WakeUpActivity activity = Robolectric.buildActivity(WakeUpActivity.class).setup().get();
        TestHost.run(100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloseToDeviceActivity.class.getName(), next.getComponent().getClassName());
        ScanResult result = next.getParcelableExtra("scan_result");
        // The result carries the bound bone's advertised name, "CB-B00A1F2".
        assertEquals("CB-B00A1F2", result.getDevice().getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noValidDeviceWithinThirtySecondsClosesTheScreen() {
        Bone bone = TestHost.startBound();
        // Renaming the bone's device to "Phone" makes the scan find no valid device.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bone.address)).setName("Phone");
        WakeUpActivity activity = Robolectric.buildActivity(WakeUpActivity.class).setup().get();
        TestHost.run(29_900);
        assertFalse(activity.isFinishing());
        // At 29,900 ms the screen is still open, and at 30,100 ms it is finishing. The timeout
        // therefore falls between those two times.
        TestHost.run(200);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

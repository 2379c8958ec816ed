/*
 * Tests both outcomes of ScanActivity with a bound simulated bone. A device named like the bone
 * opens CloseToDeviceActivity, passing its scan result. A device whose name does not qualify
 * leaves the scan running until a five-second limit opens WakeUpActivity and finishes the scan
 * screen.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void scanFindsTheBoneAndOpensCloseToDevice() {
        TestHost.startBound();
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // One second of clock is enough for the scan to report the bone and start the next screen.
        TestHost.run(1000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloseToDeviceActivity.class.getName(), next.getComponent().getClassName());
        ScanResult result = next.getParcelableExtra("scan_result");
        assertEquals("CB-B00A1F2", result.getDevice().getName());
    }

    @Test
    public void noValidNameWithinFiveSecondsOpensWakeUp() {
        ShadowChoreographer.setPaused(true);
        Bone bone = TestHost.startBound();
        // Renamed so the bone no longer passes the name check, which leaves only the timeout.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bone.address)).setName("Phone");
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // At 4900 ms nothing has started; another 200 ms crosses the five-second limit.
        TestHost.run(4900);
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestHost.run(200);
        assertEquals(WakeUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

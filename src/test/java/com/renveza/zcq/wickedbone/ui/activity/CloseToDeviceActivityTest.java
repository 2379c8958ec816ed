/*
 * Checks that CloseToDeviceActivity passes a bone held close on to ConnectActivity, and otherwise
 * closes itself after thirty seconds. Each test starts the simulated bone, builds the screen and
 * runs the clock. It then reads the next started activity and whether the screen is finishing.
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
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloseToDeviceActivityTest {

    @Test
    public void boneHeldCloseOpensConnect() {
        Bone bone = TestHost.start();
        CloseToDeviceActivity activity = Robolectric.buildActivity(CloseToDeviceActivity.class).setup().get();
        TestHost.run(100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the scan result under scan_result, with the bone's address
        // and the RSSI -40 it was seen at.
        ScanResult result = next.getParcelableExtra("scan_result");
        assertEquals(bone.address, result.getDevice().getAddress());
        assertEquals(-40, result.getRssi());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boneAtMinus48IsNotCloseAndThirtySecondsCloseTheScreen() {
        // Paused frames keep the screen's animation from running the clock while the test advances
        // it.
        ShadowChoreographer.setPaused(true);
        Bone bone = TestHost.start();
        // At -48 the bone is seen but not treated as close, so no ConnectActivity starts.
        bone.rssi = -48;
        CloseToDeviceActivity activity = Robolectric.buildActivity(CloseToDeviceActivity.class).setup().get();
        // 29.9 s leaves the screen open; 200 ms more crosses the 30 s mark and it finishes.
        TestHost.run(29_900);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        TestHost.run(200);
        assertTrue(activity.isFinishing());
        // Closing also stops the LE scan, leaving no callbacks registered on the adapter.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }
}

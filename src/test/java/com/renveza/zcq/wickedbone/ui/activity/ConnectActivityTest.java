/*
 * Checks ConnectActivity's handshake with the simulated bone. On a good battery the screen writes
 * its first frame, then a parameters frame built from stored preferences, stores the device type
 * and battery, and opens HomeActivity. Otherwise it shows a charge prompt on low battery, or
 * closes after three lost connections or thirty seconds without a reply. connect reaches the
 * screen through CloseToDeviceActivity so it receives the same intent. It also resets the stored
 * type and battery so the tests can see them written. Frames are paused, so time moves only
 * through TestHost.run.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.bluetooth.BluetoothGatt;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;
import com.renveza.zcq.wickedbone.bone.Bone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {
    /**
     * The current test's bone, kept so the lost-connection test can disconnect it.
     */
    private Bone bone;

    /**
     * Started from the intent that CloseToDeviceActivity builds for the bone held close; frames
     * only when the test runs the clock, so that the spinning rings do not run it.
     */
    private ConnectActivity connect(int battery) {
        ShadowChoreographer.setPaused(true);
        bone = TestHost.startBound();
        // The battery the bone reports: 80 leads to HomeActivity, 2 to the charge prompt.
        bone.battery = battery;
        PrefsHelper.init(TestHost.service);
        // Type false and battery 0 are stored first so the tests can see the screen write true and
        // the bone's battery.
        PrefsHelper.putBoolean("cbb_device_type", false);
        PrefsHelper.putInt("battery_status", 0);
        CloseToDeviceActivity close = Robolectric.buildActivity(CloseToDeviceActivity.class).setup().get();
        TestHost.run(100);
        Intent intent = shadowOf(close).getNextStartedActivity();
        // ConnectActivity is built from the intent CloseToDeviceActivity started, which carries
        // the scan result.
        return Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
    }

    @Test
    public void flagOneThenBatteryStoresTypeSendsParametersAndOpensHome() {
        ConnectActivity activity = connect(80);
        // These stored values appear in the parameters frame in the order site, ground, speed,
        // wit, smart, that is 3, 2, 70, 60, 40, which is not the order they are stored in here.
        PrefsHelper.putInt("property_site", 3);
        PrefsHelper.putInt("property_ground", 2);
        PrefsHelper.putInt("property_speed", 70);
        PrefsHelper.putInt("property_smart", 40);
        PrefsHelper.putInt("property_wit", 60);
        TestHost.run(250);
        BluetoothGatt gatt = TestHost.service.getGatt();
        assertArrayEquals(new byte[]{(byte) 0xa7, 3, 0x30, 1, 0x32}, shadowOf(gatt).getLatestWrittenBytes());
        // After 250 ms, only the first frame has been written and nothing has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 100 ms more brings the parameters frame and HomeActivity.
        TestHost.run(100);
        assertArrayEquals(new byte[]{(byte) 0xa7, 8, 5, 3, 2, 70, 60, 40, 1, 0x5f}, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefsHelper.getBoolean("cbb_device_type", false));
        assertEquals(80, PrefsHelper.getInt("battery_status", 0));
    }

    @Test
    public void batteryOfTwoShowsTheChargePromptWhoseOkClosesTheScreen() {
        ConnectActivity activity = connect(2);
        TestHost.run(250);
        // Two 250 ms runs let the battery reply arrive, after which the prompt shows instead of
        // HomeActivity.
        TestHost.run(250);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.your_bone_want_to_charge), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The device type is stored even when the battery is too low.
        assertTrue(PrefsHelper.getBoolean("cbb_device_type", false));
        dialog.findViewById(R.id.confirm_button).performClick();
        // OK writes one more frame, then the screen finishes within 100 ms.
        assertArrayEquals(new byte[]{(byte) 0xa7, 3, 0x30, 3, 0x30}, shadowOf(TestHost.service.getGatt()).getLatestWrittenBytes());
        TestHost.run(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thirdLostConnectionClosesTheScreen() {
        ConnectActivity activity = connect(80);
        // The screen stays open through two disconnections and is finishing only after the third.
        for (int i = 0; i < 3; i++) {
            TestHost.run(10);
            assertFalse(activity.isFinishing());
            bone.disconnect();
        }
        TestHost.run(10);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noReplyToFlagOneClosesTheScreenAfterThirtySeconds() {
        ConnectActivity activity = connect(80);
        TestHost.run(100);
        // From here writes fail, so the screen gets no reply.
        shadowOf(TestHost.service.getGatt()).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
        TestHost.run(29_000);
        assertFalse(activity.isFinishing());
        // Still open after 29 more seconds and finishing 2 s later, which brackets the
        // thirty-second limit.
        TestHost.run(2000);
        assertTrue(activity.isFinishing());
    }
}

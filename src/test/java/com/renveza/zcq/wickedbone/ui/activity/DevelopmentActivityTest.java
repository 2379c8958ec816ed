/*
 * Checks DevelopmentActivity against the simulated bone: the sensor values it shows, reset and
 * test commands written as frames, the serial code dialog, exit, and activation. open sets some of
 * the bone's sensor values so that two readings show as not reset and the bone as not activated.
 * It then goes through the list screen as DeviceListActivityTest does and builds the screen from
 * the intent the list starts. assertWritten compares the last written frame with Bone.frame for a
 * type and flag. sibling reaches buttons by their position next to a view with a known id.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;
import com.renveza.zcq.wickedbone.bone.Bone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevelopmentActivityTest {
    /**
     * Kept so the activation test can change the bone after open.
     */
    private Bone bone;
    /**
     * Kept so the exit test can check that the list screen starts nothing more.
     */
    private DeviceListActivity list;

    /**
     * Reaches the screen as the factory does: DeviceListActivity, a tap on the bone, reply 48; the
     * bone's accelerometer X offset and yaw are not reset, and it is not activated.
     */
    private DevelopmentActivity open() {
        // Close-to switch off, RSSI threshold -45, location granted.
        bone = DeviceListActivityTest.start(false, -45, true);
        // These three values give the not-reset and not-activated state the javadoc describes; the
        // 32767 readings show as blank text, as the Acc X and Yaw assertions expect.
        bone.sensors[1][0] = 32767;
        bone.sensors[3][0] = 32767;
        bone.sensors[0][4] = 0;
        list = DeviceListActivityTest.scan(-40);
        // Tapping the first row connects; one second lets the reply arrive and the list start
        // DevelopmentActivity.
        shadowOf((android.widget.ListView) list.findViewById(R.id.device_list)).performItemClick(0);
        TestHost.run(1000);
        DevelopmentActivity activity = Robolectric.buildActivity(DevelopmentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestHost.run(10);
        return activity;
    }

    @Test
    public void showsSensorsResetsTestsShowsTheBarcodeExitsAndClosesOn48() {
        DevelopmentActivity activity = open();
        assertEquals("Device: CB-B00A1F2", text(activity, R.id.device_name));
        assertEquals("IMU ID: 0068", text(activity, R.id.imu_id));
        assertEquals("IR ID: 001a", text(activity, R.id.ir_id));
        assertEquals("Acc X: ", text(activity, R.id.o_acc_x));
        // Index 2 of getCompoundDrawables is the right-hand drawable, shown as a marker while Acc
        // X is not reset.
        assertNotNull(((TextView) activity.findViewById(R.id.o_acc_x)).getCompoundDrawables()[2]);
        assertEquals("Acc Z: 16384", text(activity, R.id.d_acc_z));
        assertEquals("Distance: 120", text(activity, R.id.ir_distance));
        assertEquals("Voltage: 3900 mV", text(activity, R.id.battery_voltage));

        assertEquals("Yaw: ", text(activity, R.id.attitude_yaw));

        // The view just after battery_percent writes its reset frame at once, with no
        // confirmation, and Yaw then reads 0.
        sibling(activity, R.id.battery_percent, 1).performClick();
        assertWritten(0x31, 3);
        TestHost.run(10);
        assertEquals("Yaw: 0", text(activity, R.id.attitude_yaw));
        // The second view after battery_percent asks for confirmation before its reset frame is
        // written.
        sibling(activity, R.id.battery_percent, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertWritten(0x31, 2);
        TestHost.run(10);
        assertEquals("Acc X: 0", text(activity, R.id.o_acc_x));
        // Once Acc X is reset, its marker drawable is gone.
        assertNull(((TextView) activity.findViewById(R.id.o_acc_x)).getCompoundDrawables()[2]);
        activity.findViewById(R.id.rgb_test).performClick();
        assertWritten(0x31, 4);
        TestHost.run(10);
        // The RGB test shows Red 10 ms after its frame, and the label returns within 5 s.
        assertEquals("Red", text(activity, R.id.rgb_test));
        TestHost.run(5000);
        assertEquals("RGB and motor test", text(activity, R.id.rgb_test));

        activity.findViewById(R.id.right_btn).performClick();
        // right_btn opens a dialog holding the serial code.
        assertEquals("CB72C47C8D00A1F2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sn_code)).getText().toString());
        // The view after rgb_test exits: its frame is written, then between 100 and 210 ms a
        // second frame follows and the screen finishes.
        sibling(activity, R.id.rgb_test, 1).performClick();
        assertWritten(0x31, 14);
        TestHost.run(100);
        assertFalse(activity.isFinishing());
        TestHost.run(110);
        assertWritten(0x30, 3);
        assertTrue(activity.isFinishing());
        // Exiting starts nothing from the list screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void activationChecksTheNetworkAppendsARecordAndPollsThreeTimes() throws Exception {
        DevelopmentActivity activity = open();
        // Mounted external storage lets activation write its record file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, activation is refused with a toast; the saved network info is
        // then put back.
        shadowOf(network).setActiveNetworkInfo(null);
        activity.findViewById(R.id.activate_btn).performClick();
        assertEquals("Please make sure the phone is connected to the network.", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(connected);

        activity.findViewById(R.id.activate_btn).performClick();
        TestHost.run(10);
        // With the network back, the click writes the activation frame, and the bone's answer
        // gives the toast within one second.
        assertWritten(0x31, 13);
        TestHost.run(1000);
        assertEquals("Device activated", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.activate_btn).performClick();
        File records = new File(Environment.getExternalStorageDirectory(), "Wickedbone/deviceList.txt");
        // By this point the record file holds one line.
        assertEquals(1, Files.readAllLines(records.toPath()).size());

        // Deactivated and then out of reach, the bone answers none of the polls.
        bone.sensors[0][4] = 0;
        bone.sendSensor(16);
        TestHost.run(10);
        // From here writes fail, so no poll gets an answer.
        shadowOf(TestHost.service.getGatt()).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
        activity.findViewById(R.id.activate_btn).performClick();
        TestHost.run(2900);
        // The earlier toast still stands at 2.9 s; by 3.1 s the three polls have gone unanswered
        // and the failure toast shows.
        assertEquals("Device activated", ShadowToast.getTextOfLatestToast());
        TestHost.run(200);
        assertEquals("The device could not be activated", ShadowToast.getTextOfLatestToast());
        List<String> lines = Files.readAllLines(records.toPath());
        // The failed attempt appends a second JSON line, with id 2 and the bone's name and
        // address.
        assertEquals(2, lines.size());
        assertTrue(lines.get(1), lines.get(1).startsWith("{\"id\":2,\"name\":\"CB-B00A1F2\",\"address\":\"C4:7C:8D:00:A1:F2\",\"type\":\""));
    }

    private static void assertWritten(int type, int flag) {
        // Bone.frame builds the frame expected for a type and flag, compared with the last bytes
        // the GATT wrote.
        assertArrayEquals(Bone.frame(type, flag), shadowOf(TestHost.service.getGatt()).getLatestWrittenBytes());
    }

    private static View sibling(DevelopmentActivity activity, int id, int after) {
        View view = activity.findViewById(id);
        ViewGroup parent = (ViewGroup) view.getParent();
        // Returns the child `after` places later under the same parent as the view with the given
        // id.
        return parent.getChildAt(parent.indexOfChild(view) + after);
    }

    private static String text(DevelopmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

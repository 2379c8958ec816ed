/*
 * Drives the feedback form through each validation message and then a full send, in one
 * Robolectric test. A simulated bone is connected first. The name, e-mail and description fields
 * are then filled one at a time, and the latest toast is checked after each click, so each rule
 * fires only once the fields before it pass. With the form complete, the test checks the bytes
 * written to the GATT and advances the clock so the answers arrive. It then reads the assembled
 * report from the activity and closes the success dialog.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void checksTheFormThenBuildsTheSensorReportAndShowsSuccessWhoseOkCloses() {
        // The connection is made before the activity is built, so the final send has a service
        // GATT to write to.
        AboutActivityTest.connect(0, "/fw");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        send(activity);
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.custom_name)).setText("Ann");
        ((EditText) activity.findViewById(R.id.custom_email)).setText("ann@example");
        send(activity);
        assertEquals("Please enter a valid e-mail address", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.custom_email)).setText("ann@example.com");
        send(activity);
        assertEquals("Please describe the problem", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.problem_description)).setText("It stops");
        send(activity);
        assertArrayEquals(new byte[]{(byte) 0xa7, 3, 0x31, 15, 0x3d}, shadowOf(TestHost.service.getGatt()).getLatestWrittenBytes());
        // Running 1100 ms lets the replies to the written request reach the activity before its
        // report is read.
        TestHost.run(1100);
        // The report is read straight from the activity's "imuInfo" field. Each assertion passes
        // it as the message, so a failure prints the whole report.
        String report = ReflectionHelpers.getField(activity, "imuInfo");
        assertTrue(report, report.startsWith("IMU I2C: 1; IMU ID: 0068\nOffset acc X: 0; "));
        assertTrue(report, report.contains("Acc Z: 16384\n"));
        assertTrue(report, report.endsWith("Roll: 0\nIR I2C: 1; IR ID: 001a\nDistance: 120; Voltage: 3900 mV; Battery: 80%"));
        assertEquals("Sent. Thank you for your feedback.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks the last child of the content root, so this relies on the send button staying the
     * last view in the layout; reordering it would click something else.
     */
    private static void send(FeedBackActivity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
    }
}

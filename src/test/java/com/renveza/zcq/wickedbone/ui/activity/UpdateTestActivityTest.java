/*
 * Runs a scan in UpdateTestActivity and then picks a device and presses the update button.
 * Advertisements are injected through DeviceListActivityTest.show. The test checks the scan
 * button's label during and after the scan, the filtered device list, the address stored on tap,
 * and that the update button creates the DFU notification channel without starting a service.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import no.nordicsemi.android.dfu.DfuBaseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTestActivityTest {

    @Test
    public void scanListsTheBoneOnceATapPicksItAndUpdateOnlyConfiguresDfu() {
        TestHost.start();
        UpdateTestActivity activity = Robolectric.buildActivity(UpdateTestActivity.class).setup().get();
        Button scan = activity.findViewById(R.id.scan_btn);
        scan.performClick();
        // The label changes to "Scanning…" as soon as the button is clicked.
        assertEquals("Scanning…", scan.getText().toString());
        TestHost.run(10);
        DeviceListActivityTest.show(-70, "C4:7C:8D:00:A1:F3", "CB-B00A1F2", "C4:7C:8D:00:00:02", "Phone");
        ListView list = activity.findViewById(R.id.device_list);
        // Two advertisements are injected, one named "CB-B00A1F2" and one named "Phone", but the
        // list holds one entry.
        assertEquals(1, list.getAdapter().getCount());
        TestHost.run(5000);
        // After 5000 ms the scan has ended and the label reads "Scan" again.
        assertEquals("Scan", scan.getText().toString());

        shadowOf(list).performItemClick(0);
        // Tapping the single row stores "C4:7C:8D:00:A1:F2" in deviceAddress.
        assertEquals("C4:7C:8D:00:A1:F2", ReflectionHelpers.getField(activity, "deviceAddress"));
        ViewGroup buttons = (ViewGroup) scan.getParent();
        // The update button has no id. It is the third child of the row that holds the scan
        // button.
        buttons.getChildAt(2).performClick();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(DfuBaseService.NOTIFICATION_CHANNEL_DFU));
        // The channel exists, yet no service was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}

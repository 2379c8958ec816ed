/*
 * Checks DeviceListActivity, the list of nearby bones. The tests cover which scanned devices it
 * lists, rescans, and connecting either on a tap or by itself above a stored RSSI. They also cover
 * the developer password dialog and the location permission flow. start turns the bone on and
 * stores the two develop settings the list reads. scan builds the screen, then show feeds extra
 * devices to every LE scan callback registered on the adapter. DevelopmentActivityTest reuses
 * start and scan to reach its own screen.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.clj.fastble.data.ScanResult;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;
import com.renveza.zcq.wickedbone.bone.Bone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
    /**
     * The location permission granted in start and walked through in the permission test.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /** The bone on, the service bound as PromptActivity leaves it, and the develop settings stored. */
    static Bone start(boolean closeToSwitch, int defaultRssi, boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Without the grant, setup goes into the permission flow, as the permission test shows.
        if (granted) shadowOf(app).grantPermissions(LOCATION);
        Bone bone = TestHost.startBound();
        PrefsHelper.putBoolean("close_to_switch", closeToSwitch);
        PrefsHelper.putInt("default_rssi", defaultRssi);
        return bone;
    }

    /** Starts the screen, lets the bone answer its scan, and shows the given devices to it too. */
    static DeviceListActivity scan(int rssi, String... addressesAndNames) {
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        TestHost.run(10);
        show(rssi, addressesAndNames);
        return activity;
    }

    /** Shows the given devices to the running LE scans. */
    static void show(int rssi, String... addressesAndNames) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The arguments must come in address, name pairs.
        for (int i = 0; i < addressesAndNames.length; i += 2) {
            BluetoothDevice device = adapter.getRemoteDevice(addressesAndNames[i]);
            shadowOf(device).setName(addressesAndNames[i + 1]);
            // The callbacks are copied so a callback that stops or starts a scan during delivery
            // cannot change the collection being iterated.
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                scan.onLeScan(device, rssi, null);
            }
        }
        // Runs the clock so results posted to the UI thread reach the list.
        TestHost.run(10);
    }

    private static String next(DeviceListActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void listsValidDevicesOnceByNameScansAgainTapConnectsAndReply48OpensDevelopment() throws Exception {
        start(false, -45, true);
        // Two rows appear: the bone, whose RSSI becomes -42 through the same name seen at another
        // address, and CB-D000001; Phone and CB-D00000 are not listed.
        DeviceListActivity activity = scan(-42, "C4:7C:8D:00:A1:F3", "CB-B00A1F2", "C4:7C:8D:00:00:01", "CB-D000001",
                "C4:7C:8D:00:00:02", "Phone", "C4:7C:8D:00:00:03", "CB-D00000");
        ListView list = activity.findViewById(R.id.device_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(-42, ((ScanResult) list.getAdapter().getItem(0)).getRssi());
        assertEquals("CB-D000001", ((ScanResult) list.getAdapter().getItem(1)).getDevice().getName());
        // After 30 s the scan button rescans: the list restarts with only the bone, and no GATT
        // connection exists yet.
        TestHost.run(30_000);
        activity.findViewById(R.id.scan_btn).performClick();
        TestHost.run(10);
        assertEquals(1, list.getAdapter().getCount());
        assertNull(TestHost.service.getGatt());
        // A result on the scan's own thread reaches the list on the UI thread only.
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C4:7C:8D:00:00:04");
        shadowOf(other).setName("CB-D000004");
        Thread scanThread = new Thread(() -> shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().forEach(scan -> scan.onLeScan(other, -42, null)));
        scanThread.start();
        scanThread.join();
        // The thread is joined, so the callback has already run, yet the count changes only after
        // the clock runs.
        assertEquals(1, list.getAdapter().getCount());
        TestHost.run(10);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the bone; tapping it connects to the bone's address, and within a second
        // DevelopmentActivity is started.
        shadowOf(list).performItemClick(0);
        TestHost.run(1000);
        assertEquals("C4:7C:8D:00:A1:F2", TestHost.service.getDeviceAddress());
        assertEquals(DevelopmentActivity.class.getName(), next(activity));
    }

    @Test
    public void passwordDialogOpensDevelopSetOrSaysTheWordIsWrong() {
        start(false, -45, true);
        DeviceListActivity activity = scan(-42);
        // The wrong word comes first and gives the toast; the second word opens
        // DevelopSetActivity.
        for (String password : new String[]{"1234", "DEVELOPER_PASSWORD"}) {
            activity.findViewById(R.id.right_btn).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password_input)).setText(password);
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        }
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(DevelopSetActivity.class.getName(), next(activity));
    }

    @Test
    public void autoConnectsOnlyAboveTheStoredRssiWithCloseToSwitchOn() {
        // With close-to on and a threshold of -40, the bone at -40 is not connected; a report at
        // -39 is, and opens DevelopmentActivity without a tap.
        start(true, -40, true).rssi = -40;
        DeviceListActivity activity = scan(-40);
        TestHost.run(1000);
        assertNull(TestHost.service.getGatt());
        show(-39, "C4:7C:8D:00:A1:F2", "CB-B00A1F2");
        TestHost.run(1000);
        assertEquals(DevelopmentActivity.class.getName(), next(activity));
    }

    @Test
    public void permissionRationaleDeniedNeverAskAgainAndGranted() {
        start(false, -45, false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // With a rationale due, setup shows a dialog first; its positive button makes the request
        // with code 0.
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.run(10);
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denial while a rationale is still due gives the denied toast.
        activity.onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], false);
        // A denial with no rationale due shows a dialog whose positive button opens the app's
        // details settings.
        activity.onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.run(10);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // Once granted, the scan starts and the bone fills the one row.
        activity.onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        TestHost.run(10);
        assertEquals(1, ((ListView) activity.findViewById(R.id.device_list)).getAdapter().getCount());
    }
}

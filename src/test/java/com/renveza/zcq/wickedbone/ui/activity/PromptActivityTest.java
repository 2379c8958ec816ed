/*
 * Tests PromptActivity's start screen. The connect path runs through GPS, the location permission
 * and Bluetooth enabling to ScanActivity, and help, welcome back, a five-tap gesture and test mode
 * are covered too, as are the rationale and denial branches. prompt starts the host, turns GPS on
 * and sets the test-mode flag. It keeps the controller in a static field so a test can tear the
 * activity down later. click finds a view by its visible text, and next returns the class of the
 * next started activity, skipping intents that name no component.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromptActivityTest {
    /**
     * The two location permissions in the order the activity requests them; the assertions compare
     * whole arrays, so the order matters.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Replaced by every prompt call, so it always holds the activity of the running test.
     */
    private static ActivityController<PromptActivity> controller;

    /** PromptActivity with GPS on; PrefsHelper outlives a test, so the test mode is set each time. */
    private static PromptActivity prompt(boolean testMode) {
        Context app = RuntimeEnvironment.getApplication();
        TestHost.start();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PrefsHelper.init(app);
        PrefsHelper.putBoolean("test_mode_switch", testMode);
        controller = Robolectric.buildActivity(PromptActivity.class).setup();
        return controller.get();
    }

    private static void click(Activity activity, int text) {
        ArrayList<View> views = new ArrayList<>();
        // Matches views whose text equals the string and clicks the first. The following 100 ms
        // run lets dialogs and posted work appear.
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        TestHost.run(100);
    }

    private static String next(Activity activity) {
        TestHost.run(100);
        Intent next;
        // Intents that name only an action have no component and are skipped; null means no
        // activity was started.
        do next = shadowOf(activity).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void denyWithRationale(boolean rationale) {
        // Only the first permission's rationale flag is set. True models a plain denial, and false
        // the state where the system no longer asks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], rationale);
    }

    @Test
    public void connectAsksForGpsPermissionAndBluetoothThenScans() {
        PromptActivity activity = prompt(false);
        // GPS and Bluetooth are switched off so connect meets each gate in turn: first the GPS
        // dialog, then the permission request, then the enable request.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);

        click(activity, R.string.label_connect);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.run(100);
        assertArrayEquals(LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // Both permissions are granted in the shadow application first, then the result is
        // delivered by hand with request code 1 and two grants.
        activity.onRequestPermissionsResult(1, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        Intent enable = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());

        shadowOf(adapter).setEnabled(true);
        // Bluetooth is enabled before the OK result comes back, so the flow goes on to
        // ScanActivity and the command sender has a service.
        shadowOf(activity).receiveResult(enable, Activity.RESULT_OK, null);
        assertEquals(ScanActivity.class.getName(), next(activity));
        assertNotNull(CommandSender.getInstance().getService());
    }

    @Test
    public void helpWelcomeBackAndFiveBoneTapsWithinTwoSeconds() {
        PromptActivity activity = prompt(false);
        click(activity, R.string.title_help);
        assertEquals(QuickStartActivity.class.getName(), next(activity));
        click(activity, R.string.welcome_back);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(activity.getString(R.string.welcome_back), web.getStringExtra("title"));

        // Four taps, then 2000 ms, then four more taps do not count as five within two seconds, so
        // nothing starts. The fifth tap of the new run opens the device list.
        for (int i = 0; i < 4; i++) activity.onClickBoneIcon(null);
        TestHost.run(2000);
        for (int i = 0; i < 4; i++) activity.onClickBoneIcon(null);
        assertNull(next(activity));
        activity.onClickBoneIcon(null);
        assertEquals(DeviceListActivity.class.getName(), next(activity));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        TestHost.run(10);
        // With location granted, the device list shows exactly one entry after a 10 ms run.
        assertEquals(1, ((ListView) list.findViewById(R.id.device_list)).getAdapter().getCount());
    }

    @Test
    public void testModeOpensDeviceListOnceBound() {
        // With test mode on, connect opens DeviceListActivity instead of the scan.
        PromptActivity activity = prompt(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        click(activity, R.string.label_connect);
        assertEquals(DeviceListActivity.class.getName(), next(activity));
    }

    @Test
    public void rationaleDialogAsksAgainOrCancels() {
        PromptActivity activity = prompt(false);
        // With the rationale flag set, connect shows an AlertDialog whose positive button requests
        // both permissions again.
        denyWithRationale(true);
        click(activity, R.string.label_connect);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.run(100);
        assertArrayEquals(LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        click(activity, R.string.label_connect);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.run(100);
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
        // Leaving without ever binding the service unbinds nothing.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void deniedToastsAndNeverAskAgainGoesOn() {
        PromptActivity activity = prompt(false);
        int[] denied = {PERMISSION_DENIED, PERMISSION_DENIED};
        denyWithRationale(true);
        // A denial while the rationale flag is set only toasts. The same denial without it, the
        // never-ask-again case, still goes on to ScanActivity.
        activity.onRequestPermissionsResult(1, LOCATION, denied);
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));

        denyWithRationale(false);
        activity.onRequestPermissionsResult(1, LOCATION, denied);
        assertEquals(ScanActivity.class.getName(), next(activity));
    }
}

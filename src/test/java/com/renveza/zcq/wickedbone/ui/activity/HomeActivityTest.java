/*
 * Exercises HomeActivity against a simulated bone. It covers battery icons and prompts, ready
 * status, the settings and disconnect buttons, press-back-twice, device-specific bars, firmware
 * offers, the sensor chart and the reconnect countdown. open reaches the screen the way the app
 * does: ConnectActivity is started with a scan result, its next started intent builds
 * HomeActivity, and the test then waits for a background firmware copy. prompt reads the text of
 * the dialog on screen, and boneSignal replaces what the shadow LE scanner reports. Between bone
 * events and assertions, TestHost.run advances the clock so posted work runs.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clj.fastble.data.ScanResult;
import com.renveza.wickedbone.data.BoneStatus;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.SoundPlayer;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;
import com.renveza.zcq.wickedbone.bone.Bone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Connects through ConnectActivity and opens HomeActivity from the intent it starts. */
    public static HomeActivity open(Bone bone) {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.init(app);
        // Both keys are reset because awaitFirmwareCheck waits for app_local_fw to become
        // non-empty; a value left by an earlier test would end that wait at once.
        PrefsHelper.putInt("ready_status", 0);
        PrefsHelper.putString("app_local_fw", "");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bone.address);
        Intent intent = new Intent(app, ConnectActivity.class).putExtra("scan_result", new ScanResult(device, bone.rssi, null, 0));
        ActivityController<ConnectActivity> connect = Robolectric.buildActivity(ConnectActivity.class, intent).setup();
        // One second lets ConnectActivity connect and start HomeActivity; that started intent is
        // then reused to build the home screen.
        TestHost.run(1000);
        Intent home = shadowOf(connect.get()).getNextStartedActivity();
        connect.pause().stop().destroy();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        TestHost.run(100);
        awaitFirmwareCheck();
        return activity;
    }

    public static byte[] written() {
        // Only the latest write is returned, so call this right after the action whose frame is
        // checked.
        return shadowOf(TestHost.service.getGatt()).getLatestWrittenBytes();
    }

    /** The open prompt's text, or null when none shows. */
    public static String prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was created but later dismissed also gives null, which lets tests check
        // that a prompt went away.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
    }

    /** From now on the LE scans see the bone at this signal only. */
    private static void boneSignal(Bone bone, int rssi) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // The shadow's scanResults set is emptied by reflection before the new result is added, so
        // earlier signals of the bone are no longer reported.
        Field results = ShadowBluetoothLeScanner.class.getDeclaredField("scanResults");
        results.setAccessible(true);
        ((Set<?>) results.get(scanner)).clear();
        scanner.addScanResult(new android.bluetooth.le.ScanResult(adapter.getRemoteDevice(bone.address), null, rssi, SystemClock.elapsedRealtimeNanos()));
    }

    /** Waits for the firmware copy of the background thread, then runs the check it hands over. */
    private static void awaitFirmwareCheck() {
        try {
            // Polls up to 500 times 10 ms, about 5 s, for the background thread to store the
            // copied firmware name.
            for (int i = 0; i < 500 && PrefsHelper.getString("app_local_fw", "").isEmpty(); i++) {
                Thread.sleep(10);
            }
            // Then waits up to a further second while the main looper stays idle, until the thread
            // has posted its follow-up; TestHost.run(10) below runs it.
            for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            // Rethrown unchecked so open and its callers need no throws clause.
            throw new IllegalStateException(e);
        }
        TestHost.run(10);
    }

    private static int icon(View view) {
        // Gives the resource id the drawable was created from, so battery icons can be compared
        // with drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeAsksForInfoShowsTheTabsAndHandlesBatteryReadyAndDisconnect() throws Exception {
        Bone bone = TestHost.startBound();
        // The player is released and reloaded so this test gets a fresh pool whose plays can be
        // checked.
        SoundPlayer.release();
        SoundPlayer.loadSounds(RuntimeEnvironment.getApplication());
        // soundPool is a static field, hence get(null); its shadow reports which sound resources
        // were played.
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        HomeActivity home = open(bone);
        assertTrue(PrefsHelper.getString("app_local_fw", "").contains("CBB0102"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.top_title).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.drive_only_bar).getVisibility());

        // Battery 10 gives the first battery icon and the low-power sound but no prompt, unlike
        // battery 2 in the next test.
        bone.battery = 10;
        bone.sendBattery();
        TestHost.run(100);
        assertEquals(R.drawable.battery_status_1, icon(home.findViewById(R.id.battery_status)));
        assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.ui_lowpower_tips));
        assertNull(prompt());

        // Ready status 1 opens the not-ready prompt, and status 0 dismisses it again.
        bone.sendReadyStatus(1);
        TestHost.run(100);
        assertEquals(home.getString(R.string.the_bone_is_not_ready), prompt());
        bone.sendReadyStatus(0);
        TestHost.run(100);
        assertNull(prompt());

        home.findViewById(R.id.right_btn).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.left_btn).performClick();
        assertEquals(home.getString(R.string.are_you_sure_disconnect), prompt());
        assertFalse(home.isFinishing());
        // The disconnect prompt alone does not close the screen; only its confirm button does.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(home.isFinishing());

        // The service's end closes the bone's connection.
        BluetoothGatt gatt = TestHost.service.getGatt();
        TestHost.service.onDestroy();
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void batteryAtTwoAsksToChargeAndTheBoneClosesHome() {
        Bone bone = TestHost.startBound();
        HomeActivity home = open(bone);
        bone.battery = 2;
        bone.sendBattery();
        TestHost.run(100);
        assertEquals(home.getString(R.string.your_bone_want_to_charge), prompt());
        // The charge prompt hides its cancel button, so confirming is the only way out.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Confirming writes this frame at once, but the screen finishes only after the clock runs
        // another 100 ms.
        assertArrayEquals(Bone.frame(0x30, 3), written());
        assertFalse(home.isFinishing());
        TestHost.run(100);
        assertTrue(home.isFinishing());
    }

    @Test
    public void secondBackPressWithinFiveSecondsExits() {
        HomeActivity home = open(TestHost.startBound());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed (true) and only toasts; the second, here immediate and
        // so within five seconds, finishes the activity.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(home.getString(R.string.once_more_to_exit) + home.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void cbdBoneGetsTheDriveBarOnlyAndItsOwnFirmware() throws Exception {
        Bone bone = TestHost.startBound();
        // A CB-D name switches the layout to the drive-only bar and makes the CBD firmware the one
        // copied.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bone.address)).setName("CB-D00A1F2");
        HomeActivity home = open(bone);
        assertEquals(View.VISIBLE, home.findViewById(R.id.drive_only_bar).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.top_title).getVisibility());
        assertTrue(PrefsHelper.getString("app_local_fw", "").contains("CBD0102"));
        // The bone's firmware 5 is newer than the placeholder's 2: no update is offered.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void olderFirmwareIsCopiedAndOfferedThenOpensAbout() throws Exception {
        Bone bone = TestHost.startBound();
        // Firmware 1 is older than the bundled V1.2, so the zip is copied to external storage and
        // an update dialog is offered.
        bone.firmwareVersion = 1;
        HomeActivity home = open(bone);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("V1.2", ((TextView) update.findViewById(R.id.fw_version)).getText().toString());
        assertTrue(new File(home.getExternalFilesDir(null), "firmware/CBB0102.zip").isFile());
        update.findViewById(R.id.confirm_button).performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The confirm button hands the firmware file name to AboutActivity inside a BoneStatus
        // extra.
        assertEquals("CBB0102.zip", ((BoneStatus) about.getSerializableExtra("new_firmware")).getFirmware());
    }

    @Test
    public void firmwareIndexOneOffersTheOtaFirmware() {
        Bone bone = TestHost.startBound();
        bone.firmwareVersion = 1;
        // With index 1, the copy goes to firmware01 as a .bin file, and the offered BoneStatus
        // carries a count of 1.
        bone.firmwareIndex = 1;
        HomeActivity home = open(bone);
        assertTrue(new File(home.getExternalFilesDir(null), "firmware01/CBB0102.bin").isFile());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        BoneStatus offered = (BoneStatus) shadowOf(home).getNextStartedActivity().getSerializableExtra("new_firmware");
        assertEquals("CBB0102.bin", offered.getFirmware());
        assertEquals(1, offered.getCount());
    }

    @Test
    public void sensorSamplesArePlottedOnLongPressAndCleaned() {
        Bone bone = TestHost.startBound();
        HomeActivity home = open(bone);
        bone.sendSamples(100, -200, 300, 4000);
        bone.sendSamples(110, -210, 310, 4010);
        TestHost.run(100);
        home.findViewById(R.id.right_btn).performLongClick();
        Dialog chart = ShadowDialog.getLatestDialog();
        List<Line> lines = ((LineChartView) chart.findViewById(R.id.chart)).getLineChartData().getLines();
        assertEquals(4, lines.size());
        assertEquals(2, lines.get(3).getValues().size());
        assertEquals(-210f, lines.get(1).getValues().get(1).getY(), 0f);
        assertEquals(4000f, lines.get(3).getValues().get(0).getY(), 0f);
        // Cleaning empties the plotted values. The second long press shows an empty chart too, so
        // the stored samples are cleared as well, not only the view.
        chart.findViewById(R.id.clean_button).performClick();
        assertEquals(0, ((LineChartView) chart.findViewById(R.id.chart)).getLineChartData().getLines().get(0).getValues().size());
        home.findViewById(R.id.right_btn).performLongClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(0, ((LineChartView) again.findViewById(R.id.chart)).getLineChartData().getLines().get(3).getValues().size());
    }

    @Test
    public void reconnectRescansUntilTheBoneIsStrongerThanMinus80() throws Exception {
        Bone bone = TestHost.startBound();
        HomeActivity home = open(bone);
        // -80 is not strong enough; only a signal above -80 makes the rescan reconnect.
        boneSignal(bone, -80);
        // With another screen in front when the bone drops, the disconnect starts HomeActivity
        // again, and its manifest launch mode is single task.
        Robolectric.buildActivity(SendFeedbackActivity.class).setup();
        bone.disconnect();
        TestHost.run(100);
        Intent back = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        Dialog reconnect = ShadowDialog.getLatestDialog();
        // The countdown starts at 60 s and drops one per second, so 5000 ms later it reads 55 s.
        assertEquals("60 s", ((TextView) reconnect.findViewById(R.id.time_count)).getText().toString());
        TestHost.run(5000);
        assertEquals("55 s", ((TextView) reconnect.findViewById(R.id.time_count)).getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Once the bone reports -79, a 3 s run is enough for a rescan to start ConnectActivity
        // with that result. The rescan also closes the dialog and finishes home.
        boneSignal(bone, -79);
        TestHost.run(3000);
        Intent connect = shadowOf(home).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals(-79, ((ScanResult) connect.getParcelableExtra("scan_result")).getRssi());
        assertFalse(reconnect.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void reconnectCountdownEndOpensPromptOnce() throws Exception {
        Bone bone = TestHost.startBound();
        HomeActivity home = open(bone);
        boneSignal(bone, -90);
        bone.disconnect();
        // 59.1 s leaves the label at 1 s. One more second ends the countdown, closing the dialog
        // and opening PromptActivity. Five further seconds start nothing, so the end fires once.
        TestHost.run(59100);
        Dialog reconnect = ShadowDialog.getLatestDialog();
        assertEquals("1 s", ((TextView) reconnect.findViewById(R.id.time_count)).getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
        TestHost.run(1000);
        assertFalse(reconnect.isShowing());
        assertEquals(PromptActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        TestHost.run(5000);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void reconnectButtonOpensPromptAndEndsTheCountdown() throws Exception {
        Bone bone = TestHost.startBound();
        HomeActivity home = open(bone);
        boneSignal(bone, -90);
        bone.disconnect();
        TestHost.run(2000);
        // The dialog's button opens the prompt at once. Running past the full 60 s afterwards
        // starts nothing more, so the countdown was stopped.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals(PromptActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        TestHost.run(65000);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}

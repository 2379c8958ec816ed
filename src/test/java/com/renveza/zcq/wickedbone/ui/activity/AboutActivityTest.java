/*
 * Drives AboutActivity under Robolectric against the simulated bone to check what the screen shows
 * and how it updates firmware. The update path follows the stored firmware's count: a DFU service
 * start for count 0, and a direct send of the .bin file for any other count. connect readies the
 * bone and the stored preferences the screen reads. open builds the screen, and confirmUpdate
 * presses update and confirms the dialog; each test calls connect first, because the screen reads
 * that state when it is set up. Progress reaches the screen as local DFU broadcasts, and the
 * dialog's progress text is read back.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clj.fastble.data.ScanResult;
import com.google.gson.Gson;
import com.renveza.wickedbone.data.BoneStatus;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;
import com.renveza.zcq.wickedbone.bluetooth.BleNotifyManager;
import com.renveza.zcq.wickedbone.bluetooth.dfu.DfuService;
import com.renveza.zcq.wickedbone.bone.Bone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.nordicsemi.android.dfu.DfuBaseService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * The bone connected and notifying as ConnectActivity leaves it (battery 80, CB-B), with
     * firmware 1.1, and HomeActivity's stored firmware 1.2 of the given count and folder.
     */
    static Bone connect(int count, String model) {
        Bone bone = TestHost.startBound();
        // Set below the stored firmware so the screen offers an update; the test that sets 2
        // instead sees V1.2 and no update button.
        bone.firmwareVersion = 1;
        // Connects as ConnectActivity would, seen at RSSI -40, and runs the clock so the GATT
        // connection is up before notifications start on it.
        TestHost.service.connect(new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bone.address), -40, null, 0));
        TestHost.run(100);
        // Registers BleNotifyManager for notifications on the bone's characteristic, the state
        // ConnectActivity leaves behind.
        TestHost.service.startNotify("dc05fae0-38af-5490-4a47-a05d0000f420", "dc05fae2-38af-5490-4a47-a05d0000f420", BleNotifyManager.getInstance());
        PrefsHelper.putInt("battery_status", 80);
        PrefsHelper.putBoolean("cbb_device_type", true);
        BoneStatus stored = new BoneStatus();
        // The name follows the count: a .zip for count 0, taken by the DFU path, and a .bin
        // otherwise. The model string is the folder the screen joins with this name, so "/fw"
        // gives /fw/CBB0102.zip in the first test.
        stored.setFirmware(count == 0 ? "CBB0102.zip" : "CBB0102.bin");
        stored.setBattery(1);
        stored.setSignal(2);
        stored.setCount(count);
        stored.setModel(model);
        // Stored as JSON under app_local_fw, where the screen looks for the firmware on offer.
        PrefsHelper.putString("app_local_fw", new Gson().toJson(stored));
        return bone;
    }

    static AboutActivity open() {
        // setup runs create, start and resume; the clock then runs so the bone's replies reach the
        // screen before anything is asserted.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TestHost.run(100);
        return activity;
    }

    private static AboutActivity confirmUpdate() {
        AboutActivity activity = open();
        // Asserted before the click because a click on a hidden view still reaches its listener
        // and would hide a missing offer.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update_button).getVisibility());
        activity.findViewById(R.id.update_button).performClick();
        // The latest dialog is the confirmation that the update button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        return activity;
    }

    @Test
    public void showsVersionsAndUpdatesByDfuAfterRescan() {
        connect(0, "/fw");
        AboutActivity activity = confirmUpdate();
        assertEquals("Version 1.0", text(activity, R.id.app_version));
        assertEquals("CB72C47C8D00A1F2", text(activity, R.id.machine_code));
        assertEquals("V1.1", text(activity, R.id.firmware_version));
        assertEquals("New version found", text(activity, R.id.firmware_update));
        // This is the last frame written to the bone right after confirming, before any DFU
        // service starts.
        assertArrayEquals(new byte[]{(byte) 0xa7, 3, 0x30, 2, 0x31}, shadowOf(TestHost.service.getGatt()).getLatestWrittenBytes());
        // The DFU service starts only after the rescan, which the 9000 ms run leaves room for.
        TestHost.run(9000);
        Intent dfu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        // The file path is the model folder "/fw" joined with the stored name CBB0102.zip.
        assertEquals("/fw/CBB0102.zip", dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        assertEquals("C4:7C:8D:00:A1:F2", dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        // Progress is fed as the DFU library would send it, for the bone's address.
        dfuProgress(50);
        assertEquals("Uploading 50%", progressText());
        // PROGRESS_COMPLETED is a library constant rather than a percentage, and the dialog shows
        // it as completion.
        dfuProgress(DfuBaseService.PROGRESS_COMPLETED);
        assertEquals("Update complete", progressText());
        // One second after completion, the screen starts PromptActivity.
        TestHost.run(1000);
        assertEquals(PromptActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedCountOtherThanZeroUpdatesByOtaAndAMissingFileFails() throws Exception {
        // A 50-byte CBB0102.bin in a folder under the app's files is what the count-1 path reads.
        File model = new File(RuntimeEnvironment.getApplication().getFilesDir(), "firmware01");
        model.mkdirs();
        Files.write(new File(model, "CBB0102.bin").toPath(), new byte[50]);
        connect(1, model.getPath());
        AboutActivity activity = confirmUpdate();
        // No DFU service is involved here; within 6 s the file is sent and the dialog reads
        // complete.
        TestHost.run(6000);
        assertEquals("Update complete", progressText());
        TestHost.run(2000);
        assertEquals(PromptActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The same flow, pointed at a folder with no file, ends in failure.
        connect(1, "/missing");
        confirmUpdate();
        TestHost.run(6000);
        assertEquals("Update failed", progressText());
    }

    @Test
    public void newFirmwareOfferedByHomeUpdatesAtOnceAndTheDfuServiceOpensEitherPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The model folder is the files dir, so the DFU service later finds the zip that the loop
        // copies there.
        connect(0, app.getFilesDir().getPath());
        BoneStatus offered = new Gson().fromJson(PrefsHelper.getString("app_local_fw", ""), BoneStatus.class);
        // Passing the stored status as new_firmware makes the screen update at once, with no click
        // or confirmation.
        Robolectric.buildActivity(AboutActivity.class, new Intent().putExtra("new_firmware", offered)).setup();
        TestHost.run(9000);
        Intent dfu = shadowOf(app).getNextStartedService();
        assertEquals(app.getFilesDir() + "/CBB0102.zip", dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));

        // With Bluetooth off, a package that opens ends at the connection instead of a file error.
        List<Integer> errors = new ArrayList<>();
        // Collects every error code the DFU service broadcasts locally.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                errors.add(intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0));
            }
        }, new IntentFilter(DfuBaseService.BROADCAST_ERROR));
        // With Bluetooth off, each service run stops at the connection.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Each asset package is copied over the one path the intent names, so the service opens
        // each under the same name.
        for (String name : new String[]{"CBB0102.zip", "CBD0102.zip"}) {
            try (InputStream asset = app.getAssets().open("firmware/" + name)) {
                Files.copy(asset, new File(app.getFilesDir(), "CBB0102.zip").toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Runs the DFU service's handling of the very intent the screen started,
            // synchronously.
            Robolectric.buildIntentService(DfuService.class, dfu).create().handleIntent();
        }
        TestHost.run(10);
        // Both runs report ERROR_BLUETOOTH_DISABLED, so neither package failed to open.
        assertEquals(Arrays.asList(DfuBaseService.ERROR_BLUETOOTH_DISABLED, DfuBaseService.ERROR_BLUETOOTH_DISABLED), errors);
    }

    @Test
    public void noUpdateForTheSameVersionNorBelowBatteryFive() {
        // A version equal to the stored one shows V1.2 and hides the button; battery 4 is below
        // the 5% floor.
        connect(0, "/fw").firmwareVersion = 2;
        PrefsHelper.putInt("battery_status", 4);
        AboutActivity activity = open();
        assertEquals("V1.2", text(activity, R.id.firmware_version));
        assertEquals(View.GONE, activity.findViewById(R.id.update_button).getVisibility());
        // The click on the hidden button still reaches its listener, which refuses with the
        // battery toast and opens no dialog.
        activity.findViewById(R.id.update_button).performClick();
        assertEquals("The battery must be at least 5% to update the firmware.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void dfuProgress(int progress) {
        // Runs 10 ms of clock after sending, so the screen handles the broadcast before the caller
        // reads the text.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, "C4:7C:8D:00:A1:F2").putExtra(DfuBaseService.EXTRA_DATA, progress));
        TestHost.run(10);
    }

    private static String progressText() {
        // After confirmation, the latest dialog is the update progress dialog.
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.progress_text));
    }

    private static String text(AboutActivity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}

/*
 * Sends ACTION_CLOSE_SYSTEM_DIALOGS broadcasts to open screens and checks that only the homekey
 * reason stops the BLE scan and finishes every screen above the first, also after CommandSender
 * has lost its service.
 */
package com.renveza.zcq.wickedbone.common;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.renveza.zcq.wickedbone.TestHost;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.renveza.zcq.wickedbone.ui.activity.DevelopSetActivity;
import com.renveza.zcq.wickedbone.ui.activity.PromptActivity;
import com.renveza.zcq.wickedbone.ui.activity.UploadFirmwareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InnerReceiverTest {

    @Test
    public void homeKeyStopsTheScanAndClosesEveryScreenAboveTheFirst() {
        TestHost.start();
        PromptActivity first = Robolectric.buildActivity(PromptActivity.class).setup().get();
        // Calls the private binding step and lets the looper run, so the bind reaches
        // TestHost.service as it would for a real PromptActivity.
        ReflectionHelpers.callInstanceMethod(first, "bindBluetoothService");
        TestHost.run(10);
        DevelopSetActivity second = Robolectric.buildActivity(DevelopSetActivity.class).setup().get();
        UploadFirmwareActivity third = Robolectric.buildActivity(UploadFirmwareActivity.class).setup().get();
        // A running scan makes its stopping visible through the scanner's callback count.
        TestHost.service.startScan();
        Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps");
        RuntimeEnvironment.getApplication().sendBroadcast(close);
        TestHost.run(10);
        // The recentapps reason leaves the screens open and the scan running.
        assertFalse(third.isFinishing());
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().size());

        // putExtra changes this same intent, so close carries homekey from here on, including the
        // broadcast below.
        RuntimeEnvironment.getApplication().sendBroadcast(close.putExtra("reason", "homekey"));
        TestHost.run(10);
        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(third.isFinishing());
        assertEquals(0, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().size());

        // With the service detached, home still closes the screens above the first.
        CommandSender.getInstance().detachService();
        DevelopSetActivity fourth = Robolectric.buildActivity(DevelopSetActivity.class).setup().get();
        // The fourth screen opened after the home press, so its finishing shows home still closes
        // screens without the service.
        RuntimeEnvironment.getApplication().sendBroadcast(close);
        TestHost.run(10);
        assertTrue(fourth.isFinishing());
    }
}

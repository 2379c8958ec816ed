package com.renveza.zcq.wickedbone;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.zcq.wickedbone.bluetooth.BleNotifyManager;
import com.renveza.zcq.wickedbone.bluetooth.BluetoothService;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.renveza.zcq.wickedbone.bone.Bone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android gives the app and Robolectric does not: the bone stand-in switched on, and
 * BluetoothService created for PromptActivity's bindService. The app's singletons outlive a
 * Robolectric application, so each start also clears what an earlier one left in them.
 */
public final class TestHost {

    /** The service that a bindService to BluetoothService reaches. */
    public static BluetoothService service;

    private TestHost() {
    }

    public static Bone start() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PrefsHelper.class, "prefs", null);
        PrefsHelper.init(app);
        CommandSender.getInstance().detachService();
        BleNotifyManager.getInstance().clearListeners();
        Bone bone = Bone.switchOn(app);
        service = Robolectric.setupService(BluetoothService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothService.class), service.onBind(null));
        return bone;
    }

    /** Starts as {@link #start} and hands the service to CommandSender, as PromptActivity does once bound. */
    public static Bone startBound() {
        Bone bone = start();
        CommandSender.getInstance().setService(service);
        return bone;
    }

    /** Runs the main looper for the given simulated time. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

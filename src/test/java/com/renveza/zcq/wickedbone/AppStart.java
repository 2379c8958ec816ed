package com.renveza.zcq.wickedbone;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, from the launcher activity of the manifest, with Robolectric as
 * its host and the bone stand-in switched on. Each screen that comes up is printed with the texts
 * it shows, while the main looper runs, until the app waits for the user. Not a test: it asserts
 * nothing. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppStart {

    /** Simulated time without a new screen after which the app is taken to wait for the user. */
    private static final Duration QUIET = Duration.ofSeconds(10);

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.start();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = show(launch);
        Duration quiet = Duration.ZERO;
        while (quiet.compareTo(QUIET) < 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && screen != null) {
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                screen = show(next);
                quiet = Duration.ZERO;
            } else {
                quiet = quiet.plusMillis(100);
            }
        }
        System.out.println("== waiting for the user on " + (screen == null ? "no screen" : screen.getClass().getSimpleName()));
    }

    private static Activity show(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("== " + intent.getComponent().getClassName() + " (not an activity of this app)");
            return null;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + type.getSimpleName() + texts);
        return activity;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}

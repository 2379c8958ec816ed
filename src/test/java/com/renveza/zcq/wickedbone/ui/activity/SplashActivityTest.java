/*
 * Checks where SplashActivity goes after its delay, depending on locale and stored consent. Under
 * zh-rCN it shows a "user_terms" dialog fragment unless is_agree_terms is already stored. Agreeing
 * there stores the flag and opens PromptActivity, while disagreeing closes the splash. Under
 * zh-rTW it opens WelcomeActivity directly. The @Before step resets PrefsHelper's static field so
 * each test uses its own application's preferences.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void freshPrefs() {
        // PrefsHelper keeps the preferences of the first application it saw; each test has its own.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "prefs", null);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocaleShowsTermsAndAgreeOpensPrompt() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // After 1900 ms the dialog is still absent, and 100 ms later it is showing. So it appears
        // between 1900 and 2000 ms after setup.
        TestHost.run(1900);
        assertNull(splash.get().getSupportFragmentManager().findFragmentByTag("user_terms"));
        TestHost.run(100);
        assertTrue(((DialogFragment) splash.get().getSupportFragmentManager().findFragmentByTag("user_terms")).getDialog().isShowing());
        // A rotation while the terms show brings them back, once, from the new splash screen.
        SplashActivity activity = splash.recreate().get();
        TestHost.run(2000);
        // After the recreated splash's own 2000 ms, exactly one fragment exists. This means the
        // restored dialog and a newly scheduled one do not both show.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        DialogFragment terms = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("user_terms");
        assertTrue(terms.getDialog().isShowing());
        terms.getView().findViewById(R.id.bt_agree).performClick();
        // The click's effects are checked only after run(100). They are: the stored flag,
        // PromptActivity started, and the splash finishing.
        TestHost.run(100);
        assertTrue(PrefsHelper.getBoolean("is_agree_terms", false));
        assertEquals(PromptActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocaleDisagreeClosesAndStoredAgreementSkipsTheDialog() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.run(2000);
        DialogFragment terms = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("user_terms");
        terms.getView().findViewById(R.id.bt_disagree).performClick();
        TestHost.run(100);
        // Disagreeing finishes the splash, starts nothing and leaves the flag false.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(PrefsHelper.getBoolean("is_agree_terms", false));

        // With the flag stored beforehand, the next splash shows no dialog and goes straight to
        // PromptActivity.
        PrefsHelper.putBoolean("is_agree_terms", true);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.run(2000);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("user_terms"));
        assertEquals(PromptActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void otherLocalesOpenWelcome() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.run(2000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("user_terms"));
    }
}

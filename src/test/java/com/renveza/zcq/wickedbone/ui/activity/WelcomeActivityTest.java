/*
 * Tests the WelcomeActivity consent screen, reached through SplashActivity under the default
 * locale. Agreeing stores is_agree_terms, starts PromptActivity and finishes the screen.
 * Disagreeing finishes it without storing anything. The document labels open WebViewActivity with
 * their titles, and an agreement stored in advance makes the screen finish at once.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void freshPrefs() {
        // PrefsHelper keeps the preferences of the first application it saw; each test has its own.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "prefs", null);
    }

    /** Reaches WelcomeActivity as the app does: from the launcher's SplashActivity. */
    private WelcomeActivity open() {
        // No locale qualifier is set, so after 2000 ms the splash starts WelcomeActivity. The
        // started intent is reused so that WelcomeActivity gets whatever the splash put into it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.run(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
    }

    /** The screen's views have no ids: clicks the one showing exactly this text. */
    private static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, so
        // longer labels can match too. The loop below keeps only exact matches.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Every view with exactly this text is clicked. If two views share a label, both are
            // clicked.
            if (((TextView) view).getText().toString().equals(activity.getString(text))) view.performClick();
        }
    }

    @Test
    public void agreeStoresTheFlagAndOpensPrompt() {
        WelcomeActivity activity = open();
        // With no stored agreement, the screen stays open.
        assertFalse(activity.isFinishing());
        click(activity, R.string.label_agree);
        assertTrue(PrefsHelper.getBoolean("is_agree_terms", false));
        assertEquals(PromptActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeClosesAndTheDocumentsOpenWithTheirTitles() {
        WelcomeActivity activity = open();
        click(activity, R.string.privacy_policy_title);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(activity.getString(R.string.privacy_policy_title), privacy.getStringExtra("title"));
        click(activity, R.string.user_terms_title);
        // The privacy intent was already taken, so this call sees only the user terms intent.
        assertEquals(activity.getString(R.string.user_terms_title), shadowOf(activity).getNextStartedActivity().getStringExtra("title"));

        click(activity, R.string.label_disagree);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(PrefsHelper.getBoolean("is_agree_terms", false));
    }

    @Test
    public void storedAgreementSkipsTheScreen() {
        // This test builds WelcomeActivity directly, so PrefsHelper is set up with the test
        // application before the flag is stored.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        PrefsHelper.putBoolean("is_agree_terms", true);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(PromptActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Opens WebViewActivity with different "title" extras and checks which URL its ProgressWebView
 * loads. Four known titles each map to their own URL resource, and an unknown title loads nothing.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.ui.view.ProgressWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Builds the activity with the given title, checks that the title is shown, and returns its
     * web view for the URL check.
     */
    private static ProgressWebView open(String title) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("title", title);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        return activity.findViewById(R.id.web_view);
    }

    @Test
    public void eachKnownTitleLoadsItsPage() {
        Context app = RuntimeEnvironment.getApplication();
        // Each pair is a title resource followed by the URL resource that title must load.
        int[][] pages = {
                {R.string.user_terms_title, R.string.url_user_terms},
                {R.string.privacy_policy_title, R.string.url_user_privacy},
                {R.string.welcome_back, R.string.url_take_home},
                {R.string.help_center, R.string.url_help_center}};
        for (int[] page : pages) {
            ProgressWebView webView = open(app.getString(page[0]));
            assertEquals(app.getString(page[1]), shadowOf(webView).getLastLoadedUrl());
        }
        // "Other" matches no known title, so no URL is loaded at all.
        assertNull(shadowOf(open("Other")).getLastLoadedUrl());
    }
}

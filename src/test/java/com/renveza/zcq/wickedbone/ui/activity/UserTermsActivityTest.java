/*
 * Opens UserTermsActivity with a localized title in the "title" extra and checks that the title
 * picks both the heading and the asset text shown. The asset helper reads the expected file
 * straight from the app's assets for comparison.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.renveza.zcq.wickedbone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserTermsActivityTest {

    /**
     * Copies the whole asset in 4096-byte chunks until read returns 0 or -1. It decodes as UTF-8
     * only after every byte is collected, so a multi-byte character split across two chunks still
     * decodes correctly.
     */
    private static String asset(Context context, String name) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(name)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * The extra holds the string resolved from the app's resources, so it matches whatever text
     * the activity compares against.
     */
    private static UserTermsActivity open(int title) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UserTermsActivity.class).putExtra("title", app.getString(title));
        return Robolectric.buildActivity(UserTermsActivity.class, intent).setup().get();
    }

    @Test
    public void theTitleExtraPicksTheDocument() throws Exception {
        UserTermsActivity terms = open(R.string.user_terms_title);
        assertEquals(terms.getString(R.string.user_terms_title), ((TextView) terms.findViewById(R.id.title)).getText().toString());
        // The user terms title gives the bone_terms heading and the text of doc/user_terms.txt.
        assertEquals(terms.getString(R.string.bone_terms), ((TextView) terms.findViewById(R.id.terms_title)).getText().toString());
        assertEquals(asset(terms, "doc/user_terms.txt"), ((TextView) terms.findViewById(R.id.user_terms)).getText().toString());

        UserTermsActivity privacy = open(R.string.privacy_policy_title);
        assertEquals(privacy.getString(R.string.bone_privacy), ((TextView) privacy.findViewById(R.id.terms_title)).getText().toString());
        assertEquals(asset(privacy, "doc/privacy_policy.txt"), ((TextView) privacy.findViewById(R.id.user_terms)).getText().toString());
    }
}

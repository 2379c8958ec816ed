/*
 * Reaches UploadFirmwareActivity the way the app does: by tapping the logo on AboutActivity five
 * times, then building the upload screen from the intent that was started. The test checks that
 * upload refuses with a toast while any of the four fields is empty and goes through once all are
 * filled. It also checks that each device type button sets deviceCode.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renveza.zcq.wickedbone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadFirmwareActivityTest {

    @Test
    public void fiveLogoTapsOpenTheFormWhichNeedsEveryFieldAndSetsTheCodeByType() {
        AboutActivityTest.connect(0, "/fw");
        AboutActivity about = AboutActivityTest.open();
        View version = about.findViewById(R.id.app_version);
        ViewGroup parent = (ViewGroup) version.getParent();
        // The logo has no id, so it is found as the sibling just before app_version.
        View logo = parent.getChildAt(parent.indexOfChild(version) - 1);
        for (int i = 0; i < 4; i++) logo.performClick();
        // Four taps start nothing. The fifth tap starts the upload screen.
        assertNull(shadowOf(about).getNextStartedActivity());
        logo.performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        UploadFirmwareActivity activity = Robolectric.buildActivity(UploadFirmwareActivity.class, next).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The upload button is the last child of the content root.
        View upload = root.getChildAt(root.getChildCount() - 1);

        ((EditText) activity.findViewById(R.id.hw_version)).setText("1");
        ((EditText) activity.findViewById(R.id.fw_version)).setText("2");
        ((EditText) activity.findViewById(R.id.file_name)).setText("CBD0102.zip");
        // file_size is still empty, so the click is refused with the toast.
        upload.performClick();
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
        // The reset makes the null check below see only toasts raised by the second click.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.file_size)).setText("1024");
        upload.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.device_cbd).performClick();
        assertEquals("YOUR_CBD_DEVICE_CODE", ReflectionHelpers.getField(activity, "deviceCode"));
        // Each device button replaces deviceCode with its own constant. The last click wins.
        activity.findViewById(R.id.device_cbb).performClick();
        assertEquals("YOUR_CBB_DEVICE_CODE", ReflectionHelpers.getField(activity, "deviceCode"));
    }
}

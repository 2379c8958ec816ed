/*
 * Checks the quick-start screen: a header plus eleven steps, the first step's title and text, the
 * info view hidden on the last step, and the first step's picture loaded through Picasso.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renveza.zcq.wickedbone.R;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickStartActivityTest {

    @Test
    public void showsTheIllustratedSteps() throws InterruptedException {
        // Android creates the providers of the manifest, Picasso's among them; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        QuickStartActivity activity = Robolectric.buildActivity(QuickStartActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.step_list);
        // The header row and eleven steps.
        assertEquals(12, list.getCount());
        FrameLayout parent = new FrameLayout(activity);
        // Position 1 is the first step, because position 0 is the header. Rows are built against a
        // detached FrameLayout parent.
        View first = list.getAdapter().getView(1, null, parent);
        assertEquals(activity.getString(R.string.wake_up_bone), ((TextView) first.findViewById(R.id.step_title)).getText().toString());
        assertEquals(activity.getString(R.string.step_1_content), ((TextView) first.findViewById(R.id.step_content)).getText().toString());
        View last = list.getAdapter().getView(11, null, parent);
        // The last step, at position 11, hides its info view.
        assertEquals(View.GONE, last.findViewById(R.id.step_info).getVisibility());

        // Picasso decodes the picture on its own thread and hands it on after a delay, on the paused clock.
        ImageView image = first.findViewById(R.id.step_img);
        // Each round sleeps so the decoder thread can work, then idles the paused main looper 10
        // ms so the delayed hand-off can run. There are at most 1000 rounds, about 10 s.
        for (int i = 0; i < 1000 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertNotNull(image.getDrawable());
    }
}

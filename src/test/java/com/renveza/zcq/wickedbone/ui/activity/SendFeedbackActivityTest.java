/*
 * Opens SendFeedbackActivity through its full lifecycle and clicks each row of its list, checking
 * which screen each click starts. The header row starts nothing, and the three rows after it start
 * ProblemReportActivity, FeedBackActivity and SendLogActivity in that order.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.widget.ListView;

import com.renveza.zcq.wickedbone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendFeedbackActivityTest {

    @Test
    public void itemsOpenProblemReportFeedbackAndSendLog() {
        SendFeedbackActivity activity = Robolectric.buildActivity(SendFeedbackActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // Row 0 is the empty header.
        assertEquals(4, list.getCount());
        // A click on position 0 must start no activity. This is why the rows that open screens
        // begin at position 1.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Class<?>[] screens = {ProblemReportActivity.class, FeedBackActivity.class, SendLogActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Position i + 1 maps to screens[i]. For example, position 1 starts
            // ProblemReportActivity and position 3 starts SendLogActivity.
            list.performItemClick(null, i + 1, i);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

/*
 * Checks CloudDataActivity's two tabs, where the device and feedback fragments are shown one at a
 * time, and the device tab's search by date. searchByDateAndRefresh works on any screen given its
 * root view and its record list. It adds a record before each action and expects the list emptied
 * afterwards. choose fires a spinner's listener directly. The test reaches the device fragment's
 * list through its field named devices.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.renveza.wickedbone.data.Record;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudDataActivityTest {

    /**
     * Switches the search to the date, picks 5 March 2024 and checks the search's loading dialog
     * and emptied list, then that a pull-to-refresh empties it too.
     */
    static void searchByDateAndRefresh(View screen, List<Record> records) {
        // Position 2 of search_condition switches to date search, which shows the date button and
        // hides the name-or-MAC field.
        choose(screen.findViewById(R.id.search_condition), 2);
        Button date = screen.findViewById(R.id.choose_date);
        assertEquals(View.VISIBLE, date.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.name_or_mac).getVisibility());
        // A record added before the search shows that the search empties the list.
        records.add(new Record());
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 2 is March, which gives the text 2024-03-05.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clock run lets the pick reach the button text and start the search.
        TestHost.run(10);
        assertEquals("2024-03-05", date.getText().toString());
        // The latest dialog is now the loading dialog, recognised by its warn_text view.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(loading.findViewById(R.id.warn_text));
        assertTrue(records.isEmpty());
        // The list is refilled so that autoRefresh is seen to empty it again, without the clock
        // running.
        records.add(new Record());
        ((PtrFrameLayout) screen.findViewById(R.id.rotate_header_list_view_frame)).autoRefresh();
        assertTrue(records.isEmpty());
    }

    /** Picks a spinner item as the user does (Robolectric's setSelection reports no selected view). */
    static void choose(Spinner spinner, int position) {
        // Passes the position as both the position and the id argument.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
    }

    @Test
    public void switchesTabsAndSearchesDevicesByDate() {
        CloudDataActivity activity = Robolectric.buildActivity(CloudDataActivity.class).setup().get();
        Fragment devices = activity.getSupportFragmentManager().findFragmentById(R.id.device_fragment);
        Fragment feedback = activity.getSupportFragmentManager().findFragmentById(R.id.feedback_fragment);
        // The device fragment shows first and the feedback fragment starts hidden.
        assertFalse(devices.isHidden());
        assertTrue(feedback.isHidden());
        // Each tab click swaps the hidden states once 10 ms of clock has run.
        activity.findViewById(R.id.feedback_search).performClick();
        TestHost.run(10);
        assertTrue(devices.isHidden());
        assertFalse(feedback.isHidden());
        activity.findViewById(R.id.device_search).performClick();
        TestHost.run(10);
        assertFalse(devices.isHidden());
        searchByDateAndRefresh(devices.getView(), ReflectionHelpers.getField(devices, "devices"));
    }
}

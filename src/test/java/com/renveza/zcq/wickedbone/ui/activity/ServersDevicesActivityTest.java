/*
 * Drives the search bar of ServersDevicesActivity and checks the private search state through
 * reflection. The test picks the second search condition, enters a padded address fragment and
 * presses search. It then hands over to CloudDataActivityTest's helpers to search by date and
 * refresh.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renveza.wickedbone.data.Record;
import com.renveza.zcq.wickedbone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServersDevicesActivityTest {

    @Test
    public void searchesByMacThenByDateAndRefreshes() {
        ServersDevicesActivity activity = Robolectric.buildActivity(ServersDevicesActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // This is the activity's own list instance, so anything the activity does to it is visible
        // through records.
        List<Record> records = ReflectionHelpers.getField(activity, "serverDevices");
        CloudDataActivityTest.choose(activity.findViewById(R.id.search_condition), 1);
        assertEquals(View.GONE, activity.findViewById(R.id.choose_date).getVisibility());
        EditText input = activity.findViewById(R.id.id_input);
        input.setText(" C4:7C ");
        // A record is added before searching. The later isEmpty check therefore proves that the
        // search itself cleared the list.
        records.add(new Record());
        ViewGroup search = (ViewGroup) activity.findViewById(R.id.name_or_mac);
        // The second child of the name_or_mac group is the search button, which has no id of its
        // own.
        search.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(records.isEmpty());
        assertEquals("address", ReflectionHelpers.getField(activity, "searchKey"));
        // The stored value is trimmed: " C4:7C " becomes "C4:7C".
        assertEquals("C4:7C", ReflectionHelpers.getField(activity, "searchValue"));
        ShadowDialog.getLatestDialog().dismiss();
        // The loading dialog is dismissed first, then the date search runs on the same records.
        // After it, the search key has switched from "address" to "type".
        CloudDataActivityTest.searchByDateAndRefresh(screen, records);
        assertEquals("type", ReflectionHelpers.getField(activity, "searchKey"));
    }
}

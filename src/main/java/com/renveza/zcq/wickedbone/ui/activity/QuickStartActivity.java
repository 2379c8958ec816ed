/*
 * Shows the quick-start guide as a list of steps. Each step is built from the drawable, heading
 * and body text at the same index of three parallel arrays and handed to QuickStartAdapter. An
 * empty header view is added to the list before the adapter is set. The list is built during view
 * setup, and no data is loaded later.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.data.Item;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.zcq.wickedbone.ui.adapter.QuickStartAdapter;

import java.util.ArrayList;
import java.util.List;

@ActivityFragmentInject(
        layoutId = R.layout.activity_quick_start,
        titleResId = R.string.quick_start
)
public class QuickStartActivity extends BaseActivity {
    @BindView(R.id.step_list)
    ListView lvStepList;

    private void initStepList() {
        // Holds eleven entries; the fourth drawable appears three times, so the control, drive
        // mode and interactive mode steps share one picture.
        int[] image_ids = new int[]{
                R.drawable.quick_start_1,
                R.drawable.quick_start_2,
                R.drawable.quick_start_3,
                R.drawable.quick_start_4, R.drawable.quick_start_4, R.drawable.quick_start_4,
                R.drawable.quick_start_5,
                R.drawable.quick_start_6,
                R.drawable.quick_start_7,
                R.drawable.quick_start_8,
                R.drawable.quick_start_9
        };
        // Both text arrays need at least as many entries as image_ids, because the loop indexes
        // all three by that length; the last step has an empty heading and body.
        String[] top_descriptions = new String[]{
                getString(R.string.wake_up_bone),
                getString(R.string.disconnect_usb_line),
                getString(R.string.close_to_connect),
                getString(R.string.control_bone),
                getString(R.string.the_drive_mode),
                getString(R.string.the_interactive_mode),
                getString(R.string.battery_low),
                getString(R.string.charge),
                getString(R.string.charge_complete),
                getString(R.string.remove_tires),
                ""};
        String[] bottom_descriptions = new String[]{
                getString(R.string.step_1_content),
                getString(R.string.step_2_content),
                getString(R.string.step_3_content),
                getString(R.string.step_4_content),
                getString(R.string.step_5_content),
                getString(R.string.step_6_content),
                getString(R.string.step_7_content),
                getString(R.string.step_8_content),
                getString(R.string.step_9_content),
                getString(R.string.step_10_content),
                ""};
        List<Item> items = new ArrayList<>();

        for (int i = 0; i < image_ids.length; i++) {
            Item item = new Item();
            item.setId(image_ids[i]);
            item.setName(top_descriptions[i]);
            item.setDescription(bottom_descriptions[i]);
            items.add(item);
        }

        // 给listview加一个空的header view

        lvStepList.addHeaderView(View.inflate(this, R.layout.top_padding_view, null));

        // The header view is added before the adapter is set, as older Android releases require.
        // It takes list position 0, so the step rows start at 1.
        lvStepList.setAdapter(new QuickStartAdapter(this, items));
    }

    @Override
    protected void initViews() {
        logoView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);

        initStepList();
    }

    @Override
    protected void initData() {}

}

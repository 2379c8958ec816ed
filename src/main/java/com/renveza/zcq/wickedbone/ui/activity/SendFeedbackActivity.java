/*
 * Shows the feedback menu with three entries (report a problem, feedback and send log) and opens
 * the matching screen when one is tapped. An empty header view becomes the list's first row, and
 * the activity itself, set in initData, is the item click listener.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.zcq.wickedbone.ui.adapter.FeedbackAdapter;

import java.util.ArrayList;
import java.util.List;

@ActivityFragmentInject(
        layoutId = R.layout.activity_send_feedback,
        titleResId = R.string.send_feedback
)
public class SendFeedbackActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.list)
    ListView lvListView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class next_activity = null;

        // Positions count the header view as 0, so the three items sit at 1, 2 and 3 in the order
        // they were added in initViews; tapping the header picks no screen.
        switch (position) {

            case 1:
                next_activity = ProblemReportActivity.class;
                break;

            case 2:
                next_activity = FeedBackActivity.class;
                break;

            case 3:
                next_activity = SendLogActivity.class;
                break;

            default:
                break;

        }

        if (null != next_activity) {
            openActivity(next_activity);
        }

    }

    @Override
    protected void initViews() {
        logoView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);

        // The order here must match the positions handled in onItemClick.
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.report_problem));
        items.add(getString(R.string.feedback));
        items.add(getString(R.string.send_log));
        lvListView.setAdapter(new FeedbackAdapter(this, items));

        // 给listview加一个空的header view

        lvListView.addHeaderView(View.inflate(this, R.layout.top_padding_view, null));

    }

    @Override
    protected void initData() {
        lvListView.setOnItemClickListener(this);
    }

}

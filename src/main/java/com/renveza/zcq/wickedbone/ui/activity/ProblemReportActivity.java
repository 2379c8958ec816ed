/*
 * Shows the problem-report screen, whose layout and title come from the class annotation; view
 * setup hides the logo view and shows the title view, and no data is loaded.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;

@ActivityFragmentInject(
        layoutId = R.layout.activity_problem_report,
        titleResId = R.string.report_problem
)
public class ProblemReportActivity extends BaseActivity {

    @Override
    protected void initViews() {
        logoView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

}

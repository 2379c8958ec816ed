/*
 * Shows one of two fragments declared in the layout, switched by a bottom radio group. initViews
 * finds both fragments and shows the first one. Each check change hides both and shows the one
 * that matches the checked button.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;

@ActivityFragmentInject(
        layoutId = R.layout.activity_cloud_data,
        titleResId = R.string.app_name)
public class CloudDataActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.bottom_title)
    RadioGroup rgBottomTitles;

    /**
     * Index 0 is the device fragment and index 1 the feedback fragment. The order of ids in
     * initViews and the cases below depend on this.
     */
    private Fragment[] fragments;
    private FragmentManager fragmentManager;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id other than the two handled leaves the transaction uncommitted, so the hides
        // are dropped and the screen does not change.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment f : fragments) {
            ft.hide(f);
        }
        switch (checkedId) {
            case R.id.device_search:
                ft.show(fragments[0]).commit();
                break;
            case R.id.feedback_search:
                ft.show(fragments[1]).commit();
                break;
            default:
        }
    }

    @Override
    protected void initViews() {
        int[] ids = new int[]{R.id.device_fragment, R.id.feedback_fragment};
        fragments = new Fragment[ids.length];
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < ids.length; i++) {
            // The fragments come from the layout, so both ids must be declared there for the hide
            // and show calls to work.
            fragments[i] = fragmentManager.findFragmentById(ids[i]);
            ft.hide(fragments[i]);
        }
        ft.show(fragments[0]).commit();
    }

    @Override
    protected void initData() {
        // The listener reads fragments and fragmentManager, so initViews must have filled them
        // before the first check change.
        rgBottomTitles.setOnCheckedChangeListener(this);
    }



}

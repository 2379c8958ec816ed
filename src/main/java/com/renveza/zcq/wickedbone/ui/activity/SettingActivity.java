/*
 * Settings screen with four tabs, where the radio group at the top picks which of four fragments
 * already placed in the layout is visible. initViews looks the fragments up by id and hides all
 * but the first. initData then routes radio changes to onCheckedChanged, which hides every
 * fragment and shows the chosen one in a single transaction.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.wickedbone.util.SoundPlayer;

@ActivityFragmentInject(
        layoutId = R.layout.activity_setting,
        titleResId = R.string.setting
)
public class SettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.setting_titles)
    RadioGroup rgTopTitles;
    private FragmentManager fragmentManager;
    private Fragment[] fragments;

    @Override
    protected void initViews() {
        // Swaps the inherited logo for the title text in the header.
        logoView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);

        // The order of these ids sets the index each tab's radio button maps to in
        // onCheckedChanged; for example, setting_property shows fragments[2].
        int fragmentIds[] = new int[]{R.id.fragment_info, R.id.fragment_setting, R.id.fragment_property, R.id.fragment_support};
        fragments = new Fragment[fragmentIds.length];
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction    = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentIds.length; i++) {
            fragments[i] = fragmentManager.findFragmentById(fragmentIds[i]);
            transaction.hide(fragments[i]);
        }
        // Hiding and showing in one commit means only the info fragment is visible when the screen
        // first appears.
        transaction.show(fragments[0]).commit();
    }

    @Override
    protected void initData() {
        rgTopTitles.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment frag : fragments) {
            transaction.hide(frag);
        }
        switch (checkedId) {
            case R.id.setting_info:
                fragment = fragments[0];
                break;
            case R.id.setting_set:
                fragment = fragments[1];
                break;
            case R.id.setting_property:
                fragment = fragments[2];
                break;
            case R.id.setting_support:
                fragment = fragments[3];
                break;
            default:
                fragment = null;
                break;
        }
        // For an unknown id the transaction is never committed, so the hides are dropped and the
        // current fragment stays visible.
        if (fragment != null) {
            transaction.show(fragment).commit();
        }
        // The sound plays on every change, whether or not a fragment was shown.
        SoundPlayer.playSound(19);
    }
}

/*
 * Shows the support section of the settings as a list whose rows come from a string array
 * resource, and opens a screen for the row that is tapped. onCreateView inflates the layout and
 * binds the list view. setupSupportList fills the list and installs the click handler each time
 * the fragment starts. onDestroyView releases the binding. Rows map to screens by position, so the
 * order of the resource array must match the switch cases.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseFragment;
import com.renveza.zcq.wickedbone.ui.activity.AboutActivity;
import com.renveza.zcq.wickedbone.ui.activity.FeedBackActivity;
import com.renveza.zcq.wickedbone.ui.activity.QuickStartActivity;
import com.renveza.zcq.wickedbone.ui.activity.WebViewActivity;
import com.renveza.zcq.wickedbone.ui.adapter.SetSupportAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Project：WickedBone
 * Package：com.renveza.zcq.wickedbone.ui.view
 * Description： 设置 -> 支持
 */
public class SupportSettingFragment extends BaseFragment {

    @BindView(R.id.setting_support) ListView lvSupportList;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);

        // The unbinder is kept so that onDestroyView() can release the bound view.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Running this in onStart rather than onCreateView rebuilds the adapter and listener on
        // every start; the list view is already bound because onCreateView runs before onStart.
        setupSupportList();
    }

    private void setupSupportList() {
        List<String> supportList = new ArrayList<>();
        // Copying into an ArrayList gives the adapter a resizable list instead of the fixed-size
        // view that Arrays.asList returns.
        supportList.addAll(Arrays.asList(getResources().getStringArray(R.array.support_list)));
        SetSupportAdapter adapter = new SetSupportAdapter(getActivity(), supportList);
        lvSupportList.setAdapter(adapter);
        lvSupportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Class<?> clazz = null;
                // The position is the row's index in the resource array. For example, tapping the
                // third row (position 2) opens WebViewActivity with the help center title, and any
                // position above 5 leaves clazz null.
                switch (position) {
                    case 0:
                        clazz = AboutActivity.class;
                        break;
                    case 1:
                        clazz = QuickStartActivity.class;
                        break;
                    case 2:
                        // The three web view rows start the same activity, and in this intent only
                        // this "title" extra tells them apart.
                        intent.putExtra("title", getString(R.string.help_center));
                        clazz = WebViewActivity.class;
                        break;
                    case 3:
                        intent.putExtra("title", getString(R.string.user_terms_title));
                        clazz = WebViewActivity.class;
                        break;
                    case 4:
                        intent.putExtra("title", getString(R.string.privacy_policy_title));
                        clazz = WebViewActivity.class;
                        break;
                    case 5:
                        clazz = FeedBackActivity.class;
                        break;
                }

                // Nothing starts when no case matched or when getActivity() returns null.
                if (clazz != null && getActivity() != null) {
                    intent.setClass(getActivity(), clazz);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This sets lvSupportList to null, and it stays null until the next onCreateView binds it
        // again.
        unbinder.unbind();
    }

}

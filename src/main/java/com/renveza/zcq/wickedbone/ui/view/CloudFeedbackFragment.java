/*
 * Shows a list of feedback entries under a condition spinner and a pull-to-refresh frame. Choosing
 * a spinner item records its position in selectedPosition and ends any refresh in progress. A pull
 * clears the feedbacks list that the adapter shows and scrolls to the top. Views are bound in
 * onCreateView and released in onDestroyView, and onViewCreated sets up the adapter and then the
 * listeners on those bound views.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseFragment;
import com.renveza.wickedbone.data.Empty;
import com.renveza.zcq.wickedbone.ui.adapter.CloudFeedbackAdapter;
import com.renveza.wickedbone.util.Logger;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CloudFeedbackFragment extends BaseFragment {
    private static final String TAG = CloudFeedbackFragment.class.getSimpleName();
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout pfLayout;
    @BindView(R.id.feedback_list)
    ListView lvUserFeedback;
    @BindView(R.id.search_condition)
    Spinner spSearchCondition;
    /**
     * Given to the adapter in initAdapter; a refresh clears this instance in place.
     */
    private List<Empty> feedbacks = new ArrayList<>();
    private CloudFeedbackAdapter adapter;
    private Unbinder unbinder;

    /**
     * Position of the last spinner choice, 0 until the first selection arrives.
     */
    private int selectedPosition;

    private void setupListeners() {
        spSearchCondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // Ends the refresh header state on every selection, so a pull started before the
                // condition changed does not stay showing.
                pfLayout.refreshComplete();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //下拉刷新设置
        pfLayout.setPtrHandler(new PtrHandler() {
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                Logger.log(TAG, "onLoadMoreBegin....");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Clears the shared list and moves the selection to the first row after any header
                // view.
                feedbacks.clear();
                lvUserFeedback.setSelectionAfterHeaderView();
                Logger.log(TAG, "onRefreshBegin....");
            }
        });
    }

    private void initAdapter() {
        adapter = new CloudFeedbackAdapter(getActivity(), feedbacks);
        lvUserFeedback.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings from onCreateView; this must happen only once per view.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_feedback, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Both steps use bound views, so they rely on onCreateView having bound the layout.
        initAdapter();
        setupListeners();
    }
}

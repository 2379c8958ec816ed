/*
 * Adapts a list of Empty records to list rows built from the item_cloud_feedback layout. getView
 * inflates a row only when no recycled view is passed in and stores a ViewHolder in the row's tag.
 * On every call it hands that holder and the position to bindView. The count and items come
 * straight from the list given to the constructor, which is held by reference and not copied, so
 * changes to it show through this adapter.
 */
package com.renveza.zcq.wickedbone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.data.Empty;

import java.util.List;

public class CloudFeedbackAdapter extends BaseAdapter {

    private static final String TAG = "CloudFeedbackAdapter";
    private Context context;
    private List<Empty> feedbacks;

    public CloudFeedbackAdapter(Context context, List<Empty> feedbacks) {
        this.context = context;
        this.feedbacks = feedbacks;
    }

    static class ViewHolder {
        @BindView(R.id.feedback_status)
        CheckBox status;
        @BindView(R.id.feedback_date)
        TextView date;
        @BindView(R.id.user_name)
        TextView name;
        @BindView(R.id.user_email)
        TextView email;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.serial_number)
        TextView number;
        @BindView(R.id.hw_info)
        TextView info;

        /**
         * Private, so holders are created only by getView. Binding fills all seven fields or
         * throws if the row layout lacks one of the views.
         */
        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void bindView(int position, ViewHolder holder) {
        getFeedback(position);
    }

    public Empty getFeedback(int position) {
        return feedbacks.get(position);
    }

    @Override
    public int getCount() {
        return feedbacks.size();
    }

    @Override
    public Object getItem(int position) {
        return getFeedback(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a slot and not a particular record, and it
        // shifts when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means there is nothing to recycle. A recycled view already carries its
        // holder in the tag, so the cast below relies on every row view having come from this
        // method.
        if (view == null) {
            view = View.inflate(context, R.layout.item_cloud_feedback, null);
            view.setTag(new ViewHolder(view));
        }
        bindView(position, (ViewHolder) view.getTag());
        return view;
    }
}

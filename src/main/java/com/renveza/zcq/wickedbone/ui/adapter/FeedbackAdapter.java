/*
 * Shows a list of strings, one per item_feedback row, with the text placed in the row's title
 * view. Rows are recycled through a ViewHolder kept in each view's tag. bindView resets the title
 * on every getView call, so a reused row shows the current string and not the one it held before.
 */
package com.renveza.zcq.wickedbone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renveza.zcq.wickedbone.R;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    private Context context;
    private List<String> texts;

    public FeedbackAdapter(Context context, List<String> texts) {
        this.context = context;
        this.texts = texts;
    }

    static class ViewHolder {
        @BindView(R.id.title)
        TextView title;

        /**
         * Binding throws if item_feedback has no TextView under the title id.
         */
        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void bindView(int position, ViewHolder holder) {
        holder.title.setText(getText(position));
    }

    public String getText(int position) {
        return texts.get(position);
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public Object getItem(int position) {
        return getText(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when strings are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_feedback, null);
            view.setTag(new ViewHolder(view));
        }
        bindView(position, (ViewHolder) view.getTag());
        return view;
    }
}

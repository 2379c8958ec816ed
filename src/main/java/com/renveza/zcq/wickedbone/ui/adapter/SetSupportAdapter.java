/*
 * Lists plain strings as item_support rows, one string per row, shown in its title view. Rows are
 * reused through a ViewHolder kept in the view tag. Each getView call rewrites the title, so a
 * reused row shows the current string.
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

public class SetSupportAdapter extends BaseAdapter {

    private Context context;
    private List<String> texts;

    public SetSupportAdapter(Context context, List<String> texts) {
        this.context = context;
        this.texts = texts;
    }

    static class ViewHolder {
        @BindView(R.id.support_title)
        TextView title;

        /**
         * Binding throws if item_support lacks a TextView under support_title.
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
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_support, null);
            view.setTag(new ViewHolder(view));
        }
        bindView(position, (ViewHolder) view.getTag());
        return view;
    }
}

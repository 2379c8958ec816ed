/*
 * Turns a two-column table of resource ids into menu rows of item_remote_menu, each with an icon
 * and a title. In each inner array, index 0 holds the drawable id and index 1 holds the string id.
 * The outer array's length is the row count, and the row at the stored selected position is drawn
 * highlighted.
 */
package com.renveza.zcq.wickedbone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renveza.zcq.wickedbone.R;

public class RemoteActionAdapter extends BaseAdapter {

    private Context context;
    private int[][] actions;
    /**
     * Position of the highlighted row. Positions start at 0, so -1 matches none, and while it
     * holds -1 every row is drawn unselected.
     */
    private int selectedPosition = -1;

    public RemoteActionAdapter(Context context, int[][] actions) {
        this.context = context;
        this.actions = actions;
    }

    static class ViewHolder {
        @BindView(R.id.action_icon)
        ImageView icon;
        @BindView(R.id.action_title)
        TextView title;

        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void bindView(int position, ViewHolder holder) {
        // An inner array with fewer than two entries throws ArrayIndexOutOfBoundsException here or
        // on the next line.
        holder.icon.setImageResource(actions[position][0]);
        holder.title.setText(context.getString(actions[position][1]));
        // Selected state is set in both branches, because a recycled row may still carry the
        // highlight of the position it showed before.
        if (selectedPosition == position) {
            holder.icon.setSelected(true);
            holder.title.setSelected(true);
        } else {
            holder.icon.setSelected(false);
            holder.title.setSelected(false);
        }
    }

    @Override
    public int getCount() {
        return actions.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the inner array itself, so a caller that modifies it changes the table this
        // adapter reads.
        return actions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_remote_menu, null);
            view.setTag(new ViewHolder(view));
        }
        bindView(position, (ViewHolder) view.getTag());
        return view;
    }
}

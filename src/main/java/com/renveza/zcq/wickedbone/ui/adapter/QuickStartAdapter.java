/*
 * Presents quick-start steps, each an Item, as item_quick_start rows with an image and an optional
 * text block. getView recycles rows through the tagged ViewHolder. bindView loads the image with
 * Picasso, then either hides the text block or fills it from the item. Because rows are reused,
 * bindView sets visibility in both branches.
 */
package com.renveza.zcq.wickedbone.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.data.Item;

import java.util.List;

public class QuickStartAdapter extends BaseAdapter {

    private Context context;
    private List<Item> steps;

    public QuickStartAdapter(Context context, List<Item> steps) {
        this.context = context;
        this.steps = steps;
    }

    static class ViewHolder {
        @BindView(R.id.step_info)
        LinearLayout stepInfo;
        @BindView(R.id.step_img)
        ImageView imageView;
        @BindView(R.id.step_title)
        TextView title;
        @BindView(R.id.step_content)
        TextView content;

        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void bindView(int position, ViewHolder holder) {
        Item item = getStep(position);
        // Picasso loads asynchronously into the view, using whatever getId returns as the load
        // source. Targeting a recycled ImageView replaces any earlier request aimed at it.
        Picasso.get().load(item.getId()).into(holder.imageView);
        // TextUtils.isEmpty is true for a null or zero-length name. For example, a step whose name
        // is "" gets no text block even if it has a description. GONE also removes the block's
        // space from the layout.
        if (TextUtils.isEmpty(item.getName())) {
            holder.stepInfo.setVisibility(View.GONE);
        } else {
            // VISIBLE must be restored here, because a recycled row may have been hidden for an
            // earlier nameless step.
            holder.stepInfo.setVisibility(View.VISIBLE);
            holder.title.setText(item.getName());
            holder.content.setText(item.getDescription());
        }
    }

    public Item getStep(int position) {
        return steps.get(position);
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return getStep(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_quick_start, null);
            view.setTag(new ViewHolder(view));
        }
        bindView(position, (ViewHolder) view.getTag());
        return view;
    }
}

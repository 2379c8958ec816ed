/*
 * Adapts a list of Record objects to item_servers_device rows, exposing the record count and the
 * record at each position. getView inflates a row and tags it with a ViewHolder only when no
 * recycled row is given. It then passes that holder and the position to bindView. The list is held
 * by reference, so later changes to it show through this adapter.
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
import com.renveza.wickedbone.data.Record;

import java.util.List;

public class ServersDeviceAdapter extends BaseAdapter {

    private Context context;
    private List<Record> devices;

    public ServersDeviceAdapter(Context context, List<Record> devices) {
        this.context = context;
        this.devices = devices;
    }

    static class ViewHolder {
        @BindView(R.id.device_name)
        TextView name;
        @BindView(R.id.device_mac)
        TextView mac;
        @BindView(R.id.device_index)
        TextView index;
        @BindView(R.id.device_date)
        TextView date;

        /**
         * Binding fills all four text fields or throws if item_servers_device lacks one of them.
         */
        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void bindView(int position, ViewHolder holder) {
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0 to size minus one.
     */
    public Record getDevice(int position) {
        return devices.get(position);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with the list instead of following a record.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflation and holder creation happen only for fresh rows. Recycled rows keep the holder
        // set here, which the cast below depends on.
        if (view == null) {
            view = View.inflate(context, R.layout.item_servers_device, null);
            view.setTag(new ViewHolder(view));
        }
        bindView(position, (ViewHolder) view.getTag());
        return view;
    }
}

/*
 * Shows BLE scan results from the fastble library as rows of item_device, each with the device
 * name, address, signal strength and a connect hint. getView reuses the ViewHolder tagged on a
 * recycled view, or inflates and tags a new one. bindView then refills every field for the
 * position, so no text from a previously shown device stays behind. The list is held by reference,
 * so it is read fresh on each call.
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
import com.renveza.wickedbone.util.PrefsHelper;
import com.clj.fastble.data.ScanResult;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {

    private Context context;
    private List<ScanResult> devices;

    public DeviceAdapter(Context context, List<ScanResult> devices) {
        this.context = context;
        this.devices = devices;
    }

    static class ViewHolder {
        @BindView(R.id.device_name)
        TextView name;
        @BindView(R.id.device_mac)
        TextView mac;
        @BindView(R.id.device_tips)
        TextView tips;
        @BindView(R.id.device_rssi)
        TextView rssi;

        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void bindView(int position, ViewHolder holder) {
        // getDevice(position) is called once per field, and each call indexes the same list. All
        // fields therefore come from one ScanResult as long as the list is not changed in between.
        holder.name.setText(getDevice(position).getDevice().getName());
        holder.mac.setText(getDevice(position).getDevice().getAddress());
        // The device_rssi string is used as a format pattern, and the value from getRssi is placed
        // into it. String.format applies the default locale.
        holder.rssi.setText(String.format(context.getString(R.string.device_rssi),
                getDevice(position).getRssi()));
        // If the close_to_switch flag is true, the hint is click_connect followed directly by
        // close_to_bone with no separator. true is passed as the second argument of the read.
        // Otherwise the hint is click_connect alone. Both branches set the text, so a recycled row
        // always gets a fresh hint.
        if (PrefsHelper.getBoolean("close_to_switch", true)) {
            StringBuilder builder = new StringBuilder(context.getString(R.string.click_connect));
            builder.append(context.getString(R.string.close_to_bone));
            holder.tips.setText(builder);
        } else {
            holder.tips.setText(context.getString(R.string.click_connect));
        }
    }

    public ScanResult getDevice(int position) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_device, null);
            view.setTag(new ViewHolder(view));
        }
        bindView(position, (ViewHolder) view.getTag());
        return view;
    }
}

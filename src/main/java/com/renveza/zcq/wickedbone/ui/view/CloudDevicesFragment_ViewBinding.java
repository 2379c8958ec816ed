/*
 * Connects a CloudDevicesFragment to its inflated layout. The constructor looks up each view by
 * id, checks its type and stores it in the fragment's fields. It also sets debounced click
 * listeners that call onClickDate and onClickSearch. The target and the two clicked views are kept
 * so that unbind can null the fragment's fields and detach those listeners, and unbind works only
 * once.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renveza.zcq.wickedbone.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CloudDevicesFragment_ViewBinding implements Unbinder {
    private CloudDevicesFragment target;

    private View chooseDateView;
    private View searchView;

    public CloudDevicesFragment_ViewBinding(final CloudDevicesFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted description if the id is missing or the
        // view has another type.
        target.pfLayout = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'pfLayout'", PtrClassicFrameLayout.class);
        target.lvServersDevices = Utils.findRequiredViewAsType(source, R.id.servers_devices, "field 'lvServersDevices'", ListView.class);
        target.llNameSearch = Utils.findRequiredViewAsType(source, R.id.name_or_mac, "field 'llNameSearch'", LinearLayout.class);
        // One view is both a field and a click source, so it is looked up once and then cast for
        // the field.
        view = Utils.findRequiredView(source, R.id.choose_date, "field 'btChooseDate' and method 'onClickDate'");
        target.btChooseDate = Utils.castView(view, R.id.choose_date, "field 'btChooseDate'", Button.class);
        // Kept so that unbind can remove this listener.
        chooseDateView = view;
        // The debouncing listener drops clicks that come too soon after one already handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDate();
            }
        });
        target.etIdInput = Utils.findRequiredViewAsType(source, R.id.id_input, "field 'etIdInput'", EditText.class);
        target.spSearchCondition = Utils.findRequiredViewAsType(source, R.id.search_condition, "field 'spSearchCondition'", Spinner.class);
        // The search button is not stored in a fragment field; it is only looked up to receive
        // clicks.
        view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClickSearch'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearch(v);
            }
        });
    }

    @Override
    public void unbind() {
        CloudDevicesFragment target = this.target;
        // The target is nulled on the first call, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pfLayout = null;
        target.lvServersDevices = null;
        target.llNameSearch = null;
        target.btChooseDate = null;
        target.etIdInput = null;
        target.spSearchCondition = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // classes.
        chooseDateView.setOnClickListener(null);
        chooseDateView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}

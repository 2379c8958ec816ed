/*
 * Lets the user search a list of device records by a condition picked in a spinner. The spinner
 * sets the search key and switches between a text row and a date button. The text field or the
 * date picker sets the search value, and the search button or a picked date calls refreshDevices.
 * refreshDevices and a pull-to-refresh both clear the shared devices list that the adapter shows
 * and scroll back to the top. Views are bound in onCreateView and released in onDestroyView, so
 * initAdapter and setupListeners depend on that binding having run first.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseFragment;
import com.renveza.wickedbone.data.Record;
import com.renveza.zcq.wickedbone.ui.adapter.ServersDeviceAdapter;
import com.renveza.wickedbone.util.Logger;
import com.renveza.wickedbone.util.TimeFormatUtils;
import com.renveza.wickedbone.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CloudDevicesFragment extends BaseFragment {
    private static final String TAG = CloudDevicesFragment.class.getSimpleName();
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout pfLayout;
    @BindView(R.id.servers_devices)
    ListView lvServersDevices;
    @BindView(R.id.name_or_mac)
    LinearLayout llNameSearch;
    @BindView(R.id.choose_date)
    Button btChooseDate;
    @BindView(R.id.id_input)
    EditText etIdInput;
    @BindView(R.id.search_condition)
    Spinner spSearchCondition;
    /**
     * searchKey is the condition_key entry at the spinner's position. searchValue is either the
     * trimmed typed text or a date formatted as yyyy-MM-dd.
     */
    private String searchKey;
    private String searchValue;
    /**
     * This list is handed to the adapter in initAdapter, and refreshes clear this same instance
     * rather than assigning a new list.
     */
    private List<Record> devices = new ArrayList<>();
    private ServersDeviceAdapter serversAdapter;
    private Unbinder unbinder;

    /**
     * Shows the picked date on the button and stores it as the search value, then refreshes, so a
     * date search starts as soon as a date is chosen. The yyyy-MM-dd pattern gives a four-digit
     * year, a two-digit month and a two-digit day joined by dashes.
     */
    private void onDateSelected(Date date, View view) {
        String chooseDate = TimeFormatUtils.formatDate(date, "yyyy-MM-dd");
        btChooseDate.setText(chooseDate);
        searchValue = chooseDate;
        refreshDevices();
    }

    private void setupListeners() {
        etIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged does work. It updates searchValue on every edit without
                // starting a search, and trimming keeps leading and trailing spaces out of the
                // value.
                searchValue = s.toString().trim();
            }
        });

        pfLayout.setPtrHandler(new PtrHandler() {
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                Logger.log(TAG, "onLoadMoreBegin....");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull may start only when the library's default check finds the list scrolled
                // to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Empties the shared list and moves the selection to the first row after any
                // header view.
                devices.clear();
                lvServersDevices.setSelectionAfterHeaderView();
                Logger.log(TAG, "onRefreshBegin....");
            }
        });

        spSearchCondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getActivity is null when the fragment has no host, so the keyboard is hidden
                // only when one exists.
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                // The position indexes condition_key directly, so that array needs one entry per
                // spinner item, in the same order.
                searchKey = getResources().getStringArray(R.array.condition_key)[position];
                // setText fires the text watcher, so searchValue is also reset to empty and a
                // value from the previous condition is not carried over.
                etIdInput.setText("");
                Logger.log(TAG, "onItemSelected....i = " + position + "...mKey = " + searchKey);
                // Positions 0 and 1 search by typed text. Position 2 hides the text row, shows the
                // date button and resets its label so no old date is shown. Any other position
                // leaves visibility as it was.
                switch (position) {
                    case 0:
                    case 1:
                        btChooseDate.setVisibility(View.GONE);
                        llNameSearch.setVisibility(View.VISIBLE);
                        break;

                    // search by date
                    case 2:
                        btChooseDate.setText(getString(R.string.choose_date));
                        btChooseDate.setVisibility(View.VISIBLE);
                        llNameSearch.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void refreshDevices() {
        // The loading dialog is created on the first search and reused on later ones.
        if (tipDialog == null) {
            tipDialog = new LoadingDialog(getActivity(), "");
        }
        tipDialog.show();
        devices.clear();
        lvServersDevices.setSelectionAfterHeaderView();
    }

    private void initAdapter() {
        serversAdapter = new ServersDeviceAdapter(getActivity(), devices);
        lvServersDevices.setAdapter(serversAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView. A second unbind on the same Unbinder throws.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_devices, container, false);
        // Fills the annotated fields and attaches the click handlers; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        initAdapter();
        setupListeners();
    }

    @OnClick(R.id.choose_date)
    public void onClickDate() {
        // The six flags stand for year, month, day, hour, minute and second, so only the date is
        // picked.
        TimePickerView timePicker = new TimePickerBuilder(getActivity(), (date, v) -> onDateSelected(date, v))
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        // The picker opens on the current date.
        timePicker.setDate(Calendar.getInstance());
        timePicker.show();
    }

    @OnClick(R.id.search_btn)
    public void onClickSearch(View search) {
        // Hides the keyboard from the search button's window before the search so it does not
        // cover the results.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
            }
        }
        refreshDevices();
    }
}

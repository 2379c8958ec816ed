/*
 * Search screen for a list of Record entries. A spinner picks the search condition, which switches
 * between a text input for name or MAC and a date button. The text watcher or the date picker
 * keeps searchValue current. Searching, by the search button or by picking a date, shows a shared
 * loading dialog and empties the list shown by ServersDeviceAdapter. Pull to refresh also empties
 * that list. searchKey and searchValue are the state the listeners share.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.wickedbone.data.Record;
import com.renveza.wickedbone.util.Logger;
import com.renveza.wickedbone.util.TimeFormatUtils;
import com.renveza.zcq.wickedbone.ui.adapter.ServersDeviceAdapter;
import com.renveza.wickedbone.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ActivityFragmentInject(
        layoutId = R.layout.activity_servers_devices,
        titleResId = R.string.app_name
)
public class ServersDevicesActivity extends BaseActivity {

    private static final String TAG = "ServersDevicesActivity";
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

    private ServersDeviceAdapter serversAdapter;
    /**
     * Backing list passed to the adapter in initViews; the refresh and search paths clear it in
     * place rather than replacing it, so the reference handed to the adapter stays the same.
     */
    private List<Record> serverDevices = new ArrayList<>();
    /**
     * Key of the current condition, read from the condition_key array at the spinner's position.
     */
    private String searchKey;
    /**
     * Value to search for: the trimmed text typed in etIdInput, or a yyyy-MM-dd string after a
     * date is picked; whichever was set last wins.
     */
    private String searchValue;

    @Override
    protected void initViews() {

        serversAdapter = new ServersDeviceAdapter(this, serverDevices);
        lvServersDevices.setAdapter(serversAdapter);
    }

    @Override
    protected void initData() {

        etIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input of only spaces leaves searchValue empty; this also fires
                // when onItemSelected clears the field, so switching condition resets the value to
                // an empty string.
                searchValue = s.toString().trim();
            }
        });

        pfLayout.setPtrHandler(new PtrHandler() {
            public void onLoadMoreBegin(PtrFrameLayout frame) {

                Logger.log(TAG,"onLoadMoreBegin....");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull to refresh drops the current results and jumps back to the top of the list.
                serverDevices.clear();
                lvServersDevices.setSelectionAfterHeaderView();
                Logger.log(TAG,"onRefreshBegin....");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the content can be pulled down, using the library's
                // default test.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        spSearchCondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // The array is indexed by spinner position, so condition_key must list its keys in
                // the same order as the spinner entries; for example, position 2 gives the third
                // key.
                searchKey = getResources().getStringArray(R.array.condition_key)[position];
                // Setting the text runs afterTextChanged, which resets searchValue before the next
                // search.
                etIdInput.setText("");
                Logger.log(TAG,"onItemSelected....i = " + position + "...mKey = " + searchKey);
                // Positions 0 and 1 share the text input; 2 swaps it for the date button; any
                // other position leaves the visibility unchanged.
                switch (position) {
                    //按MAC，名稱
                    case 0:
                    case 1:
                        btChooseDate.setVisibility(View.GONE);
                        llNameSearch.setVisibility(View.VISIBLE);
                        break;
                    //日期
                    case 2:
                        // Resets the label, so a date picked earlier is no longer shown after
                        // switching back to the date condition.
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

    public void onClickDate(View view) {
        // The six flags show only the year, month and day columns; the chosen date is handed to
        // onDateChosen.
        TimePickerView pvTime = new TimePickerBuilder(this, (date, v) -> onDateChosen(date, v)).setType(new boolean[]{true, true, true, false, false, false}).build();
        // The picker opens on the current date.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    private void onDateChosen(Date date, View v) {
        // Formats as a four-digit year and two-digit month and day joined by hyphens; the same
        // string is shown on the button and used as searchValue.
        String time = TimeFormatUtils.formatDate(date, "yyyy-MM-dd");
        btChooseDate.setText(time);
        searchValue = time;
        // Picking a date searches at once, with no separate tap on search.
        startSearch();
    }

    public void onClickSearch(View v) {
        InputMethodManager imm;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        startSearch();
    }

    private void startSearch() {
        // tipDialog is created on the first search and reused afterwards, so repeated searches
        // show the same dialog.
        if (tipDialog == null) {
            tipDialog = new LoadingDialog(this, "");
        }
        tipDialog.show();
        // Clears the previous results, leaving the list empty while the dialog is up.
        serverDevices.clear();
        lvServersDevices.setSelectionAfterHeaderView();
    }
}

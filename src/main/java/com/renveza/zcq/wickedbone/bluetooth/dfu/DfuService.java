package com.renveza.zcq.wickedbone.bluetooth.dfu;

import android.app.Activity;

import com.renveza.zcq.wickedbone.ui.activity.AboutActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service that AboutActivity starts; its notification opens AboutActivity.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return AboutActivity.class;
    }
}

package com.renveza.zcq.wickedbone.app;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.renveza.zcq.wickedbone.common.InnerReceiver;

public class WickedBoneApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any BaseActivity is created, because push needs the stack.
        ActivityStack.init();
        // The home key closes every screen above the first one.
        registerReceiver(new InnerReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

}

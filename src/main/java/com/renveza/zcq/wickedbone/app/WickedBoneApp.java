/*
 * Application start-up that creates the ActivityStack registry before any activity runs.
 */
package com.renveza.zcq.wickedbone.app;

import android.app.Application;

public class WickedBoneApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityStack.init();
    }

}

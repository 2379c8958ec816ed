/*
 * Handles the broadcast sent when system dialogs are closed, and reads its "reason" extra to tell
 * which key or gesture caused it. Only the "homekey" reason has an effect. The other listed
 * reasons are only logged, and any other value, including a missing extra, does nothing.
 */
package com.renveza.zcq.wickedbone.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renveza.zcq.wickedbone.app.ActivityStack;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;
import com.renveza.wickedbone.util.Logger;

public class InnerReceiver extends BroadcastReceiver {

    private static final String logTag = InnerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug(logTag, "onReceive: action: " + action);
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // A missing extra gives null. The constant-first equals calls below then match no
            // branch, so a null reason is harmless.
            String reason = intent.getStringExtra("reason");
            Logger.debug(logTag, "reason: " + reason);
            // Pressing home stops any running scan on the command service, if one is attached,
            // and closes every activity above the root one.
            if ("homekey".equals(reason)) {
                Logger.debug(logTag, "homekey");
                // The service is fetched again for the call, so the check and the call both go
                // through the singleton.
                if (CommandSender.getInstance().getService() != null) {
                    CommandSender.getInstance().getService().stopScan();
                }
                ActivityStack.finishAllExceptRoot();
            } else if ("recentapps".equals(reason)) {
                //表示长按home键,显示最近使用的程序列表
                Logger.debug(logTag, "long press home key or activity switch");
            } else if ("lock".equals(reason)) {
                //锁屏
                Logger.debug(logTag, "lock");
            } else if ("assist".equals(reason)) {
                //长按Home键
                Logger.debug(logTag, "assist");
            }
        }

    }
}

package com.renveza.wickedbone.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersionUtils {

    /**
     * The versionName from the manifest, or an empty string when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}

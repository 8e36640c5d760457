/*
 * Static helpers that reach the app context, app key and version, and convert dp and JSON.
 */
package com.jaltalor.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.jaltalor.ads.ConfigHelper;
import com.jaltalor.game.App;

public class AppUtils {

    /**
     * Returns App's static instance, which is null before App.onCreate.
     */
    public static Context getContext() {
        return App.getInstance();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static String getAppKey() {
        return ConfigHelper.appKey;
    }

    /**
     * Returns the empty string instead of throwing when the package lookup fails.
     */
    public static String getVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 16 dp at density 2.75 is 44.0, giving 44.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Parses with fastjson into a new instance of cls.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}

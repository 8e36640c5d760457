/*
 * Abstract base for banner ads, where subclasses implement loading, readiness and showing, and
 * this class keeps per-ad load state plus static timestamps shared by all banners. Static helpers
 * decide from a counter whether an ad is due and post debug toasts when logging is enabled.
 */
package com.jaltalor.ads;

import android.widget.FrameLayout;
import android.widget.Toast;

import com.jaltalor.util.AdLogger;
import com.jaltalor.util.AppUtils;
import com.jaltalor.util.TaskHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class AdBanner {
    public static TaskHandler uiHandler;
    public static long lastLoadTime;
    public static long lastRefreshTime;
    public static long lastShowTime;
    public static long lastClickTime;
    protected static Map<String, Long> timeStamps = new HashMap<>();

    protected FrameLayout adContainer;
    protected AdCallback listener;
    protected String adId;
    protected boolean ready;
    protected boolean showing;
    protected long lastRequestTime;
    protected long expiration;
    protected long loadStartTime;
    protected int loadState = 0;
    protected long refreshInterval = 30 * 1000;
    public String adTag;
    public String adPlacement;
    public abstract void load();
    public abstract void loadWithListener(AdCallback listener);
    protected abstract void loadAd(boolean show, AdCallback listener);
    public abstract boolean isShowing();
    public abstract boolean isAdReady();
    public void onPause() {
    }
    // True when the count matches the frequency, optionally starting at a given offset
    public static boolean shouldShowAd(int c, int freq, int offset) {
        // With remote flag c12 at 1 and a positive offset, the first hit is at offset and then
        // every freq+1 counts; freq 2, offset 3 matches 3, 6, 9.
        int c12 = ConfigHelper.configResponse.data.c12;
        if (c12 == 1 && offset > 0) {
            if (freq * c > 0) {
                if (c == offset || (c > offset && (c - offset) % (freq + 1) == 0)) {
                    return true;
                }
            }
        } else if (freq * c > 0 && c % (freq + 1) == 0) {
            // Otherwise every freq+1 counts match: freq 2 matches 3, 6, 9.
            return true;
        }
        return false;
    }
    public static void showMessage(final String paramString) {
        if (AdLogger.enabled) {
            // Toasts are posted through uiHandler, which must be assigned before this runs.
            uiHandler.post(() -> displayToast(paramString));
            AdLogger.logMessage(paramString);
        }
    }

    private static void displayToast(final String paramString) {
        Toast.makeText(AppUtils.getContext(), paramString, Toast.LENGTH_SHORT).show();
    }
}

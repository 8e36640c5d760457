/*
 * Application object that keeps a static handle to itself and acts as the bridge between the game
 * and the ad code.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jaltalor.ads.FlowManager;
import com.jaltalor.ads.PrefKeys;
import com.petterp.floatingx.FloatingX;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * The Android framework creates this from the manifest before any activity, which is what makes
 * the static instance reachable from the ad code.
 */
public class App extends Application {

    // 0: no agreement screen; 1: agreement screen; 2: agreement screen, then device info uploaded at start
    public static final int PACK_TYPE = 1;

    /**
     * Set in onCreate; null before that, so getInstance must not be used earlier.
     */
    private static App instance;
    private int cfgState;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    // Starts the ad SDK, once the user has agreed
    public void initSdk() {
        MMAdSdk.init(this);
    }

    // The config state, for the game to read: 1 ready, -1 refused
    public void setCfgState(int state) {
        cfgState = state;
    }

    public int getCfgState() {
        return cfgState;
    }

    // 1 shows the floating reward icon, 0 hides it
    public void setRewardIcon(int show) {
        // The icon is installed once under floatingViewTag; later calls only toggle its
        // visibility, and hiding uses GONE so it takes no layout space.
        if (FloatingX.isInstalled(PrefKeys.floatingViewTag)) {
            FloatingX.control(PrefKeys.floatingViewTag).getView().setVisibility(show == 1 ? View.VISIBLE : View.GONE);
        } else if (show == 1) {
            FlowManager flow = FlowManager.getInstance();
            Activity activity = flow.getActivity();
            TextView icon = new TextView(activity);
            icon.setText("Reward");
            icon.setTextColor(Color.WHITE);
            icon.setBackgroundColor(Color.rgb(230, 120, 0));
            icon.setGravity(Gravity.CENTER);
            // In a right-to-left layout the icon goes to the left edge, else to the right, with
            // offset and margin taken from FlowManager's index 0.
            boolean rtl = activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            FloatingX.install(PrefKeys.floatingViewTag, activity, icon,
                    rtl ? flow.getLeftGravity() : flow.getRightGravity(), flow.getOffsetPx(0), flow.getMarginPx(0));
        }
    }

    // Hands a reward to the game
    public void grantReward(int reward) {
        Activity activity = FlowManager.getInstance().getActivity();
        // The reward reaches the game only while the current activity is MainActivity; otherwise
        // it is dropped without any error.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).sendMsg(String.valueOf(reward));
        }
    }

    // Preloads the reward videos that are not ready
    public void prepareAd(Activity activity) {
        // The activity is registered first so the following call works against this activity.
        FlowManager.getInstance().updateActivity(activity);
        FlowManager.getInstance().hasRunningTask();
    }
}

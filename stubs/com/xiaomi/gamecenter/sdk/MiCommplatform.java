package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

/**
 * Stand-in for the game center's sign-in service: it is told that the user agreed, and does nothing.
 */
public class MiCommplatform {

    private static final MiCommplatform instance = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
    }
}

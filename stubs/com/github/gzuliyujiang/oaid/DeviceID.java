package com.github.gzuliyujiang.oaid;

import android.content.Context;

/**
 * Stand-in for the device advertising-id (OAID) service: this device does not support it.
 */
public class DeviceID {

    public static boolean supportedOAID(Context context) {
        // Always false here; the library checks the device's support.
        return false;
    }
}

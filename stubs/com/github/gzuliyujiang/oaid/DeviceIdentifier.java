package com.github.gzuliyujiang.oaid;

import android.content.Context;

/**
 * Stand-in for the device advertising-id (OAID) service's id getter: an unsupported device has
 * no id.
 */
public class DeviceIdentifier {

    public static String getOAID(Context context) {
        // Ignores context and fetches nothing, unlike the library's getter.
        return "";
    }
}

package com.github.gzuliyujiang.oaid;

import android.content.Context;

/**
 * Stand-in for the device advertising-id (OAID) service's id getter, under the name the app calls
 * it by: an unsupported device has no id.
 */
public class o00QO0O {

    public static String oQoOQOo(Context context) {
        return "";
    }
}

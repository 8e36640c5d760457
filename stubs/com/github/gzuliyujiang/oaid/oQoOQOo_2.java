package com.github.gzuliyujiang.oaid;

import android.content.Context;

/**
 * Stand-in for the device advertising-id (OAID) service, under the name the app calls it by:
 * this device does not support it.
 */
public class oQoOQOo_2 {

    public static boolean oQoOQOo(Context context) {
        return false;
    }
}

/*
 * Reports whether the device has a connected active network by asking the system
 * ConnectivityManager, looked up under a decoded service name. A null active network counts as not
 * connected.
 */
package com.jaltalor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ByteStringDecoder;

/**
 * 判断是否有网络连接
 */
public class NetworkUtil {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // 得到连接管理器对象
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, ""));
        return conn.getActiveNetworkInfo();
    }

    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        // 得到网络连接信息
        NetworkInfo info = getActiveNetworkInfo(context);
        // 如果网络连接则返回true，反之返回false
        return (info != null && info.isConnected());
    }
}

package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostStringBuilder;

/**
 * Replacement for the HTTP library's entry point: a string POST, made with OkHttp.
 */
public class OkHttpUtils {

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}

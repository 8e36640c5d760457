package com.zhy.http.okhttp;

/**
 * Replacement for the HTTP library's entry point, under the names the app calls it by.
 */
public class OkHttpUtils {

    // Starts a POST of a string
    public static PostRequest o00QO0O() {
        return new PostRequest();
    }
}

package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Replacement for the HTTP library's string callback.
 */
public abstract class StringCallback {

    // The request failed: response is null when no reply came
    public abstract void onError(Call call, Response response, Exception e, int id);

    // The reply's body
    public abstract void onResponse(String response, int id);
}

package com.zhy.http.okhttp.o00QO0O;

import okhttp3.Qo0oOO0;
import okhttp3.ooOoOOO;

/**
 * Replacement for the HTTP library's string callback, under the names the app calls it by.
 */
public abstract class o00QO0O {

    // The request failed: response is null when no reply came
    public abstract void oQoOQOo(Qo0oOO0 call, ooOoOOO response, Exception e, int id);

    // The reply's body
    public abstract void oQoOQOo(String response, int id);
}

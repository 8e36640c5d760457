package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.Oo0O0QQ;
import okhttp3.Qo0oOO0;
import okhttp3.ooOoOOO;

/**
 * Replacement for the HTTP library's string POST, under the names the app calls it by: it posts
 * off the main thread and answers its callback on the main thread.
 */
public class PostRequest {

    private String url;
    private String content;
    private Oo0O0QQ mediaType;

    public PostRequest oQoOQOo(String url) {
        this.url = url;
        return this;
    }

    public PostRequest o00QO0O(String content) {
        this.content = content;
        return this;
    }

    public PostRequest oQoOQOo(Oo0O0QQ mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    // Builds the call
    public PostRequest oQoOQOo() {
        return this;
    }

    // Runs the call
    public void o00QO0O(com.zhy.http.okhttp.o00QO0O.o00QO0O callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Qo0oOO0 call = new Qo0oOO0(url);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", String.valueOf(mediaType));
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(content.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    ooOoOOO response = new ooOoOOO(code, connection.getResponseMessage());
                    main.post(() -> callback.oQoOQOo(call, response, new IOException(response.toString()), 0));
                    return;
                }
                try (InputStream in = connection.getInputStream()) {
                    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    main.post(() -> callback.oQoOQOo(body, 0));
                }
            } catch (IOException e) {
                main.post(() -> callback.oQoOQOo(call, null, e, 0));
            }
        }).start();
    }
}

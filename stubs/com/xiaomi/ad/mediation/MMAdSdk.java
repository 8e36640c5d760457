package com.xiaomi.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in for the ad SDK, an ad service: every load answers on the main looper with an ad, unless
 * a test has made the next load fail, and every ad is a placeholder (MMPlaceholderAd).
 */
public class MMAdSdk {

    private static MMAdError nextLoadError;

    // Starts the SDK; the stand-in has nothing to start
    public static void init(Context context) {
    }

    // Makes the next load answer with this error; only a test calls it
    public static void failNextLoad(int errorCode, String errorMessage) {
        nextLoadError = new MMAdError(errorCode, errorMessage);
    }

    /**
     * Nothing is fetched; one answer is posted to the main looper, and it fails only once after
     * failNextLoad.
     */
    public static void answerLoad(Runnable loaded, Consumer<MMAdError> failed) {
        MMAdError error = nextLoadError;
        nextLoadError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                failed.accept(error);
            } else {
                loaded.run();
            }
        });
    }
}

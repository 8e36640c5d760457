package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * Stand-in for the ad SDK, an ad service: every load answers on the main looper with an ad, unless
 * a test has made the next load fail, and every ad is a placeholder of a solid colour with a word.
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

    // Puts a placeholder of the config's view size in dp into the middle of parent
    public static View showPlaceholder(ViewGroup parent, MMAdConfig config, int color, String word) {
        float density = parent.getResources().getDisplayMetrics().density;
        TextView view = new TextView(parent.getContext());
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        parent.addView(view, new FrameLayout.LayoutParams((int) (config.viewWidth * density),
                (int) (config.viewHeight * density), Gravity.CENTER));
        return view;
    }
}

package com.xiaomi.ad.mediation.interstitialad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Stand-in for a loaded interstitial: a placeholder over the activity that closes when tapped.
 */
public class MMInterstitialAd {

    private final MMAdConfig config;
    private InterstitialAdInteractionListener listener;
    private View view;

    MMInterstitialAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(InterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        view = MMAdSdk.showPlaceholder((ViewGroup) activity.findViewById(android.R.id.content), config,
                Color.rgb(20, 80, 170), "Ad");
        view.setOnClickListener(v -> {
            destroy();
            listener.onAdClosed(this);
        });
        listener.onAdShown(this);
    }

    public void destroy() {
        MMAdSdk.remove(view);
        view = null;
    }

    public interface InterstitialAdInteractionListener {
        void onAdShown(MMInterstitialAd ad);

        void onAdClosed(MMInterstitialAd ad);
    }
}

package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Stand-in for the ad SDK's interstitial loader.
 */
public class MMAdInterstitial {

    /**
     * Both arguments are ignored; no request names the placement.
     */
    public MMAdInterstitial(Context context, String placementId) {
    }

    public void load(MMAdConfig config, InterstitialAdListener listener) {
        MMAdSdk.answerLoad(() -> listener.onInterstitialAdLoaded(new MMInterstitialAd(config)),
                listener::onInterstitialAdLoadError);
    }

    public interface InterstitialAdListener {
        void onInterstitialAdLoaded(MMInterstitialAd ad);

        void onInterstitialAdLoadError(MMAdError error);
    }
}

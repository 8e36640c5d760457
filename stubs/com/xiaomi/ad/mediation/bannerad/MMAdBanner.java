package com.xiaomi.ad.mediation.bannerad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Stand-in for the ad SDK's banner ad loader.
 */
public class MMAdBanner {

    /**
     * Both arguments are ignored, so every placement loads the same placeholder.
     */
    public MMAdBanner(Context context, String placementId) {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        MMAdSdk.answerLoad(() -> listener.onBannerAdLoaded(new MMBannerAd(config)),
                listener::onBannerAdLoadError);
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(MMBannerAd ad);

        void onBannerAdLoadError(MMAdError error);
    }
}

package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Stand-in for the ad SDK's reward video loader.
 */
public class MMAdRewardVideo {

    /**
     * Both arguments are ignored; no request names the placement.
     */
    public MMAdRewardVideo(Context context, String placementId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        MMAdSdk.answerLoad(() -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(config)),
                listener::onRewardVideoAdLoadError);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}

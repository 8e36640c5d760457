package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.graphics.Color;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMPlaceholderAd;

/**
 * Stand-in for a loaded reward video: a placeholder over the activity; a tap plays it to its end,
 * grants the reward and closes it.
 */
public class MMRewardVideoAd extends MMPlaceholderAd<MMRewardVideoAd.RewardVideoAdInteractionListener> {

    MMRewardVideoAd(MMAdConfig config) {
        super(config);
    }

    public void showAd(Activity activity) {
        showPlaceholder(activity.findViewById(android.R.id.content), Color.rgb(110, 40, 150), "Reward video");
        // A tap replaces watching: completion, reward and close follow at once, and onAdClicked,
        // onAdError and onAdVideoSkipped never fire here.
        view.setOnClickListener(v -> {
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward());
            destroy();
            listener.onAdClosed(this);
        });
        listener.onAdShown(this);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}

package com.xiaomi.ad.mediation.interstitialad;

import android.app.Activity;
import android.graphics.Color;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMPlaceholderAd;

/**
 * Stand-in for a loaded interstitial: a placeholder over the activity that closes when tapped.
 */
public class MMInterstitialAd extends MMPlaceholderAd<MMInterstitialAd.InterstitialAdInteractionListener> {

    MMInterstitialAd(MMAdConfig config) {
        super(config);
    }

    public void showAd(Activity activity) {
        showPlaceholder(activity.findViewById(android.R.id.content), Color.rgb(20, 80, 170), "Ad");
        // Unlike a served interstitial, any tap on the placeholder closes it.
        view.setOnClickListener(v -> {
            destroy();
            listener.onAdClosed(this);
        });
        listener.onAdShown(this);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShown(MMInterstitialAd ad);

        void onAdClosed(MMInterstitialAd ad);
    }
}

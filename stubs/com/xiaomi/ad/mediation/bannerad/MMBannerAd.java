package com.xiaomi.ad.mediation.bannerad;

import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMPlaceholderAd;

/**
 * Stand-in for a loaded banner ad: a placeholder in the frame that it is shown in.
 */
public class MMBannerAd extends MMPlaceholderAd<MMBannerAd.BannerAdInteractionListener> {

    MMBannerAd(MMAdConfig config) {
        super(config);
    }

    public void showAd(ViewGroup container) {
        // A fixed placeholder stands in for the served banner.
        showPlaceholder(container, Color.rgb(0, 120, 110), "Banner ad");
        listener.onAdShown(this);
    }

    public interface BannerAdInteractionListener {
        void onAdShown(MMBannerAd ad);
    }
}

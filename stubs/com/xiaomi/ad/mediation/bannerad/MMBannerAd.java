package com.xiaomi.ad.mediation.bannerad;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Stand-in for a loaded banner ad: a placeholder in the frame that it is shown in.
 */
public class MMBannerAd {

    private final MMAdConfig config;
    private BannerAdInteractionListener listener;
    private View view;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(BannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        view = MMAdSdk.showPlaceholder(container, config, Color.rgb(0, 120, 110), "Banner ad");
        listener.onAdShown(this);
    }

    public void destroy() {
        MMAdSdk.remove(view);
        view = null;
    }

    public interface BannerAdInteractionListener {
        void onAdShown(MMBannerAd ad);
    }
}

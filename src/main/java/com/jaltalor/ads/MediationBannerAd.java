/*
 * Shows a fixed-size banner through the mediation SDK inside the frame passed at construction.
 */
package com.jaltalor.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannerad.MMAdBanner;
import com.xiaomi.ad.mediation.bannerad.MMBannerAd;

/**
 * A banner shown in its frame until it is paused.
 */
public class MediationBannerAd extends MediationAdController<MMBannerAd> {

    public MediationBannerAd(String tag, String placementId, long expiration, FrameLayout container) {
        super(tag, placementId, expiration);
        // adContainer is the frame passed in; showAd places the banner there.
        this.adContainer = container;
    }

    @Override
    protected void requestAd(Activity activity, MMAdConfig config, boolean isShow, AdCallback cb) {
        // Replaces the screen-sized dp values from loadAd with a fixed 320x50 banner size.
        config.viewWidth = 320;
        config.viewHeight = 50;
        new MMAdBanner(activity, adPlacement).load(config, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(MMBannerAd ad) {
                adLoaded(ad, isShow, cb);
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                adLoadFailed(error, cb);
            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        // Only the shown event is hooked, so showing is cleared by onPause rather than by a close
        // event.
        loadedAd.setInteractionListener(ad -> adShown());
        // Puts the banner into the fixed frame; the test expects that frame to hold exactly one
        // child while showing.
        loadedAd.showAd(adContainer);
    }

    @Override
    protected void destroy(MMBannerAd ad) {
        ad.destroy();
    }
}

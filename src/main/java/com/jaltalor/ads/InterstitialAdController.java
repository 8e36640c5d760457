/*
 * Loads and shows an interstitial through the mediation SDK, sized from the screen in
 * MediationAdController.loadAd. The load listener and the show-time interaction listener both
 * route back into the base class's adLoaded, adLoadFailed, adShown and adClosed, so state and
 * reporting stay in one place.
 */
package com.jaltalor.ads;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

/**
 * An interstitial shown over FlowManager's activity: over the whole screen when fullScreen is true
 * (the ads whose showing hides the floating icon), else at half its size.
 */
public class InterstitialAdController extends MediationAdController<MMInterstitialAd> {

    /**
     * Fixed per instance; decides in requestAd whether the screen-sized config is halved.
     */
    private final boolean fullScreen;

    public InterstitialAdController(String tag, String placementId, long expiration, boolean fullScreen) {
        super(tag, placementId, expiration);
        this.fullScreen = fullScreen;
    }

    @Override
    protected void requestAd(Activity activity, MMAdConfig config, boolean isShow, AdCallback cb) {
        // Halves the dp sizes loadAd derived from the screen, e.g. 360x780 becomes 180x390;
        // integer division drops odd remainders.
        if (!fullScreen) {
            config.viewWidth /= 2;
            config.viewHeight /= 2;
        }
        // Each request builds a new MMAdInterstitial; the listener captures isShow and cb so the
        // load result can show at once or only report.
        new MMAdInterstitial(activity, adPlacement).load(config, new MMAdInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoaded(MMInterstitialAd ad) {
                adLoaded(ad, isShow, cb);
            }

            @Override
            public void onInterstitialAdLoadError(MMAdError error) {
                adLoadFailed(error, cb);
            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        // The listener is set before showAd so the SDK's shown and closed events reach the base
        // class and update showing and ready.
        loadedAd.setInteractionListener(new MMInterstitialAd.InterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMInterstitialAd ad) {
                adShown();
            }

            @Override
            public void onAdClosed(MMInterstitialAd ad) {
                adClosed();
            }
        });
        loadedAd.showAd(activity);
    }

    @Override
    protected void destroy(MMInterstitialAd ad) {
        // Called by the base class only with a non-null loadedAd, from destroyAd.
        ad.destroy();
    }
}

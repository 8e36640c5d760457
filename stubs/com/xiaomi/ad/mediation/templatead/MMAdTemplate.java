package com.xiaomi.ad.mediation.templatead;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Stand-in for the ad SDK's template ad loader.
 */
public class MMAdTemplate {

    /**
     * Both arguments are ignored; no request names the placement.
     */
    public MMAdTemplate(Context context, String placementId) {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        MMAdSdk.answerLoad(() -> listener.onTemplateAdLoaded(new MMTemplateAd(config)),
                listener::onTemplateAdLoadError);
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(MMTemplateAd ad);

        void onTemplateAdLoadError(MMAdError error);
    }
}

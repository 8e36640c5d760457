package com.xiaomi.ad.mediation.templatead;

import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMPlaceholderAd;

/**
 * Stand-in for a loaded template ad: a placeholder in the frame that it is shown in.
 */
public class MMTemplateAd extends MMPlaceholderAd<MMTemplateAd.TemplateAdInteractionListener> {

    MMTemplateAd(MMAdConfig config) {
        super(config);
    }

    public void showAd(ViewGroup container) {
        // A fixed placeholder stands in for the served template ad.
        showPlaceholder(container, Color.rgb(170, 70, 30), "Template ad");
        listener.onAdShown(this);
    }

    public interface TemplateAdInteractionListener {
        void onAdShown(MMTemplateAd ad);
    }
}

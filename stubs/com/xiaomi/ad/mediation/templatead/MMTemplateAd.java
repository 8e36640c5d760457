package com.xiaomi.ad.mediation.templatead;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Stand-in for a loaded template ad: a placeholder in the frame that it is shown in.
 */
public class MMTemplateAd {

    private final MMAdConfig config;
    private TemplateAdInteractionListener listener;
    private View view;

    MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(TemplateAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        view = MMAdSdk.showPlaceholder(container, config, Color.rgb(170, 70, 30), "Template ad");
        listener.onAdShown(this);
    }

    public void destroy() {
        MMAdSdk.remove(view);
        view = null;
    }

    public interface TemplateAdInteractionListener {
        void onAdShown(MMTemplateAd ad);
    }
}

/*
 * Shows a template ad through the mediation SDK, choosing its frame at show time rather than at
 * construction. The load path is the base class's, and frame() picks the frame in priority order.
 */
package com.jaltalor.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.templatead.MMAdTemplate;
import com.xiaomi.ad.mediation.templatead.MMTemplateAd;

/**
 * A template (native) ad shown until it is paused, in the frame that the running flow chose: its
 * slot (slot A, for the flow frame) if it gave one, else its frame for this placement; before any
 * flow, the flow frame.
 */
public class TemplateAdController extends MediationAdController<MMTemplateAd> {

    public TemplateAdController(String tag, String placementId, long expiration, FrameLayout flowFrame, FrameLayout slotFrame) {
        super(tag, placementId, expiration);
        // Only the flow frame is kept as the last fallback; the slot frame is chosen through
        // FlowManager in frame() instead.
        this.adContainer = flowFrame;
    }

    /**
     * Prefers the running flow's current frame, then a frame FlowManager maps to this placement,
     * then the flow frame.
     */
    protected FrameLayout frame() {
        FlowManager flow = FlowManager.getInstance();
        if (flow.getCurrentFrame() != null) {
            return flow.getCurrentFrame();
        }
        FrameLayout frame = flow.getFrameByKey(adPlacement);
        return frame != null ? frame : adContainer;
    }

    @Override
    protected void requestAd(Activity activity, MMAdConfig config, boolean isShow, AdCallback cb) {
        // Overrides the screen-sized dp view with a fixed 240x160 template size.
        config.viewWidth = 240;
        config.viewHeight = 160;
        new MMAdTemplate(activity, adPlacement).load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(MMTemplateAd ad) {
                adLoaded(ad, isShow, cb);
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                adLoadFailed(error, cb);
            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        loadedAd.setInteractionListener(ad -> adShown());
        // The frame is chosen now, so a flow started after loading still decides where the ad
        // appears.
        loadedAd.showAd(frame());
    }

    @Override
    protected void destroy(MMTemplateAd ad) {
        ad.destroy();
    }
}

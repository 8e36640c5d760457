package com.xiaomi.ad.mediation;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in base of the ad SDK's loaded ads: each shows as a placeholder view, which destroy() takes
 * down; L is the kind's interaction listener.
 */
public abstract class MMPlaceholderAd<L> {

    protected final MMAdConfig config;
    protected L listener;
    protected View view;

    protected MMPlaceholderAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(L listener) {
        this.listener = listener;
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}

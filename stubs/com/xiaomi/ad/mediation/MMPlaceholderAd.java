package com.xiaomi.ad.mediation;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in base of the ad SDK's loaded ads: each shows as a placeholder of a solid colour with a
 * word, which destroy() takes down; L is the kind's interaction listener.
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

    // Puts the placeholder, of the config's view size in dp, into the middle of parent
    protected void showPlaceholder(ViewGroup parent, int color, String word) {
        float density = parent.getResources().getDisplayMetrics().density;
        TextView placeholder = new TextView(parent.getContext());
        placeholder.setText(word);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(color);
        placeholder.setGravity(Gravity.CENTER);
        parent.addView(placeholder, new FrameLayout.LayoutParams((int) (config.viewWidth * density),
                (int) (config.viewHeight * density), Gravity.CENTER));
        view = placeholder;
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}

/*
 * Pins the template ad to the frame passed at construction, ignoring any flow's choice.
 */
package com.jaltalor.ads;

import android.widget.FrameLayout;

/**
 * The template ad in its own frame (the top-right one), whatever the running flow chose.
 */
public class TemplateAdController2 extends TemplateAdController {

    public TemplateAdController2(String tag, String placementId, long expiration, FrameLayout container) {
        // That frame becomes adContainer in the parent; no slot frame is given.
        super(tag, placementId, expiration, container, null);
    }

    @Override
    protected FrameLayout frame() {
        return adContainer;
    }
}

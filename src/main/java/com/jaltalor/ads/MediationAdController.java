/*
 * Drives one ad placement through load, show, close and expiry on behalf of a subclass that
 * supplies the SDK request, show and destroy steps. loadAd builds a screen-sized config and calls
 * requestAd; the SDK then answers through adLoaded or adLoadFailed, and showAd through adShown and
 * adClosed. loadState tracks the cycle as 0 idle, 1 loading, 2 loaded, 3 failed, and ready,
 * showing and listener are shared with AdBanner. Caller callbacks always go through
 * MainThreadRunner, so they arrive on the main thread after the SDK call returns.
 */
package com.jaltalor.ads;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * The load / show cycle that RewardAdController runs, for the other ad kinds: each kind asks the
 * ad SDK for its ad (of type A), shows it and destroys it, and answers through adLoaded,
 * adLoadFailed, adShown and adClosed.
 */
public abstract class MediationAdController<A> extends AdBanner {

    /**
     * The one ad this controller owns; loadAd destroys the previous one before requesting the
     * next, so at most one is alive.
     */
    protected A loadedAd;

    protected MediationAdController(String tag, String placementId, long expiration) {
        this.adTag = tag;
        this.adPlacement = placementId;
        this.expiration = expiration;
    }

    // Asks the SDK for an ad sized by config; isShow and cb go on to adLoaded or adLoadFailed
    protected abstract void requestAd(Activity activity, MMAdConfig config, boolean isShow, AdCallback cb);

    protected abstract void showAd(Activity activity);

    // Destroys the ad, taking it off the screen
    protected abstract void destroy(A ad);

    /**
     * Nulls the field after destroying, so a second call or a later loadAd does nothing to an
     * already destroyed ad.
     */
    private void destroyAd() {
        if (loadedAd != null) {
            destroy(loadedAd);
            loadedAd = null;
        }
    }

    @Override
    public void loadWithListener(AdCallback cb) {
        listener = cb;
        // Shows at once only when an unexpired ad is waiting; otherwise it loads with isShow true,
        // and adLoaded re-enters this method to show.
        if (loadedAd != null && isAdReady()) {
            showAd(FlowManager.getInstance().getActivity());
            showing = true;
        } else {
            loadAd(true, cb);
        }
    }

    @Override
    public void load() {
        long nowTime = System.currentTimeMillis();
        // Too soon after the last request, or already loaded
        if (nowTime - lastRequestTime < refreshInterval || isAdReady()) {
            return;
        }
        // Starts a fresh cycle and drops any earlier listener, so a preload never reports to a
        // caller left over from a previous show.
        loadState = 0;
        lastRequestTime = nowTime;
        ready = false;
        listener = null;
        loadAd(false, null);
    }

    // Loads an ad, and shows it once loaded when isShow is true
    @Override
    protected void loadAd(boolean isShow, AdCallback cb) {
        long nowTime = System.currentTimeMillis();
        // A request older than refreshInterval counts as stalled, so a loadState stuck at 1 no
        // longer blocks a new request.
        if (nowTime - lastRequestTime > refreshInterval) {
            loadState = 0;
        }
        if (loadState == 1) {
            // Still loading
            return;
        }
        lastRequestTime = nowTime;
        // Drops the previous ad before asking for a new one, since the new result will overwrite
        // loadedAd.
        destroyAd();

        Activity activity = FlowManager.getInstance().getActivity();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        // Converts the screen from pixels to dp, e.g. 1080 px at density 3.0 gives 360; subclasses
        // may overwrite the view size in requestAd.
        config.imageWidth = (int) (metrics.widthPixels / metrics.density);
        config.imageHeight = (int) (metrics.heightPixels / metrics.density);
        config.viewWidth = config.imageWidth;
        config.viewHeight = config.imageHeight;
        config.userId = ConfigHelper.reportTag;

        // Set just before the request so a second loadAd within refreshInterval returns early
        // instead of requesting twice.
        loadState = 1;
        requestAd(activity, config, isShow, cb);
    }

    protected void adLoaded(A ad, boolean isShow, AdCallback cb) {
        loadedAd = ad;
        loadState = 2;
        ready = true;
        // Starts the expiry clock that isExpired compares against expiration.
        loadStartTime = System.currentTimeMillis();
        ConfigHelper.reportEvent(adPlacement, 1);
        if (cb != null) {
            MainThreadRunner.post(cb::onLoaded);
        }
        if (isShow) {
            // Posted rather than called directly, so onLoaded reaches the caller before the show
            // path runs.
            MainThreadRunner.post(() -> loadWithListener(cb));
        }
    }

    protected void adLoadFailed(MMAdError error, AdCallback cb) {
        loadState = 3;
        ready = false;
        // The error's full text goes to the event report, while the caller receives only its code
        // and message.
        ConfigHelper.sendEvent(adPlacement, 2, error.toString());
        if (cb != null) {
            MainThreadRunner.post(() -> cb.onFailed(error.errorCode, error.errorMessage));
        }
    }

    protected void adShown() {
        ready = false;
        showing = true;
        ConfigHelper.reportEvent(adPlacement, 3);
        // Reads listener once, so the posted callback goes to the listener that was set when the
        // event fired, even if load() clears the field before it runs.
        AdCallback cb = listener;
        if (cb != null) {
            MainThreadRunner.post(cb::onShown);
        }
    }

    protected void adClosed() {
        showing = false;
        ready = false;
        // onPause is posted, so it runs on the main thread after this method returns and resets
        // loadState to 0.
        MainThreadRunner.post(this::onPause);
        ConfigHelper.reportEvent(adPlacement, 5);
        AdCallback cb = listener;
        if (cb != null) {
            MainThreadRunner.post(cb::onClosed);
        }
    }

    @Override
    public boolean isAdReady() {
        // Once expiration has passed since adLoaded, ready stays false until a new load succeeds,
        // e.g. with 600000 ms, ten minutes.
        if (isExpired()) {
            ready = false;
        }
        return ready;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    public boolean isExpired() {
        // loadStartTime is 0 before any load, so an instance that never loaded counts as expired.
        return System.currentTimeMillis() - loadStartTime > expiration;
    }

    // Takes down the ad that shows
    @Override
    public void onPause() {
        super.onPause();
        // Only an ad currently on screen is destroyed here; a loaded ad that is not showing stays
        // ready for the next show.
        if (showing) {
            destroyAd();
        }
        showing = false;
        loadState = 0;
    }
}

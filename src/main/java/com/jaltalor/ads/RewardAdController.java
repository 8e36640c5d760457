/*
 * Wraps a mediation reward-video SDK. loadAd requests one ad and caches it in loadedAd with a load
 * timestamp and state flags. loadWithListener either shows that cached ad or requests a new one
 * that is shown as soon as it loads. The state fields from AdBanner (ready, showing, loadState,
 * lastRequestTime, loadStartTime, listener) are shared by every SDK callback, and onPause resets
 * them after a close, reward or skip. Calls to the game's AdCallback are posted through
 * MainThreadRunner, and each ad stage is reported to ConfigHelper with a numeric event code.
 */
package com.jaltalor.ads;

import android.util.DisplayMetrics;

import com.ByteStringDecoder;
import com.jaltalor.game.App;
import com.jaltalor.util.AdLogger;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

/**
 * 激励视频广告控制器
 * 负责加载、显示激励视频
 */
public class RewardAdController extends AdBanner {

    /**
     * A new instance is created for each request in loadAd, and its load callback delivers
     * loadedAd.
     */
    private MMAdRewardVideo rewardVideo;
    /**
     * Holds the ad from the last successful load; it is destroyed and cleared before every new
     * request, so at most one is held.
     */
    private MMRewardVideoAd loadedAd;

    /**
     * expiration is in milliseconds, because isExpired compares it with a difference of
     * currentTimeMillis values.
     */
    public RewardAdController(String tag, String placementId, long expiration) {
        this.adTag = tag;
        this.adPlacement = placementId;
        this.expiration = expiration;
    }

    @Override
    public void loadWithListener(final AdCallback cb) {
        // The callback goes into the shared field rather than being captured, so the interaction
        // callbacks notify whichever listener is current when they fire; load() sets it to null.
        listener = cb;
        AdLogger.log(ByteStringDecoder.decode(new byte[0], "") + adTag + ByteStringDecoder.decode(new byte[0], "") + adPlacement);
        // A cached ad that has expired or was already shown is never shown; instead a fresh one is
        // requested with isShow true, and its load callback re-enters this method to show it.
        if (loadedAd != null) {
            // 检查缓存
            if (!isAdReady()) {
                // 重新加载
                loadAd(true, cb);
                return;
            }
            // The interaction listener is attached just before showAd, so each show reports
            // against the current adPlacement and listener.
            loadedAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
                    showMessage(ByteStringDecoder.decode(new byte[0], "") + adTag);
                    // Clearing ready as soon as the ad appears stops the same cached ad from being
                    // shown a second time.
                    ready = false;
                    showing = true;
                    ConfigHelper.reportEvent(adPlacement, 3);
                    if (listener != null) {
                        MainThreadRunner.post(() -> notifyShown());
                    }
                }

                private void notifyShown() {
                    listener.onShown();
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
                    ConfigHelper.reportEvent(adPlacement, 4);
                    if (listener != null) {
                        MainThreadRunner.post(() -> notifyClicked());
                    }
                }

                private void notifyClicked() {
                    listener.onClicked();
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
                    ready = false;
                    showing = false;
                    ConfigHelper.sendEvent(adPlacement, 2, error.toString());
                    if (listener != null) {
                        MainThreadRunner.post(() -> notifyError(error));
                    }
                }

                private void notifyError(MMAdError error) {
                    listener.onFailed(error.errorCode, error.errorMessage);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
                    showing = false;
                    ready = false;
                    // onPause sets loadState back to 0, so the next loadAd is not blocked by a
                    // leftover loading state.
                    MainThreadRunner.post(() -> resetAfterClose());
                    ConfigHelper.reportEvent(adPlacement, 5);
                    if (listener != null) {
                        MainThreadRunner.post(() -> notifyClosed());
                    }
                }

                private void resetAfterClose() {
                    onPause();
                }

                private void notifyClosed() {
                    listener.onClosed();
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
                    ready = false;
                    MainThreadRunner.post(() -> resetAfterReward());
                    // The reward is granted directly on the SDK callback thread, unlike the posted
                    // listener calls, and it is granted even when listener is null.
                    App.getInstance().grantReward(0);
                }

                private void resetAfterReward() {
                    onPause();
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
                    ready = false;
                    MainThreadRunner.post(() -> resetAfterSkip());
                }

                private void resetAfterSkip() {
                    onPause();
                }
            });
            loadedAd.showAd(FlowManager.getInstance().getActivity());
            // showing is set straight away rather than in onAdShown, so isShowing reports true
            // while the SDK is still opening the ad.
            showing = true;
        } else {
            // 重新加载
            loadAd(true, cb);
        }
    }

    @Override
    public void load() {
        AdLogger.log(ByteStringDecoder.decode(new byte[0], "") + adTag + ByteStringDecoder.decode(new byte[0], "") + adPlacement);
        long nowTime = System.currentTimeMillis();
        // Requests closer together than refreshInterval are dropped. With lastRequestTime 10,000
        // and refreshInterval 5,000, a call at 12,000 returns here, and a call at 15,000 goes on.
        if (nowTime - lastRequestTime < refreshInterval) {
            // 请求过于频繁
            AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
            return;
        }
        // 检查缓存
        if (!isAdReady()) {
            // loadState is reset and lastRequestTime stamped before loadAd runs, so loadAd sees a
            // near-zero gap and its own stale-state reset does not fire. The null listener means a
            // preload notifies nobody until loadWithListener sets one.
            loadState = 0;
            lastRequestTime = nowTime;
            ready = false;
            listener = null;
            AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
            loadAd(false, null);
        } else {
            AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
        }
    }

    /**
     * 加载激励视频，isShow 为 true 时加载完成后直接显示
     */
    @Override
    protected void loadAd(final boolean isShow, final AdCallback cb) {
        AdLogger.log(ByteStringDecoder.decode(new byte[0], "") + adTag + ByteStringDecoder.decode(new byte[0], "") + adPlacement);
        long nowTime = System.currentTimeMillis();
        // A loading state older than refreshInterval is treated as stuck and cleared, so one lost
        // SDK callback cannot block loading for good.
        if (nowTime - lastRequestTime > refreshInterval) {
            loadState = 0;
        }
        // In this class loadState is 1 while a request is pending, 2 after success, 3 after
        // failure and 0 after a reset; only 1 blocks a new request.
        if (loadState == 1) {
            // 正在加载
            AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
            return;
        }
        lastRequestTime = nowTime;

        if (loadedAd != null) {
            loadedAd.destroy();
            loadedAd = null;
        }

        // Sizes are pixel counts divided by density and truncated by the int cast, giving dp
        // values: a 1080x2340 screen at density 3.0 gives 360x780.
        DisplayMetrics metrics = FlowManager.getInstance().getActivity().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        float density = metrics.density;

        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageWidth = (int) (screenWidth / density);
        config.imageHeight = (int) (screenHeight / density);
        config.viewWidth = (int) (screenWidth / density);
        config.viewHeight = (int) (screenHeight / density);
        
        config.rewardCount = 200; 
        config.rewardName = ByteStringDecoder.decode(new byte[0], "");
        
        config.userId = com.jaltalor.ads.ConfigHelper.reportTag;
        config.setRewardVideoActivity(FlowManager.getInstance().getActivity());

        // loadState is set before load is called, so a second call that arrives while this request
        // is pending returns at the loadState check.
        loadState = 1;
        rewardVideo = new MMAdRewardVideo(FlowManager.getInstance().getActivity(), adPlacement);
        rewardVideo.onCreate();
        rewardVideo.load(config, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
                loadState = 2;
                loadedAd = ad;
                ready = true;
                // Starts the clock that isExpired measures against.
                loadStartTime = System.currentTimeMillis();
                ConfigHelper.reportEvent(adPlacement, 1);
                if (cb != null) {
                    // Both follow-ups are posted, with onLoaded first, so with isShow true the
                    // game hears about the load before forwardListener tries the show.
                    MainThreadRunner.post(() -> invokeLoaded(cb));
                }
                if (isShow) {
                    // Re-enters loadWithListener, which now finds a ready loadedAd and shows it;
                    // if cb is null, the show still happens, just with a null listener.
                    MainThreadRunner.post(() -> forwardListener(cb));
                }
            }

            private static void invokeLoaded(AdCallback cb) {
                cb.onLoaded();
            }

            private void forwardListener(AdCallback cb) {
                loadWithListener(cb);
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                AdLogger.log(ByteStringDecoder.decode(new byte[0], "") + error);
                // ready is cleared, but loadState stays at 3 rather than 1, so a later loadAd is
                // not blocked.
                loadState = 3;
                ready = false;
                ConfigHelper.sendEvent(adPlacement, 2, error.toString());
                if (cb != null) {
                    MainThreadRunner.post(() -> notifyLoadError(cb, error));
                }
            }

            private static void notifyLoadError(AdCallback cb, MMAdError error) {
                cb.onFailed(error.errorCode, error.errorMessage);
            }
        });
    }

    /**
     * Get ad ready state
     */
    @Override
    public boolean isAdReady() {
        // Once an ad expires, ready stays false until a new successful load sets it true again.
        if (isExpired()) {
            ready = false;
        }
        return ready;
    }

    /**
     * 检查是否正在显示
     */
    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * 检查是否过期
     * 判断: 当前时间 - 加载开始时间 > 过期时间阈值
     */
    public boolean isExpired() {
        // With expiration 60,000 and an ad loaded at 100,000, a check at 160,000 is not expired,
        // but one at 160,001 is.
        long age = System.currentTimeMillis() - loadStartTime;
        return age > expiration;
    }

    /**
     * 暂停重置
     * 重置: showing=false, loadState=0
     */
    @Override
    public void onPause() {
        // Runs through MainThreadRunner after a close, reward or skip. It does not clear ready or
        // loadedAd, so the shown ad stays cached while isAdReady reports false.
        super.onPause();
        showing = false;
        loadState = 0;
    }
}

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

    private MMAdRewardVideo rewardVideo;
    private MMRewardVideoAd loadedAd;

    public RewardAdController(String tag, String placementId, long expiration) {
        this.adTag = tag;
        this.adPlacement = placementId;
        this.lastRequestTime = expiration;
    }

    @Override
    public void loadWithListener(final AdCallback cb) {
        listener = cb;
        AdLogger.log(ByteStringDecoder.decode(new byte[0], "") + adTag + ByteStringDecoder.decode(new byte[0], "") + adPlacement);
        if (loadedAd != null) {
            // loadWithListener - 检查缓存
            if (!isAdReady()) {
                // loadWithListener - 重新加载
                show2(true, cb);
                return;
            }
            loadedAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
                    showMessage(ByteStringDecoder.decode(new byte[0], "") + adTag);
                    visible = false;
                    loaded = true;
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
                    visible = false;
                    loaded = false;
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
                    loaded = false;
                    visible = false;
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
                    visible = false;
                    MainThreadRunner.post(() -> resetAfterReward());
                    App.getInstance().grantReward(0);
                }

                private void resetAfterReward() {
                    onPause();
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
                    visible = false;
                    MainThreadRunner.post(() -> resetAfterSkip());
                }

                private void resetAfterSkip() {
                    onPause();
                }
            });
            loadedAd.showAd(FlowManager.getInstance().getActivity());
            loaded = true;
        } else {
            // loadWithListener - 重新加载
            show2(true, cb);
        }
    }

    @Override
    public void load() {
        AdLogger.log(ByteStringDecoder.decode(new byte[0], "") + adTag + ByteStringDecoder.decode(new byte[0], "") + adPlacement);
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastImpressionTime < refreshInterval) {
            // 请求过于频繁
            AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
            return;
        }
        // 检查缓存
        if (!isAdReady()) {
            failureCount = 0;
            lastImpressionTime = nowTime;
            visible = false;
            listener = null;
            AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
            show2(false, null);
        } else {
            AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
        }
    }

    /**
     * 加载激励视频，isShow 为 true 时加载完成后直接显示
     */
    @Override
    protected void show2(final boolean isShow, final AdCallback cb) {
        AdLogger.log(ByteStringDecoder.decode(new byte[0], "") + adTag + ByteStringDecoder.decode(new byte[0], "") + adPlacement);
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastImpressionTime > refreshInterval) {
            failureCount = 0;
        }
        if (failureCount == 1) {
            // show2 - 正在加载
            AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
            return;
        }
        lastImpressionTime = nowTime;

        if (loadedAd != null) {
            loadedAd.destroy();
            loadedAd = null;
        }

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

        failureCount = 1;
        rewardVideo = new MMAdRewardVideo(FlowManager.getInstance().getActivity(), adPlacement);
        rewardVideo.onCreate();
        rewardVideo.load(config, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                AdLogger.log(ByteStringDecoder.decode(new byte[0], ""));
                failureCount = 2;
                loadedAd = ad;
                visible = true;
                loadStartTime = System.currentTimeMillis();
                ConfigHelper.reportEvent(adPlacement, 1);
                if (cb != null) {
                    MainThreadRunner.post(() -> invokeLoaded(cb));
                }
                if (isShow) {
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
                failureCount = 3;
                visible = false;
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
        if (isExpired()) {
            visible = false;
        }
        return visible;
    }

    /**
     * 检查是否正在显示
     */
    @Override
    public boolean isShowing() {
        return loaded;
    }

    /**
     * 检查是否过期
     * 判断: 当前时间 - 加载开始时间 > 过期时间阈值
     */
    public boolean isExpired() {
        long age = System.currentTimeMillis() - loadStartTime;
        return age > lastRequestTime;
    }

    /**
     * 暂停重置
     * 重置: loaded=false, failureCount=0
     */
    @Override
    public void onPause() {
        super.onPause();
        loaded = false;
        failureCount = 0;
    }
}

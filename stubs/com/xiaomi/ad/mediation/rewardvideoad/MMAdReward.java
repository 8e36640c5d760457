package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Stand-in for the reward that the ad SDK grants for a watched reward video.
 */
public class MMAdReward {
}

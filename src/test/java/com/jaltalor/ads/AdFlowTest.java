/*
 * Robolectric tests of the ad flows: the interstitial opened by the game, the reward video, the
 * banner and template frames, load failures, and shouldShowAd's counting rule. Each test starts
 * MainActivity with a fresh ConfigResponse, and idle() runs the tasks the controllers post through
 * MainThreadRunner. The tests close the full-screen placeholder by clicking it, and they read
 * UnityPlayer.sentMessages to see what reached the game.
 */
package com.jaltalor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltalor.game.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.MMAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

    private MainActivity activity;

    @Before
    public void startGame() {
        // Zeroes every config value before the activity starts, because
        // ConfigHelper.configResponse is static and shared by every test in the process.
        ConfigHelper.configResponse = new ConfigResponse();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void resetConfig() {
        // Resets again so a value set here, such as c12, cannot leak into another test class.
        ConfigHelper.configResponse = new ConfigResponse();
    }

    private static void idle() {
        // Runs every task posted to the main looper, including callbacks queued by
        // MainThreadRunner.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The placeholder that a full-screen ad lays over the game, if any
    private TextView fullScreenAd() {
        // The placeholder counts as full-screen only if it is the last child of content and a
        // TextView; the game view and overlay come before it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof TextView ? (TextView) last : null;
    }

    @Test
    public void anAdRequestFromTheGameShowsTheInterstitialAndATapClosesIt() {
        FlowManager flow = FlowManager.getInstance();
        // Before idle the flow has not started; after the looper runs it reports a running task.
        assertFalse(flow.hasRunningTask());
        idle();
        assertTrue(flow.hasRunningTask());

        flow.restartFlow();
        idle();
        TextView ad = fullScreenAd();
        assertTrue(ad != null && ad.isShown());

        // A click on the placeholder closes the ad, and once the posted tasks have run it is no
        // longer the last child.
        ad.performClick();
        idle();
        assertEquals(null, fullScreenAd());
    }

    @Test
    public void aWatchedRewardVideoGrantsTheRewardToTheGame() {
        // sentMessages is static, so it is cleared before counting the reward messages this test
        // sends.
        UnityPlayer.sentMessages.clear();
        RecordingCallback callback = new RecordingCallback();
        new RewardAdController(PrefKeys.eventKeyTwo, AdStrings.encodedString06, 600000).loadWithListener(callback);
        idle();
        // One idle delivers both loaded and shown, because adLoaded posts onLoaded before the task
        // that shows the ad.
        assertEquals(List.of("loaded", "shown"), callback.events);

        fullScreenAd().performClick();
        idle();
        // Closing grants the reward, which reaches the game as the single message "0" before
        // onClosed is recorded.
        assertEquals(List.of("0"), UnityPlayer.sentMessages);
        assertEquals(List.of("loaded", "shown", "closed"), callback.events);
        assertEquals(null, fullScreenAd());
    }

    @Test
    public void bannerAndTemplateAdsShowInTheirFramesUntilPaused() {
        FrameLayout bottom = activity.findViewById(ResourceIds.DrawableIds.iconAlert);
        FrameLayout topRight = activity.findViewById(ResourceIds.DrawableIds.iconDelete);
        FrameLayout slotA = activity.findViewById(ResourceIds.DrawableIds.iconBack);
        // A flow on the flow frame chooses its slot A for the template ads
        FlowManager.getInstance().startByName(PrefKeys.cfgKey05);
        AdBanner[] ads = {
                new MediationBannerAd(PrefKeys.cfgKey15, AdStrings.encodedString15, 300000, bottom),
                new TemplateAdController2(PrefKeys.cfgKey18, AdStrings.encodedString17, 600000, topRight),
                new TemplateAdController(PrefKeys.cfgKey05, AdStrings.encodedString24, 600000,
                        activity.findViewById(ResourceIds.DrawableIds.iconStar), slotA)};
        // frames[i] is where ads[i] must appear: the fixed bottom frame, the fixed top-right
        // frame, and the slot chosen by the flow.
        FrameLayout[] frames = {bottom, topRight, slotA};
        for (int i = 0; i < ads.length; i++) {
            // A null callback still shows the ad, because loadWithListener loads with isShow true.
            ads[i].loadWithListener(null);
            idle();
            assertEquals(1, frames[i].getChildCount());
            assertTrue(ads[i].isShowing());

            // onPause is called directly, not posted, so the frame is already empty when the next
            // assertion runs.
            ads[i].onPause();
            assertEquals(0, frames[i].getChildCount());
            assertFalse(ads[i].isShowing());
        }
    }

    @Test
    public void aFailedLoadReachesOnFailed() {
        AdBanner[] ads = {new RewardAdController(PrefKeys.eventKeyTwo, AdStrings.encodedString06, 600000),
                new InterstitialAdController(PrefKeys.eventKeyOne, AdStrings.encodedString09, 600000, true)};
        for (AdBanner ad : ads) {
            RecordingCallback callback = new RecordingCallback();
            // The failure is armed before each controller loads, so each of the two takes its own
            // failed load.
            MMAdSdk.failNextLoad(3, "no fill");
            ad.loadWithListener(callback);
            idle();
            // Only the failure is recorded, with code and message in the form built by
            // RecordingCallback.
            assertEquals(List.of("failed 3 no fill"), callback.events);
            assertFalse(ad.isAdReady());
        }
    }

    @Test
    public void shouldShowAdCountsFromTheOffsetOnlyWhenC12IsSet() {
        // With c12 set to 1, counts 5 and 8 show and 6 does not, for the same second and third
        // arguments 2 and 5.
        ConfigHelper.configResponse.data.c12 = 1;
        assertTrue(AdBanner.shouldShowAd(5, 2, 5));
        assertTrue(AdBanner.shouldShowAd(8, 2, 5));
        assertFalse(AdBanner.shouldShowAd(6, 2, 5));

        // With c12 set to 0, count 6 shows and 5 does not, and an offset of 0 stops count 6 from
        // showing.
        ConfigHelper.configResponse.data.c12 = 0;
        assertFalse(AdBanner.shouldShowAd(5, 2, 5));
        assertTrue(AdBanner.shouldShowAd(6, 2, 5));
        assertFalse(AdBanner.shouldShowAd(6, 0, 5));
    }

    /**
     * Records each callback as a short string in arrival order, so tests can compare whole
     * sequences.
     */
    static class RecordingCallback implements AdCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onLoaded() {
            events.add("loaded");
        }

        @Override
        public void onShown() {
            events.add("shown");
        }

        @Override
        public void onClicked() {
            events.add("clicked");
        }

        @Override
        public void onClosed() {
            events.add("closed");
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            events.add("failed " + errorCode + " " + errorMsg);
        }
    }
}

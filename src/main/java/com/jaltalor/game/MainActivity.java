/*
 * Puts the ad overlay over the game view and passes text messages to the Unity game. onCreate
 * inflates the overlay, lays it over the existing content and hands both the activity and the
 * overlay to FlowManager; sendMsg is how App.grantReward delivers rewards.
 */
package com.jaltalor.game;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ByteStringDecoder;
import com.jaltalor.ads.ConfigHelper;
import com.jaltalor.ads.FlowManager;
import com.unity3d.player.UnityPlayer;

import app.resources.ResourceIds;

/**
 * The game screen: the Unity player, with the ad frames laid over it.
 */
public class MainActivity extends UActivity {

    /**
     * Target object and method for UnitySendMessage, decoded once when the class loads.
     */
    private static final String gameObject = ByteStringDecoder.decode(new byte[]{}, "");
    private static final String gameMethod = ByteStringDecoder.decode(new byte[]{}, "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, then added on top of what super.onCreate already set, so the
        // game view stays at child 0 of content.
        View overlay = getLayoutInflater().inflate(ResourceIds.LayoutIds.layoutMain, null);
        addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs after the overlay is attached, so FlowManager can look up its frames inside it.
        FlowManager.getInstance().initViews(this, overlay);
        // Counts the start here, once SActivity has read the agreement flag: under the stand-in
        // decoder the flag and the counters share one key, and an int there would break that read
        ConfigHelper.incrementCounter(ConfigHelper.launchCountKey);
    }

    // Hands a message to the game
    public void sendMsg(String msg) {
        // Passes text only; for example, grantReward(0) sends "0".
        UnityPlayer.UnitySendMessage(gameObject, gameMethod, msg);
    }
}

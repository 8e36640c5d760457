/*
 * Checks MainActivity's layout and its message path to the game: the Unity player sits under the
 * overlay that holds the nine ad frames, and sendMsg reaches UnityPlayer.
 */
package com.jaltalor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Test
    public void showsTheUnityPlayerWithTheNineFramesOverItAndSendsItMessages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity player is added first, so it stays at child 0 beneath the overlay.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The overlay added by addContentView sits at child 1 of content.
        View overlay = content.getChildAt(1);
        // Every id must resolve to a FrameLayout inside the overlay, because the ad controllers
        // put their ads into these frames.
        int[] frames = {ResourceIds.DrawableIds.iconPause, ResourceIds.DrawableIds.iconDelete,
                ResourceIds.DrawableIds.iconAlert, ResourceIds.DrawableIds.iconStop, ResourceIds.DrawableIds.iconStar,
                ResourceIds.DrawableIds.iconUser, ResourceIds.DrawableIds.iconEdit, ResourceIds.DrawableIds.iconInfo,
                ResourceIds.DrawableIds.iconBack};
        for (int id : frames) {
            assertTrue(overlay.findViewById(id) instanceof FrameLayout);
        }

        // Cleared first because sentMessages is static and shared with other tests.
        UnityPlayer.sentMessages.clear();
        activity.sendMsg("7");
        // The text passes through unchanged as the first recorded message.
        assertEquals("7", UnityPlayer.sentMessages.get(0));
    }
}

package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.InputEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view: a plain coloured view where the game would run.
 * It keeps each message that the app sends to the game, so that a run can see it.
 */
public class UnityPlayer extends View {

    public static final List<String> sentMessages = new ArrayList<>();

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        setBackgroundColor(Color.rgb(30, 90, 60));
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only records message and drops gameObject and method; the engine calls that method on
        // that game object.
        sentMessages.add(message);
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void newIntent(Intent intent) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void destroy() {
    }
}

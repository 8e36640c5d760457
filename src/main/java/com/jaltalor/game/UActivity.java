/*
 * Hosts a UnityPlayer as the whole content view and forwards the activity's lifecycle, input,
 * configuration, memory and focus events to it. onCreate must run first, since it creates
 * mUnityPlayer, which every other override uses. Before creating the player, onCreate passes a
 * string extra through processLaunchData and writes the result back into the intent. A quit from
 * the player ends the process, while an unload only moves the task to the background.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.ByteStringDecoder;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class UActivity
        extends Activity
        implements IUnityPlayerLifecycleEvents {
    protected UnityPlayer mUnityPlayer;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player; all others take normal dispatch, which
        // reaches onKeyDown or onKeyUp and is forwarded there.
        return event.getAction() == KeyEvent.ACTION_MULTIPLE ? mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mUnityPlayer.configurationChanged(configuration);
    }

    // Hook for subclasses to transform the launch argument.
    protected String processLaunchData(String launchData) {
        return launchData;
    }

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The title feature must be requested before any content is set, so this comes ahead
            // of setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            String launchData = getIntent().getStringExtra(ByteStringDecoder.decode(new byte[]{}, ByteStringDecoder.decode(new byte[]{}, "")));
            launchData = processLaunchData(launchData);
            // Written back under the same key expression, so the intent holds the value
            // processLaunchData returned, null included, before the player is built.
            getIntent().putExtra(ByteStringDecoder.decode(new byte[]{}, ByteStringDecoder.decode(new byte[]{}, "")), launchData);
            mUnityPlayer = new UnityPlayer(this, this);
            setContentView(mUnityPlayer);
            mUnityPlayer.requestFocus();
        }

    @Override
        protected void onDestroy() {
            mUnityPlayer.destroy();
            super.onDestroy();
        }

    @Override
        public boolean onGenericMotionEvent(MotionEvent event) {
            return mUnityPlayer.injectEvent(event);
        }

    @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return mUnityPlayer.injectEvent(event);
        }

    @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return mUnityPlayer.injectEvent(event);
        }

    @Override
        public void onLowMemory() {
            super.onLowMemory();
            mUnityPlayer.lowMemory();
        }

    // Pass any new intents to the player.
        @Override
    protected void onNewIntent(Intent intent)
            {
                // setIntent makes later getIntent calls return this intent instead of the launch
                // one.
                setIntent(intent);
                mUnityPlayer.newIntent(intent);
            }

    @Override
        protected void onPause() {
            super.onPause();
            mUnityPlayer.pause();
        }

    @Override
        protected void onResume() {
            super.onResume();
            mUnityPlayer.resume();
        }

    @Override
        public boolean onTouchEvent(MotionEvent event) {
            return mUnityPlayer.injectEvent(event);
        }

    @Override
        public void onTrimMemory(int level) {
            super.onTrimMemory(level);
            // Only the critical running level counts as low memory; other trim levels reach just
            // the base class.
            if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
                mUnityPlayer.lowMemory();
            }
        }

        @Override
    public void onUnityPlayerQuitted()
        {
            // Ends the process outright, without normal activity teardown.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Override
    public void onUnityPlayerUnloaded()
        {
            // Keeps the activity alive in the background rather than finishing it.
            moveTaskToBack(true);
        }

    @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
}

/*
 * Lets ad controllers hand SDK results to the main looper, so caller callbacks and view changes
 * run on the UI thread.
 */
package com.jaltalor.ads;

import android.os.Looper;

import com.jaltalor.util.TaskHandler;

/**
 * Runs the controllers' callbacks on the main thread.
 */
public class MainThreadRunner {

    /**
     * One handler shared by every controller; tasks run in posting order on the main looper.
     */
    private static final TaskHandler handler = new TaskHandler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}

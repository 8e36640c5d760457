/*
 * Checks TaskHandler on the main looper, whose clock Robolectric controls. Posted tasks run when
 * the looper idles, delayed ones only once the clock reaches their delay, and messages reach the
 * callback given to the constructor unless they are removed before they are due.
 */
package com.jaltalor.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskHandlerTest {

    @Test
    public void runsPostedAndDelayedTasksInTime() {
        List<String> ran = new ArrayList<>();
        TaskHandler handler = new TaskHandler(Looper.getMainLooper());
        handler.postDelayed(() -> ran.add("delayed"), 500);
        handler.post(() -> ran.add("posted"));
        // idle() runs only what is due now, so the task delayed 500 ms is still waiting even
        // though it was posted first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("posted"), ran);

        // Moving the clock by exactly 500 ms makes the delayed task due, and it runs after the one
        // already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("posted", "delayed"), ran);
    }

    @Test
    public void deliversMessagesToItsCallbackButNotRemovedOnes() {
        List<Integer> received = new ArrayList<>();
        TaskHandler handler = new TaskHandler(Looper.getMainLooper(), msg -> received.add(msg.what));
        handler.sendEmptyMessageDelayed(1, 100);
        handler.sendMessageDelayed(Message.obtain(null, 2), 100);
        handler.sendEmptyMessageDelayed(3, 100);
        // Drops message 3 while it is still pending, so after 100 ms only 1 and 2 arrive, in the
        // order they were sent since all three share the same delay.
        handler.removeMessages(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of(1, 2), received);
    }
}

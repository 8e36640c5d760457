/*
 * Wraps an Android Handler so that posted Runnables enter the queue only as WeakTask objects
 * holding weak references. Each runnable is kept alive instead by a TaskNode linked into the
 * doubly linked list headed by taskList, and one shared ReentrantLock guards that list. When a
 * WeakTask runs, it unlinks its node and then runs the runnable. Queued messages point only at
 * WeakTasks and the inner handler, neither of which refers back here. So once the TaskHandler is
 * unreachable, its pending runnables can be collected and become no-ops.
 */
package com.jaltalor.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ByteStringDecoder;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handler封装, 通过弱引用链表持有投递的任务
 */

public class TaskHandler {

    private final TaskHandler.CallbackHandler handler;
    final TaskNode taskList;
    private Lock lock;
    /**
     * Held strongly here so the callback, which CallbackHandler sees only weakly, lives as long as
     * this TaskHandler.
     */
    private final Handler.Callback callback;

    public TaskHandler() {
        this.lock = new ReentrantLock();
        this.taskList = new TaskNode(this.lock, null);
        this.callback = null;
        // With no Looper given, the handler binds to the calling thread's Looper and throws if
        // that thread has none.
        this.handler = new TaskHandler.CallbackHandler();
    }

    public TaskHandler(Looper looper) {
        this.lock = new ReentrantLock();
        this.taskList = new TaskNode(this.lock, null);
        this.callback = null;
        this.handler = new TaskHandler.CallbackHandler(looper);
    }

    public TaskHandler(Looper looper, Handler.Callback callback) {
        this.lock = new ReentrantLock();
        this.taskList = new TaskNode(this.lock, null);
        this.callback = callback;
        this.handler = new TaskHandler.CallbackHandler(looper, new WeakReference(callback));
    }

    public final boolean post(Runnable r) {
        // The queue receives only the WeakTask; the runnable stays reachable through its node in
        // taskList.
        return this.handler.post(this.wrapTask(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return this.handler.postDelayed(this.wrapTask(r), delayMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        // Messages bypass the task list and reach handleMessage, which drops them unless a
        // callback was supplied and is still alive.
        return this.handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return this.handler.sendMessageDelayed(msg, delayMillis);
    }

    public final void removeMessages(int what) {
        this.handler.removeMessages(what);
    }

    private TaskHandler.WeakTask wrapTask(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException(ByteStringDecoder.decode(new byte[]{}, ""));
        } else {
            TaskHandler.TaskNode node = new TaskHandler.TaskNode(this.lock, runnable);
            // New nodes go right after the runnable-less head, so the list runs newest first.
            this.taskList.insertAfter(node);
            return node.weakTask;
        }
    }

    static class WeakTask implements Runnable {

        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskHandler.TaskNode> nodeRef;

        WeakTask(WeakReference<Runnable> runnableRef, WeakReference<TaskHandler.TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            TaskHandler.TaskNode node = nodeRef.get();

            // Unlinking first means the list no longer holds the runnable while or after it runs;
            // a collected node or runnable is skipped.
            if (node != null) {
                node.remove();
            }

            if (runnable != null) {
                runnable.run();
            }
        }
    }

    static class TaskNode {

        TaskHandler.TaskNode prev;
        TaskHandler.TaskNode next;
        final Runnable runnable;
        Lock lock;
        final TaskHandler.WeakTask weakTask;

        public TaskNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.weakTask = new TaskHandler.WeakTask(new WeakReference(runnable), new WeakReference(this));
        }

        /**
         * A second call finds prev and next already null and changes no links.
         */
        public TaskHandler.WeakTask remove() {
            this.lock.lock();

            try {
                if (this.prev != null) {
                    this.prev.next = this.next;
                }

                if (this.next != null) {
                    this.next.prev = this.prev;
                }

                this.prev = null;
                this.next = null;
            } finally {
                this.lock.unlock();
            }

            return this.weakTask;
        }

        public void insertAfter(TaskHandler.TaskNode node) {
            this.lock.lock();

            try {
                if (this.next != null) {
                    this.next.prev = node;
                }

                // With head <-> A, inserting B gives head <-> B <-> A: A.prev becomes B before
                // head.next moves to B.
                node.next = this.next;
                this.next = node;
                node.prev = this;
            } finally {
                this.lock.unlock();
            }

        }
    }

    private static class CallbackHandler extends Handler {

        private final WeakReference<Callback> callbackRef;

        CallbackHandler() {
            this.callbackRef = null;
        }

        CallbackHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }

        CallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // Posted runnables never arrive here, since Handler runs a message's own callback
            // directly.
            if (callbackRef == null) {
                return;
            }
            Handler.Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }
}

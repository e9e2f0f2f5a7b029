package com.ixmevel.callevel.core.util;

import android.os.Looper;

/**
 * Small helpers for the calling thread.
 */
public final class ThreadUtil {
    /**
     * Runs work on the thread of a looper, after what is already queued there.
     */
    public interface HandlerMessageQueue {
        void post(Looper looper, Runnable work);
    }

    private ThreadUtil() {
    }

    public static boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs work on a new thread, started at once.
     */
    public static Thread newThread(Runnable work) {
        Thread thread = new Thread(work);
        thread.start();
        return thread;
    }
}

package com.ralrevio.common.threading;

import android.os.Looper;

import com.ralrevio.common.log.Logger;

/**
 * Checks that work meant for a worker thread does not run on the main thread.
 */
public class ThreadChecker {

    public static void assertWorker() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.assert_("assertWorker called on the main thread");
        }
    }
}

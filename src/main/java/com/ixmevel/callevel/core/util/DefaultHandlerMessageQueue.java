package com.ixmevel.callevel.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work through a Handler on the given looper.
 */
public class DefaultHandlerMessageQueue implements ThreadUtil.HandlerMessageQueue {
    @Override
    public void post(Looper looper, Runnable work) {
        new Handler(looper).post(work);
    }
}

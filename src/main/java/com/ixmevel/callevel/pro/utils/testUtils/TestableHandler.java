/*
 * Handler for tests whose dispatchMessage runs each message's Runnable directly only when the
 * constructor flag is set, and otherwise drops the message.
 */
package com.ixmevel.callevel.pro.utils.testUtils;

import android.os.Handler;
import android.os.Message;

public class TestableHandler extends Handler {
    private final boolean executeRunnables;

    public TestableHandler(boolean executeRunnables) {
        this.executeRunnables = executeRunnables;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if(executeRunnables) msg.getCallback().run();
    }
}

package com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching;

import android.util.Log;

import java.util.List;

/**
 * Dispatcher that handles all received wear messages and forwards them on to the appropriate message receiver
 */
public class WearMessageDispatcher {

    private static final String TAG = WearMessageDispatcher.class.getSimpleName();

    private WearMessageDispatcher() {}

    /**
     * Receivers run synchronously in list order on the caller's thread. Null entries are skipped,
     * and an empty list drops the message.
     */
    public static void dispatch(final WearMessage message) {

        Log.v(TAG, "Received message with path " + message.getPath());

        final List<MessageReceiver> receivers = MessageReceiverFactory.getInstance().getReceivers(message);

        for (MessageReceiver receiver : receivers) {
            if (receiver != null) {
                receiver.handleMessage(message);
            }
        }
    }
}

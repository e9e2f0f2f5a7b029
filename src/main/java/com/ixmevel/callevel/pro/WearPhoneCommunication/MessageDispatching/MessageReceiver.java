/*
 * Callback that each handler implements to act on a WearMessage routed to it by path.
 */
package com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching;

public interface MessageReceiver {
    void handleMessage(final WearMessage message);
}

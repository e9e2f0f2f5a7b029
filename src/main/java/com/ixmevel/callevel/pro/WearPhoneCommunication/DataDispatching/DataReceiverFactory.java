/*
 * Called by WearDataDispatcher, which skips dispatch whenever the returned receiver is null.
 */
package com.ixmevel.callevel.pro.WearPhoneCommunication.DataDispatching;

class DataReceiverFactory {

    static DataReceiver getReceiver(final WearDataEvent event) {
        event.getDataKey();
        return null;
    }
}

package com.ixmevel.callevel.pro.WearPhoneCommunication.DataDispatching;

/**
 * Class to receive data updates from the phone and hand them to the matching data receiver
 */
public class WearDataDispatcher {

    private WearDataDispatcher() {}

    public static void dispatch(final WearDataEvent event) {
        // A null receiver means the event is dropped without being handled.
        DataReceiver receiver = DataReceiverFactory.getReceiver(event);
        if (receiver != null) {
            receiver.handleDataEvent(event);
        }
    }
}

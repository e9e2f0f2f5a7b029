package com.ixmevel.callevel.pro.WearPhoneCommunication.DataDispatching;

/**
 * Abstract class to handle information received from the phone about the wear device's current state
 */
public abstract class DataReceiver {

    /**
     * Subclasses act on one WearDataEvent chosen for them by DataReceiverFactory.
     */
    public abstract void handleDataEvent(final WearDataEvent event);
}

/*
 * Accepts TRIP_SUMMARY messages so they route without a warning, and takes no action.
 */
package com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching;

public class TripSummaryMessageReceiver implements MessageReceiver {

    @Override
    public void handleMessage(WearMessage message) {}

}

/*
 * Names two event sources, each built with its own constant key-name string.
 */
package com.ixmevel.callevel.eventlogging;

public enum EventSource {
    LOCAL("LOCALYTICS_APP_KEY_LOCAL"),
    GEAR("LOCALYTICS_APP_KEY_GEAR");

    private final String localyticsKey;

    private EventSource(String localyticsKey) {
        this.localyticsKey = localyticsKey;
    }



}

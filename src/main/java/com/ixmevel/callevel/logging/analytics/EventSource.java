/*
 * Names one event source, LOCAL, whose key is local.
 */
package com.ixmevel.callevel.logging.analytics;

public enum EventSource {

    LOCAL("local");

    private final String key;

    EventSource(String key) {
        this.key = key;
    }
}

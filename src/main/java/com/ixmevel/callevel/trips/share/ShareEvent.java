/*
 * Holds one class name, posted on the event bus when a share target is chosen.
 */
package com.ixmevel.callevel.trips.share;

public class ShareEvent {

    private String className;

    public ShareEvent(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}

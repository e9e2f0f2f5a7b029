/*
 * Event carrying whether a notification push succeeded, in a public field.
 */
package com.ixmevel.callevel.eventbus;

public class NotificationPushCompleteEvent {
    public boolean success;

    public NotificationPushCompleteEvent(boolean success) {
        this.success = success;
    }
}

/*
 * Holds one int, received as a message resource id, for a billing error event.
 */
package com.ixmevel.callevel.eventbus;

public class BillingErrorEvent {
    private int messageId;

    public BillingErrorEvent(int messageResId) {
        this.messageId = messageResId;
    }

    public int getMessageResId() {
        return messageId;
    }
}

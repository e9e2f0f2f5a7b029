package com.ixmevel.callevel.eventbus;

/**
 * Signals whether removing a friend succeeded.
 */
public class RemoveFriendEvent {

    /**
     * Public and mutable; subscribers read whatever value was last set.
     */
    public boolean success;

    public RemoveFriendEvent(boolean success) {
        this.success = success;
    }
}

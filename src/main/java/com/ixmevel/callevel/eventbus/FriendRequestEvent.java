/*
 * Event carrying whether a friend request succeeded, in a public field.
 */
package com.ixmevel.callevel.eventbus;

public class FriendRequestEvent {
    public boolean success;

    public FriendRequestEvent(boolean success) {
        this.success = success;
    }
}

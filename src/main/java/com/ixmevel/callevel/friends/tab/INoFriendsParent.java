package com.ixmevel.callevel.friends.tab;

/**
 * Implemented by the screen that hosts the no-friends view, which handles the find-friends tap.
 */
public interface INoFriendsParent
{
    /**
     * Called when the button that opens the "find friends" view is tapped.
     */
    void findFriendsClicked();
}

/*
 * Callbacks a friend row uses to report add, remove, accept and cell taps.
 */
package com.ixmevel.callevel.friends;

import com.ixmevel.callevel.friends.data.model.Friend;

public interface FriendCellListener
{
    void onAddFriendClicked(Friend friend);
    void onRemoveFriendClicked(Friend friend);
    void onAcceptFriendRequestClicked(Friend friend);
    void onCellClicked(Friend friend);
}

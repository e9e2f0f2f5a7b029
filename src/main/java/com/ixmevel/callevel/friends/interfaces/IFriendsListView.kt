package com.ixmevel.callevel.friends.interfaces

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.ui.base.IBaseActivityView

/**
 * Interface that defines the view portion of the friends list screen
 */
interface IFriendsListView : IBaseActivityView {
    /**
     * Shows the friends; showFooter tells whether the invite-friends footer is shown after them.
     */
    fun updateFriendsList(friendsList: List<CalleVelFriend>, showFooter: Boolean)

}

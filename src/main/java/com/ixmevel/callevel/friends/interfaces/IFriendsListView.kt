package com.ixmevel.callevel.friends.interfaces

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.ui.base.IBaseActivityView

/**
 * Interface that defines the view portion of the friends list screen
 */
interface IFriendsListView : IBaseActivityView {
    /**
     * The list and its entries may be null; cached tells whether the data came from a cache.
     */
    fun updateFriendsList(data: List<CalleVelFriend?>?, cached: Boolean)

}

/*
 * Callbacks the adapter uses to hand navigation and banner actions to its host.
 */
package com.ixmevel.callevel.friends.tab

import android.content.Intent

interface IFriendsListParent {
    fun openFindFriends(fromInviteBanner: Boolean)
    fun closeFindFriends()
    fun openFriendsProfile(intent: Intent)
}

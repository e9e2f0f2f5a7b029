/*
 * Reads friends from FriendsManager's observable on the io scheduler and delivers them on the main
 * thread. Each list is sorted by name and cached in friends, then pushed to the view together with
 * the stored invite banner preference. closeFindFriendsFooter reuses that cache to redraw without
 * the footer.
 */
package com.ixmevel.callevel.friends.tab

import com.ixmevel.callevel.database.managers.FriendsManager
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.interfaces.IFriendsListView
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.base.BaseActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FriendsListPresenter(
    val view: IFriendsListView,
    private val friendsManager: FriendsManager,
    val preferenceManager: RKPreferenceManager
) : BaseActivityPresenter<IFriendsListView?>(view) {
    private val TAG = "FriendsListActivity"
    var friends: List<CalleVelFriend>? = null

    fun closeFindFriendsFooter() {
        preferenceManager.setShowInviteFriendsBanner(false)
        // With no list loaded yet, only the preference changes; the next load then reads it as off
        // and shows no footer.
        friends?.let {
            view.updateFriendsList(it, false)
        }
    }

    fun loadFriends() {
        friendsManager.friendsObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { friendsList ->
                    if (friendsList.size > 1) {
                        friendsList.sortBy { it.name }
                    }
                    this.friends = friendsList
                    // The footer follows the stored preference, so once closed it stays hidden on
                    // every later load; on failure the error is only logged and the view keeps its
                    // previous list.
                    view.updateFriendsList(friendsList, preferenceManager.showInviteFriendsBanner())
                },
                { e -> LogUtil.e(TAG, "Get List of Friends failed", e) }
            )
    }
}

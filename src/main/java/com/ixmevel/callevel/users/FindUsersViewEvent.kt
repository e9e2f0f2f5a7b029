/*
 * Lists the events the find-users screen can send: tab clicks, cell and button taps, search bar
 * entry and exit, activity results, call-to-action clicks, lifecycle and permission updates, and
 * changes to the user list. Events without data are singletons. Events with data compare by their
 * values, either as data classes or through hand-written `equals`/`hashCode`.
 */
package com.ixmevel.callevel.users

import android.content.Intent

import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.profile.followlist.viewmodel.UserInformation

import io.reactivex.Single

internal sealed class FindUsersViewEvent {
    /**
     * The no-argument constructor is protected, so callers build this event through the
     * `tabPosition` constructor, and the property can only be set here.
     */
    class TabClicked protected constructor() : FindUsersViewEvent() {
        var tabPosition: Int = 0
            private set

        constructor(tabPosition: Int) : this() {
            this.tabPosition = tabPosition
        }

        /**
         * Two clicks on the same tab are equal, just as they would be for a data class with this
         * one property.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is TabClicked) {
                return false
            }

            return tabPosition == other.tabPosition
        }

        override fun hashCode(): Int {
            return tabPosition.hashCode()
        }

        override fun toString(): String {
            return "TabClicked(tabPosition=$tabPosition)"
        }
    }

    object ViewCreated: FindUsersViewEvent()

    data class UserCellClicked(val user: Friend) : FindUsersViewEvent()

    data class UserCellButtonClicked(val userInformation: UserInformation) : FindUsersViewEvent()

    /**
     * Carries the pending `Single` itself, not its result, so equality depends on the `Single`
     * objects being equal.
     */
    data class SuggestedUsersUpdated(val suggestedUsers: Single<List<Friend>>) : FindUsersViewEvent()

    /**
     * Built with all three values through the public constructor; the setters are private, so the
     * event cannot change after it is built.
     */
    class UpdatedUserFound protected constructor() : FindUsersViewEvent() {
        var rkId: Long = 0L
            private set
        /**
         * `lateinit` is needed because the no-argument constructor runs first; the public
         * constructor always sets it before `equals` or `hashCode` can read it.
         */
        lateinit var friend: Friend
            private set
        var shouldAdd: Boolean = false
            private set

        constructor(rkId: Long, friend: Friend, shouldAdd: Boolean) : this() {
            this.rkId = rkId
            this.friend = friend
            this.shouldAdd = shouldAdd
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is UpdatedUserFound) {
                return false
            }

            if (rkId != other.rkId) {
                return false
            }
            if (friend != other.friend) {
                return false
            }
            return shouldAdd == other.shouldAdd
        }

        override fun hashCode(): Int {
            // Combines the fields as a data class would, for example rkId 5, friend hash h and
            // shouldAdd true give (31*5 + h)*31 + 1.
            var result = rkId.hashCode()
            result = 31 * result + friend.hashCode()
            result = 31 * result + if (shouldAdd) 1 else 0
            return result
        }

        override fun toString(): String {
            return "UpdatedUserFound(rkId=$rkId, friend=$friend, shouldAdd=$shouldAdd)"
        }
    }

    data class UserRemoved(val userInformation: UserInformation) : FindUsersViewEvent()

    object SearchBarEntered: FindUsersViewEvent()
    object SearchBarExited: FindUsersViewEvent()

    /**
     * `intent` is nullable because a result can arrive without data.
     */
    data class OnActivityResult(val requestCode: Int, val resultCode: Int, val intent: Intent?) : FindUsersViewEvent()

    data class CtaClicked(val ctaType: ConnectToFollowCtaType) : FindUsersViewEvent()

    object ViewResumed: FindUsersViewEvent()

    object ContactsPermissionUpdated: FindUsersViewEvent()
}

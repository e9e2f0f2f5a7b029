/*
 * Defines the messages for the group members list screen: View events that the screen sends in,
 * and ViewModel events that come back out. Both branches are sealed, so a when over either can
 * cover every case without an else.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.members

import android.os.Bundle
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGMembersListMember

sealed class RGMembersListEvents {
    sealed class View : RGMembersListEvents() {
        data class OnResume(val groupUuid: String): View()
        object OnDestroy : View()
        /**
         * Each member event names the member by an Int user id.
         */
        data class MemberCellClicked(val userId: Int) : View()
        data class MemberCellLongClicked(val userId: Int) : View()
        data class BlockUserBSClicked(val userId: Int) : View()
        /**
         * Confirm and cancel both carry the group's uuid and name within the event itself.
         */
        data class BlockUserConfirmed(val groupUuid: String, val groupName: String, val userId: Int) : View()
        data class BlockUserCancelled(val groupUuid: String, val groupName: String) : View()
    }
    sealed class ViewModel : RGMembersListEvents() {
        /**
         * Admins and managers arrive as a list separate from the other members.
         */
        data class MembersListRetrieved(
            val adminManagers: List<RGMembersListMember>,
            val members: List<RGMembersListMember>,
            val distanceUnits: Distance.DistanceUnits
        ) : ViewModel()

        /**
         * The user id here is a Long, unlike the Int ids of the View events.
         */
        data class OpenUserProfile(val userId: Long) : ViewModel()
        data class ShowBlockUserDialog(val userId: Int) : ViewModel()
        data class OpenBottomSheet(val bundle: Bundle) : ViewModel()

        /**
         * Outcomes with no payload are singleton objects.
         */
        object BlockUserFailure : ViewModel()
        object OpenMyUserProfile : ViewModel()
    }
}

/*
 * Closed set of events the members list view model sends its screen: loaded member lists,
 * bottom-sheet and block-user dialog requests, a block failure, and profile navigation.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.os.Bundle
import com.ixmevel.callevel.core.measurement.Distance

sealed class RunningGroupsMembersListViewModelEvent {
    /**
     * Admins and managers come in a list separate from other members, together with the units for
     * showing distances.
     */
    data class MembersListRetrieved(
        val adminManagers: List<RunningGroupsMembersListMember>,
        val members: List<RunningGroupsMembersListMember>,
        val distanceUnits: Distance.DistanceUnits
    ) : RunningGroupsMembersListViewModelEvent()

    data class OpenBottomSheet(val bundle: Bundle) : RunningGroupsMembersListViewModelEvent()
    data class ShowBlockUserDialog(val userId: Int) : RunningGroupsMembersListViewModelEvent()
    object BlockUserFailure : RunningGroupsMembersListViewModelEvent()
    object OpenMyUserProfile : RunningGroupsMembersListViewModelEvent()
    data class OpenUserProfile(val userId: Long) : RunningGroupsMembersListViewModelEvent()
}

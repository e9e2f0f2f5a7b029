/*
 * User actions the non-creator about page reports to its view model: resuming, with the group's
 * name and UUID, and taps on its location or contact cell.
 */
package com.ixmevel.callevel.runningGroups.ui.group.about

import android.net.Uri

sealed class RunningGroupsGroupNonCreatorAboutPageViewEvent {
    data class OnResume(val groupName: String, val groupUuid: String) : RunningGroupsGroupNonCreatorAboutPageViewEvent()
    data class LocationCellClicked(val address: Uri) : RunningGroupsGroupNonCreatorAboutPageViewEvent()
    data class ContactCellClicked(val email: String) : RunningGroupsGroupNonCreatorAboutPageViewEvent()
}

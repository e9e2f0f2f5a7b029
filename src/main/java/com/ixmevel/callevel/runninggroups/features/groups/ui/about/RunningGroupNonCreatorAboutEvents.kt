/*
 * Defines the events of the about screen: View events go from the screen into
 * RunningGroupNonCreatorAboutViewModel, and ViewModel events come back out as commands for the
 * screen to carry out.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.about

import android.net.Uri

sealed class RunningGroupNonCreatorAboutEvents {

    sealed class View : RunningGroupNonCreatorAboutEvents() {
        data class OnResume(val groupName: String, val groupUuid: String) : View()
        data class LocationCellClicked(val address: Uri) : View()
        data class ContactCellClicked(val email: String) : View()
    }

    /**
     * Each ViewModel event carries the same value as the View click event that triggers it.
     */
    sealed class ViewModel : RunningGroupNonCreatorAboutEvents() {
        data class PromptForNavigationApp(val address: Uri) : ViewModel()
        data class CopyEmailAddressToClipboard(val email: String) : ViewModel()
    }
}

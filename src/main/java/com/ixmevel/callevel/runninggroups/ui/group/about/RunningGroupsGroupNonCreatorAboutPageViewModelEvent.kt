package com.ixmevel.callevel.runningGroups.ui.group.about

import android.net.Uri

/**
 * Events the [RunningGroupsGroupNonCreatorAboutPageViewModel] can emit for the UI to react to
 * by driving the appropriate actions.
 */
sealed class RunningGroupsGroupNonCreatorAboutPageViewModelEvent {
    /**
     * An instruction to prompt the user for any map apps they might have that can display the
     * provided [address].
     */
    data class PromptForNavigationApp(val address: Uri): RunningGroupsGroupNonCreatorAboutPageViewModelEvent()

    /**
     * An instruction to copy the provided [email] address to the user's clipboard.
     */
    data class CopyEmailAddressToClipboard(val email: String): RunningGroupsGroupNonCreatorAboutPageViewModelEvent()
}

/*
 * Output events the welcome view model sends back to its screen.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class PublicGroupsWelcomeViewModelEvent {
    object UpdateUI: PublicGroupsWelcomeViewModelEvent()
}

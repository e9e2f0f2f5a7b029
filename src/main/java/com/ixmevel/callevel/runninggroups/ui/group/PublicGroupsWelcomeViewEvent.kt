/*
 * Input events the welcome screen sends to its view model.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class PublicGroupsWelcomeViewEvent {
    object ViewCreated: PublicGroupsWelcomeViewEvent()
    data class NextButtonPressed(val buttonType: String): PublicGroupsWelcomeViewEvent()
}

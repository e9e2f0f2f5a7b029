/*
 * Three view events for the event preview screen: the Change and Confirm button clicks and resume.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

sealed class RunningGroupsEventPreviewViewEvent {
    object ChangeButtonClicked : RunningGroupsEventPreviewViewEvent()
    object ConfirmButtonClicked : RunningGroupsEventPreviewViewEvent()
    object OnResume : RunningGroupsEventPreviewViewEvent()
}

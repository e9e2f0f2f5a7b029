/*
 * Events the completion screen pushes to its view model: creation and button presses.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

internal sealed class EventCreatedCompletionViewEvent{
    object ViewCreated: EventCreatedCompletionViewEvent()
    data class ButtonPressed(val buttonType: String): EventCreatedCompletionViewEvent()
}

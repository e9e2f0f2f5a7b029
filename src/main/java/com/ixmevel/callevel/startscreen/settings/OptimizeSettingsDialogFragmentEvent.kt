/*
 * Events the settings dialog emits: one per button, plus one for a user cancel.
 */
package com.ixmevel.callevel.startscreen.settings

sealed class OptimizeSettingsDialogFragmentEvent {
    object GoToSettings: OptimizeSettingsDialogFragmentEvent()
    object Close: OptimizeSettingsDialogFragmentEvent()
    object Canceled: OptimizeSettingsDialogFragmentEvent()
}

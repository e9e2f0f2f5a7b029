/*
 * Manager event type; Finished is its only case so far.
 */
package com.ixmevel.callevel.startscreen.settings

sealed class OptimizeSettingsManagerEvent {
    object Finished: OptimizeSettingsManagerEvent()
}

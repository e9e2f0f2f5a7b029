/*
 * Inputs the preference sends its view model: bind-time refresh and row tap.
 */
package com.ixmevel.callevel.settings.activity.hrZone

sealed interface HrZonePreferenceViewEvent {
    data object OnResume: HrZonePreferenceViewEvent

    data object OnCellClick: HrZonePreferenceViewEvent

}

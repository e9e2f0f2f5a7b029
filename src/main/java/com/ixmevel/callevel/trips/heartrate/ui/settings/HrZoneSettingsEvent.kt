/*
 * Models the events a heart-rate zone settings screen can emit as one sealed hierarchy, so a when
 * over them can be exhaustive, and each event carries a display name.
 */
package com.ixmevel.callevel.trips.heartrate.ui.settings

sealed class HrZoneSettingsEvent(open val name: String = "") {
    data class Done(override val name: String = "Done") : HrZoneSettingsEvent()
    data class Save(override val name: String = "Save") : HrZoneSettingsEvent()
    data class Info(override val name: String = "Information") : HrZoneSettingsEvent()
    data class Reset(override val name: String = "Reset") : HrZoneSettingsEvent()
    data class MaxHrChanged(override val name: String = "Max Heart Rate") :
        HrZoneSettingsEvent()

    /**
     * Unlike the other events, name is not overridden here but passed up from the button, so
     * ZoneChanged(Zone3Min).name is "Zone 3 Min".
     */
    data class ZoneChanged(val buttonType: ButtonType) : HrZoneSettingsEvent(buttonType.eventName) {
        /**
         * Zone 1 has only a Max button and Zone 5 only a Min button.
         */
        enum class ButtonType(val eventName: String) {
            Zone1Max("Zone 1 Max"),
            Zone2Min("Zone 2 Min"),
            Zone2Max("Zone 2 Max"),
            Zone3Min("Zone 3 Min"),
            Zone3Max("Zone 3 Max"),
            Zone4Min("Zone 4 Min"),
            Zone4Max("Zone 4 Max"),
            Zone5Min("Zone 5 Min")
        }
    }
}

/*
 * Defines a closed set of event types as a sealed hierarchy with two sealed branches, ViewModel
 * and View, so a when over either branch is compiler-checked for exhaustiveness.
 */
package com.ixmevel.callevel.settings.activity

import androidx.preference.Preference

sealed class ManageActivitySettingsEvent {

    sealed class ViewModel : ManageActivitySettingsEvent() {

        data class UpdateTrackingWidgetPaceSpeed(
                val useMetric: Boolean,
                val showSpeed: Boolean
        ) : ViewModel()

        data class UpdateTrackingWidgetUnits(
                val useMetric: Boolean
        ) : ViewModel()

        /**
         * A payload-free singleton, so every use is the same instance.
         */
        object LaunchRoutesScreen : ViewModel()
    }

    sealed class View : ManageActivitySettingsEvent() {

        /**
         * newValue is untyped, so a handler must cast it to match the preference.
         */
        data class PreferenceChanged(
                val preference: Preference,
                val newValue: Any
        ) : View()

        data class PreferenceClicked(
                val preference: Preference
        ) : View()

        object Created : View()

        data class LogRouteSelectionAnalytics(
                val attributes: Map<String, String>
        ) : View()

        data class LogTimerDurationSelection(
                val duration: String
        ) : View()
    }
}

/*
 * Maps activity settings screen events to view-model events. A preference change goes through
 * preferenceChanged, which handles the units and primary display settings and then asks the
 * settings interface to sync. A click on the routes entry emits the routes navigation event. The
 * two analytics events only log. Creation and any other click emit nothing.
 */
package com.ixmevel.callevel.settings.activity

import androidx.lifecycle.ViewModel
import androidx.preference.Preference
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.ixmevel.callevel.settings.ManageSettingsInterface
import com.ixmevel.callevel.settings.data.repo.SettingsRepository
import com.google.common.base.Optional
import io.reactivex.Observable

/**
 * The activity settings screen: a changed setting is stored, the tracking widget follows the units
 * and pace/speed choice, and the settings are synced to the server; the routes cell opens the
 * routes screen.
 */
class ManageActivitySettingsViewModel(
    private val currentTrackingSettings: CurrentTrackingSettings,
    private val manageUserSettings: ManageSettingsInterface,
    private val settingsRepository: SettingsRepository,
    private val eventLogger: EventLogger
) : ViewModel() {

    /**
     * flatMap processes every view event; an event that maps to Observable.empty adds nothing to
     * the output.
     */
    fun bindToViewEvents(viewEvents: Observable<ManageActivitySettingsEvent.View>): Observable<ManageActivitySettingsEvent.ViewModel> =
        viewEvents.flatMap { processViewEvent(it) }

    /**
     * Every branch builds its Observable right away, so the logging and storing side effects run
     * when the event is mapped, not when the result is subscribed to.
     */
    private fun processViewEvent(event: ManageActivitySettingsEvent.View): Observable<ManageActivitySettingsEvent.ViewModel> =
        when (event) {
            ManageActivitySettingsEvent.View.Created -> Observable.empty()
            is ManageActivitySettingsEvent.View.PreferenceChanged -> preferenceChanged(event.preference, event.newValue)
            is ManageActivitySettingsEvent.View.PreferenceClicked ->
                if (event.preference.key == event.preference.context.getString(R.string.routePreferenceScreenKey)) {
                    Observable.just(ManageActivitySettingsEvent.ViewModel.LaunchRoutesScreen)
                } else {
                    Observable.empty()
                }
            is ManageActivitySettingsEvent.View.LogRouteSelectionAnalytics -> {
                // The attributes carried by the view event are logged as the click's attributes.
                eventLogger.logClickEvent(ROUTE_SELECTED_EVENT, VIEW_NAME, Optional.absent(), Optional.of(event.attributes), Optional.absent())
                Observable.empty()
            }
            is ManageActivitySettingsEvent.View.LogTimerDurationSelection -> {
                // The chosen countdown duration is logged under the single duration attribute.
                eventLogger.logClickEvent(COUNTDOWN_DURATION_EVENT, VIEW_NAME, Optional.absent(),
                    Optional.of(mapOf(DURATION_ATTRIBUTE to event.duration)), Optional.absent())
                Observable.empty()
            }
        }

    private fun preferenceChanged(preference: Preference, newValue: Any): Observable<ManageActivitySettingsEvent.ViewModel> {
        val context = preference.context
        // The branch values are resource strings read on each call, because the preference keys
        // are resources.
        val result: Observable<ManageActivitySettingsEvent.ViewModel> = when (preference.key) {
            context.getString(R.string.unitsPreference) -> {
                // The list offers "true" (kilometres) and "false" (miles); the setting is kept as a
                // boolean, which the list does not persist itself.
                val useMetric = newValue.toString().toBoolean()
                // Does nothing when the preference has no SharedPreferences.
                preference.sharedPreferences?.edit()?.putBoolean(preference.key, useMetric)?.apply()
                // Cached feed maps carry the old units.
                settingsRepository.clearFeedMapsCache()
                // Emits two events: first the widget units, then pace or speed with the new unit
                // and the stored speed choice.
                Observable.just(
                    ManageActivitySettingsEvent.ViewModel.UpdateTrackingWidgetUnits(useMetric),
                    ManageActivitySettingsEvent.ViewModel.UpdateTrackingWidgetPaceSpeed(useMetric, currentTrackingSettings.prefersSpeedDisplay)
                )
            }
            // Only the unit comes from the stored settings here. Speed is on when the new value
            // equals Speed in any case, for example "speed"; any other value means pace.
            context.getString(R.string.primaryDisplayPreference) -> Observable.just(
                ManageActivitySettingsEvent.ViewModel.UpdateTrackingWidgetPaceSpeed(
                    currentTrackingSettings.prefersMetricUnits,
                    newValue.toString().equals(SPEED_VALUE, ignoreCase = true)
                )
            )
            else -> Observable.empty()
        }
        // Runs for every preference change, including keys that emit nothing, and before the
        // caller subscribes to the result.
        manageUserSettings.syncUserSettings()
        return result
    }

    companion object {
        private const val VIEW_NAME = "app.settings.activity"
        private const val ROUTE_SELECTED_EVENT = "Route Selected"
        private const val COUNTDOWN_DURATION_EVENT = "Countdown Duration Selected"
        private const val DURATION_ATTRIBUTE = "duration"
        private const val SPEED_VALUE = "Speed"
    }
}

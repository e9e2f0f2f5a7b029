/*
 * Each property reads its source again on every access, so the answers reflect changes made after
 * the provider was built. newInstance builds the sources from the application context, not from
 * the context it is given.
 */
package com.ixmevel.callevel.goals.celebration

import android.content.Context
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.rx.RxWorkoutSettings
import com.ixmevel.callevel.preference.settings.adaptiveWorkout.AdaptiveWorkoutSettings

/**
 * Reads the celebration's settings from the preferences and the adaptive and Rx plan settings.
 */
class GoalCreationCelebrationSettingsProviderImpl(
    private val preferenceManager: RKPreferenceManager,
    private val adaptiveWorkoutSettings: AdaptiveWorkoutSettings,
    private val rxWorkoutSettings: RxWorkoutSettings
) : GoalCreationCelebrationSettingsProvider {

    override val hasElite: Boolean
        get() = preferenceManager.hasElite()

    /**
     * True when either the adaptive plan id or the stored Rx workouts response is non-empty. For
     * example, an empty adaptive plan id with a stored Rx response still gives true.
     */
    override val hasTrainingPlan: Boolean
        get() = adaptiveWorkoutSettings.getAdaptivePlanId().isNotEmpty() ||
            rxWorkoutSettings.rxWorkoutsResponseString.isNotEmpty()

    override val hasCompletedAdaptiveFteFlow: Boolean
        get() = adaptiveWorkoutSettings.getHasCompletedAdaptiveFteFlow()

    override val hasCompletedRxFteFlow: Boolean
        get() = rxWorkoutSettings.hasCompletedRxFteFlow

    override val isMetric: Boolean
        get() = preferenceManager.metricUnits

    companion object {
        @JvmStatic
        fun newInstance(context: Context): GoalCreationCelebrationSettingsProvider {
            // The application context is used for all three sources, so they never hold on to a
            // shorter-lived caller context such as an activity.
            val applicationContext = context.applicationContext
            return GoalCreationCelebrationSettingsProviderImpl(
                RKPreferenceManager.getInstance(applicationContext),
                PreferencesModule.adaptiveWorkoutSettings(applicationContext),
                PreferencesModule.rxWorkoutSettings(applicationContext)
            )
        }
    }
}

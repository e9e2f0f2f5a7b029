/*
 * Runs the onboarding step where the user picks a race goal time as separate hours, minutes and
 * seconds. The init block seeds the selection from a goal time already stored in the navigator's
 * user response, and setTimeToDefault fills fallback values from the chosen distance's suggested
 * time. Each picker change re-parses its text and recomputes the average pace per kilometre or
 * mile, depending on the metric preference. Continue checks the total against the distance's
 * minimum and maximum race time in minutes, then either stores it in milliseconds and advances or
 * shows an error string. Back and continue both log analytics view events.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters

import android.content.Context
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingTimeMvpContract
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.trips.training.PaceUtils
import com.google.common.base.Optional

class AdaptiveOnboardingRaceGoalTimePresenter(
        private val view: IAdaptiveOnboardingRaceGoalTimeView,
        private var navigator: AdaptiveOnboardingNavigator?,
        private val prefManager: RKPreferenceManager,
        private val eventLogger: EventLogger
) : AdaptiveOnboardingTimeMvpContract.Presenter {
    companion object {
        /**
         * Inside the class body, eventLogger resolves to the constructor property, so this lazily
         * obtained logger is only used as the argument that instance() passes in.
         */
        private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }

        fun instance(view: IAdaptiveOnboardingRaceGoalTimeView, context: Context, navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRaceGoalTimePresenter =
                AdaptiveOnboardingRaceGoalTimePresenter(view, navigator, RKPreferenceManager.getInstance(context), eventLogger)
    }

    /**
     * These stay 0 until setTimeToDefault finds a suggested race time for the chosen distance.
     */
    private var defaultHours = 0
    private var defaultMinutes = 0
    private var defaultSeconds = 0

    /**
     * Null means the field has not been set by a stored goal or by user input, and the public
     * getters fall back to the defaults.
     */
    private var _selectedHours: Int? = null
    private var _selectedMinutes: Int? = null
    private var _selectedSeconds: Int? = null

    init {
        navigator?.userResponse?.let { userData ->
            val raceGoalTimeMilli = userData.raceGoalTime?.orNull()

            if (raceGoalTimeMilli != null) {
                // The stored goal is in milliseconds, the same unit onContinuePressed writes back.
                // It is split into components to prefill all three fields.
                val raceTimeAsPartitionedTime = Time(raceGoalTimeMilli, Time.TimeUnits.MILISECONDS).asPartitionedTime()

                _selectedHours = raceTimeAsPartitionedTime.hours.toInt()
                _selectedMinutes = raceTimeAsPartitionedTime.minutes.toInt()
                _selectedSeconds = raceTimeAsPartitionedTime.seconds.toInt()
            }
        }
    }

    override fun getQuestion(): String {
            // When no distance has been answered yet, the 5K label is used in the question.
            val raceDistanceStringResId = navigator?.userResponse?.raceDistanceAnswer?.singularStringResId ?: AdaptiveTrainingRaceDistanceAnswer.FIVE_K.singularStringResId
            val raceDistance = view.getString(raceDistanceStringResId)
            return view.getString(R.string.rxWorkouts_onboarding_race_time_goal, raceDistance)
        }

    /**
     * Only the error cases carry a string resource, which onContinuePressed shows in the view.
     */
    private enum class RaceValidationResult(val raceErrorResId: Int?) {
        VALID(null),
        TOO_SLOW(R.string.error_race_time_slow),
        TOO_FAST(R.string.error_race_time_fast)
    }

    /**
     * These getters merge user or stored input with defaults. An unset field reads as its default,
     * and the default is 0 until setTimeToDefault runs.
     */
    val selectedHours: Int
        get() = _selectedHours ?: defaultHours

    val selectedMinutes: Int
        get() = _selectedMinutes ?: defaultMinutes

    val selectedSeconds: Int
        get() = _selectedSeconds ?: defaultSeconds

    override val shouldShowAveragePaceText = true

    override val backgroundImageResId = R.drawable.adaptive_onboarding_time

    /**
     * Both values are sent as plain strings under the picker-value keys. onBackPressed sends empty
     * strings when the selection is incomplete.
     */
    private fun logViewEvent(selectedValue: String, valueRange: String) {
        eventLogger.logViewEvent(
            "app.training.adaptive-workout.onboarding.goal-time",
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.of(mapOf(
                "picker-value-selected" to selectedValue,
                "picker-value-range" to valueRange
            )),
            Optional.absent<Map<EventProperty, String>>()
        )
    }

    /**
     * Only logs a click event and a view event; it neither navigates nor clears the selection.
     */
    override fun onBackPressed() {
        val pickedThingMap = mapOf(
            EventProperty.CLICKED_THING to "back",
            EventProperty.CLICK_INTENT to "go-back"
        )
        eventLogger.logClickEvent(
                "app.training.adaptive-workout.onboarding.goal-time.back",
                "app.training.adaptive-workout.onboarding.goal-time",
                Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                Optional.absent<Map<String, String>>(),
                Optional.of(pickedThingMap)
        )

        // The values are copied to locals because mutable class properties cannot be smart cast
        // after the null checks.
        val hours = _selectedHours
        val mins = _selectedMinutes
        val secs = _selectedSeconds

        if (hours != null && mins != null && secs != null) {
            logViewEvent(
                    AdaptiveOnboardingAnalyticsUtils.formatTimeString(hours, mins, secs),
                    AdaptiveOnboardingAnalyticsUtils.getTimeRange(hours, mins)
            )
        } else {
            // Defaults are ignored here, so untouched fields produce empty analytics values.
            logViewEvent("", "")
        }
    }

    override fun onContinuePressed() {
        // Unlike onBackPressed, this reads the defaulted getters, so untouched fields count with
        // their default values.
        val raceTime = DateTimeUtils.getRaceTime(selectedHours, selectedMinutes, selectedSeconds)
        val validationResult = validateTimeGoal(raceTime)

        if (validationResult == RaceValidationResult.VALID) {
            // The goal is saved only when it is valid. Otherwise the previously stored value
            // stays.
            val timeMilli = raceTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS).toLong()
            navigator?.userResponse?.setRaceGoalTime(timeMilli)

            logViewEvent(
                    AdaptiveOnboardingAnalyticsUtils.formatTimeString(selectedHours, selectedMinutes, selectedSeconds),
                    AdaptiveOnboardingAnalyticsUtils.getTimeRange(selectedHours, selectedMinutes)
            )

            navigator?.let { view.goToNextQuestion(it) }
        } else {
            // The error resource is non-null for TOO_FAST and TOO_SLOW, so one of those messages
            // is always shown here.
            validationResult.raceErrorResId?.let { view.showInvalidInputText(it) }
        }
    }

    override fun onHoursChanged(hours: CharSequence) {
        // 0 is passed as the fallback for text that does not parse, and the pace is refreshed
        // after every edit.
        _selectedHours = TextUtils.parseInt(hours.toString(), 0)
        updateAveragePace()
    }

    override fun onMinutesChanged(minutes: CharSequence) {
        _selectedMinutes = TextUtils.parseInt(minutes.toString(), 0)
        updateAveragePace()
    }

    override fun onSecondsChanged(seconds: CharSequence) {
        _selectedSeconds = TextUtils.parseInt(seconds.toString(), 0)
        updateAveragePace()
    }

    override fun setTimeToDefault() {
        val defaultTime = navigator?.userResponse?.raceDistanceAnswer?.suggestedRaceTime
        defaultTime?.let {
            // The suggestion is read as minutes, so a suggestion of 90 splits into 1 h 30 m 0 s.
            val defaultPartitionedTime = Time(it.toLong(), Time.TimeUnits.MINUTES).asPartitionedTime()

            defaultHours = defaultPartitionedTime.hours.toInt()
            defaultMinutes = defaultPartitionedTime.minutes.toInt()
            defaultSeconds = defaultPartitionedTime.seconds.toInt()

            // The selected getters are passed here, so fields already set by a stored goal or by
            // the user win over the new defaults.
            view.setDefaultTime(selectedHours, selectedMinutes, selectedSeconds)
            updateAveragePace()
        }
    }

    private fun updateAveragePace() {
        // Negative fields are clamped to 0 before summing in minutes. For example, 1 h 5 m 30 s
        // gives 60 + 5 + 0.5 = 65.5.
        val selectedTotalTimeMinutes = Math.max(0, selectedHours) * 60 + Math.max(0, selectedMinutes) + Math.max(0, selectedSeconds).toDouble() / 60
        // Totals under 0.1 minutes (6 seconds) leave the previous pace text unchanged.
        if (selectedTotalTimeMinutes < 0.1) return

        val raceDistanceUnitsStringResId: Int
        val raceDistanceUnit: Distance.DistanceUnits

        if (prefManager.metricUnits) {
            raceDistanceUnitsStringResId = R.string.global_min_per_km
            raceDistanceUnit = Distance.DistanceUnits.KILOMETERS
        } else {
            raceDistanceUnitsStringResId = R.string.global_min_per_mi
            raceDistanceUnit = Distance.DistanceUnits.MILES
        }

        // Minutes per metre are converted to minutes per kilometre or mile; for example, 25
        // minutes over 5000 m gives 0.005 min/m, or 5 min/km. The method returns without updating
        // the view when no distance was chosen.
        val paceMinutes = navigator?.userResponse?.raceDistanceAnswer?.let {
            PaceUtils.convertPaceConstantMinutes(
                    selectedTotalTimeMinutes / it.magnitudeMeters,
                    Distance.DistanceUnits.METERS,
                    raceDistanceUnit
            )
        } ?: return

        val paceDurationFormatted = Time(paceMinutes, Time.TimeUnits.MINUTES).toString()

        view.updateAveragePace(paceDurationFormatted, raceDistanceUnitsStringResId)
    }

    // Without a chosen race distance the goal is treated as too slow
    private fun validateTimeGoal(timeGoal: Time): RaceValidationResult {
        // The goal is compared in minutes against the distance's bounds. A time equal to either
        // bound counts as valid.
        return navigator?.userResponse?.raceDistanceAnswer?.let { raceDistance ->
            val minRaceTime = raceDistance.minRaceTime
            val maxRaceTime = raceDistance.maxRaceTime
            val timeGoalMinutes = timeGoal.getTimeMagnitude(Time.TimeUnits.MINUTES)

            when {
                // For example, with a minimum of 10 and a maximum of 120, 9.5 minutes is too fast
                // and 121 minutes is too slow.
                timeGoalMinutes < minRaceTime -> RaceValidationResult.TOO_FAST
                timeGoalMinutes > maxRaceTime -> RaceValidationResult.TOO_SLOW
                else -> RaceValidationResult.VALID
            }
        } ?: RaceValidationResult.TOO_SLOW
    }

}

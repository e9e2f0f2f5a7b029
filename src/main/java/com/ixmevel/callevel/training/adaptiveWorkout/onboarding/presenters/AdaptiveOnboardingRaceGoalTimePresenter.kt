/*
 * Runs the onboarding step where the user picks a goal finish time for the chosen race distance.
 * It checks that time against the distance's allowed minute range and shows the average pace. The
 * shared navigator's userResponse supplies the distance, any earlier goal and the suggested
 * default, and it receives the accepted goal in milliseconds. Picker callbacks store the raw
 * hours, minutes and seconds, each falling back to a default that is filled in by
 * setTimeToDefault. Continue and back both validate the same way before writing to the navigator;
 * only continue advances.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.presenters

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingTimeMvpContract
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.trips.training.PaceUtils
import com.google.common.base.Optional
import kotlin.math.max

class AdaptiveOnboardingRaceGoalTimePresenter(
    private val view: IAdaptiveOnboardingRaceGoalTimeView,
    navigator: AdaptiveOnboardingNavigator?,
    private val prefManager: RKPreferenceManager,
    private val eventLogger: EventLogger,
) : AdaptiveOnboardingTimeMvpContract.Presenter {

    companion object {
        private const val ANALYTICS_PAGE_NAME = "app.training.adaptive-workout.onboarding.goal-time"

        private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }

        fun instance(view: IAdaptiveOnboardingRaceGoalTimeView, context: Context, navigator: AdaptiveOnboardingNavigator)
                = AdaptiveOnboardingRaceGoalTimePresenter(view, navigator, RKPreferenceManager.getInstance(context), eventLogger)
    }

    @DrawableRes
    override val backgroundImageResId: Int = R.drawable.adaptive_onboarding_time

    /**
     * Builds the question from the chosen distance's singular label, using the 5K label when no
     * distance is known yet.
     */
    override val question: String
        get() {
            val raceTimeGoalResId = navigator?.userResponse?.raceDistanceAnswer?.singularStringResId
                    ?: AdaptiveTrainingRaceDistanceAnswer.FIVE_K.singularStringResId

            return view.getString(R.string.rxWorkouts_onboarding_race_time_goal, view.getString(raceTimeGoalResId))
        }

    /**
     * Defaults stay 0 until setTimeToDefault runs, so selections read before then are 0 unless the
     * user or a stored goal set them.
     */
    private var defaultHours: Int = 0
    private var defaultMinutes: Int = 0
    private var defaultSeconds: Int = 0

    /**
     * Null means the user has not touched this picker. The public getter then falls back to the
     * default, but onBackPressed reads the raw field to tell the two cases apart.
     */
    private var _selectedHours: Int? = null
    override val selectedHours: Int
        get() = _selectedHours ?: defaultHours

    private var _selectedMinutes: Int? = null
    override val selectedMinutes: Int
        get() = _selectedMinutes ?: defaultMinutes

    private var _selectedSeconds: Int? = null
    override val selectedSeconds: Int
        get() = _selectedSeconds ?: defaultSeconds

    override val shouldShowAveragePaceText: Boolean = true

    private var navigator: AdaptiveOnboardingNavigator? = null

    init {
        this.navigator = navigator

        // Populate the time picker with a previous race goal time, if available
        navigator?.userResponse?.raceGoalTime?.let {
            // A stored goal in milliseconds is split into parts. For example, 1,530,000 ms gives 0
            // h 25 min 30 s. The parts are kept only if they are valid for the current distance;
            // otherwise the pickers later show the suggested default.
            val raceTime = Time(it.toLong(), Time.TimeUnits.MILISECONDS).asPartitionedTime()
            val goal = DateTimeUtils.getRaceTime(raceTime.hours.toInt(), raceTime.minutes.toInt(), raceTime.seconds.toInt())
            if (validateTimeGoal(goal) == RaceValidationResult.VALID) {
                _selectedHours = raceTime.hours.toInt()
                _selectedMinutes = raceTime.minutes.toInt()
                _selectedSeconds = raceTime.seconds.toInt()
            }
        }
    }

    private fun logViewEvent(timeSelected: String, timeRange: String) {
        eventLogger.logViewEvent(ANALYTICS_PAGE_NAME,
                Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                Optional.of(mapOf("picker-value-selected" to timeSelected, "picker-value-range" to timeRange)),
                Optional.absent())
    }

    override fun onHoursChanged(hours: CharSequence) {
        // Text that does not parse becomes 0 rather than keeping the previous value.
        _selectedHours = TextUtils.parseInt(hours, 0)
        updateAveragePace()
    }

    override fun onMinutesChanged(minutes: CharSequence) {
        _selectedMinutes = TextUtils.parseInt(minutes, 0)
        updateAveragePace()
    }

    override fun onSecondsChanged(seconds: CharSequence) {
        _selectedSeconds = TextUtils.parseInt(seconds, 0)
        updateAveragePace()
    }

    override fun onContinuePressed() {

        // Uses the effective values, so an untouched picker contributes its default.
        val goal = DateTimeUtils.getRaceTime(selectedHours, selectedMinutes, selectedSeconds)
        val validation = validateTimeGoal(goal)

        if (validation == RaceValidationResult.VALID) {
            // The goal is saved before logging and navigation so the next question sees the
            // updated userResponse.
            updateNavigator(goal.getTimeMagnitude(Time.TimeUnits.MILISECONDS).toLong())
            logViewEvent(AdaptiveOnboardingAnalyticsUtils.formatTimeString(selectedHours, selectedMinutes, selectedSeconds),
                         AdaptiveOnboardingAnalyticsUtils.getTimeRange(selectedHours, selectedMinutes))

            navigator?.let { navigator -> view.goToNextQuestion(navigator) }

        } else {
            // Only the non-valid results carry a message, so this shows the too-fast or too-slow
            // error.
            validation.raceErrorResId?.let { view.showInvalidInputText(it) }
        }
    }

    override fun onBackPressed() {
        val properties = mapOf(
            EventProperty.CLICKED_THING to "back",
            EventProperty.CLICK_INTENT to "go-back"
        )

        eventLogger.logClickEvent("$ANALYTICS_PAGE_NAME.back",
            ANALYTICS_PAGE_NAME,
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.absent(),
            Optional.of(properties)
        )

        // View event analytics
        val hours = _selectedHours
        val minutes = _selectedMinutes
        val seconds = _selectedSeconds
        if (hours != null && minutes != null && seconds != null) {
            logViewEvent(AdaptiveOnboardingAnalyticsUtils.formatTimeString(hours, minutes, seconds),
                         AdaptiveOnboardingAnalyticsUtils.getTimeRange(hours, minutes))
        } else {
            // No complete selection; still log the view event with empty values
            logViewEvent("", "")
        }

        val goal = DateTimeUtils.getRaceTime(selectedHours, selectedMinutes, selectedSeconds)
        // A valid time is still saved when leaving backwards, but the view is asked to update the
        // stage instead of moving to the next question.
        if (validateTimeGoal(goal) == RaceValidationResult.VALID) {
            updateNavigator(goal.getTimeMagnitude(Time.TimeUnits.MILISECONDS).toLong())
            navigator?.let { navigator -> view.updateUserResponseStage(navigator) }
        }
    }

    override fun setTimeToDefault() {
        navigator?.userResponse?.raceDistanceAnswer?.let {
            // The suggested time is in minutes. For example, 30 becomes 0 h 30 min 0 s. Nothing
            // changes when no distance has been chosen.
            val defaultSelection = Time(it.suggestedRaceTime, Time.TimeUnits.MINUTES).asPartitionedTime()
            defaultHours = defaultSelection.hours.toInt()
            defaultMinutes = defaultSelection.minutes.toInt()
            defaultSeconds = defaultSelection.seconds.toInt()

            // Passes the effective selection, so values the user or a stored goal already set take
            // precedence over the new defaults.
            view.setDefaultTime(selectedHours, selectedMinutes, selectedSeconds)
            updateAveragePace()
        }
    }

    private fun updateAveragePace() {
        // Negative parts are clamped to 0, and seconds become a fraction of a minute. For example,
        // 0 h 25 min 30 s gives 25.5 minutes.
        val totalMinutes = max(0, selectedHours) * 60 + max(0, selectedMinutes) + max(0, selectedSeconds) / 60.0

        // Totals under 0.1 minutes (6 seconds) leave the pace text unchanged, so a near-zero time
        // produces no pace.
        if (totalMinutes < .1) return

        val paceStringId: Int
        val paceUnits:Distance.DistanceUnits

        if (prefManager.metricUnits) {
            paceStringId = R.string.global_min_per_km
            paceUnits = Distance.DistanceUnits.KILOMETERS
        } else {
            paceStringId = R.string.global_min_per_mi
            paceUnits = Distance.DistanceUnits.MILES
        }

        navigator?.userResponse?.raceDistanceAnswer?.let {
            // Minutes per meter are converted to the preferred unit. For example, 25.5 minutes
            // over 5000 meters is 0.0051 min/m, which is about 5.1 min/km.
            val pace = PaceUtils.convertPaceConstantMinutes(
                    totalMinutes / it.magnitudeMeters,
                    Distance.DistanceUnits.METERS,
                    paceUnits)

            val paceString = Time(pace, Time.TimeUnits.MINUTES).toString()
            view.updateAveragePace(paceString, paceStringId)
        }
    }

    private fun updateNavigator(raceGoalTime: Long) = navigator?.let{
        // The changed flag is set only when the value actually differs. Re-saving the same goal
        // leaves the flag as it was and never clears it.
        if (it.userResponse.raceGoalTime == null || it.userResponse.raceGoalTime != raceGoalTime) {
            it.userResponse.targetFinishTimeChanged = true
            it.userResponse.raceGoalTime = raceGoalTime
        }
    }

    private fun validateTimeGoal(goalTime: Time): RaceValidationResult {
        // Without a selected race distance the goal is treated as too slow
        val raceDistanceAnswer = navigator?.userResponse?.raceDistanceAnswer ?: return RaceValidationResult.TOO_SLOW

        val minRaceTime = raceDistanceAnswer.minRaceTime
        val maxRaceTime = raceDistanceAnswer.maxRaceTime
        // Both bounds are inclusive minutes. If the range is 15 to 60, then 14.9 is too fast, 60
        // is valid and 60.5 is too slow.
        val goalMinutes = goalTime.getTimeMagnitude(Time.TimeUnits.MINUTES)
        return when {
            goalMinutes < minRaceTime -> RaceValidationResult.TOO_FAST
            goalMinutes > maxRaceTime -> RaceValidationResult.TOO_SLOW
            else -> RaceValidationResult.VALID
        }
    }

    /**
     * Each result carries its error string resource, and VALID has none.
     */
    private enum class RaceValidationResult(@StringRes val raceErrorResId: Int?) {
        VALID(null),
        TOO_SLOW(R.string.error_race_time_slow),
        TOO_FAST(R.string.error_race_time_fast)
    }
}

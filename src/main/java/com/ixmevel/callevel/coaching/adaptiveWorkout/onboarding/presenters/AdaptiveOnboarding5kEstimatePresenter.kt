/*
 * Drives the onboarding question where the user enters an estimated 5K time as hours, minutes and
 * seconds. Each text-field callback stores its parsed value and recomputes the average pace shown
 * on the view. Until a field is edited it falls back to a default, and setTimeToDefault fills
 * those defaults from the 5K answer's default time, so it has to run before pace or continue logic
 * uses them. Continue checks the total against the 5K minute limits, records it in milliseconds on
 * the navigator's user response and advances. Back clears any recorded 5K time, and both paths log
 * a view event with the picker value and its range.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters

import android.content.Context
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingTimeMvpContract
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RecentPerformanceDistanceAnswer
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
import kotlin.math.max

/**
 * The navigator is nullable; when it is null, updates to the user response and navigation are
 * skipped silently.
 */
class AdaptiveOnboarding5kEstimatePresenter(
    private val view: IAdaptiveOnboarding5kEstimateView,
    private var navigator: AdaptiveOnboardingNavigator?,
    private val prefManager: RKPreferenceManager,
    private val eventLogger: EventLogger
) : AdaptiveOnboardingTimeMvpContract.Presenter {

    override val backgroundImageResId: Int = R.drawable.adaptive_onboarding_time
    override fun getQuestion(): String =
        view.getString(
            R.string.rxWorkouts_onboarding_time_estimate,
            view.getString(RecentPerformanceDistanceAnswer.FIVE_K.stringResId)
        )
    override val shouldShowAveragePaceText: Boolean = true

    /**
     * Null means the field has not been edited yet, so the public getters return the matching
     * default instead.
     */
    private var _selectedHours: Int? = null
    private var _selectedMinutes: Int? = null
    private var _selectedSeconds: Int? = null

    val selectedHours: Int
        get() = _selectedHours ?: defaultHours

    val selectedMinutes: Int
        get() = _selectedMinutes ?: defaultMinutes

    val selectedSeconds: Int
        get() = _selectedSeconds ?: defaultSeconds

    /**
     * These stay 0 until setTimeToDefault runs.
     */
    private var defaultHours: Int = 0
    private var defaultMinutes: Int = 0
    private var defaultSeconds: Int = 0

    /**
     * VALID carries no message, so the error branch in onContinuePressed shows nothing for it.
     */
    private enum class PerformanceTimeValidationResult(val errorMessageResId: Int?) {
        VALID(null),
        TOO_SLOW(R.string.error_performance_time_slow),
        TOO_FAST(R.string.error_performance_time_fast)
    }

    override fun onBackPressed() {
        // Removes the stored 5K time so that a value from an earlier continue does not linger
        // after going back.
        navigator?.userResponse?.removeRecentPerformanceTime(RecentPerformanceDistanceAnswer.FIVE_K)
        eventLogger.logClickEvent(
            "app.training.adaptive-workout.onboarding.estimated-time.back",
            "app.training.adaptive-workout.onboarding.estimated-time",
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.absent(),
            Optional.of(
                mapOf(
                    EventProperty.CLICKED_THING to "back",
                    EventProperty.CLICK_INTENT to "go-back"
                )
            )
        )

        // The picker value is logged only when all three fields were edited; a screen left on its
        // defaults logs empty strings.
        val hours = _selectedHours
        val minutes = _selectedMinutes
        val seconds = _selectedSeconds
        if (hours != null && minutes != null && seconds != null) {
            val time = AdaptiveOnboardingAnalyticsUtils.formatTimeString(
                hours,
                minutes,
                seconds
            )
            val timeRange = AdaptiveOnboardingAnalyticsUtils.getTimeRange(
                hours,
                minutes
            )
            logViewEvent(time, timeRange)
        } else {
            logViewEvent("", "")
        }
    }

    override fun onContinuePressed() {
        // Reads the fallback getters, so continuing without any edits submits the default time.
        val time = DateTimeUtils.getRaceTime(selectedHours, selectedMinutes, selectedSeconds)
        val performanceValidationResult = validateTimeGoal(time)
        if (performanceValidationResult == PerformanceTimeValidationResult.VALID) {
            // Stored in milliseconds; toLong drops any fractional millisecond.
            navigator?.userResponse?.setRecentPerformanceTime(
                RecentPerformanceDistanceAnswer.FIVE_K,
                time.getTimeMagnitude(Time.TimeUnits.MILISECONDS).toLong()
            )
            logViewEvent(
                AdaptiveOnboardingAnalyticsUtils.formatTimeString(
                    selectedHours,
                    selectedMinutes,
                    selectedSeconds
                ),
                AdaptiveOnboardingAnalyticsUtils.getTimeRange(selectedHours, selectedMinutes)
            )
            // Navigation happens only when a navigator is present.
            navigator?.let { view.goToNextQuestion(it) }
        } else {
            performanceValidationResult.errorMessageResId?.let { errorResId ->
                view.showInvalidInputText(errorResId)
            }
        }
    }

    override fun onHoursChanged(hours: CharSequence) {
        // Parses with 0 passed as the fallback; once set, this value overrides the default for the
        // rest of the screen.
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

    /**
     * Splits the default minutes into hours, minutes and seconds, so a 90-minute default would
     * become 1 h 30 min 0 s. The view receives the selected getters, so fields already edited keep
     * their values.
     */
    override fun setTimeToDefault() {
        val defaultTime =
            Time(RecentPerformanceDistanceAnswer.FIVE_K.defaultTime.toLong(), Time.TimeUnits.MINUTES)
                .asPartitionedTime()

        defaultHours = defaultTime.hours.toInt()
        defaultMinutes = defaultTime.minutes.toInt()
        defaultSeconds = defaultTime.seconds.toInt()
        view.setDefaultTime(selectedHours, selectedMinutes, selectedSeconds)
        updateAveragePace()
    }

    private fun logViewEvent(selectedValue: String, valueRange: String) {
        eventLogger.logViewEvent(
            "app.training.adaptive-workout.onboarding.estimated-time",
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.of(
                mapOf(
                    ("picker-value-selected") to selectedValue,
                    ("picker-value-range") to valueRange
                )
            ),
            Optional.absent()
        )
    }

    private fun updateAveragePace() {
        // Builds the total in minutes and clamps negative parts to 0, so 0 h 25 min 30 s gives
        // 25.5.
        val time: Double =
            max(0, selectedHours) * 60.0 + max(0, selectedMinutes) + max(0, selectedSeconds) / 60.0

        // Exit now if we have not input time
        if (time < 0.1) {
            return
        }

        val paceUnitsRes: Int =
            if (prefManager.metricUnits) R.string.global_min_per_km else R.string.global_min_per_mi
        val paceUnits: Distance.DistanceUnits =
            if (prefManager.metricUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
        // Dividing by the distance in meters gives minutes per meter, which is then converted into
        // minutes per km or per mile. For a 5000 m distance, 25.5 minutes gives 0.0051 min/m,
        // which is 5.1 min/km.
        val pace = PaceUtils.convertPaceConstantMinutes(
            time / AdaptiveTrainingRaceDistanceAnswer.FIVE_K.magnitudeMeters,
            Distance.DistanceUnits.METERS,
            paceUnits
        )
        val paceText: String = Time(pace, Time.TimeUnits.MINUTES).toString()

        view.updateAveragePace(paceText, paceUnitsRes)
    }

    /**
     * Call this to check if the time is within the limits associated for this type of workout (5K).
     * @param time a Time object to verify.
     * @return VALID if the entered time is within limits, otherwise TOO_FAST or TOO_SLOW.
     */
    private fun validateTimeGoal(time: Time): PerformanceTimeValidationResult {
        // Both bounds are inclusive: a time exactly at minTimeMinutes or maxTimeMinutes is VALID.
        val timeMinutes = time.getTimeMagnitude(Time.TimeUnits.MINUTES)
        val raceDistance = RecentPerformanceDistanceAnswer.FIVE_K

        return if (timeMinutes < raceDistance.minTimeMinutes) {
            PerformanceTimeValidationResult.TOO_FAST
        } else if (timeMinutes > raceDistance.maxTimeMinutes) {
            PerformanceTimeValidationResult.TOO_SLOW
        } else PerformanceTimeValidationResult.VALID
    }

    companion object {
        /**
         * Wires the presenter to the shared preference manager and event logger, so callers only
         * supply the view, context and navigator.
         */
        fun instance(
            view: IAdaptiveOnboarding5kEstimateView,
            context: Context,
            navigator: AdaptiveOnboardingNavigator
        ): AdaptiveOnboarding5kEstimatePresenter {
            val preferenceManager = RKPreferenceManager.getInstance(context)
            val eventLogger = EventLoggerFactory.getEventLogger()
            return AdaptiveOnboarding5kEstimatePresenter(
                view,
                navigator,
                preferenceManager,
                eventLogger
            )
        }
    }
}

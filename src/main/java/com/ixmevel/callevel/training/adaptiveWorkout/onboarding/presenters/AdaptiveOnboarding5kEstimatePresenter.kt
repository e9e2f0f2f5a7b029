/*
 * Presenter for the onboarding step that asks for an estimated 5K time. Picker edits set nullable
 * hour, minute and second fields; reads fall back to defaults filled in by setTimeToDefault, and
 * each change recomputes the average pace shown in the view. Continue checks the time against the
 * 5K bounds, stores it in milliseconds on the navigator's user response and advances. Back removes
 * the stored 5K time and logs analytics. With a null navigator, storing and advancing are skipped.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.presenters

import android.content.Context
import androidx.annotation.StringRes

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.PartitionedTime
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
import com.ixmevel.callevel.training.onboarding.model.RecentPerformanceDistanceAnswer
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.trips.training.PaceUtils
import com.google.common.base.Optional
import kotlin.math.max

internal class AdaptiveOnboarding5kEstimatePresenter(
    private val view: IAdaptiveOnboarding5kEstimateView,
    private var navigator: AdaptiveOnboardingNavigator?,
    private val prefManager: RKPreferenceManager,
    private val eventLogger: EventLogger
) : AdaptiveOnboardingTimeMvpContract.Presenter {

    companion object {
        private const val ANALYTICS_PAGE_NAME: String = "app.training.adaptive-workout.onboarding.estimated-time"
        /**
         * Resolves the preference manager from the context and takes the shared event logger, so
         * the constructor stays free for passing in other dependencies.
         */
        fun instance(
            view: IAdaptiveOnboarding5kEstimateView,
            context: Context,
            navigator: AdaptiveOnboardingNavigator
        ): AdaptiveOnboarding5kEstimatePresenter {
            val prefManager = RKPreferenceManager.getInstance(context)
            return AdaptiveOnboarding5kEstimatePresenter(view, navigator, prefManager, EventLoggerFactory.getEventLogger())
        }
    }

    override val backgroundImageResId: Int = R.drawable.adaptive_onboarding_time

    /**
     * Defaults stay 0 until setTimeToDefault runs, so the selected values read as zero before then
     * unless the user has edited a field.
     */
    private var defaultHours: Int = 0
    private var defaultMinutes: Int = 0
    private var defaultSeconds: Int = 0
    /**
     * Null means the user has not edited that field; the getters then return the default, and
     * onBackPressed uses null to skip logging a picked value.
     */
    private var _selectedHours: Int? = null
    private var _selectedMinutes: Int? = null
    private var _selectedSeconds: Int? = null
    override val selectedHours: Int
        get() = _selectedHours ?: defaultHours

    override val selectedMinutes: Int
        get() = _selectedMinutes ?: defaultMinutes

    override val selectedSeconds: Int
        get() = _selectedSeconds ?: defaultSeconds

    override val shouldShowAveragePaceText: Boolean = true
    override val question: String
            get() = view.getString(R.string.rxWorkouts_onboarding_time_estimate,
                view.getString(RecentPerformanceDistanceAnswer.FIVE_K.stringResId)
            )

    private fun logViewEvent(selectedValue: String, selectedRange: String) {
        eventLogger.logViewEvent(
            ANALYTICS_PAGE_NAME,
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.of(mapOf(
                "picker-value-selected" to selectedValue,
                "picker-value-range" to selectedRange
            )),
            Optional.absent()
        )
    }

    private fun updateAveragePace(){
        // Total time in minutes, with negative input clamped to 0; for example, 0 h, 25 min and 30
        // s give 25 + 30 / 60.0 = 25.5.
        val minutes = max(0, selectedHours) * 60 + max(0, selectedMinutes) + max(0, selectedSeconds) / 60.0
        // Below 0.1 minute the pace text is left as it was.
        if (minutes < 0.1) { return } // goal needs to be at least 0.1 minute
        val paceUnitResId: Int
        val distanceUnits: Distance.DistanceUnits
        if (prefManager.metricUnits) {
            paceUnitResId = R.string.global_min_per_km
            distanceUnits = Distance.DistanceUnits.KILOMETERS
        } else {
            paceUnitResId = R.string.global_min_per_mi
            distanceUnits = Distance.DistanceUnits.MILES
        }
        // Total minutes divided by the 5K length in meters gives minutes per meter, which
        // PaceUtils converts to minutes per kilometer or per mile, according to the unit
        // preference read above.
        val convertedPaceMinutes = PaceUtils.convertPaceConstantMinutes(minutes / AdaptiveTrainingRaceDistanceAnswer.FIVE_K.magnitudeMeters, Distance.DistanceUnits.METERS, distanceUnits)
        val averagePaceStr = Time(convertedPaceMinutes, Time.TimeUnits.MINUTES).toString()
        view.updateAveragePace(averagePaceStr, paceUnitResId)
    }

    private fun validateTimeGoal(goalTime: Time): PerformanceTimeValidationResult {
        val goalMinutes = goalTime.getTimeMagnitude(Time.TimeUnits.MINUTES)
        // Both comparisons are strict, so a time exactly at either 5K bound counts as valid.
        return if (goalMinutes < RecentPerformanceDistanceAnswer.FIVE_K.minTimeMinutes) {
            PerformanceTimeValidationResult.TOO_FAST
        } else if (goalMinutes > RecentPerformanceDistanceAnswer.FIVE_K.maxTimeMinutes) {
            PerformanceTimeValidationResult.TOO_SLOW
        } else {
            PerformanceTimeValidationResult.VALID
        }
    }

    override fun setTimeToDefault() {
        // Splits the 5K default time, given in minutes, into hours, minutes and seconds. The view
        // then gets the selected values, which keep any earlier user edits, since the nullable
        // fields take priority over the defaults.
        val partitionedTime: PartitionedTime = Time(RecentPerformanceDistanceAnswer.FIVE_K.defaultTime, Time.TimeUnits.MINUTES)
            .asPartitionedTime()
        defaultHours = partitionedTime.hours.toInt()
        defaultMinutes = partitionedTime.minutes.toInt()
        defaultSeconds = partitionedTime.seconds.toInt()
        view.setDefaultTime(selectedHours, selectedMinutes, selectedSeconds)
        updateAveragePace()
    }

    override fun onBackPressed() {
            // Undoes what onContinuePressed stored, so going back leaves no stale 5K time in the
            // user response.
            navigator?.userResponse?.removeRecentPerformanceTime(RecentPerformanceDistanceAnswer.FIVE_K)
            eventLogger.logClickEvent(
                "$ANALYTICS_PAGE_NAME.back",
                ANALYTICS_PAGE_NAME,
                Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                Optional.absent(),
                Optional.of(mapOf(
                    EventProperty.CLICKED_THING to "back",
                    EventProperty.CLICK_INTENT to "go-back"
                ))
            )

            // logViewEvent returns Unit, so the fallback runs only when some field is still null;
            // the picked value is logged only if all three were edited, and otherwise empty
            // strings are logged.
            _selectedHours?.let { hours ->
                _selectedMinutes?.let { minutes ->
                    _selectedSeconds?.let { seconds ->
                        logViewEvent(
                            AdaptiveOnboardingAnalyticsUtils.formatTimeString(hours, minutes, seconds),
                            AdaptiveOnboardingAnalyticsUtils.getTimeRange(hours, minutes)
                        )
                    }
                }
            } ?: run { logViewEvent("", "") }
    }

    override fun onContinuePressed() {
        // Assumes getRaceTime returns non-null for these values; a null result throws here.
        val goalTime = DateTimeUtils.getRaceTime(selectedHours, selectedMinutes, selectedSeconds)!!
        val validationResult = validateTimeGoal(goalTime)
        if (validationResult == PerformanceTimeValidationResult.VALID) {
            navigator?.userResponse?.setRecentPerformanceTime(RecentPerformanceDistanceAnswer.FIVE_K, goalTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS).toLong())
            logViewEvent(
                AdaptiveOnboardingAnalyticsUtils.formatTimeString(selectedHours, selectedMinutes, selectedSeconds),
                AdaptiveOnboardingAnalyticsUtils.getTimeRange(selectedHours, selectedMinutes)
            )
            // With no navigator, the time is neither stored nor does the view advance.
            navigator?.let { view.goToNextQuestion(it) }
        } else {
            // Only TOO_SLOW and TOO_FAST carry a message; VALID has none.
            validationResult.errorMessageResId?.let { view.showInvalidInputText(it) }
        }
    }

    override fun onMinutesChanged(minutes: CharSequence) {
        // Text that does not parse falls back to 0. Once set, the field is non-null, so the
        // default no longer applies to it.
        _selectedMinutes = TextUtils.parseInt(minutes, 0)
        updateAveragePace()
    }

    override fun onSecondsChanged(seconds: CharSequence) {
        _selectedSeconds = TextUtils.parseInt(seconds, 0)
        updateAveragePace()
    }

    override fun onHoursChanged(hours: CharSequence) {
        _selectedHours = TextUtils.parseInt(hours, 0)
        updateAveragePace()
    }

    /**
     * The error message resource is null only for VALID.
     */
    private enum class PerformanceTimeValidationResult(
        @StringRes val errorMessageResId: Int?
    ) {
        VALID(null),
        TOO_SLOW(R.string.error_performance_time_slow),
        TOO_FAST(R.string.error_performance_time_fast)
    }
}

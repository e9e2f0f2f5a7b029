/*
 * Drives the onboarding step where the user enters a recent race time for one distance as hours,
 * minutes and seconds. The view reports each field change as text, which is parsed into nullable
 * selections; until a field is edited, its value falls back to the default filled in by
 * setTimeToDefault from the distance's default minutes. On continue, the combined time is checked
 * against the distance's minute bounds. A valid time is stored on the navigator's user response,
 * logged, and the view moves on, while an out-of-range time makes the view show an error string.
 * Back marks this distance's answer absent and logs the exit.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingTimeMvpContract
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RecentPerformanceDistanceAnswer
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.core.extensions.ktOptional
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.google.common.base.Optional

/**
 * A null distance makes the question and defaults use FIVE_K, while validation never passes, so
 * continue can never store an answer.
 */
class AdaptiveOnboardingRecentTimePresenter(
    private val view: IAdaptiveOnboardingRecentTimeView,
    private val navigator: AdaptiveOnboardingNavigator?,
    private val distance: RecentPerformanceDistanceAnswer?,
    private val eventLogger: EventLogger
): AdaptiveOnboardingTimeMvpContract.Presenter {
    companion object {
        /**
         * Built on first use and shared by every presenter created through instance.
         */
        private val eventLogger by lazy {
            EventLoggerFactory.getEventLogger()
        }

        /**
         * Reads the next unanswered distance once; the presenter keeps that distance for its
         * lifetime even if the user response changes later.
         */
        fun instance(
            view: IAdaptiveOnboardingRecentTimeView,
            navigator: AdaptiveOnboardingNavigator
        ): AdaptiveOnboardingRecentTimePresenter {
            return AdaptiveOnboardingRecentTimePresenter(
                view,
                navigator,
                navigator.userResponse.nextUnansweredRecentPerformanceDistance?.ktOptional,
                eventLogger
            )
        }
    }

    /**
     * Null means the field has not been edited, so the getters fall back to the default fields
     * below.
     */
    private var _selectedHours: Int? = null
    private var _selectedMinutes: Int? = null
    private var _selectedSeconds: Int? = null
    /**
     * These stay 0 until setTimeToDefault runs; pressing continue before that with untouched
     * fields gives 0:00:00.
     */
    private var defaultHours = 0
    private var defaultMinutes = 0
    private var defaultSeconds = 0

    override var shouldShowAveragePaceText: Boolean = false
        private set

    override val backgroundImageResId: Int = R.drawable.adaptive_onboarding_fastest

    /**
     * raceErrorResId is the message the view shows; VALID has none.
     */
    private enum class RecentPerformanceValidationResult private constructor(val raceErrorResId: Int?) {
        VALID(null),
        TOO_SLOW(R.string.error_performance_time_slow),
        TOO_FAST(R.string.error_performance_time_fast);
    }

    // Without a distance there are no bounds, so the time is treated as too slow
    private fun validateRecentPerformance(time: Time): RecentPerformanceValidationResult {
        return distance?.let {
            val minTime = it.minTimeMinutes
            val maxTime = it.maxTimeMinutes
            // Both bounds are inclusive. If minTimeMinutes were 15 and maxTimeMinutes 60, then
            // 0:14:59 (about 14.98 minutes) is TOO_FAST, while 1:00:00 equals the maximum and is
            // still VALID.
            val raceTimeMins = time.getTimeMagnitude(Time.TimeUnits.MINUTES)

            if (raceTimeMins < minTime) {
                RecentPerformanceValidationResult.TOO_FAST
            } else if (raceTimeMins > maxTime) {
                RecentPerformanceValidationResult.TOO_SLOW
            } else {
                RecentPerformanceValidationResult.VALID
            }
        } ?: RecentPerformanceValidationResult.TOO_SLOW
    }

    /**
     * Formats the distance's own display string into the question template.
     */
    override fun getQuestion(): String {
            view.run {
               return getString(
                   R.string.rxWorkouts_onboarding_recent_race_time,
                   getString((distance ?: RecentPerformanceDistanceAnswer.FIVE_K).stringResId)
               )
            }
        }

    /**
     * Each getter returns the entered value if there is one, otherwise the default set by
     * setTimeToDefault.
     */
    fun getSelectedHours(): Int {
        return _selectedHours ?: defaultHours
    }

    fun getSelectedMinutes(): Int {
        return _selectedMinutes ?: defaultMinutes
    }

    fun getSelectedSeconds(): Int {
        return _selectedSeconds ?: defaultSeconds
    }

    override fun onBackPressed() {
        // Records this distance's time as absent before leaving; with no navigator, only the two
        // events are logged.
        navigator?.userResponse?.setRecentPerformanceTimeAbsent(distance)

        eventLogger.logClickEvent(
            "app.training.adaptive-workout.onboarding.recent-time.back",
            "app.training.adaptive-workout.onboarding.recent-time",
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.absent(),
            Optional.of(mapOf(EventProperty.CLICKED_THING to "back", EventProperty.CLICK_INTENT to "go-back"))
        )

        eventLogger.logViewEvent(
            "app.training.adaptive-workout.onboarding.recent-time",
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.of(mapOf("select" to "")),
            Optional.absent()
        )
    }

    override fun onContinuePressed() {
        // The three fields are combined into one Time, so validation and storage use the same
        // value.
        val recentTime = DateTimeUtils.getRaceTime(getSelectedHours(), getSelectedMinutes(), getSelectedSeconds())
        val validationResult = validateRecentPerformance(recentTime)

        if (validationResult == RecentPerformanceValidationResult.VALID) {
            // The answer is stored in milliseconds and only after validation passes. With no
            // navigator nothing is stored and no navigation happens, but both events are still
            // logged.
            // VALID is only reached with a distance (see validateRecentPerformance).
            navigator?.userResponse?.setRecentPerformanceTime(
                distance!!, recentTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS).toLong()
            )

            // The same map feeds both events below; picker-value-range is derived from hours and
            // minutes only, so the seconds do not affect it.
            val pickerArgs = mapOf(
                "distance" to (distance?.serverName ?: ""),
                "picker-value-selected" to AdaptiveOnboardingAnalyticsUtils.formatTimeString(
                    getSelectedHours(),
                    getSelectedMinutes(),
                    getSelectedSeconds()
                ),
                "picker-value-range" to AdaptiveOnboardingAnalyticsUtils.getTimeRange(getSelectedHours(), getSelectedMinutes())
            )

            eventLogger.logClickEvent(
                "app.training.adaptive-workout.onboarding.recent-time.select",
                "app.training.adaptive-workout.onboarding.recent-time",
                Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                Optional.of(pickerArgs),
                Optional.absent()
            )

            eventLogger.logViewEvent(
                "app.training.adaptive-workout.onboarding.recent-time",
                Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                Optional.of(pickerArgs),
                Optional.absent()
            )

            // Navigation comes last, after the answer is stored and both events are logged.
            navigator?.run {
                view.goToNextQuestion(this)
            }

        } else {
            // Only TOO_FAST or TOO_SLOW reach this branch, and both carry a message.
            validationResult.raceErrorResId?.let {
                view.showInvalidInputText(it)
            }
        }
    }

    override fun onHoursChanged(hours: CharSequence) {
        // Once a field has been edited, it no longer falls back to the default, even if its text
        // is later cleared.
        _selectedHours = TextUtils.parseInt(hours.toString(), 0)
    }

    override fun onMinutesChanged(minutes: CharSequence) {
        _selectedMinutes = TextUtils.parseInt(minutes.toString(), 0)
    }

    override fun onSecondsChanged(seconds: CharSequence) {
        _selectedSeconds = TextUtils.parseInt(seconds.toString(), 0)
    }

    override fun setTimeToDefault() {
        (distance ?: RecentPerformanceDistanceAnswer.FIVE_K).run {
            // The default is in whole minutes and is split into parts; for example, 90 minutes
            // would give 1 hour, 30 minutes, 0 seconds.
            Time(defaultTime.toLong(), Time.TimeUnits.MINUTES)
                .asPartitionedTime()
                .run {
                    defaultHours = hours.toInt()
                    defaultMinutes = minutes.toInt()
                    defaultSeconds = seconds.toInt()
                    // The view receives the same values the getters fall back to, so untouched
                    // fields on screen match what continue will use.
                    view.setDefaultTime(defaultHours, defaultMinutes, defaultSeconds)
                }
        }
    }
}

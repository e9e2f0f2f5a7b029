package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.presenters

import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.core.util.extensions.getKtOptional
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingTimeMvpContract
import com.ixmevel.callevel.training.onboarding.model.RecentPerformanceDistanceAnswer
import com.google.common.base.Optional

class AdaptiveOnboardingRecentTimePresenter(
    private val view: IAdaptiveOnboardingRecentTimeView,
    private val navigator: AdaptiveOnboardingNavigator?,
    private val distance: RecentPerformanceDistanceAnswer?,
    private val eventLogger: EventLogger
): AdaptiveOnboardingTimeMvpContract.Presenter {

    /**
     * Null until the user edits that field, so the getters fall back to the defaults.
     */
    private var _selectedHours: Int? = null
    private var _selectedMinutes: Int? = null
    private var _selectedSeconds: Int? = null

    /**
     * Stays zero until setTimeToDefault runs.
     */
    private var defaultHours = 0
    private var defaultMinutes = 0
    private var defaultSeconds = 0
    private var backgroundImageResId = R.drawable.adaptive_onboarding_fastest
    private var shouldShowAveragePaceText = false

    companion object {
        private const val PAGE_NAME = "app.training.adaptive-workout.onboarding.recent-time"

        private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }
        fun instance(view: IAdaptiveOnboardingRecentTimeView, navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRecentTimePresenter {
            // The next unanswered distance may be null, and the presenter then treats input as
            // FIVE_K for display.
            return AdaptiveOnboardingRecentTimePresenter(view, navigator, navigator.userResponse.nextUnansweredRecentPerformanceDistance?.getKtOptional(), eventLogger)
        }
    }

    /**
     * Only VALID carries no error string.
     */
    private enum class RecentPerformanceValidationResult(val raceErrorResId: Int?) {
        VALID(null),
        TOO_SLOW(R.string.error_performance_time_slow),
        TOO_FAST(R.string.error_performance_time_fast)
    }

    private fun validateRecentPerformance(recentTime: Time): RecentPerformanceValidationResult {
        // With no distance every time is rejected as TOO_SLOW, so Continue can never save.
        return this.distance?.let {
            val min = it.minTimeMinutes
            val max = it.maxTimeMinutes
            val time = recentTime.getTimeMagnitude(Time.TimeUnits.MINUTES)

            // Both bounds are inclusive. With min 15 and max 60, a time of exactly 15.0 minutes is
            // VALID.
            when {
                time < min -> {
                    RecentPerformanceValidationResult.TOO_FAST
                }
                time > max -> {
                    RecentPerformanceValidationResult.TOO_SLOW
                }
                else -> {
                    RecentPerformanceValidationResult.VALID
                }
            }
        } ?: RecentPerformanceValidationResult.TOO_SLOW
    }

    override fun getBackgroundImageResId(): Int {
        return backgroundImageResId
    }

    override fun getQuestion(): String {
        return view.getString(
                R.string.rxWorkouts_onboarding_recent_race_time,
                view.getString(distance?.stringResId?: RecentPerformanceDistanceAnswer.FIVE_K.stringResId)
        )
    }

    override fun getSelectedHours(): Int {
        return _selectedHours?: defaultHours
    }

    override fun getSelectedMinutes(): Int {
        return _selectedMinutes?: defaultMinutes
    }

    override fun getSelectedSeconds(): Int {
        return _selectedSeconds?: defaultSeconds
    }

    override fun getShouldShowAveragePaceText(): Boolean {
        return shouldShowAveragePaceText
    }

    override fun onBackPressed() {
        // Going back marks this distance's time as absent, so an earlier save is not kept.
        this.navigator?.userResponse?.setRecentPerformanceTimeAbsent(this.distance)

        eventLogger.logClickEvent(
            "$PAGE_NAME.back",
            PAGE_NAME,
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.absent(),
            Optional.of(
                mapOf(
                    EventProperty.CLICKED_THING to "back",
                    EventProperty.CLICK_INTENT to "go-back"
                )
            )
        )

        eventLogger.logViewEvent(
            PAGE_NAME,
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.of(mapOf(Pair("select", ""))),
            Optional.absent()
        )
    }

    override fun onContinuePressed() {
        // These read through the getters, so untouched fields use the values from
        // setTimeToDefault.
        val raceTime = DateTimeUtils.getRaceTime(selectedHours, selectedMinutes, selectedSeconds)!!
        val validationResult = validateRecentPerformance(raceTime)

        if (validationResult == RecentPerformanceValidationResult.VALID) {
            // The time is stored in milliseconds. For example, 0:25:30 becomes 1530000.
            this.navigator?.userResponse?.setRecentPerformanceTime(this.distance, raceTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS).toLong())

            val timeSelected = AdaptiveOnboardingAnalyticsUtils.formatTimeString(selectedHours, selectedMinutes, selectedSeconds)
            val timeRange = AdaptiveOnboardingAnalyticsUtils.getTimeRange(selectedHours, selectedMinutes)
            // When distance is null, the distance is logged as an empty string.
            val eventDetails = mapOf(
                "distance" to (this.distance?.serverName ?: ""),
                "picker-value-selected" to timeSelected,
                "picker-value-range" to timeRange
            )

            eventLogger.logClickEvent(
                "$PAGE_NAME.select",
                PAGE_NAME,
                Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                Optional.of(eventDetails),
                Optional.absent()
            )

            eventLogger.logViewEvent(
                PAGE_NAME,
                Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                Optional.of(eventDetails),
                Optional.absent()
            )

            // Without a navigator nothing is saved and the screen stays put.
            this.navigator?.let {
                view.goToNextQuestion(it)
            }
        } else {
            val errorTextId = validationResult.raceErrorResId
            // The check only skips VALID, whose id is null. The other results always show their
            // message.
            if (errorTextId != null) {
                view.showInvalidInputText(errorTextId)
            }
        }
    }

    override fun onHoursChanged(hours: CharSequence) {
        _selectedHours = TextUtils.parseInt(hours, 0)
    }

    override fun onMinutesChanged(minutes: CharSequence) {
        _selectedMinutes = TextUtils.parseInt(minutes, 0)
    }

    override fun onSecondsChanged(seconds: CharSequence) {
        _selectedSeconds = TextUtils.parseInt(seconds, 0)
    }

    override fun setTimeToDefault() {
        // The default time is in minutes and split into h/m/s. For example, 90 minutes gives 1,
        // 30, 0.
        val defaultTime: Double = (this.distance ?: RecentPerformanceDistanceAnswer.FIVE_K).defaultTime.toDouble()
        val pfTime = Time(defaultTime, Time.TimeUnits.MINUTES).asPartitionedTime()
        defaultHours = pfTime.hours.toInt()
        defaultMinutes = pfTime.minutes.toInt()
        defaultSeconds = pfTime.seconds.toInt()
        view.setDefaultTime(defaultHours, defaultMinutes, defaultSeconds)
    }
}

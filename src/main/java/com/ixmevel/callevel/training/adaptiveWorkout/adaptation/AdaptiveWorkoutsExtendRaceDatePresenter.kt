/*
 * Drives the screen where a user picks a new race date while extending an adaptive plan. The
 * question text is built once from the race distance, and setDatePickerLimitsAndShowPicker bounds
 * and opens the picker. Each date the picker reports is stored as local midnight and echoed back
 * to the view. Continue logs analytics and hands the chosen date, or minRaceDate if none was
 * picked, to finishWithDateSelected, while back logs analytics and finishes with null.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.adaptation

import android.widget.DatePicker
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingDateMvpContract
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRaceDateView
import com.ixmevel.callevel.training.adaptiveWorkout.details.IAdaptiveWorkoutUtils
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class AdaptiveWorkoutsExtendRaceDatePresenter(
        private val view: IAdaptiveOnboardingRaceDateView,
        private val eventLogger: EventLogger,
        private val minRaceDate: Date,
        private val maxRaceDate: Date,
        private val planId: String,
        private val todaysDate: Date,
        distance: AdaptiveTrainingRaceDistanceAnswer,
        private val adaptiveWorkoutUtils: IAdaptiveWorkoutUtils
) : AdaptiveOnboardingDateMvpContract.Presenter {

    companion object {
        private const val PAGE_NAME = "app.training.adaptive-workout.adapt-extend.race-date"
        private const val ANALYTICS_CONTINUE_CLICK = "continue.click"
        private const val ANALYTICS_BACK_CLICK = "back.click"

        /**
         * Supplies the logger from EventLoggerFactory, so callers pass only the screen's data.
         */
        fun newInstance(
                view: IAdaptiveOnboardingRaceDateView,
                raceDistance: AdaptiveTrainingRaceDistanceAnswer,
                minRaceDate: Date,
                maxRaceDate: Date,
                planId: String,
                todaysDate: Date,
                adaptiveWorkoutUtils: IAdaptiveWorkoutUtils
        ): AdaptiveWorkoutsExtendRaceDatePresenter {
            return AdaptiveWorkoutsExtendRaceDatePresenter(
                    view,
                    EventLoggerFactory.getEventLogger(),
                    minRaceDate,
                    maxRaceDate,
                    planId,
                    todaysDate,
                    raceDistance,
                    adaptiveWorkoutUtils
            )
        }
    }

    /**
     * This is resolved once at construction through the view, inserting the distance's singular
     * name into the race-date question, so the view must already resolve strings when the
     * presenter is created.
     */
    private val question: String = view.getString(
            R.string.rxWorkouts_onboarding_race_date,
            view.getString(distance.singularStringResId)
    )

    private val backgroundImageResId = R.drawable.adaptive_onboarding_date

    /**
     * This stays null until onDateSet runs, and reads go through getSelectedDate, which falls back
     * to minRaceDate.
     */
    private var _selectedDate: Date? = null

    override fun getBackgroundImageResId(): Int {
        return backgroundImageResId
    }

    override fun getQuestion(): String {
        return question
    }

    override fun getSelectedDate(): Date {
        return _selectedDate ?: minRaceDate
    }

    override fun onBackPressed() {
        logBackPressedAnalytics()
        // Null signals that no new date was chosen, unlike onContinuePressed, which always passes
        // a non-null date; in both handlers the analytics are logged before finishing.
        view.finishWithDateSelected(null)
    }

    override fun onContinuePressed() {
        logNewDateSetAnalytics()
        view.finishWithDateSelected(getSelectedDate())
    }

    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        // Calendar.getInstance starts at the current moment in the default time zone, and only the
        // date fields are replaced. DatePicker and Calendar both number months from 0, so month is
        // stored as given.
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DATE] = day

        // Clearing the time to 00:00:00.000 makes two picks of the same day equal Dates.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        val selectedDate = calendar.time
        _selectedDate = selectedDate
        // The view receives the same normalized Date that continue later logs and returns.
        view.pickerDateSelected(selectedDate)
    }

    private fun logNewDateSetAnalytics() {
        val analyticsEventContext = "$PAGE_NAME.$ANALYTICS_CONTINUE_CLICK"
        val analyticsClickAction: MutableMap<String, String> = HashMap()
        // The selected date, or minRaceDate if none was picked, is formatted with the shared
        // dateFormat and sent in both the click and the view event, with planId as the loggable
        // id.
        analyticsClickAction["picker-value-selected"] = adaptiveWorkoutUtils.dateFormat.format(getSelectedDate())
        val analyticsMetaData: Map<EventProperty, String> = ImmutableMap.of(EventProperty.LOGGABLE_ID, planId)

        eventLogger.logClickEvent(
            analyticsEventContext,
            PAGE_NAME,
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.of(analyticsClickAction),
            Optional.of(analyticsMetaData)
        )
        eventLogger.logViewEvent(
            PAGE_NAME,
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.of(analyticsClickAction),
            Optional.of(analyticsMetaData)
        )
    }

    private fun logBackPressedAnalytics() {
        val analyticsEventContext = "$PAGE_NAME.$ANALYTICS_BACK_CLICK"
        val analyticsMetaData: MutableMap<EventProperty, String> = java.util.HashMap()
        analyticsMetaData[EventProperty.CLICKED_THING] = "back"
        analyticsMetaData[EventProperty.CLICK_INTENT] = "go-back"
        analyticsMetaData[EventProperty.LOGGABLE_ID] = planId

        // The back click sends no click action but tags the event as a back/go-back click on
        // planId, and the view event then reuses these tags with a single select entry.
        eventLogger.logClickEvent(
            analyticsEventContext,
            PAGE_NAME,
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.absent<Map<String, String>>(),
            Optional.of(analyticsMetaData)
        )
        val analyticsClickAction: MutableMap<String, String> = java.util.HashMap()
        analyticsClickAction["select"] = ""
        eventLogger.logViewEvent(
            PAGE_NAME,
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.of(analyticsClickAction),
            Optional.of(analyticsMetaData)
        )
    }

    override fun setDatePickerLimitsAndShowPicker() {
        val maxRaceDate = maxRaceDate
        // The picker gets maxRaceDate and the day seven days after todaysDate, while minRaceDate
        // is not passed here and only serves as the default selection.
        val weekFromToday = DateTimeUtils.dayByAddingDays(todaysDate, 7)
        view.setDateLimitsAndShowPicker(maxRaceDate, weekFromToday)
    }
}

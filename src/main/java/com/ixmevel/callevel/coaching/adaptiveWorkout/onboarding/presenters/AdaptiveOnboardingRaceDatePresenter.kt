/*
 * Drives the onboarding question that asks for a race date, keeping the chosen date and the
 * earliest and latest dates the picker may offer. On construction it derives a local earliest date
 * from the chosen race distance (falling back to the five-kilometre answer) and a latest date two
 * years out, then asks the web service for the server's earliest allowed date. The view,
 * navigator, logger and service come from the constructor, and the companion's `instance` supplies
 * a shared lazy logger and the current date. Continuing stays blocked until that request answers,
 * and the date is written to the navigator's user response only on continue.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters

import android.content.Context
import android.widget.DatePicker
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceConfig
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingDateMvpContract
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.google.common.base.Optional
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class AdaptiveOnboardingRaceDatePresenter internal constructor(
    private val view: IAdaptiveOnboardingRaceDateView,
    private val navigator: AdaptiveOnboardingNavigator?,
    private val eventLogger: EventLogger,
    private val webService: RKWebService,
    todaysDate: Date
) : AdaptiveOnboardingDateMvpContract.Presenter {

    /**
     * Stays null until `getSelectedDate`, `onDateSet` or a successful date-limit reply fills it;
     * `onContinuePressed` does nothing while it is null.
     */
    private var _selectedDate: Date? = null

    var shouldContinueToNextQuestion = true
    private var minimumDate: Date
    private val maximumDate: Date

    init {
        // A null navigator, user response or distance answer all lead to the five-kilometre
        // minimum.
        val minimumDaysFromToday = navigator?.userResponse?.raceDistanceAnswer?.getMinimumTimeFrameDays()
            ?: AdaptiveTrainingRaceDistanceAnswer.FIVE_K.getMinimumTimeFrameDays()

        // The earliest date is truncated to local midnight, so if today is 10 March 14:30 and the
        // minimum is 56 days, it becomes 5 May 00:00.
        val calendar = Calendar.getInstance()
        calendar.time = todaysDate
        calendar.add(Calendar.DATE, minimumDaysFromToday)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        minimumDate = calendar.time

        // The latest date keeps today's time of day; only the year moves, so 10 March 14:30
        // becomes the same moment two years later.
        val maximumCalendar = Calendar.getInstance()
        maximumCalendar.time = todaysDate
        maximumCalendar[Calendar.YEAR] = maximumCalendar[Calendar.YEAR] + 2
        maximumDate = maximumCalendar.time

        // Continuing stays blocked until the server has replied about the earliest allowed race date
        shouldContinueToNextQuestion = false
        view.showLoadingSpinner(true)

        // The request runs on the IO scheduler and delivers its result on the main thread, so view
        // calls in both callbacks happen on the UI thread.
        navigator?.userResponse?.raceDistanceAnswer?.let { answer ->
            webService.getDateLimits(answer.serverName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ dateLimitResponse ->
                        minimumDate = dateLimitResponse.earliestRaceDate
                        // The server's date replaces any date picked while the request was
                        // pending.
                        _selectedDate = minimumDate

                        // The flag check lets only the first reply hide the spinner and push a
                        // date to the view.
                        if (!shouldContinueToNextQuestion) {
                            shouldContinueToNextQuestion = true
                            view.showLoadingSpinner(false)
                            view.pickerDateSelected(minimumDate)
                        }
                    }, { e ->
                        LogUtil.e(TAG, e)
                        // On failure the locally computed minimum date is kept.
                        if (!shouldContinueToNextQuestion) {
                            shouldContinueToNextQuestion = true
                            view.showLoadingSpinner(false)
                            // `getSelectedDate` returns the locally computed minimum here unless a
                            // date was already picked, and pins it as the selection.
                            view.pickerDateSelected(getSelectedDate())
                        }
                    })
        }
    }

    override fun getQuestion(): String {
        // The distance's singular name is formatted into the question text.
        return view.getString(R.string.rxWorkouts_onboarding_race_date,
                view.getString(navigator?.userResponse?.raceDistanceAnswer?.singularStringResId ?: AdaptiveTrainingRaceDistanceAnswer.FIVE_K.singularStringResId))
    }

    override fun getBackgroundImageResId(): Int = R.drawable.adaptive_onboarding_date

    override fun getSelectedDate(): Date {
        // Reading the selection also stores the fallback, so a later continue has a date to submit
        // even if the user never opened the picker.
        val selectedDate = _selectedDate ?: minimumDate
        if (_selectedDate == null) {
            _selectedDate = selectedDate
        }

        return selectedDate
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // The calendar starts from the current instant, and every field below is overwritten,
        // giving local midnight of the picked day; `month` is zero-based as in `Calendar`.
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        _selectedDate = calendar.time
        this.view.pickerDateSelected(_selectedDate!!)
    }

    override fun setDatePickerLimitsAndShowPicker() {
        // The view receives the latest date first, then the earliest.
        view.setDateLimitsAndShowPicker(maximumDate, minimumDate)
    }

    override fun onBackPressed() {
        // A back press records a click event and then a view event whose "select" attribute is
        // empty.
        val clickAttributes = HashMap<EventProperty, String>()
        clickAttributes[EventProperty.CLICKED_THING] = "back"
        clickAttributes[EventProperty.CLICK_INTENT] = "go-back"
        eventLogger.logClickEvent("app.training.adaptive-workout.onboarding.race-date.back",
                "app.training.adaptive-workout.onboarding.race-date",
                Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                Optional.absent<Map<String, String>>(),
                Optional.of<Map<EventProperty, String>>(clickAttributes))

        val emptySelectionAttributes = HashMap<String, String>()
        emptySelectionAttributes["select"] = ""
        eventLogger.logViewEvent("app.training.adaptive-workout.onboarding.race-date",
                Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                Optional.of<Map<String, String>>(emptySelectionAttributes),
                Optional.absent<Map<EventProperty, String>>())
    }

    override fun onContinuePressed() {
        // Returns while the date-limit request is still pending.
        if (!shouldContinueToNextQuestion) return

        _selectedDate?.let { selectedDate ->
            val raceDateString = OnboardingUserResponse.DATE_FORMAT.format(selectedDate)
            navigator?.userResponse?.setRaceDate(raceDateString)

            val viewAttributes = HashMap<String, String>()
            viewAttributes["picker-value-selected"] = raceDateString

            eventLogger.logClickEvent("app.training.adaptive-workout.onboarding.race-date.select",
                    "app.training.adaptive-workout.onboarding.race-date",
                    Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                    Optional.of<Map<String, String>>(viewAttributes),
                    Optional.absent<Map<EventProperty, String>>())

            eventLogger.logViewEvent("app.training.adaptive-workout.onboarding.race-date",
                    Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                    Optional.of<Map<String, String>>(viewAttributes),
                    Optional.absent<Map<EventProperty, String>>())

            // Without a navigator the date is only logged, and no navigation happens.
            navigator?.let {
                view.goToNextQuestion(it)
            }
        }

    }

    companion object {
        internal val TAG = AdaptiveOnboardingRaceDatePresenter::class.java.simpleName

        /**
         * The lazy logger is created on the first call to `instance` and shared by every presenter
         * that call builds.
         */
        private val eventLogger: EventLogger by lazy {
            EventLoggerFactory.getEventLogger()
        }

        fun instance(view: IAdaptiveOnboardingRaceDateView, context: Context, navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRaceDatePresenter {
            // `Date()` fixes "today" at creation time, so the limits are not recomputed later.
            return AdaptiveOnboardingRaceDatePresenter(view, navigator, eventLogger, WebServiceFactory.getRKWebService(context, WebServiceConfig()), Date())
        }
    }
}

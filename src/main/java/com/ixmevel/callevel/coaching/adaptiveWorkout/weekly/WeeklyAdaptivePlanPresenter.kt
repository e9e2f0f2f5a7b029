/*
 * Drives a weekly training-plan screen. It loads the shown week's workouts from the local database
 * and a location-based weather forecast, merges them into display items and pushes them to the
 * view. The main path is checkPlanEndDate, then the earliest workout date, which picks the week,
 * then a zip of forecast and that week's workouts, ending in updateUIWithWeather and
 * updateUIWithWorkouts on the main thread. Date and time edits go through workoutBeingEdited, are
 * stored locally and then sent to the web service, and refresh the plan end date kept in
 * preferences. Every subscription goes into one CompositeDisposable, and analytics events carry
 * the stored plan id.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import android.content.Context
import android.location.Location
import android.widget.DatePicker
import android.widget.TimePicker

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptationPopupType
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.TrainingPlanAdaptation
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.TrainingPlanAdaptationWebResponse
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptivePlanDeserializer
import com.ixmevel.callevel.core.measurement.Temperature
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.util.LocationUtils
import com.ixmevel.callevel.database.managers.ScheduledNotificationManager
import com.ixmevel.callevel.database.managers.saveOrUpdate
import com.ixmevel.callevel.database.managers.WeatherManager
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.trips.weather.WeatherIcon
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

/**
 * Presenter behind IWeeklyTrainingPlanView. Apart from the view, the context and the web service,
 * every collaborator defaults to an instance obtained from appContext, and a caller may pass its
 * own instead.
 */
class WeeklyAdaptivePlanPresenter(
    internal val view: IWeeklyTrainingPlanView,
    private val appContext: Context,
    private var rkWebService: RKWebService,
    internal val databaseManager: AdaptiveWorkoutDatabaseManager = AdaptiveWorkoutDatabaseManager(appContext),
    private val scheduledNotificationManager: ScheduledNotificationManager = ScheduledNotificationManager.getInstance(appContext),
    private val preferenceManager: RKPreferenceManager = RKPreferenceManager.getInstance(appContext),
    private val userSettings: UserSettings = UserSettingsFactory.getInstance(appContext),
    private val eventLogger: EventLogger = EventLoggerFactory.getEventLogger(),
    private val localeProvider: LocaleProvider = LocaleFactory.provider(appContext)
) : IWeeklyTrainingPlanPresenter {
    /**
     * Set only when a week load succeeds. onDateSet and onTimeSet read it, so if either runs
     * before a successful load, Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var earliestWorkoutDate: Date
    /**
     * Forecast keyed by local-midnight dates. It stays null until updateUIWithWeather runs, and
     * while it is null, updateWorkout falls back to a dash icon.
     */
    private var weekForecast : Map<Date, WeeklyWorkoutsWeatherItem>? = null
    /**
     * The workout whose picker is open. The edit-click handlers set it, the picker callbacks do
     * nothing while it is null, and only a successful save clears it.
     */
    private var workoutBeingEdited: AdaptiveWorkout? = null
    /**
     * Items from the last successful week load. The picker callbacks re-render this list after
     * changing the edited workout in place through apply.
     */
    var adaptiveWorkoutList: List<WeeklyWorkoutsWorkoutItem> = listOf()
    /**
     * clear() disposes the held subscriptions but leaves the container usable, so later loads can
     * still add to it.
     */
    private val disposables = CompositeDisposable()
    companion object {
        internal val TAG = WeeklyAdaptivePlanPresenter::class.java.simpleName
    }
    /**
     * Checks the plan end date and, when the plan hasn't ended, loads the week's weather and workouts
     */
    override fun getWeatherAndWorkoutsForWeek() {
        // The week load runs only through onPlanNotEnded. An ended plan gets the completion view,
        // and no weather or workouts are fetched.
        checkPlanEndDate {

            // The earliest workout date decides which week is shown. zipWith subscribes to the
            // forecast and the workout query and waits for both. The Triple keeps that date, the
            // raw forecast map and the merged items, and the Calendar half of
            // zipWorkoutsAndWeather's pair is dropped.
            getEarliestWorkoutDateSingle()
                    .subscribeOn(Schedulers.io())
                    .flatMap { earliestDate: Calendar ->
                        getForecastForThisWeek().zipWith(getWeeksWorkoutsSingle(Single.just(earliestDate))) {
                            weather: Map<Date, WeeklyWorkoutsWeatherItem>, workouts: List<AdaptiveWorkout> ->
                                Triple(earliestDate, weather, zipWorkoutsAndWeather(weather, getCalendar(), workouts).second)
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ (earliestDate, weather, workouts) ->
                        earliestWorkoutDate = earliestDate.time
                        // Stored before rendering so that later picker callbacks can re-render the
                        // same week.
                        adaptiveWorkoutList = workouts
                        updateUIWithWeather(weather)
                        updateUIWithWorkouts(earliestWorkoutDate, workouts)
                    }, {
                        // Only logged; the view gets no error state. Forecast failures never
                        // arrive here, because getForecastForThisWeek turns them into an empty
                        // map, so only failures from the database or the date-range step end the
                        // load.
                        LogUtil.e(TAG, it.toString())
                    }).let {
                        disposables.add(it)
                    }
        }
    }

    /**
     * Resolves the end date from the preference, or else from the last workout in the database,
     * and writes it back to the preference. It then compares the end date with today, both taken
     * at local midnight.
     */
    private fun checkPlanEndDate(onPlanNotEnded: () -> Unit) {
        getPlanEndDate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ adaptivePlanEndDate ->
                    preferenceManager.adaptivePlanEndDate = Optional.of(adaptivePlanEndDate.time)
                    // Comparing at midnight ignores the time of day. An end date today at 07:00
                    // checked at 21:00 gives two equal dates, so before is false and the plan
                    // still counts as running; only an end day strictly before today ends it.
                    if (DateTimeUtils.getLocalDateAtMidnight(adaptivePlanEndDate.time)
                            .before(DateTimeUtils.getLocalDateAtMidnight(Date())))
                        view.showTrainingPlanCompletion()
                    else
                        onPlanNotEnded()

                }, {
                    LogUtil.e(TAG, it.toString())
                }).let {
                    disposables.add(it)
                }
    }

    /**
     * Dispatches on the adaptation kind. Each acting branch first logs a click under the
     * adaptation's own page name. NeedsAdaptation adapts right away without a date. ExtendPlan
     * loads the race distance for the stored plan id and hands it to RaceDistanceAnswerHandler,
     * built with this presenter. DoNothing is ignored.
     */
    override fun updateOrExtendPlan(adaptation: TrainingPlanAdaptation) {
        when (adaptation) {
            is TrainingPlanAdaptation.NeedsAdaptation -> {
                logClickEvent(
                    adaptation.updateClickEvent,
                    "updateTrainingPlan",
                    "To update and adapt the user's training plan",
                    adaptation.analyticsPageName
                )
                // With a null date, formattedDate in adaptTrainingPlan is null and is passed on
                // unchanged.
                adaptTrainingPlan(null)
            }
            is TrainingPlanAdaptation.ExtendPlan -> {
                logClickEvent(
                    adaptation.updateClickEvent,
                    "chooseNewRaceDate",
                    "To choose a new race date for the user's training plan",
                    adaptation.analyticsPageName
                )
                // The plan id comes from user settings, with "" when no plan id is stored.
                databaseManager.getRaceDistance(
                    userSettings.getString("_adaptive-plan-id_", "")
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { raceDistance -> RaceDistanceAnswerHandler(adaptation, this)(raceDistance) },
                        { throwable: Throwable -> RaceDistanceFetchErrorHandler(throwable) }
                    ).let {
                        disposables.add(it)
                    }
            }
            TrainingPlanAdaptation.DoNothing -> {}
        }
    }

    /**
     * Only logs the click; nothing in this method changes the plan.
     */
    override fun onEndPlanConfirmClicked() {
        logClickEvent("endplan-button.click", "endPlanButtonPressed", "To end the current training plan")
    }

    /**
     * Asks the server about adaptation once per week number. The week is saved only after a
     * successful response. For example, a saved 14 against a current 15 sends the request, and if
     * it fails, the next call tries again.
     */
    override fun checkTrainingPlanAdaptation() {

        val previousWeekCheck = preferenceManager.lastAdaptiveTrainingProgressCheck

        // Built with Calendar.getInstance rather than getCalendar, so this week number does not
        // follow the firstDayOfWeek setting.
        val calendarNow = Calendar.getInstance()
        calendarNow.time = Date()
        val currentWeek = calendarNow.get(Calendar.WEEK_OF_YEAR)

        if (currentWeek != previousWeekCheck) {

            rkWebService.checkTrainingPlanNeedsAdaptation(null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                    { response: TrainingPlanAdaptationWebResponse ->
                        preferenceManager.lastAdaptiveTrainingProgressCheck = currentWeek
                        // The response enum and the min/max race dates produce the popup data. The
                        // popup view event is logged before the dialog is shown.
                        val adaptationPopupType = response.adaptationEnum
                                .adaptationData(response.minRaceDate, response.maxRaceDate)
                        logAdaptationDialogViewEvent(adaptationPopupType)
                        view.showAdaptationDialog(adaptationPopupType)
                    },
                { throwable: Throwable? -> LogUtil.e(TAG, throwable!!.message) }
            ).let {
                disposables.add(it)
            }
        }
    }

    /**
     * Only popup-type adaptations log a "not now" click; every other kind is ignored.
     */
    override fun dismissAdaptationPopup(adaptation: TrainingPlanAdaptation) {
        when (adaptation) {
            is AdaptationPopupType -> {
                logClickEvent(
                    adaptation.notNowClickEvent,
                    "notNowPressed",
                    "To ignore the option of updating user's plan",
                    adaptation.analyticsPageName
                )
            }
            else -> {}
        }
    }

    override fun clearSubscriptions() {
        disposables.clear()
    }

    /**
     * Loads the plan for the stored id and puts the singular name of its race distance into the
     * race_plan text.
     */
    override fun setRaceDistanceText() {
        databaseManager.getAdaptivePlan(userSettings.getString("_adaptive-plan-id_", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { plan: AdaptivePlan ->
                            val raceDistanceStringId = plan.raceDistance.singularStringResId
                            val raceDistance = appContext.getString(raceDistanceStringId)
                            view.setRaceDistanceText(appContext.getString(R.string.race_plan, raceDistance))
                        },
                        { throwable: Throwable? -> LogUtil.e(TAG, throwable!!.message) }
                ).let {
                    disposables.add(it)
                }
    }

    /**
     * Sends the optional race date, formatted with AdaptivePlanDeserializer.DATE_FORMAT, and saves
     * the plan returned by the server through updatePlanLocally. Only after that are the settings
     * updated and the week reloaded.
     */
    override fun adaptTrainingPlan(date: Date?) {
        // stores the adapted plan locally before it is handed on
        val updatePlanLocally = WeeklyAdaptivePlanPresenterUpdatePlanLocally(this)
        val formattedDate = date?.run { AdaptivePlanDeserializer.DATE_FORMAT.format(this) }
        // The spinner is turned on at once. doAfterTerminate turns it off after either success or
        // error.
        view.displayLoadingSpinner(true)
        // flatMap comes before observeOn, so the local save does not run on the main thread.
        // subscribeOn puts the request's subscription on io.
        rkWebService.adaptTrainingPlan(formattedDate, null)
                .flatMap { updatePlanLocally(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate { view.displayLoadingSpinner(false) }
                .doOnSuccess { adaptivePlan : AdaptivePlan ->
                    if (adaptivePlan.planId.isEmpty()) {
                        // An empty plan id removes the key, so later reads of the plan id get the
                        // "" default.
                        userSettings.removeKey("_adaptive-plan-id_")
                    } else {
                        userSettings.setString("_adaptive-plan-id_", adaptivePlan.planId)
                    }
                    // The end date is the scheduled date of the last element in the workout list.
                    // It is absent when the list is empty, and getPlanEndDate then falls back to
                    // the database.
                    preferenceManager.adaptivePlanEndDate = if (adaptivePlan.workouts.isEmpty()) Optional.absent() else Optional.of(adaptivePlan.workouts.last().dateScheduled)
                }
                .subscribe(
                        {
                            // The reload runs the end-date check again first, so a plan whose new
                            // end date has already passed shows the completion view.
                            getWeatherAndWorkoutsForWeek()
                        },
                        { throwable: Throwable  ->
                            view.showErrorDialog(
                                    appContext.getString(R.string.global_defaultErrorDialogTitle),
                                    appContext.getString(R.string.global_connectionErrorMessage)
                            )
                            // Every failure gets the same connection-error dialog; only the log
                            // keeps the actual message.
                            LogUtil.e(TAG, throwable.message)
                        }
                ).let {
                    disposables.add(it)
                }
    }

    override fun onViewFullPlanClicked() {
        view.goToFullPlan()
        logClickEvent("plan-button.click", "planButtonPressed", "To view the current adaptive training plan")
        // Counter attributes go to the view; this method does not store them itself.
        view.incrementAnalyticsAttribute("Adaptive Full Plan Pressed Count")
    }

    override fun onOptionsMenuClicked() {
        logClickEvent("options-button.click", "optionsPressed", "To show training plan options")
        view.incrementAnalyticsAttribute("Options Pressed Count")
    }

    override fun onEndPlanClicked() {
        logClickEvent("end-button.click", "endOptionPressed", "To show the option to end the training plan")
    }

    override fun onRetryWeatherClicked() {
        // The reload starts before the click is logged, and it repeats the end-date check.
        getWeatherAndWorkoutsForWeek()
        logClickEvent("retry-weather-button.click", "retryWeatherPressed", "To retry reloading weather data")
    }

    override fun onEndPlanCancelClicked() {
        logClickEvent("keep-button.click", "keepPlanButtonPressed", "To keep the current training plan")
    }

    override fun onWorkoutClicked(workout: AdaptiveWorkout) {
        view.goToWorkoutDetails(workout)
        logClickEvent("workout-cell.click", "workoutCellPressed", "To choose or complete the selected workout")
    }

    override fun onEditTimeClicked(workout: AdaptiveWorkout) {
        // Remembered so that onTimeSet knows which workout to change.
        workoutBeingEdited = workout
        val cal = getCalendar()
        cal.time = workout.dateScheduled
        // Read from getCalendar, which uses the default time zone, so the picker shows local
        // wall-clock time.
        val hourOfDay = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)
        view.showTimePicker(hourOfDay, minute)
        logClickEvent("set-time-pressed", "editWorkoutTimePressed", "To edit the time of the selected workout")
        view.incrementAnalyticsAttribute("Set Time Pressed Count")
    }

    override fun onEditDateClicked(workout: AdaptiveWorkout) {
        workoutBeingEdited = workout
        val cal = getCalendar()
        cal.time = workout.dateScheduled
        val year = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based (January is 0), the same convention DatePicker uses when it
        // hands the month back to onDateSet.
        val month = cal.get(Calendar.MONTH)
        val dayOfMonth = cal.get(Calendar.DAY_OF_MONTH)
        // The picker receives the bounds of the week that holds the workout. The first day follows
        // the user's firstDayOfWeek setting.
        val firstDateOfWeek = getFirstDayOfTheWeek(cal).time
        val lastDateOfWeek = DateTimeUtils.getLastDayOfTheWeek(cal).time
        view.showDatePicker(year, month, dayOfMonth, firstDateOfWeek, lastDateOfWeek)
        logClickEvent("set-date-pressed", "editWorkoutDatePressed", "To edit the date of the selected workout")
        view.incrementAnalyticsAttribute("Set Date Pressed Count")
    }

    /**
     * The DatePicker parameter shadows the presenter's view property within this signature. The
     * calendar starts from the old date and only year, month and day are replaced, so a workout at
     * 18:30 moved to another day stays at 18:30.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        workoutBeingEdited?.apply {
            val cal = getCalendar()
            cal.time = dateScheduled
            cal.set(year, month, dayOfMonth)
            dateScheduled = cal.time
            saveWorkoutScheduledDate(this)
            updateUIWithWorkouts(earliestWorkoutDate, adaptiveWorkoutList)
            logClickEvent("date-picker-done.click", "setWorkoutDatePressed", "To change the date of the selected workout")
        }
    }

    /**
     * Only the hour and minute change; the day and the seconds stay as they were. Setting
     * isTimeSet feeds the "Workouts With Scheduled Time Count" attribute.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        workoutBeingEdited?.apply {
            val cal = getCalendar()
            cal.time = dateScheduled
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
            cal.set(Calendar.MINUTE, minute)
            dateScheduled = cal.time
            isTimeSet = true
            saveWorkoutScheduledDate(this)
            updateUIWithWorkouts(earliestWorkoutDate, adaptiveWorkoutList)
            logClickEvent("time-picker-done.click", "setWorkoutTimePressed", "To change the time of the selected workout")
        }
    }

    // keeps the week's forecast for later workout updates and shows it
    fun updateUIWithWeather(forecasts: Map<Date, WeeklyWorkoutsWeatherItem>) {
        // Cached for updateWorkout, which redraws one edited workout without fetching the forecast
        // again.
        weekForecast = forecasts
        view.updateWeather(forecasts)
    }

    /**
     * An empty list returns at once and leaves the view untouched. Otherwise the first item's day,
     * taken in list order before sorting, is compared with the last day of the current week; a
     * later day marks the list as a future week.
     */
    fun updateUIWithWorkouts(earliestWorkoutDate: Date, workouts: List<WeeklyWorkoutsWorkoutItem>) {
        if (workouts.isEmpty()) {
            return
        }

        val siblingWeekExists =
            DateTimeUtils.getLocalDateAtMidnight(workouts[0].workout.dateScheduled)
                .after(
                    DateTimeUtils.getLocalDateAtMidnight(
                        DateTimeUtils.getLastDayOfTheWeek(getCalendar()).time
                    )
                )

        // The view gets a copy sorted by ascending scheduled date; the list passed in keeps its
        // order.
        view.loadWorkouts(workouts.sortedWith(compareBy {
            it.workout.dateScheduled
        }))

        // The day-name resource comes from the "firstDayOfWeek" setting. Its default of 1 equals
        // Calendar.SUNDAY, the default used in getCalendar.
        val startOfWeekName = appContext.getString(DateTimeUtils.getDayOfWeekNameResId(
            userSettings.getInt(
                "firstDayOfWeek",
                1
            )
        ))

        // The checks are if/else, so the partial-week message wins. With 4 planned runs and 3
        // workouts, the partial view shows even for a future week, and the preview title does not.
        if (workouts.size < preferenceManager.adaptivePlanRunsPerWeek.toInt()) {
            view.showPartialWeekView(
                appContext.getString(
                    R.string.adaptive_workouts_list_information_limited_workouts,
                    startOfWeekName
                )
            )
        } else if (siblingWeekExists) {
            // The preview title uses the earliest workout date saved at load time, not the first
            // date in this list.
            val earliestWorkoutDateString =
                DateTimeUtils.formatDateMediumFullMonthNameWithFuzzyYear(earliestWorkoutDate)
            view.showPreviewView(
                appContext.getString(
                    R.string.workouts_preview_title,
                    earliestWorkoutDateString
                )
            )
        }

        val numberOfWorkoutsCompleted = workouts.count { it.workout.isComplete }

        // The all-complete banner shows only for the current week. Three of three done this week
        // gives true, but the same three in a future week give false.
        val isCurrentWeek = !siblingWeekExists

        val allWorkoutsComplete = numberOfWorkoutsCompleted == workouts.size
        view.showAllWorkoutsCompleteView(
            isCurrentWeek && allWorkoutsComplete,
            appContext.getString(
                R.string.adaptive_workouts_list_completed_workouts,
                startOfWeekName
            )
        )

        // Analytics attributes for the rendered week; these counts come from the list passed in.
        view.putAnalyticsAttribute("Current Workouts Count", workouts.size)
        view.putAnalyticsAttribute("Completed Workouts Count", numberOfWorkoutsCompleted)
        view.putAnalyticsAttribute("Workouts With Scheduled Time Count", workouts.count { it.workout.isTimeSet == true })
        view.putAnalyticsAttribute("Completed Workouts With Failed Attempt", 0)
        view.putAnalyticsAttribute("Failed Workouts Count", 0)
    }

    /**
     * andThen sends the date to the server only after the local write completes. doFinally
     * reschedules the reminder after success, after error and on dispose. On success the item is
     * redrawn, the plan end date is recomputed and the edit state is cleared. On error
     * workoutBeingEdited stays set.
     */
    private fun saveWorkoutScheduledDate(workout: AdaptiveWorkout) {
        databaseManager
                .setScheduledDateForWorkout(workout)
                .andThen(
                        rkWebService
                            .updateWorkoutDate(workout.workoutUuid.toString(), AdaptivePlanDeserializer.DATE_FORMAT.format(workout.dateScheduled))
                            .ignoreElement()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    scheduledNotificationManager.saveOrUpdate(workout.workoutUuid, NotificationType.RX_WORKOUT_REMINDER, workout.dateScheduled)
                }
                .subscribe({
                    updateWorkout(workout)
                    updatePlanEndDate()
                    workoutBeingEdited = null
                } , {
                    LogUtil.w(TAG, "Failed to update workout date", it)
                }).let {
                    disposables.add(it)
                }
    }

    /**
     * Moving a workout can change the last workout date, so the end-date preference is overwritten
     * with the newest date in the database.
     */
    private fun updatePlanEndDate() {
        databaseManager.lastWorkoutDate
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    preferenceManager.adaptivePlanEndDate = Optional.of(it.time)
                }, {
                    LogUtil.w(TAG, "Failed to find workout with most future date")
                }).let {
                    disposables.add(it)
                }
    }

    private fun updateWorkout(workout: AdaptiveWorkout) {
        // The lookup key is the local midnight of the scheduled day, matching the keys built in
        // getForecastForThisWeek. With no match, the temperature text is null and the icon is a
        // dash.
        val weatherForWorkout = this.weekForecast?.get(DateTimeUtils.getLocalDateAtMidnight(workout.dateScheduled)) ?: WeeklyWorkoutsWeatherItem(null, WeatherIcon.DASH.iconResId)
        val workoutItem = WeeklyWorkoutsWorkoutItem(workout, weatherForWorkout)
        view.updateWorkout(workoutItem)
    }

    /**
     * The event name joins the page and the event. With the default page, "plan-button.click"
     * becomes "app.training.adaptive-workout.summary.plan-button.click". LOGGABLE_ID holds the
     * stored plan id, or "" if none is stored.
     */
    private fun logClickEvent(
        clickEvent: String,
        clickedThing: String,
        clickIntent: String,
        pageName: String = "app.training.adaptive-workout.summary"
    ) {
        val workoutUUID = userSettings.getString("_adaptive-plan-id_", "")
        val properties = ImmutableMap.of(
            EventProperty.CLICKED_THING, clickedThing,
            EventProperty.CLICK_INTENT, clickIntent,
            EventProperty.LOGGABLE_ID, workoutUUID
        )
        eventLogger.logClickEvent(
            "$pageName.$clickEvent",
            pageName,
            Optional.of(
                LoggableType.ADAPTIVE_WORKOUT
            ),
            Optional.absent(), Optional.of(properties)
        )
    }

    /**
     * Only popup types log a view event, under their own page name; null and other adaptations log
     * nothing.
     */
    private fun logAdaptationDialogViewEvent(adaptation: TrainingPlanAdaptation?) {
        when (adaptation) {
            is AdaptationPopupType -> {
                val workoutUUID = userSettings.getString("_adaptive-plan-id_", "")
                val properties = ImmutableMap.of(
                    EventProperty.LOGGABLE_ID, workoutUUID
                )
                eventLogger.logViewEvent(
                    adaptation.analyticsPageName,
                    Optional.of(
                        LoggableType.ADAPTIVE_WORKOUT
                    ),
                    Optional.absent(), Optional.of(properties)
                )
            }
            else -> {}
        }
    }

    /**
     * The stored preference wins. The database is read only while the preference is absent, and
     * the database's answer is not written back here.
     */
    private fun getPlanEndDate(): Single<Calendar> {
        return if (preferenceManager.adaptivePlanEndDate.isPresent) {
            Single.just(getCalendar().apply { time = preferenceManager.adaptivePlanEndDate.get() })
        } else {
            databaseManager.lastWorkoutDate
        }
    }

    /**
     * Returns a fresh calendar set to now on each call, so callers may change it freely. The first
     * day of the week comes from settings and defaults to Sunday.
     */
    private fun getCalendar() = Calendar.getInstance(localeProvider.systemLocale).apply {
        firstDayOfWeek = userSettings.getInt(
            "firstDayOfWeek",
            Calendar.SUNDAY
        )
    }


    /**
     * Takes the earliest workout date and compares it with the last day of the current week. If the earliest
     * workout lies beyond it, that workout's week is the previewed week; otherwise the current week is used.
     * Shows the week's date range and returns its first and last day.
     * */
    private fun getWeekDateRangeSingle(calendarSingle: Single<Calendar>): Single<Pair<Calendar, Calendar>> {
        // Switches to the main thread because the flatMap calls view setters. If the given date
        // falls after the current week's last day, that date's week is used; otherwise, including
        // for past dates, the current week is used.
        return calendarSingle
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { date: Calendar ->
                val workoutDate: Calendar = when {
                    date.after(
                        DateTimeUtils.getLastDayOfTheWeek(
                            getCalendar()
                        )
                    ) ->
                        getCalendar().apply { time = date.time }
                    else -> getCalendar()
                }

                (getFirstDayOfTheWeek(workoutDate) to DateTimeUtils.getLastDayOfTheWeek(
                    workoutDate
                )).let {
                    val dateRange = DateTimeUtils.formatDateRangeMediumWithCollapsedMonth(
                        it.first.time,
                        it.second.time,
                        false,
                        getCalendar(),
                        localeProvider.systemLocale
                    )
                    view.setDateRangeText(dateRange)
                    view.putAnalyticsAttribute(
                        "Workout Week Start Date",
                        DateTimeUtils.formatDateMMddyyWithSlashes(
                            it.first.time
                        )
                    )
                    view.putAnalyticsAttribute(
                        "Workout Week End Date",
                        DateTimeUtils.formatDateMMddyyWithSlashes(
                            it.second.time
                        )
                    )
                    // Emits the bounds of the chosen week; getWeeksWorkoutsSingle then moves back
                    // to io for the query.
                    Single.just(it)
                }
            }
    }


    private fun getEarliestWorkoutDateSingle(): Single<Calendar> {
        return databaseManager.earliestWorkoutDate
    }

    // returns a map of each day of this week to its forecast high temperature and weather icon
    private fun getForecastForThisWeek(): Single<Map<Date, WeeklyWorkoutsWeatherItem>> {
        // Stale forecasts are cleared in parallel. The zip waits for the clearing to finish but
        // discards its true result, and a failed clearing ends in the empty map below.
        val weatherManager = WeatherManager.getInstance(appContext)
        // clear stale data; the UI doesn't need the result
        val wasWeatherDataDeletedSingle = weatherManager.clearStaleWeatherData().andThen(Single.just(true))

        // The forecast covers the span from the start of the current week to now, at the last
        // known location. It uses the same first-day rule as the rest of the presenter.
        return LocationUtils.getLastKnownLocationWithAccuracy(
            appContext,
            1
        ).flatMap { location: Location ->
            val calendar = getCalendar()
            val weekStartDate = DateTimeUtils.getTimeSpanStartDate(
                calendar.time,
                DateTimeUtils.TimeSpan.WEEK,
                calendar.firstDayOfWeek,
                calendar
            )
            weatherManager.getForecastForDaysAtLocation(
                weekStartDate.time,
                Date(),
                location
            )
        }.filter {
            // Days without an apparent max temperature are dropped, so workouts on those days get
            // the fallback item.
            it.apparentMaxTemp.isPresent
        }.toMap(
            {
                // Keys are local midnights. If two entries land on the same midnight, toMap keeps
                // the later one.
                DateTimeUtils.getLocalDateAtMidnight(it.day)
            },
            {
                // The units are chosen per entry from the metric preference, and the temperature
                // text falls back to "" when it is null.
                val units = if (preferenceManager.metricUnits)
                    Temperature.TemperatureUnits.CELSIUS else Temperature.TemperatureUnits.FAHRENHEIT
                WeeklyWorkoutsWeatherItem(
                    it.apparentMaxTemp.get()?.toString(
                        appContext,
                        units,
                        0,
                        0,
                        true,
                        false
                    ) ?: "",
                    it.weatherIcon.iconResId
                )
            }
        ).zipWith(wasWeatherDataDeletedSingle) { forecastMap: Map<Date, WeeklyWorkoutsWeatherItem>, _: Boolean -> forecastMap
        }.onErrorReturn {
            // Any failure, including a missing location, yields an empty map, so the zipped week
            // load still renders its workouts.
            hashMapOf()
        }
    }

    /**
     * Returns the start of the week that holds the given date, using the user's first day of the
     * week.
     */
    private fun getFirstDayOfTheWeek(calendarWorkout: Calendar): Calendar {
        val cal = getCalendar()
        return DateTimeUtils.getTimeSpanStartDate(
            calendarWorkout.time,
            DateTimeUtils.TimeSpan.WEEK,
            cal.firstDayOfWeek,
            cal
        )
    }

    /**
     * Resolves the week bounds on the main thread, because that step updates the view, then runs
     * the database query on io and collects the results into a list.
     */
    internal fun getWeeksWorkoutsSingle(calendarSingle: Single<Calendar>): Single<List<AdaptiveWorkout>> {
        return getWeekDateRangeSingle(calendarSingle)
            .observeOn(Schedulers.io())
            .flatMap { dates ->
                databaseManager.getWorkoutsBetween(dates.first, dates.second).toList()
            }
    }

    /**
     * Keeps the workout order and pairs each workout with the forecast for its local-midnight day.
     * Days without a forecast get "" text and a dash icon. The calendar is returned unchanged next
     * to the list.
     */
    internal fun zipWorkoutsAndWeather(
        weather: Map<Date, WeeklyWorkoutsWeatherItem>,
        calendarStartOfWeek: Calendar,
        workouts: List<AdaptiveWorkout>
    ): Pair<Calendar, List<WeeklyWorkoutsWorkoutItem>> {

        return calendarStartOfWeek to workouts.map {
            WeeklyWorkoutsWorkoutItem(
                workout = it,
                weather = weather[DateTimeUtils.getLocalDateAtMidnight(it.dateScheduled)]
                    ?: WeeklyWorkoutsWeatherItem(
                            "",
                            WeatherIcon.DASH.iconResId
                    )
            )
        }
    }

}

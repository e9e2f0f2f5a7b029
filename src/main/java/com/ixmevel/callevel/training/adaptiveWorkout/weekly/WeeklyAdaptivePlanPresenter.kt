/*
 * Drives a weekly training-plan screen: it loads the current week's workouts and a daily weather
 * forecast, pairs each workout with the forecast for its day, and pushes the result to a nullable
 * view. getWeatherAndWorkoutsForWeek first checks whether the plan has finished, then shows
 * weather as soon as it arrives and, in parallel, zips forecast, earliest workout date and that
 * week's workouts into adaptiveWorkoutList and earliestWorkoutDate. Date and time edits are
 * two-step: onEditDateClicked or onEditTimeClicked records workoutBeingEdited, and the picker
 * callbacks change that workout, save it locally and to the server, then re-render the cached
 * list. adaptivePlan, filled by setRaceDistanceText, feeds the analytics helpers and the date
 * picker's upper bound. Every Rx subscription goes into one CompositeDisposable, and view calls
 * use safe calls so they do nothing after onDestroy.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.weekly

import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.widget.DatePicker
import android.widget.TimePicker

import com.ixmevel.callevel.core.extensions.ifPresent
import com.ixmevel.callevel.core.extensions.orElse
import com.ixmevel.callevel.core.measurement.Temperature
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.util.LocationUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.preference.adaptiveWorkout.AdaptiveWorkoutPlanSettings
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.TrainingModuleSyncSettings
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistor
import com.ixmevel.callevel.training.api.TrainingApi
import com.ixmevel.callevel.database.managers.ScheduledNotificationManager
import com.ixmevel.callevel.database.managers.WeatherManager
import com.ixmevel.callevel.database.managers.saveOrUpdate
import com.ixmevel.callevel.training.data.sync.AdaptiveWorkoutPlanSyncScheduler
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptationPopupType
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.TrainingPlanAdaptation
import com.ixmevel.callevel.training.adaptiveWorkout.details.IAdaptiveWorkoutUtils
import com.ixmevel.callevel.training.utils.TrainingWearable
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.weather.DailyForecast
import com.ixmevel.callevel.ui.WeatherIcon
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

/**
 * The view is a nullable var so onDestroy can release it; the other dependencies cover local
 * persistence, the training API, settings, notification scheduling, analytics and week
 * calculations.
 */
class WeeklyAdaptivePlanPresenter(
    private var view: IWeeklyTrainingPlanView?,
    private val appCtx: Context,
    private var api: TrainingApi,
    private val adaptiveWorkoutsPersistor: AdaptiveWorkoutsPersistor,
    private val adaptiveWorkoutPlanSyncScheduler: AdaptiveWorkoutPlanSyncScheduler,
    private val scheduledNotificationManager: ScheduledNotificationManager,
    private val preferenceManager: RKPreferenceManager,
    private val adaptiveWorkoutPlanSettings: AdaptiveWorkoutPlanSettings,
    private val userSettings: UserSettings,
    private val syncSettings: TrainingModuleSyncSettings,
    private val eventLogger: EventLogger,
    private val localeProvider: LocaleProvider,
    private val startEndDateUtil: StartEndDateUtil,
    private val adaptiveWorkoutUtils: IAdaptiveWorkoutUtils
) : IWeeklyTrainingPlanPresenter {

    /**
     * clear() in clearSubscriptions disposes every subscription added here but keeps the container
     * usable, so later calls can still add new work.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned only when the weekly zip in getWeatherAndWorkoutsForWeek succeeds; onDateSet and
     * onTimeSet read it, so they rely on that load having finished first or the lateinit read
     * throws.
     */
    lateinit var earliestWorkoutDate: Date
    /**
     * Set by the edit-click handlers and read by the picker callbacks; reset to null only after
     * saveWorkoutScheduledDate succeeds, so after a failed save it still points at the last edited
     * workout.
     */
    var workoutBeingEdited: AdaptiveWorkout? = null

    /**
     * Keyed by local-midnight dates; null until the first forecast reaches updateUIWithWeather,
     * and updateWorkout falls back to a dash icon while it is null.
     */
    var weekForecast: Map<Date, WeeklyWorkoutsWeatherItem>? = null
    /**
     * The last week of items shown; the picker callbacks send it to the view again after an edit
     * instead of reloading from storage.
     */
    var adaptiveWorkoutList: List<WeeklyWorkoutsWorkoutItem> = emptyList()
    /**
     * Stays null until setRaceDistanceText loads the plan, so analytics then report null progress,
     * week 0 and "0 weeks", and the date picker bound falls back to the edited week.
     */
    private var adaptivePlan: AdaptivePlan? = null

    override fun onCancel(di: DialogInterface) {
        super.onCancel(di)
    }

    /**
     * Connections are fetched only when an access token is stored; the result is discarded and
     * only failures are logged.
     */
    override fun updateWearableConnections() {
        if (preferenceManager.rKAccessToken != null) {
            getThirdPartyConnections()
        }
    }

    /**
     * This handler and trainingPromptDeclined log the same prompt event and differ only in the
     * button label, "Sync" or "Cancel".
     */
    override fun trainingPromptAccepted() {
        val properties: EventNameAndProperties =
            ActionEventNameAndProperties.AdaptiveEnrolledFullPlanDevicePromptClicked("Sync")

        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    override fun trainingPromptDeclined() {
        val properties: EventNameAndProperties =
            ActionEventNameAndProperties.AdaptiveEnrolledFullPlanDevicePromptClicked("Cancel")

        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    override fun clearSubscriptions() {
        disposables.clear()
    }

    /**
     * Each emission of the watched boolean setting is checked again against its stored value, so a
     * true emission whose stored value is false completes without authorizing. An error from the
     * authorize call ends this subscription, and later changes to the setting are then not
     * observed.
     */
    override fun subscribeToGarminTrainingPreference() {

        disposables.add(
            userSettings.getBooleanObservableForKey("garminTraining")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable { enabled ->
                    if (enabled && userSettings.getBoolean("garminTraining", false)) {
                        logD(this, "Garmin training permission enabled, authorizing auto sync")
                        authorizeGarminTrainingSync()
                    } else {
                        Completable.complete()
                    }
                }
                .subscribe({},
                    { logE(this, "Error syncing training plans to garmin after setting changed") })
        )
    }

    /**
     * Loads the plan by the stored id on the io scheduler, keeps it in adaptivePlan for later
     * analytics and date bounds, and formats its race distance into the race_plan string on the
     * main thread.
     */
    override fun setRaceDistanceText() {
        disposables.add(
            adaptiveWorkoutsPersistor
                .getAdaptivePlan(adaptiveWorkoutPlanSettings.adaptivePlanId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                        adaptivePlan ->
                    this.adaptivePlan = adaptivePlan
                    val raceDistance = appCtx.getString(adaptivePlan.raceDistance.singularStringResId)
                    view?.setRaceDistanceText(appCtx.getString(R.string.race_plan, raceDistance))
                    logViewEvent(this.adaptivePlan?.raceDistance?.analyticsName)
                }, { error ->
                    logE(this, "Could not fetch adaptive plan", error)
                })
        )
    }

    private fun logViewEvent(raceDistanceAnalyticsName: String?) {
        val properties: EventNameAndProperties =
            ViewEventNameAndProperties.AdaptiveEnrolledThisWeekOverviewViewed(raceDistanceAnalyticsName)

        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logClickEventExternal(raceDistanceAnalyticsName: String?, buttonType: String) {
        val properties: EventNameAndProperties =
            ActionEventNameAndProperties.AdaptiveEnrolledThisWeekOverviewButtonPressed(raceDistanceAnalyticsName, buttonType)

        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * The end-date check runs first; the weather and workout loads start only in the callback it
     * runs when the plan has not finished.
     */
    override fun getWeatherAndWorkoutsForWeek() {

        /** Check if the adaptive workout plan has ended before trying to fetch the weather or populate the workouts
         * If it has ended, show training completed view; otherwise, proceed to fetch the weather and populate the workouts.
         */
        checkPlanEndDate {
            val forecastForThisWeek = getForecastForThisWeek()
            // Weather gets its own subscription so forecast icons show without waiting for the
            // workout query.
            val weatherSingle = forecastForThisWeek.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            disposables.add(
                weatherSingle.subscribe(
                    {
                            weatherMap -> updateUIWithWeather(weatherMap)
                    },
                    {
                            error -> logE(this, "Error in getWeatherAndWorkoutsForWeek ", error)
                    })
            )

            // The same Single goes to both the zip and getWeeksWorkoutsSingle, which derives the
            // displayed week's range from the earliest workout date.
            val earliestWorkoutDateSingle = getEarliestWorkoutDateSingle()
            // getForecastForThisWeek turns any error into an empty map, so a failed weather lookup
            // still lets the workouts load, only without weather.
            disposables.add(
                Single.zip(
                    forecastForThisWeek,
                    earliestWorkoutDateSingle,
                    getWeeksWorkoutsSingle(earliestWorkoutDateSingle)
                )
                { a, b, c -> zipWorkoutsAndWeather(a, b, c) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                            // result.first is the earliest-workout calendar and result.second the
                            // workouts paired with weather; both are cached for the picker
                            // callbacks.
                            result ->
                        adaptiveWorkoutList = result.second
                        earliestWorkoutDate = result.first.time

                        updateUIWithWorkouts(result.first.time, adaptiveWorkoutList)
                    },
                        {
                                error -> logE(this, "Error in getWeatherAndWorkoutsForWeek ", error)
                        }
                    ))
        }
    }

    /**
     * Only NeedsAdaptation and ExtendPlan log anything; other adaptation kinds are dismissed
     * silently.
     */
    override fun dismissAdaptationPopup(adaptation: TrainingPlanAdaptation) {
        if (adaptation is TrainingPlanAdaptation.NeedsAdaptation) {
            logClickEvent(adaptation.notNowClickEvent, "notNowPressed", "To ignore the option of updating user's plan", adaptation.analyticsPageName)
            logAdaptPlanPromptClicked(CTA.KEEP_CURRENT_PLAN.buttonType)
        } else if (adaptation is TrainingPlanAdaptation.ExtendPlan) {
            logClickEvent(adaptation.notNowClickEvent, "notNowPressed", "To ignore the option of updating user's plan", adaptation.analyticsPageName)
            logExtendPlanPromptClicked(CTA.NOT_NOW.buttonType)
        }
    }

    /**
     * NeedsAdaptation adapts right away with no race date; ExtendPlan loads the race distance and
     * opens the race date chooser; DoNothing returns; any other subtype throws
     * NoWhenBranchMatchedException.
     */
    override fun updateOrExtendPlan(adaptation: TrainingPlanAdaptation) {
        if(adaptation is TrainingPlanAdaptation.NeedsAdaptation) {
            logClickEvent(adaptation.updateClickEvent, "updateTrainingPlan", "To update and adapt the user's training plan", adaptation.analyticsPageName)
            logAdaptPlanPromptClicked(CTA.UPDATE_PLAN.buttonType)
            // A null race date means adaptTrainingPlan sends no date string to the API.
            adaptTrainingPlan(null)
        } else if (adaptation is TrainingPlanAdaptation.ExtendPlan) {

            logClickEvent(adaptation.updateClickEvent, "chooseNewRaceDate", "To choose a new race date for the user's training plan", adaptation.analyticsPageName)
            logExtendPlanPromptClicked(CTA.CHANGE_DATE.buttonType)

            val adaptiveWorkoutPlanId = adaptiveWorkoutPlanSettings.adaptivePlanId
            // If the persisted race distance is absent, ifPresent skips navigation and nothing
            // happens on screen.
            disposables.add(adaptiveWorkoutsPersistor.getRaceDistance(adaptiveWorkoutPlanId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ optionalAnswer ->
                optionalAnswer.ifPresent {
                    answer ->
                    val newMinRaceDate = adaptation.newMinRaceDate ?: Date()
                    val calendar = Calendar.getInstance().apply {
                        time = newMinRaceDate
                        add(Calendar.WEEK_OF_YEAR, 8)
                    }
                    // The given maximum is used only when it falls strictly after the minimum;
                    // otherwise the range is eight weeks. Example: minimum on day 0 and maximum
                    // missing or on day 0 gives a maximum on day 56.
                    val newMaxRaceDate = if (adaptation.newMaxRaceDate != null && adaptation.newMaxRaceDate.after(newMinRaceDate)) adaptation.newMaxRaceDate else calendar.time
                    view?.goToExtendRaceDate(answer, newMinRaceDate, newMaxRaceDate)
                }
                        },  { logE(this, "Could not retrieve race distance from database")})
            )
        } else if(adaptation == TrainingPlanAdaptation.DoNothing) {
            return
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Flow: format the optional race date, show the spinner, call the API, replace local plan data
     * on success, update the stored plan id and end date, then reload the week. Any failure shows
     * a connection error dialog.
     */
    override fun adaptTrainingPlan(raceDate: Date?) {
        val trainingPlanDateString = raceDate?.let { adaptiveWorkoutUtils.getDateFormat().format(it) }
        view?.displayLoadingSpinner(true)
        disposables.add(api.adaptTrainingPlan(trainingPlanDateString, null)
            .flatMap {
                response ->
                if(response.resultCode == 0 && response.plan != null) {
                    // Local data is deleted before the new plan is saved, so storage holds only
                    // the new plan's workouts; the plan itself is then emitted downstream.
                    return@flatMap adaptiveWorkoutsPersistor.deleteAllLocalAdaptiveWorkoutData()
                        .andThen(adaptiveWorkoutsPersistor.saveAdaptivePlan(response.plan))
                        .andThen(Single.fromCallable(response::plan))
                } else {
                    return@flatMap Single.error(Exception("Received non-success result code in response: $response"))
                }
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate {
                view?.displayLoadingSpinner(false)
            }
            .doOnSuccess { data ->
                if(data.planId.isEmpty()) {
                    adaptiveWorkoutPlanSettings.clearAdaptivePlanData()
                } else {
                    adaptiveWorkoutPlanSettings.adaptivePlanId = data.planId
                }
               // The end date is the last workout's scheduled date in the server's list, or null
               // when the plan has no workouts.
               adaptiveWorkoutPlanSettings.adaptivePlanEndDate = if(data.workouts.isEmpty()) null else data.workouts.last().dateScheduled
            }
            .subscribe({
                // Reloading re-runs the end-date check and redraws the week from the newly saved
                // plan.
                getWeatherAndWorkoutsForWeek()
            }, { error ->
                view?.showErrorDialog(appCtx.getString(R.string.global_defaultErrorDialogTitle), appCtx.getString(R.string.global_connectionErrorMessage))
                error.message?.let { logE(this, it) }
            }))
    }

    override fun syncTrainingPlan() {
        adaptiveWorkoutPlanSyncScheduler.scheduleOnDemandSync()
    }

    /**
     * Shows the current week unless the earliest stored workout falls after the end of this week;
     * then that workout's week is used. Example: today is in week 10 and the earliest workout is
     * in week 12, so the week 12 range is shown.
     */
    private fun getWeekDateRangeSingle(earliestWorkoutDateSingle: Single<Calendar>): Single<Pair<Calendar, Calendar>> {
        // Switching to the main thread here lets the flatMap set the date range text and analytics
        // attributes on the view directly.
        return earliestWorkoutDateSingle.observeOn(AndroidSchedulers.mainThread())
            .flatMap { earliestWorkoutCal ->
                var targetCal = getCalendar()
                if(earliestWorkoutCal.after(DateTimeUtils.getLastDayOfTheWeek(getCalendar()))) {
                    targetCal = getCalendar().apply {
                        time = earliestWorkoutCal.time
                    }
                }
                val weekStartEnd = Pair(getFirstDayOfTheWeek(targetCal), DateTimeUtils.getLastDayOfTheWeek(targetCal))
                view?.setDateRangeText(DateTimeUtils.formatDateRangeMediumWithCollapsedMonth(weekStartEnd.first.time, weekStartEnd.second.time, false, getCalendar(), localeProvider.getSystemLocale()))
                view?.putAnalyticsAttribute(ANALYTICS_ATTR_WORKOUT_WEEK_START, DateTimeUtils.formatDateMMddyyWithSlashes(weekStartEnd.first.time))
                view?.putAnalyticsAttribute(ANALYTICS_ATTR_WORKOUT_WEEK_END, DateTimeUtils.formatDateMMddyyWithSlashes(weekStartEnd.second.time))
                Single.just(weekStartEnd)
            }
    }

    /**
     * After the range is known, the query moves to the io scheduler and collects every workout
     * between the two bounds into one list.
     */
    private fun getWeeksWorkoutsSingle(earliestWorkoutDateSingle: Single<Calendar>): Single<List<AdaptiveWorkout>> {
        return getWeekDateRangeSingle(earliestWorkoutDateSingle)
            .observeOn(Schedulers.io())
            .flatMap { adaptiveWorkoutsPersistor.getWorkoutsBetween(it.first, it.second).toList() }
    }

    /**
     * An empty list returns without touching the view, so banners and the list keep whatever was
     * shown before.
     */
    fun updateUIWithWorkouts(earliestWorkoutDate: Date, workouts: List<WeeklyWorkoutsWorkoutItem>) {

        if(workouts.isNotEmpty()) {
            /**
             * This boolean represents if the user loaded a plan for a future week which requires
             * a different banner to be displayed.
             */
            val isPastPlanWeek =
                DateTimeUtils.getLocalDateAtMidnight(workouts[0].workout.dateScheduled)
                    .after(DateTimeUtils.getLocalDateAtMidnight((DateTimeUtils.getLastDayOfTheWeek(getCalendar())).time))

            view?.loadWorkouts(workouts.sortedBy { it.workout.dateScheduled })
            val dayOfWeekName = appCtx.getString(DateTimeUtils.getDayOfWeekNameResId(startEndDateUtil.getFirstDayOfWeek()))
            // The partial-week banner wins over the preview banner. Example: with 4 runs per week
            // set and 3 workouts loaded, the partial banner shows even for a later week.
            if(workouts.size < adaptiveWorkoutPlanSettings.adaptivePlanRunsPerWeek) {
                /** show review view thats telling user they dont have enough workouts scheduled */
                view?.showPartialWeekView(
                    appCtx.getString(R.string.adaptive_workouts_list_information_limited_workouts, dayOfWeekName)
                )
            } else if (isPastPlanWeek) {
                val dateRangeString = DateTimeUtils.formatDateMediumFullMonthNameWithFuzzyYear(earliestWorkoutDate)
                view?.showPreviewView(appCtx.getString(R.string.workouts_preview_title, dateRangeString))
            }

            // The all-complete view is passed false for a later week or when any workout is open,
            // so the same call both shows and hides it.
            val completedWorkoutsCount = workouts.count { it.workout.isComplete }
            val areAllCurrentWorkoutsComplete = completedWorkoutsCount == workouts.size

            view?.showAllWorkoutsCompleteView(
                !isPastPlanWeek && areAllCurrentWorkoutsComplete,
                appCtx.getString(R.string.adaptive_workouts_list_completed_workouts, dayOfWeekName)
            )
            view?.putAnalyticsAttribute(ANALYTICS_ATTR_WORKOUT_COUNT, workouts.size)
            view?.putAnalyticsAttribute(ANALYTICS_ATTR_COMPLETED_WORKOUTS_COUNT, completedWorkoutsCount)
            // Counts workouts whose time was set explicitly.
            val workoutWithScheduledTimeCount =
                workouts.count { adaptiveWorkoutWeatherItem ->
                    adaptiveWorkoutWeatherItem.workout.isTimeSet
                }
            view?.putAnalyticsAttribute(ANALYTICS_ATTR_SCHEDULED_WORKOUTS_COUNT, workoutWithScheduledTimeCount)

            var completedWorkoutsWithFailedAttempt=  0
            var failedWorkoutsCount = 0

            view?.putAnalyticsAttribute(ANALYTICS_ATTR_FAILED_ATTEMPT_COMPLETED_WORKOUTS_COUNT, completedWorkoutsWithFailedAttempt)
            view?.putAnalyticsAttribute(ANALYTICS_ATTR_FAILED_WORKOUTS_COUNT, failedWorkoutsCount)
        }
    }

    /**
     * Does nothing when no workout is being edited. The date picker's year, month and day replace
     * the date in one call while the time of day stays, then the workout is saved and the cached
     * list re-rendered.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val workout = workoutBeingEdited
        if(workout != null) {
            val cal = getCalendar().apply {
                time = workout.dateScheduled
            }
            // Calendar.set(year, month, day): month is zero-based, as DatePicker reports it.
            cal[year, month] = dayOfMonth
            workout.dateScheduled = cal.time
            saveWorkoutScheduledDate(workout)

            /**
             * Pass updated list to view
             */
            updateUIWithWorkouts(earliestWorkoutDate, adaptiveWorkoutList)
            // Re-rendering uses the cached earliestWorkoutDate, so it needs a completed weekly
            // load.
            logClickEvent("date-picker-done.click", "setWorkoutDatePressed", "To change the date of the selected workout")
        }
    }

    override fun onDestroy() {
        view = null
    }

    /**
     * Does nothing when no workout is being edited; only hour and minute change, the day stays,
     * and the workout is marked as having a set time before saving.
     */
    override fun onTimeSet(view: TimePicker?, hour: Int, minutes: Int) {
        val workout = workoutBeingEdited
        if(workout != null) {
            val cal = getCalendar().apply {
                time = workout.dateScheduled
            }
            cal[Calendar.HOUR_OF_DAY] = hour
            cal[Calendar.MINUTE] = minutes
            workout.dateScheduled = cal.time
            workout.timeSet = true
            saveWorkoutScheduledDate(workout)

            /**
             * Pass updated list to view
             */
            updateUIWithWorkouts(earliestWorkoutDate, adaptiveWorkoutList)
            logClickEvent("time-picker-done.click", "setWorkoutTimePressed", "To change the time of the selected workout")
        }
    }

    /**
     * Chooses the picker's start date and bounds. The start is today when the plan has no last
     * workout, or when both the plan's last workout and this workout are in the past; otherwise it
     * is this workout's date.
     */
    override fun onEditDateClicked(workout: AdaptiveWorkout) {
        workoutBeingEdited = workout
        val currentDateCal = getCalendar()

        /**
         * The "latestWorkoutDate" is the date we want to use to determine the upper bounds of the
         * workouts we can edit the date of.
         */
        val latestWorkoutDate: Date?
        val updatedDateScheduled: Date
        // A plain let, not ?.let, so the block also runs when no last date exists and the null
        // case is handled in the when.
        adaptivePlan?.workouts?.last()?.dateScheduled.let {
            latestWorkoutDate = it
            when {
                it == null -> updatedDateScheduled = currentDateCal.time
                // Example: the plan's last workout and this workout are both yesterday, so the
                // picker opens on today rather than on a date before its lower bound.
                it < currentDateCal.time && workout.dateScheduled < currentDateCal.time -> updatedDateScheduled = currentDateCal.time
                else -> updatedDateScheduled = workout.dateScheduled
            }
        }

        /**
         * Although not the exact go-to-date which gets passed to the view,
         * this produces a date which is used as a reference for the upper bounds
         * of the date the user can select in the date picker dialog.
         */
        val newDate = getCalendar().apply {
            time = updatedDateScheduled
        }

        /**
         * This is the actual go-to-date which should get passed to the view.
         * This reference creates the initial date selection in the date picker dialog view.
         */
        val referenceWorkoutDate = getCalendar().apply {
            time = updatedDateScheduled
        }

        // Time is zeroed only after the comparisons above, which used the current instant; the
        // picker's lower bound becomes the start of today.
        DateTimeUtils.setTimeZero(currentDateCal)
        // Default upper bound: the last day of the week holding the start date.
        var upperBoundsDate = DateTimeUtils.getLastDayOfTheWeek(newDate).time
        if(latestWorkoutDate != null) {
            val latestWorkoutDateCal = Calendar.getInstance().apply {
                time = latestWorkoutDate
            }
            /**
             * Now we set view picker bounds.
             * Lower bound is today.
             * upper bounds is either end of workout week or end of the last week of the workout plan
             */
            if(latestWorkoutDate.time >= currentDateCal.time.time) {
                upperBoundsDate = DateTimeUtils.getLastDayOfTheWeek(latestWorkoutDateCal).time
            }
        }

        view?.showDatePicker(referenceWorkoutDate[Calendar.YEAR], referenceWorkoutDate[Calendar.MONTH], referenceWorkoutDate[Calendar.DATE], currentDateCal.time, upperBoundsDate)
        logClickEvent("set-date-pressed", "editWorkoutDatePressed", "To edit the date of the selected workout")
        logClickEventExternal(adaptivePlan?.raceDistance?.analyticsName, CTA.DATE_TIME.buttonType)
        view?.incrementAnalyticsAttribute(ANALYTICS_ATTR_SET_DATE)

    }

    /**
     * The time picker opens on the workout's current hour and minute, read through the calendar
     * with the configured week settings.
     */
    override fun onEditTimeClicked(workout: AdaptiveWorkout) {
        workoutBeingEdited = workout
        val currentScheduledDateCal = getCalendar().apply {
            time = workout.dateScheduled
        }

        view?.showTimePicker(currentScheduledDateCal[Calendar.HOUR_OF_DAY], currentScheduledDateCal[Calendar.MINUTE])
        logClickEvent("set-time-pressed", "editWorkoutTimePressed", "To edit the time of the selected workout")
        logClickEventExternal(adaptivePlan?.raceDistance?.analyticsName, CTA.DATE_TIME.buttonType)
        view?.incrementAnalyticsAttribute(ANALYTICS_ATTR_SET_TIME)

    }

    override fun onOptionsMenuClicked() {
        logClickEvent("options-button.click", "optionsPressed", "To show training plan options")
        logClickEventExternal(adaptivePlan?.raceDistance?.analyticsName, CTA.SETTINGS.buttonType)
        view?.incrementAnalyticsAttribute(ANALYTICS_ATTR_OPTIONS_PRESSED)

    }

    override fun onRetryWeatherClicked() {
        getWeatherAndWorkoutsForWeek()
        logClickEvent("retry-weather-button.click", "retryWeatherPressed", "To retry reloading weather data")
    }

    override fun onViewFullPlanClicked() {
        view?.goToFullPlan()
        logClickEvent("plan-button.click", "planButtonPressed", "To view the current adaptive training plan")
        logClickEventExternal(adaptivePlan?.raceDistance?.analyticsName, CTA.FULL_PLAN.buttonType)
        view?.incrementAnalyticsAttribute(ANALYTICS_ATTR_PLAN_PRESSED)

    }

    override fun onWorkoutClicked(workout: AdaptiveWorkout) {
        view?.goToWorkoutDetails(workout)
        logClickEvent("workout-cell.click", "workoutCellPressed", "To choose or complete the selected workout")
        logClickEventExternal(adaptivePlan?.raceDistance?.analyticsName, CTA.SELECT_WORKOUT.buttonType)
    }

    /**
     * Reloads the full workout by its uuid and replaces only that row, re-attaching cached
     * weather; a failed lookup is only logged.
     */
    override fun onWorkoutCompleted(workoutUuid: String) {
        disposables.add(adaptiveWorkoutsPersistor.getAdaptiveWorkoutWithAdaptiveWorkoutUuid(workoutUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fullWorkout ->
                updateWorkout(fullWorkout)

            }, {
                logE(this, "Could not fetch workout with uuid $workoutUuid")
            }))

    }

    /**
     * Runs the server check at most once per calendar week number. Example: stored week 12 and
     * current week 12 skip the call; current week 13 makes it.
     */
    override fun checkTrainingPlanAdaptation() {
        /**
         * make sure this check only happens once a week
         */
        val lastCheckWeek = adaptiveWorkoutPlanSettings.lastAdaptiveTrainingProgressCheck
        val now = Date()
        val calendar = Calendar.getInstance().apply {
            time = now
        }

        // Only the week number is compared, so the same week number in another year also counts as
        // already checked.
        val week = calendar[Calendar.WEEK_OF_YEAR]

        if(week != lastCheckWeek) {
            disposables.add(api.checkTrainingPlanNeedsAdaptation(null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // The week is stored only on success, so a failed check is retried on the next
                    // call.
                    adaptiveWorkoutPlanSettings.lastAdaptiveTrainingProgressCheck = week
                    val adaptationType = it.adaptationEnum.adaptationData(it.minRaceDate, it.maxRaceDate)
                    logAdaptationDialogViewEvent(adaptationType)
                    view?.showAdaptationDialog(adaptationType)
                }, {
                     logE(this, "Error in checkTrainingPlanAdaptation " + it.message)
                })
            )
        }
    }

    /**
     * Only starts the fetch; the connections are discarded here and failures are logged.
     */
    private fun getThirdPartyConnections() {
        disposables.add(
            syncSettings
                .getThirdPartyConnections()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {
                    },
                    { error ->
                        logE(this, "Error syncing with the server" + error.message)
                    }
                )
        )
    }

    override fun isGarminEligible(): Boolean {
        return TrainingWearable.isGarminEligible(userSettings)
    }

    /**
     * The local setting is written as soon as this is called, before the returned Completable
     * pushes the same key to the server.
     */
    override fun authorizeGarminTrainingSync(): Completable {
        userSettings.setBoolean("syncTrainingPlansToGarmin", true)

        val data: Map<String, Any> = mapOf("syncTrainingPlansToGarmin" to true)
        return syncSettings.pushUserSettings(data)
            .doOnError { logE(this, "Sync of user settings to the server failed.", it) }
    }

    /**
     * When the watched setting is on, it behaves like the authorize method; otherwise it sends the
     * view to the sign-on page and returns a Completable that has already finished.
     */
    override fun enableGarminAutoSync(): Completable {
        val data: MutableMap<String, Any> = mutableMapOf()
        if (userSettings.getBoolean("garminTraining")) {
            userSettings.setBoolean("syncTrainingPlansToGarmin", true)
            data["syncTrainingPlansToGarmin"] = true
            return syncSettings.pushUserSettings(data)
                .doOnError { logE(this, "Sync of user settings to the server failed.", it) }
        } else {
            view?.goToGarminSSOPage()
            return Completable.complete()
        }
    }

    /**
     * Uses the stored end date when one is set; otherwise orElse supplies the last stored workout
     * date.
     */
    private fun getPlanEndDate() : Single<Calendar> {
        return adaptiveWorkoutPlanSettings.adaptivePlanEndDate?.let {
            val calendar = getCalendar().apply {
                time = it
            }
            Single.just(calendar)
        }.orElse {
            adaptiveWorkoutsPersistor.getLastWorkoutDate()
        }
    }
    /**
     * Runs onPlanNotEnded unless the plan has ended and every workout is complete, in which case
     * the completion view is shown. If either source fails, only a log is written and the callback
     * never runs.
     */
    private fun checkPlanEndDate(onPlanNotEnded: () -> Unit) {

        val adaptivePlanId = adaptiveWorkoutPlanSettings.adaptivePlanId

        disposables.add(
            Single.zip(
                getPlanEndDate(),
                adaptiveWorkoutsPersistor.getAdaptivePlan(adaptivePlanId)
            ) {
                    planDate, plan ->  zipEndDateAndPlan(planDate, plan)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (date, plan) ->

                    adaptiveWorkoutPlanSettings.adaptivePlanEndDate = date.time

                    val currentDateCal = DateTimeUtils.getLocalDateAtMidnight(Date())
                    val endDateAtMidNight = DateTimeUtils.getLocalDateAtMidnight(date.time)
                    // Both dates are compared at local midnight, so a plan ending today still
                    // counts as running.
                    if (endDateAtMidNight.before(currentDateCal) && allWorkoutsAreComplete(plan.workouts)) {
                        view?.showTrainingPlanCompletion()
                    } else {
                        onPlanNotEnded()
                    }
                }, { error ->
                    logE(this, "Error checking plan end date" + error.message)
                })
        )
    }

    private fun allWorkoutsAreComplete(workouts: List<AdaptiveWorkout>): Boolean {
        // A plan with no workouts never counts as finished.
        if(workouts.isEmpty()) {
            return false
        }
        return workouts.all { it.isComplete }
    }

    /**
     * Called after a reschedule because moving a workout can change which workout is last.
     */
    private fun updatePlanEndDate() {
        disposables.add(
            adaptiveWorkoutsPersistor.getLastWorkoutDate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    adaptiveWorkoutPlanSettings.adaptivePlanEndDate = it.time
                }, {
                    logE(this, "could not get last workout date", it)
                })
        )
    }

    /**
     * Clears stale cached weather, finds the last known location, fetches daily forecasts from the
     * start of this week, drops days before today and maps each remaining day at local midnight to
     * display text and an icon.
     */
    private fun getForecastForThisWeek(): Single<Map<Date, WeeklyWorkoutsWeatherItem>> {
        val weatherManager: WeatherManager = WeatherManager.getInstance(appCtx)
        val cacheClearedSingle = weatherManager.clearStaleWeatherData().andThen(Single.just(true))
        val locationSingle = LocationUtils.getLastKnownLocationWithAccuracy(
            appCtx,
            1
        )
        // The forecast query starts only after a location is found; a location failure reaches
        // onErrorReturn below.
        val forecastMapSingle = locationSingle.flatMap { location: Location ->
            val calendar = getCalendar()
            weatherManager.getForecastForDaysAtLocation(
                DateTimeUtils.getTimeSpanStartDate(calendar.time, DateTimeUtils.TimeSpan.WEEK, calendar.firstDayOfWeek, calendar).time,
                Date(),
                location
            )
        }.filter { dbWeatherForecast ->
            val dbWeatherForecastDate: Date = DateTimeUtils.getLocalDateAtMidnight(dbWeatherForecast.day)
            val currentDate: Date = DateTimeUtils.getLocalDateAtMidnight(Date())
            !dbWeatherForecastDate.before(currentDate)
        }.toMap({ dailyForecast: DailyForecast -> DateTimeUtils.getClosestLocalDateAtMidnight(dailyForecast.day)}
        ) { dailyForecast ->
            val tempUnits = if (preferenceManager.metricUnits) Temperature.TemperatureUnits.CELSIUS
            else Temperature.TemperatureUnits.FAHRENHEIT
            // get() on the optional apparent max temperature throws when it is absent; that error
            // becomes an empty map below.
            val tempString = dailyForecast.apparentMaxTemp.get().toString(
                appCtx,
                tempUnits,
                0,
                0,
                true,
                false
            ) ?: ""
            WeeklyWorkoutsWeatherItem(
                tempString,
                dailyForecast.weatherIcon.iconResId
            )
        }
        // Zipping with the cache-clear Single makes the result wait for the clear; any error in
        // the chain turns into an empty map so the weekly zip can still finish.
        return forecastMapSingle.zipWith(cacheClearedSingle) { a,b -> a}.onErrorReturn { HashMap() }
    }

    private fun getEarliestWorkoutDateSingle(): Single<Calendar> {
        return adaptiveWorkoutsPersistor.getEarliestWorkoutDate()
    }

    /**
     * Finds the start of the week holding the given date, using the first weekday set through
     * getCalendar.
     */
    private fun getFirstDayOfTheWeek(scheduledDateCal: Calendar): Calendar {
        val now = getCalendar()
        val firstDayOfWeek: Int = now.getFirstDayOfWeek()
        return DateTimeUtils.getTimeSpanStartDate(scheduledDateCal.time, DateTimeUtils.TimeSpan.WEEK, firstDayOfWeek, now)
    }

    fun zipEndDateAndPlan(calendar : Calendar, adaptivePlan : AdaptivePlan) : Pair<Calendar, AdaptivePlan> {
        return Pair(calendar, adaptivePlan)
    }

    /**
     * Each workout is looked up by its local-midnight date; days with no forecast get blank text
     * and a dash icon, so every workout gets a row.
     */
    fun zipWorkoutsAndWeather(forecastMap : Map<Date, WeeklyWorkoutsWeatherItem>, earliestWorkoutDate: Calendar, workouts: List<AdaptiveWorkout>) :  Pair<Calendar, List<WeeklyWorkoutsWorkoutItem>> {

        return Pair(earliestWorkoutDate, workouts.map { workout ->
            val workoutDateKey = DateTimeUtils.getLocalDateAtMidnight(workout.dateScheduled)
            val weatherItem = forecastMap[workoutDateKey] ?: WeeklyWorkoutsWeatherItem("", WeatherIcon.DASH.iconResId)
            WeeklyWorkoutsWorkoutItem(workout, weatherItem)
        }

        )
    }

    /**
     * Uses the cached forecast, so it shows weather only when the workout's day was in the last
     * loaded map.
     */
    private fun updateWorkout(workout: AdaptiveWorkout) {

        val weatherForWorkoutDate = weekForecast?.get(DateTimeUtils.getLocalDateAtMidnight(workout.dateScheduled)) ?: WeeklyWorkoutsWeatherItem(null, WeatherIcon.DASH.iconResId)
        val updatedItem = WeeklyWorkoutsWorkoutItem(workout, weatherForWorkoutDate)
        view?.updateWorkout(updatedItem)
    }

    /**
     * Order: save locally, then send the date to the server. doFinally reschedules the reminder
     * notification on success, error or disposal. Only success refreshes the row, recomputes the
     * end date and clears the edit target.
     */
    private fun saveWorkoutScheduledDate(workout: AdaptiveWorkout) {
        // save the schedule locally, send it to the server and refresh the workout on completion
       disposables.add(
       adaptiveWorkoutsPersistor.setScheduledDateForWorkout(workout)
                .andThen(api.updateWorkoutDate(workout.workoutUuid.toString(), adaptiveWorkoutUtils.getDateFormat().format(workout.dateScheduled)).ignoreElement())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { scheduledNotificationManager.saveOrUpdate(workout.workoutUuid, NotificationType.RX_WORKOUT_REMINDER, workout.dateScheduled) }
                .subscribe({
                        updateWorkout(workout)
                        updatePlanEndDate()
                        workoutBeingEdited = null
                }, {
                    logE(this, "error setting workout date", it)
        }))
    }

    /**
     * Each call returns a new calendar in the system locale with the configured first weekday, so
     * all week math here follows that setting.
     */
    private fun getCalendar() : Calendar {
        val calendar = Calendar.getInstance(localeProvider.getSystemLocale())
        calendar.firstDayOfWeek = startEndDateUtil.getFirstDayOfWeek()
        return calendar
    }

    /**
     * Caches the map so later single-row updates can reuse it without fetching again.
     */
    fun updateUIWithWeather(forecast : Map<Date, WeeklyWorkoutsWeatherItem>) {
        this.weekForecast = forecast
        view?.updateWeather(forecast)
    }

    /**
     * Percentage of completed plan workouts, rounded. Example: 7 of 20 gives rint(35.0) = "35%".
     * No plan gives null; an empty workout list gives 0/0.0 = NaN, whose toInt is 0, so "0%".
     */
    private fun getAdaptiveWorkoutProgressAnalytics() : String? {
        val completedWorkoutsCount = adaptivePlan?.workouts?.count { it.isComplete } ?: 0
        val schedulableWorkoutsCount = adaptivePlan?.workouts?.size
        return schedulableWorkoutsCount?.let {
            "${Math.rint(completedWorkoutsCount.toDouble() * 100 / it.toDouble()).toInt()}%"
        }
    }

    /**
     * Returns 0 without a plan or start date. A start date equal to now to the millisecond gives
     * 1; otherwise days since the start are divided by 7 and rounded up, so 10 days gives 2, and a
     * negative result is clamped to 0.
     */
    private fun getAdaptiveWorkoutPlanWeekAnalytics() : Int {
        var currentWeek = 0

        adaptivePlan?.let { plan ->
            plan.startDate?.let { startDate ->
                when(startDate) {
                    Date() -> {
                        // a plan starting right now is in its first week, not the 0th
                        currentWeek = 1
                    }
                    else -> {
                        val numberOfDaysSinceStart = DateTimeUtils.daysBetweenDates(startDate, Date())
                        currentWeek = Math.max(0, Math.ceil(numberOfDaysSinceStart / 7.0).toInt())
                    }
                }
            }
        }
        return currentWeek
    }

    /**
     * Adds up the weeks of all phases. Example: phases of 4, 6 and 2 weeks give "12 weeks"; no
     * plan gives "0 weeks".
     */
    private fun getAdaptiveWorkoutPlanLengthAnalytics() : String {
        var lengthInWeeks = 0
        adaptivePlan?.phases?.forEach { phase ->
            lengthInWeeks += phase.totalWeeks
        }

        return "$lengthInWeeks weeks"
    }

    /**
     * The event name is the page name and the ending joined by a dot, for example the default
     * summary page followed by options-button.click, with the stored plan id attached as the
     * loggable id.
     */
    private fun logClickEvent(eventNameEnding: String, clickedThing: String, clickIntent: String, pageName: String = "app.training.adaptive-workout.summary") {
        val adaptivePlanId = adaptiveWorkoutPlanSettings.adaptivePlanId

        val map = ImmutableMap.of(
            EventProperty.CLICKED_THING, clickedThing,
            EventProperty.CLICK_INTENT, clickIntent,
            EventProperty.LOGGABLE_ID, adaptivePlanId
        )

        val eventName = "$pageName.$eventNameEnding"

        eventLogger.logClickEvent(eventName,
            pageName,
            Optional.of(LoggableType.ADAPTIVE_WORKOUT),
            Optional.absent(),
            Optional.of(map))
    }

    /**
     * Only adaptations of the popup type log a view event, under their own analytics page name.
     */
    private fun logAdaptationDialogViewEvent(adaptation : TrainingPlanAdaptation) {
        if(adaptation is AdaptationPopupType) {
            val adaptivePlanId = adaptiveWorkoutPlanSettings.adaptivePlanId
            val map = ImmutableMap.of(EventProperty.LOGGABLE_ID, adaptivePlanId)
            eventLogger.logViewEvent(
                adaptation.analyticsPageName,
                Optional.of(LoggableType.ADAPTIVE_WORKOUT),
                Optional.absent(),
                Optional.of(map)
            )
        }
    }

    /**
     * The same analytics fields are sent as for the extend prompt; only the event type differs.
     */
    private fun logAdaptPlanPromptClicked(buttonType: String) {
        val properties: EventNameAndProperties =
            ActionEventNameAndProperties.AdaptiveTrainingSquishPlanPromptButtonPressed(
                buttonType,
                getAdaptiveWorkoutProgressAnalytics(),
                getAdaptiveWorkoutPlanWeekAnalytics(),
                getAdaptiveWorkoutPlanLengthAnalytics(),
                adaptivePlan?.raceDistance?.analyticsName
            )

        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logExtendPlanPromptClicked(buttonType: String) {
        val properties: EventNameAndProperties =
            ActionEventNameAndProperties.AdaptiveTrainingExtendPlanPromptButtonPressed(
                buttonType,
                getAdaptiveWorkoutProgressAnalytics(),
                getAdaptiveWorkoutPlanWeekAnalytics(),
                getAdaptiveWorkoutPlanLengthAnalytics(),
                adaptivePlan?.raceDistance?.analyticsName
            )

        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * Attribute keys that the view collects for screen analytics, either set once per load or
     * incremented on each press.
     */
    companion object {
        private const val ANALYTICS_ATTR_OPTIONS_PRESSED = "Options Pressed Count"
        private const val ANALYTICS_ATTR_SET_DATE =  "Set Date Pressed Count"
        private const val ANALYTICS_ATTR_SET_TIME =  "Set Time Pressed Count"
        private const val ANALYTICS_ATTR_PLAN_PRESSED = "Adaptive Full Plan Pressed Count"
        private const val ANALYTICS_ATTR_WORKOUT_WEEK_START =  "Workout Week Start Date"
        private const val ANALYTICS_ATTR_WORKOUT_WEEK_END =  "Workout Week End Date"
        private const val ANALYTICS_ATTR_FAILED_ATTEMPT_COMPLETED_WORKOUTS_COUNT = "Completed Workouts With Failed Attempt"
        private const val ANALYTICS_ATTR_FAILED_WORKOUTS_COUNT = "Failed Workouts Count"
        private const val ANALYTICS_ATTR_WORKOUT_COUNT = "Current Workouts Count"
        private const val ANALYTICS_ATTR_COMPLETED_WORKOUTS_COUNT = "Completed Workouts Count"
        private const val ANALYTICS_ATTR_SCHEDULED_WORKOUTS_COUNT = "Workouts With Scheduled Time Count"
    }

    /**
     * Button labels sent with the overview and prompt analytics events.
     */
    private enum class CTA(val buttonType: String) {
        SELECT_WORKOUT("Select workout"),
        DATE_TIME("Edit date and time"),
        FULL_PLAN("View Full Plan Overview"),
        SETTINGS("Settings icon"),
        CHANGE_DATE("Change Date"),
        NOT_NOW("Not Now"),
        UPDATE_PLAN("Yes Update Plan"),
        KEEP_CURRENT_PLAN("No Keep Current Plan")
    }
}

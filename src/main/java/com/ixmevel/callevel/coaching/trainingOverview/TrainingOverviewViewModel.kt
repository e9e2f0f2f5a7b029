/*
 * Drives the training overview screen: it turns a stream of view events into navigation and
 * display-state events, which it publishes through a subject the view observes. On creation it
 * logs a page view, counts the active guided-workout plans in the app's language and starts any
 * pending syncs of workout plans. On resume it picks the plan state to show: race training first,
 * then exercise runs, else a default. It keeps the current workout of that state, along with one
 * shared calendar, so that later date and time picks can edit, persist and re-show that workout
 * and update its reminder. `initialize` must run before any event is handled, and a date or time
 * pick needs the matching plan state to have loaded first.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutSettings
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptivePlanDeserializer
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsStartPoint
import com.ixmevel.callevel.coaching.trainingTabBlankSlate.TrainingMainTabButtonType
import com.ixmevel.callevel.training.rxWorkouts.RxWorkoutSettings
import com.ixmevel.callevel.core.location.RKLocationManagerInterface
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.database.managers.ScheduledNotificationManager
import com.ixmevel.callevel.database.managers.saveOrUpdate
import com.ixmevel.callevel.database.managers.WeatherManager
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.rx.RxWorkoutPreferences
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistor
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout
import com.ixmevel.callevel.weather.DailyForecast

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Calendar
import java.util.Date
import java.util.Locale

class TrainingOverviewViewModel(
    private val adaptiveWorkoutSettings: AdaptiveWorkoutSettings,
    private val rxWorkoutSettings: RxWorkoutSettings,
    private val eventLogger: EventLogger,
    private val gwDomainProvider: GuidedWorkoutsDomainProvider,
    private val adaptiveWorkoutsPersistor: AdaptiveWorkoutsPersistor,
    private val rkWebService: RKWebService,
    private val rxWorkoutsManager: RXWorkoutsManager,
    private val rxPreferences: RxWorkoutPreferences,
    private val weatherManager: WeatherManager,
    private val userSettings: UserSettings,
    private val locationManager: RKLocationManagerInterface,
    private val notificationManager: ScheduledNotificationManager,
    private val adaptiveWorkoutDatabaseManager: AdaptiveWorkoutDatabaseManager,
    private val localeProvider: LocaleProvider
) : ViewModel() {

    /**
     * Kept only for reference; the subscription to it is made in `initialize` and held in
     * `disposables`.
     */
    private lateinit var viewEvents: Observable<TrainingOverviewViewEvent>
    /**
     * Set only by `handleTrainForRaceState`; the train-for-race date and time handlers read it, so
     * one of those events before a workout has loaded throws UninitializedPropertyAccessException.
     */
    private lateinit var adaptiveWorkout: AdaptiveWorkout
    /**
     * Set only in `handleRunForExerciseState` when an incomplete workout exists; the
     * run-for-exercise date and time handlers fail the same way if it was never set.
     */
    private lateinit var rxWorkout: RxWorkout
    /**
     * One-based position of `rxWorkout` in this week's list, cached so that a date save can
     * re-emit the state without reloading the list.
     */
    private var position = 0
    private val disposables = CompositeDisposable()

    /**
     * A PublishSubject does not replay, so any event emitted before the view subscribes to
     * `events` is lost.
     */
    internal val eventSubject: PublishSubject<TrainingOverviewViewModelEvent> = PublishSubject.create()

    internal val events: Observable<TrainingOverviewViewModelEvent>
        get() = eventSubject

    /**
     * One calendar shared by all four date/time handlers and by the forecast query, so a date pick
     * also moves the week that `getForecastForThisWeek` looks up.
     */
    val calendar: Calendar = getCalendarInstance();

    /**
     * Each call adds another subscription, so calling it twice handles every view event twice. An
     * error in the view stream is logged and ends the subscription, and later events are then
     * ignored.
     */
    fun initialize(viewEvents: Observable<TrainingOverviewViewEvent>) {
        LogUtil.d(TAG, "initialize")
        this.viewEvents = viewEvents
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it) }
            ) { LogUtil.e(TAG, "onViewEventError", it) }
        )
    }

    /**
     * Disposes every sync, load and save still running, so their callbacks never emit after the
     * view model is gone.
     */
    override fun onCleared() {
        LogUtil.d(TAG, "onCleared")
        disposables.clear()
        super.onCleared()
    }

    private fun processViewEvent(viewEvent: TrainingOverviewViewEvent) {
        LogUtil.d(TAG, "processViewEvent: ${viewEvent.javaClass.simpleName}")
        when (viewEvent) {
            is TrainingOverviewViewEvent.ViewCreated -> onViewCreated()
            is TrainingOverviewViewEvent.ViewOnResume -> onViewResume()
            is TrainingOverviewViewEvent.OnGuidedWorkoutsClicked -> onGuidedWorkoutsClicked(viewEvent.bundle)
            is TrainingOverviewViewEvent.OnTrainForRaceClicked -> onTrainForRaceClicked()
            is TrainingOverviewViewEvent.OnRunForExerciseClicked -> onRunForExerciseClicked()
            is TrainingOverviewViewEvent.OnWinTheLongRunClicked -> onWinTheLongRunClicked()
            is TrainingOverviewViewEvent.OnRunForExerciseDateClicked -> onRunForExerciseDateClicked(viewEvent.year, viewEvent.month, viewEvent.day)
            is TrainingOverviewViewEvent.OnRunForExerciseTimeClicked -> onRunForExerciseTimeClicked(viewEvent.hour, viewEvent.minute)
            is TrainingOverviewViewEvent.OnTrainForRaceDateClicked -> onTrainForRaceDateClicked(viewEvent.year, viewEvent.month, viewEvent.day)
            is TrainingOverviewViewEvent.OnTrainForRaceTimeClicked -> onTrainForRaceTimeClicked(viewEvent.hour, viewEvent.minute)
        }
    }

    /**
     * Runs during construction; `userSettings` is a constructor property, so it is already set. A
     * missing "firstDayOfWeek" setting falls back to Sunday.
     */
    private fun getCalendarInstance(): Calendar {
        val calendar: Calendar = Calendar.getInstance();
        calendar.firstDayOfWeek = userSettings.getInt(
            "firstDayOfWeek",
            Calendar.SUNDAY
        )
        return calendar;

    }

    /**
     * Plan state is not chosen here; it is set on resume, which also runs after a fresh view is
     * created.
     */
    private fun onViewCreated() {
        ViewEventNameAndProperties.TrainingOverviewPageViewed().also { event ->
            eventLogger.logEventExternal(event.name, event.properties)
        }
        getGuidedWorkoutsState()
        syncData()
    }

    private fun onViewResume() {
        setPlanState()
    }

    private fun onGuidedWorkoutsClicked(bundle: Bundle?) {
        ActionEventNameAndProperties.TrainingOverviewScreenButtonPressed(TrainingMainTabButtonType.GuidedWorkouts.buttonName).also { event ->
            eventLogger.logEventExternal(event.name, event.properties)
        }
        eventSubject.onNext(TrainingOverviewViewModelEvent.NavigateToGuidedWorkouts(bundle))
    }

    private fun onTrainForRaceClicked() {
        ActionEventNameAndProperties.TrainingOverviewScreenButtonPressed(TrainingMainTabButtonType.TrainForRace.buttonName).also { event ->
            eventLogger.logEventExternal(event.name, event.properties)
        }
        // The flag is true unless the user has both elite and a completed adaptive first-time
        // flow; for example, elite without the completed flow gives true.
        eventSubject.onNext(
            TrainingOverviewViewModelEvent.NavigateToAdaptiveWorkoutOnboarding(
                !(rxWorkoutSettings.hasElite && adaptiveWorkoutSettings.hasCompletedAdaptiveFteFlow)
            )
        )
    }

    private fun onRunForExerciseClicked() {
        ActionEventNameAndProperties.TrainingOverviewScreenButtonPressed(TrainingMainTabButtonType.RunForExercise.buttonName).also { event ->
            eventLogger.logEventExternal(event.name, event.properties)
        }
        eventSubject.onNext(
            TrainingOverviewViewModelEvent.NavigateToRxWorkoutsOnboarding(getRxWorkoutsStartPoint())
        )
    }

    private fun onWinTheLongRunClicked() {
        ActionEventNameAndProperties.TrainingOverviewScreenButtonPressed(TrainingMainTabButtonType.WinTheLongRun.buttonName).also { event ->
                eventLogger.logEventExternal(event.name, event.properties)
        }
        eventSubject.onNext(TrainingOverviewViewModelEvent.NavigateToWinTheLongRun)
    }

    /**
     * Starting from the existing scheduled date, or now if there is none, keeps the hour and
     * minute while `set` replaces only year, month and day. `month` follows Calendar's zero-based
     * months.
     */
    private fun onRunForExerciseDateClicked(year: Int, month: Int, day: Int) {
        ActionEventNameAndProperties.TrainingOverviewScreenRunForExerciseButtonPressed(TrainingMainTabButtonType.Date.buttonName).also { event ->
            eventLogger.logEventExternal(event.name, event.properties)
        }
        calendar.time = rxWorkout.dateScheduled ?: Date()
        calendar.set(year, month, day)
        saveRxWorkoutScheduledDate(calendar)
    }

    private fun onRunForExerciseTimeClicked(hour: Int, minute: Int) {
        ActionEventNameAndProperties.TrainingOverviewScreenRunForExerciseButtonPressed(TrainingMainTabButtonType.Time.buttonName).also { event ->
            eventLogger.logEventExternal(event.name, event.properties)
        }
        // The workout is marked as having a chosen time before the save, so the flag is persisted
        // with the new date.
        rxWorkout.setTimeSet()
        calendar.time = rxWorkout.dateScheduled ?: Date()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        saveRxWorkoutScheduledDate(calendar)
    }

    private fun onTrainForRaceDateClicked(year: Int, month: Int, day: Int) {
        ActionEventNameAndProperties.TrainingOverviewScreenTrainForRaceButtonPressed(TrainingMainTabButtonType.Date.buttonName).also { event ->
            eventLogger.logEventExternal(event.name, event.properties)
        }
        // As with exercise runs, only the date fields change, and the workout's stored time of day
        // is kept.
        calendar.time = adaptiveWorkout.dateScheduled ?: Date()
        calendar.set(year, month, day)
        saveAdaptiveWorkoutScheduledDate(calendar)
    }

    private fun onTrainForRaceTimeClicked(hour: Int, minute: Int) {
        ActionEventNameAndProperties.TrainingOverviewScreenTrainForRaceButtonPressed(TrainingMainTabButtonType.Time.buttonName).also { event ->
            eventLogger.logEventExternal(event.name, event.properties)
        }
        // The time-set flag is raised on the in-memory workout and is saved along with the new
        // time.
        adaptiveWorkout.setTimeSet(true)
        calendar.time = adaptiveWorkout.dateScheduled ?: Date()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        saveAdaptiveWorkoutScheduledDate(calendar)
    }

    /**
     * Both syncs run at the same time on the io scheduler with their results ignored; neither
     * waits for the other or refreshes the screen.
     */
    private fun syncData() {
        syncRxWorkout()
        syncAdaptiveWorkout()
    }

    private fun syncRxWorkout() {
        // Only the first true branch runs, so a pending end-plan push comes before a workout push,
        // which comes before a pull. A pull is skipped on any creation where a push is pending.
        when {
            rxWorkoutSettings.isRxWorkoutsNeedsEndPlanPush -> {
                disposables.add(
                    rxWorkoutsManager.endPlanOnServer()
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            // Not going to do anything
                        }) { throwable -> LogUtil.e(TAG, "onRxWorkoutsEndPlanError", throwable) }
                )
            }
            // If there are workouts that need to be saved to server
            rxWorkoutSettings.isAwaitingRxWorkoutsPush -> {
                disposables.add(rxWorkoutsManager.pushRecentlyUpdatedRxWorkouts()
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // Not going to do anything
                    }) { throwable ->
                        LogUtil.e(TAG, "RxWorkouts push error", throwable)
                        // Raising the flag again on failure makes the next view creation retry the
                        // push.
                        rxWorkoutSettings.setIsAwaitingRxWorkoutsPush(true)
                    })
            }
            // A pull result is only logged; the screen picks up new workouts on the next resume.
            rxPreferences.pullIsRequired -> { // Else grab updated workouts from server
                disposables.add(rxWorkoutsManager.pullWorkouts()
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { result -> LogUtil.d(TAG, "onRxWorkoutsPulled: $result") }
                    ) { throwable -> LogUtil.e(TAG, "onRxWorkoutsPullError", throwable) })
            }
        }
    }

    private fun syncAdaptiveWorkout() {
        // The same order applies: leaving the plan comes before a push, which comes before a pull.
        when {
            adaptiveWorkoutSettings.doesAdaptivePlanNeedEndPlanPush -> {
                disposables.add(adaptiveWorkoutDatabaseManager.leavePlan()
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // Not going to do anything
                    }) { throwable ->
                        LogUtil.e(TAG, "onAdaptiveWorkoutLeavePlanError", throwable)
                    })
            }
            adaptiveWorkoutSettings.needsAdaptivePlanPush -> {
                disposables.add(adaptiveWorkoutDatabaseManager.pushRecentlyUpdatedWorkouts()
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // Not going to do anything
                    }) { throwable ->
                        LogUtil.e(TAG, "onAdaptiveWorkoutPushError", throwable)
                    })
            }
            userSettings.getBoolean("_adaptive-plan-pull-needed_", false) -> {
                // The pull is not run here; the view receives StartAdaptivePlanSync and starts it.
                eventSubject.onNext(TrainingOverviewViewModelEvent.StartAdaptivePlanSync)
            }
        }
    }

    private fun setPlanState() {
        // Both plan states need elite, and when both are eligible, race training wins over
        // exercise runs.
        when {
            shouldShowAdaptiveWorkoutPlan() -> {
                handleTrainForRaceState()
            }
            shouldShowRxWorkoutPlan() -> {
                handleRunForExerciseState()
            }
            else -> {
                eventSubject.onNext(TrainingOverviewViewModelEvent.SetDefaultState)
            }
        }
    }

    private fun handleTrainForRaceState() {
        // Read at once on the calling thread. That is the main thread both on resume and after a
        // date save, because that save observes on the main thread.
        val upcomingWorkout =
            adaptiveWorkoutsPersistor.getUpcomingIncompleteWorkout(adaptiveWorkoutSettings.adaptivePlanId)
        // `let` yields the subscription, or null when there is no upcoming incomplete workout;
        // that null chooses the fallback state below.
        val disposable = upcomingWorkout?.let { workout ->
            adaptiveWorkout = workout
            // The plan is read first; the forecast emits only after the stale-data clearing
            // finishes. With no location it emits an empty map at once.
            adaptiveWorkoutsPersistor.getAdaptivePlan(adaptiveWorkoutSettings.adaptivePlanId)
                .flatMap { adaptivePlan ->
                    getForecastForThisWeek().map { forecasts -> adaptivePlan to forecasts }
                }
                .subscribe({ (adaptivePlan, forecasts) ->
                    TrainForRaceForecastHandler(workout, this, adaptivePlan)(forecasts)
                }) { throwable ->
                    LogUtil.e(TAG, "onTrainForRaceStateError", throwable)
                }.also { disposables.add(it) }
        }

        // Only the no-upcoming-workout case lands here; a plan or forecast load error is just
        // logged and emits nothing.
        if (disposable == null) {
            eventSubject.onNext(TrainingOverviewViewModelEvent.SetTrainForRaceStateWithoutUpcomingWorkout)
        }
    }

    private fun handleRunForExerciseState() {
        // Filled by each onNext and read in doOnComplete, which runs after the last item and
        // before the subscriber completes. No observeOn is applied, so these state events come on
        // whatever thread the source completes on.
        val workouts = ArrayList<RxWorkout>()
        disposables.add(rxWorkoutsManager.getCurrentWeeksWorkouts()
            .subscribeOn(Schedulers.io())
            .doOnComplete {
                // set the current workout
                val currentWorkout = workouts.firstOrNull { !it.isComplete }
                if (currentWorkout != null) {
                    // Incomplete workouts state
                    rxWorkout = currentWorkout
                    // Converts the index to a one-based position; for example, with [complete,
                    // complete, incomplete] the index is 2 and the position is 3.
                    position = workouts.indexOf(currentWorkout) + 1
                    eventSubject.onNext(
                        TrainingOverviewViewModelEvent.SetRunForExerciseState(
                            rxWorkout, position
                        )
                    )
                } else {
                    // All completed workouts state
                    eventSubject.onNext(TrainingOverviewViewModelEvent.SetRunForExerciseStateWithNoIncompleteWorkouts)
                }
            }
            .subscribe(
                { workouts.add(it) }
            ) { throwable -> LogUtil.e(TAG, "onRunForExerciseStateError", throwable) })
    }

    private fun getGuidedWorkoutsState() {
        // Emits a count, not the plans: for example, three active plans of which one lists a
        // locale in the app language gives 1.
        disposables.add(gwDomainProvider.activePlans
            .map { plans ->
                plans.filter { plan ->
                    checkLocaleLanguageMatchesCurrent(plan.content.category.locales)
                }.size
            }
            .subscribe({ activePlans ->
                LogUtil.d(TAG, "getGuidedWorkoutsState: $activePlans")
                eventSubject.onNext(TrainingOverviewViewModelEvent.SetGuidedWorkoutsActivePlans(activePlans))
            }) { throwable -> LogUtil.e(TAG, "getGuidedWorkoutsState error", throwable) })
    }

    private fun saveAdaptiveWorkoutScheduledDate(calendar: Calendar) {
        // The in-memory workout is changed first, so the local save and the server call below both
        // use the new date.
        adaptiveWorkout.dateScheduled = calendar.time
        // The server update starts only after the local save completes, and an error in either
        // skips the reload and is only logged.
        disposables.add(adaptiveWorkoutsPersistor.setScheduledDateForWorkout(adaptiveWorkout)
            .andThen(
                rkWebService.updateWorkoutDate(
                    adaptiveWorkout.workoutUuid.toString(),
                    AdaptivePlanDeserializer.DATE_FORMAT.format(adaptiveWorkout.dateScheduled)
                ).ignoreElement()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Reloads the workout and the forecast, and the week start now follows the shared
                // calendar's new date.
                handleTrainForRaceState()
            }) { throwable ->
                LogUtil.e(TAG, "onAdaptiveWorkoutDateSaveError", throwable)
            })
        // Called at once rather than after the save, so the reminder is updated even if the save
        // then fails.
        notificationManager.saveOrUpdate(
            adaptiveWorkout.workoutUuid,
            NotificationType.RX_WORKOUT_REMINDER,
            adaptiveWorkout.dateScheduled
        )
    }

    /**
     * Unlike the adaptive save, this one only persists through the manager and makes no direct
     * web-service call.
     */
    private fun saveRxWorkoutScheduledDate(calendar: Calendar) {
        rxWorkout.dateScheduled = calendar.time
        disposables.add(rxWorkoutsManager.setScheduledDateForWorkout(rxWorkout)
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Re-emits the cached workout and position instead of reloading the week, so the
                // list is not re-sorted or re-read.
                eventSubject.onNext(
                    TrainingOverviewViewModelEvent.SetRunForExerciseState(
                        rxWorkout, position
                    )
                )
            }) { throwable ->
                LogUtil.e(TAG, "onRxWorkoutDateSaveError", throwable)
            })
        notificationManager.saveOrUpdate(
            rxWorkout.workoutUuid,
            NotificationType.RX_WORKOUT_REMINDER,
            calendar.time
        )
    }

    /**
     * Returns forecasts keyed by date, from the start of the week containing the calendar's
     * current time, keyed by the closest local midnight. Days before today are dropped. If two
     * forecasts share a date, the later one replaces the earlier. Any error in fetching or in
     * clearing stale data gives an empty map. Stale data is cleared only when a location is known.
     */
    private fun getForecastForThisWeek(): Single<Map<Date, DailyForecast>> {
        // Clear stale weather data
        val clearStale: Single<Boolean> = weatherManager
            .clearStaleWeatherData()
            .andThen(Single.just(true))

        // This Week's forecast
        return if (locationManager.getLastLocation().isPresent) {
            // Location data is available, we can fetch the forecast
            val location = locationManager.getLastLocation().get()
            // Asks for days from the start of the calendar's week up to now; for example, with
            // Monday as first day and today Wednesday, days from Monday on are requested, and the
            // filter then keeps only Wednesday and later. `getLastLocation` is queried twice, once
            // to check and once to read.
            weatherManager.getForecastForDaysAtLocation(
                DateTimeUtils.getTimeSpanStartDate(
                    calendar.time, DateTimeUtils.TimeSpan.WEEK,
                    calendar.firstDayOfWeek, calendar
                ).time,
                Date(),
                location
            ).filter { dailyForecast ->
                !DateTimeUtils.getLocalDateAtMidnight(dailyForecast.day)
                    .before(DateTimeUtils.getLocalDateAtMidnight(Date()))
            }.toMap({ forecast -> DateTimeUtils.getClosestLocalDateAtMidnight(forecast.day) }) { dailyForecast ->
                dailyForecast
            }.zipWith(clearStale) { map: Map<Date, DailyForecast>, _: Boolean? -> map }
                .onErrorReturn { HashMap() } // If an error occurs, return an empty map
        } else {
            // No location data, return an empty map
            Single.just(HashMap<Date, DailyForecast>())
        }
    }

    /**
     * A plan is shown only when a non-empty plan id is stored and the user has elite.
     */
    private fun shouldShowAdaptiveWorkoutPlan(): Boolean {
        return adaptiveWorkoutSettings.adaptivePlanId.isNotEmpty() && rxWorkoutSettings.hasElite
    }

    private fun shouldShowRxWorkoutPlan(): Boolean {
        return rxPreferences.isSignedUpForRxWorkouts && rxWorkoutSettings.hasElite
    }

    private fun getRxWorkoutsStartPoint(): RXWorkoutsStartPoint {
        // Elite with the first-time flow done but not signed up gives ONBOARDING; no elite with
        // the flow done gives ELITE_PURCHASE. Every other case gives FTE, including elite users
        // already signed up and anyone who has not finished the flow.
        return if (rxWorkoutSettings.hasElite && rxWorkoutSettings.hasCompletedRxFteFlow && !rxPreferences.isSignedUpForRxWorkouts){
            RXWorkoutsStartPoint.ONBOARDING
        } else if (!rxWorkoutSettings.hasElite && rxWorkoutSettings.hasCompletedRxFteFlow){
            RXWorkoutsStartPoint.ELITE_PURCHASE
        } else RXWorkoutsStartPoint.FTE
    }

    private fun checkLocaleLanguageMatchesCurrent(locales: Collection<Locale>): Boolean {
        val currentLanguage = localeProvider.getAppLocale().language
        // Only language codes are compared, so an en_GB plan matches an en_US app locale, and an
        // empty locale list never matches.
        return locales.map { it.language }.contains(currentLanguage)
    }

    companion object {
        /**
         * Log tag shared by every LogUtil call in this class.
         */
        internal val TAG = TrainingOverviewViewModel::class.java.simpleName
    }
}

/*
 * Runs the blank-slate training tab: the view passes its event stream to initialize,
 * processViewEvent dispatches each event to a handler, and handlers answer by pushing view-model
 * events into eventSubject, which the view reads through events. Creation logs a page view,
 * reports how many active guided plans are in the app language and starts background sync; each
 * resume picks adaptive-plan state, rx-workout state or the default. Date and time picks edit the
 * shared calendar and the loaded workout, persist it, schedule a reminder and emit fresh state.
 * The workout fields must be loaded by a state handler before any date or time handler runs, and
 * every subscription lives in one CompositeDisposable.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutSettings
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptivePlanDeserializer
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsStartPoint
import com.ixmevel.callevel.training.rxWorkouts.RxWorkoutSettings
import com.ixmevel.callevel.core.location.RKLocationManagerInterface
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.database.managers.ScheduledNotificationManager
import com.ixmevel.callevel.database.managers.WeatherManager
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.preference.locale.LocaleProvider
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

/**
 * Some results reach eventSubject off the main thread: handleRunForExerciseState and
 * saveRxWorkoutScheduledDate subscribe on the io scheduler with no observeOn, so the view must
 * switch threads itself before touching UI.
 */
@SuppressLint("CheckResult")
class TrainingTabBlankSlateViewModel(
    private val adaptiveWorkoutSettings: AdaptiveWorkoutSettings,
    private val rxWorkoutSettings: RxWorkoutSettings,
    private val eventLogger: EventLogger,
    private val gwDomainProvider: GuidedWorkoutsDomainProvider,
    private val adaptiveWorkoutsPersistor: AdaptiveWorkoutsPersistor,
    private val rkWebService: RKWebService,
    private val rxWorkoutsManager: RXWorkoutsManager,
    private val weatherManager: WeatherManager,
    private val userSettings: UserSettings,
    private val locationManager: RKLocationManagerInterface,
    private val notificationManager: ScheduledNotificationManager,
    private val adaptiveWorkoutDatabaseManager: AdaptiveWorkoutDatabaseManager,
    private val localeProvider: LocaleProvider
) : ViewModel() {

    companion object {
        private val TAG = TrainingTabBlankSlateViewModel::class.java.simpleName
    }

    /**
     * Kept only as a reference; the subscription that actually consumes these events is held in
     * disposables.
     */
    private var viewEvents: Observable<TrainingTabBlankSlateViewEvent>? = null

    /**
     * Owns every subscription this class starts; onCleared clears it, which disposes them all
     * while leaving the container usable.
     */
    private val disposables = CompositeDisposable()

    /**
     * A PublishSubject replays nothing, so events emitted before the view subscribes to events are
     * lost; the view should subscribe before sending ViewCreated.
     */
    private val eventSubject = PublishSubject.create<TrainingTabBlankSlateViewModelEvent>()
    /**
     * Exposed as a plain Observable so callers can listen but cannot push events themselves.
     */
    val events: Observable<TrainingTabBlankSlateViewModelEvent>
        get() = eventSubject

    /**
     * Set by handleTrainForRaceState only when an upcoming incomplete workout exists; the
     * train-for-race date and time handlers read it and throw if it was never set.
     */
    private lateinit var adaptiveWorkout: AdaptiveWorkout
    /**
     * Set by handleRunForExerciseState to the first incomplete workout of the week; the
     * run-for-exercise date and time handlers require it to be set.
     */
    private lateinit var rxWorkout: RxWorkout
    /**
     * One-based place of rxWorkout in the week's list, e.g. the workout at index 2 gives 3;
     * saveRxWorkoutScheduledDate re-sends it unchanged.
     */
    private var position = 0

    /**
     * Shared and mutable: every date or time handler overwrites its time, and
     * getForecastForThisWeek uses its current time to find the week, so after a reschedule the
     * forecast week follows the newly picked date.
     */
    val calendar: Calendar = getCalendarInstance()

    /**
     * Compares only the language part, so an app locale of en-GB matches a plan listing en-US; an
     * empty collection never matches.
     */
    private fun checkLocaleLanguageMatchesCurrent(locales: Collection<Locale>): Boolean {
        return locales.map { it.language }.contains(localeProvider.getAppLocale().language)
    }

    /**
     * The week start comes from the "firstDayOfWeek" user setting, falling back to
     * Calendar.SUNDAY, and drives the week boundary used for forecasts.
     */
    private fun getCalendarInstance(): Calendar {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = userSettings.getInt("firstDayOfWeek", Calendar.SUNDAY)
        return calendar
    }

    /**
     * Emits forecasts keyed by date, from the start of the week containing calendar.time up to
     * now, at the last known location; with no location or on any error it emits an empty map, so
     * callers always receive a value.
     */
    private fun getForecastForThisWeek(): Single<Map<Date, DailyForecast>> {
        val loadedWeatherDataSingle: Single<Map<Date, DailyForecast>>
        // Stale weather data is cleared before the forecast is combined
        val clearForecastSingle = weatherManager.clearStaleWeatherData()
                .andThen(Single.just(true))
        if (locationManager.lastLocation.isPresent) {
            val location = locationManager.lastLocation.get()
            val weatherForLocationObservable = weatherManager.getForecastForDaysAtLocation(
                    DateTimeUtils.getTimeSpanStartDate(
                            calendar.time,
                            DateTimeUtils.TimeSpan.WEEK,
                            calendar.firstDayOfWeek,
                            calendar
                    ).time,
                    Date(),
                    location)
            // Forecasts without a date are dropped because the date becomes the map key; if two
            // forecasts share a date, toMap keeps the later one.
            val weatherDataSingle = weatherForLocationObservable
                    .filter { forecast ->
                        forecast.date != null
                    }
                    .toMap({ forecast ->
                        forecast.date!!
                    }, { forecast ->
                        forecast
                    })

            // zipWith waits for both the forecast map and the clear to finish, then discards the
            // clear's true value and keeps only the map.
            loadedWeatherDataSingle = weatherDataSingle
                    .zipWith(
                            clearForecastSingle
                    ) { weatherData, _ ->
                        weatherData
                    }
                    .onErrorReturn {
                        // This fallback covers failures of both the forecast lookup and the clear.
                        HashMap<Date, DailyForecast>()
                    }
        } else {
            // Without a known location no forecast is requested, but the caller still gets a map
            // to emit state with.
            loadedWeatherDataSingle = Single.just(HashMap<Date, DailyForecast>())
        }
        return loadedWeatherDataSingle
    }

    /**
     * Emits the count of active guided plans whose category lists the app's language, e.g. three
     * active plans with two in that language emit 2; errors are only logged and emit nothing.
     */
    private fun getGuidedWorkoutsState() {
        disposables.add(
            gwDomainProvider.activePlans
                .map { plans ->
                    plans.filter { checkLocaleLanguageMatchesCurrent(it.content.category.locales) }.size
                }
                .subscribe(
                    {
                        LogUtil.d(TAG, "getGuidedWorkoutsState: $it")
                        eventSubject.onNext(TrainingTabBlankSlateViewModelEvent.SetGuidedWorkoutsActivePlans(it))
                    },
                    { error -> LogUtil.e(TAG, "Error getting guided workouts state", error) }
                )
        )
    }

    /**
     * Decision table: elite with FTE done gives ONBOARDING if no rx response is stored, otherwise
     * FTE; elite without FTE done gives FTE; non-elite with FTE done gives ELITE_PURCHASE;
     * non-elite without it gives FTE.
     */
    private fun getRxWorkoutsStartPoint(): RXWorkoutsStartPoint {
        return if (rxWorkoutSettings.hasElite) {
            if (rxWorkoutSettings.hasCompletedRxFteFlow) {
                if (rxWorkoutSettings.rxWorkoutsResponseString.isEmpty()) RXWorkoutsStartPoint.ONBOARDING else RXWorkoutsStartPoint.FTE
            } else {
                RXWorkoutsStartPoint.FTE
            }
        } else {
            if (rxWorkoutSettings.hasCompletedRxFteFlow) RXWorkoutsStartPoint.ELITE_PURCHASE else RXWorkoutsStartPoint.FTE
        }
    }

    /**
     * Collects each emitted workout into a fresh local list on the io thread and decides only on
     * completion; an empty week yields the no-incomplete event, while an error logs and emits no
     * state at all.
     */
    private fun handleRunForExerciseState() {
        val workouts: MutableList<RxWorkout> = ArrayList()
        disposables.add(
            rxWorkoutsManager
                .getCurrentWeeksWorkouts()
                .subscribeOn(Schedulers.io())
                .doOnComplete {
                    val incompleteWorkout = workouts.firstOrNull { !it.isComplete }
                    if (incompleteWorkout != null) {
                        rxWorkout = incompleteWorkout
                        // indexOf finds the same element firstOrNull picked, so a workout at index
                        // 0 gets position 1.
                        position = workouts.indexOf(rxWorkout) + 1
                        eventSubject.onNext(TrainingTabBlankSlateViewModelEvent.SetRunForExerciseState(rxWorkout, position))
                    } else {
                        // All workouts for the week are complete
                        eventSubject.onNext(TrainingTabBlankSlateViewModelEvent.SetRunForExerciseStateWithNoIncompleteWorkouts)
                    }
                }
                .subscribe(
                    { workout -> workouts.add(workout) },
                    { error -> LogUtil.e(TAG, "Error getting current week's workouts", error) }
                )
        )
    }

    /**
     * getUpcomingIncompleteWorkout may return null; when it does not, the workout is stored, its
     * plan loaded, and the state event is sent once the weekly forecast arrives. The let yields
     * the forecast subscription, so null here can only mean no workout was found.
     */
    private fun handleTrainForRaceState() {
        val adaptiveDisposable =
            adaptiveWorkoutsPersistor.getUpcomingIncompleteWorkout(adaptiveWorkoutSettings.adaptivePlanId)
                ?.let {
                    adaptiveWorkout = it
                    val plan =
                        adaptiveWorkoutsPersistor.getAdaptivePlan(adaptiveWorkoutSettings.adaptivePlanId)
                    getForecastForThisWeek()
                        .subscribe { weather ->
                            eventSubject.onNext(TrainingTabBlankSlateViewModelEvent.SetTrainForRaceState(it, plan, weather))
                        }
                }
        if (adaptiveDisposable == null) {
            // No more upcoming workouts for the current plan
            eventSubject.onNext(TrainingTabBlankSlateViewModelEvent.SetTrainForRaceStateWithoutUpcomingWorkout)
        } else {
            disposables.add(adaptiveDisposable)
        }
    }

    /**
     * Logs the button press, then forwards the navigation bundle unchanged, which may be null.
     */
    private fun onGuidedWorkoutsClicked(navigationContext: Bundle?) {
        val properties = ActionEventNameAndProperties.TrainingOverviewScreenButtonPressed(TrainingMainTabButtonType.GuidedWorkouts.buttonName)
        eventLogger.logEventExternal(properties.name, properties.properties)

        eventSubject.onNext(TrainingTabBlankSlateViewModelEvent.NavigateToGuidedWorkouts(navigationContext))
    }

    /**
     * The start point is computed at click time from the current rx settings, so it reflects any
     * purchase or onboarding finished since the tab opened.
     */
    private fun onRunForExerciseClicked() {
        val properties = ActionEventNameAndProperties.TrainingOverviewScreenButtonPressed(TrainingMainTabButtonType.RunForExercise.buttonName)
        eventLogger.logEventExternal(properties.name, properties.properties)

        eventSubject.onNext(TrainingTabBlankSlateViewModelEvent.NavigateToRxWorkoutsOnboarding(getRxWorkoutsStartPoint()))
    }

    /**
     * Starts from the workout's existing scheduled time, or now, so the hour and minute survive
     * and only year, month and day change; month uses Calendar's zero-based numbering, where 0 is
     * January.
     */
    private fun onRunForExerciseDateClicked(year: Int, month: Int, dayOfMonth: Int) {
        val properties = ActionEventNameAndProperties.TrainingOverviewScreenRunForExerciseButtonPressed(TrainingMainTabButtonType.Date.buttonName)
        eventLogger.logEventExternal(properties.name, properties.properties)

        calendar.time = rxWorkout.dateScheduled ?: Date()
        calendar.set(year, month, dayOfMonth)

        saveRxWorkoutScheduledDate(calendar)
    }

    /**
     * Marks the workout as having an explicit time, then keeps its scheduled day and seconds and
     * replaces only hour and minute, e.g. picking 18 and 30 gives that day at 18:30.
     */
    private fun onRunForExerciseTimeClicked(hourOfDay: Int, minute: Int) {
        val properties = ActionEventNameAndProperties.TrainingOverviewScreenRunForExerciseButtonPressed(TrainingMainTabButtonType.Time.buttonName)
        eventLogger.logEventExternal(properties.name, properties.properties)

        rxWorkout.setTimeSet()
        calendar.time = rxWorkout.dateScheduled ?: Date()
        calendar[Calendar.HOUR_OF_DAY] = hourOfDay
        calendar[Calendar.MINUTE] = minute

        saveRxWorkoutScheduledDate(calendar)
    }

    /**
     * Onboarding is needed unless the user has elite and has also finished the adaptive FTE flow,
     * e.g. an elite user who has not finished it still gets true.
     */
    private fun onTrainForRaceClicked() {
        val properties = ActionEventNameAndProperties.TrainingOverviewScreenButtonPressed(TrainingMainTabButtonType.TrainForRace.buttonName)
        eventLogger.logEventExternal(properties.name, properties.properties)

        val needsFTE = !rxWorkoutSettings.hasElite || !adaptiveWorkoutSettings.hasCompletedAdaptiveFteFlow
        eventSubject.onNext(TrainingTabBlankSlateViewModelEvent.NavigateToAdaptiveWorkoutOnboarding(needsFTE))
    }

    /**
     * Same as the run-for-exercise date pick: only year, month and day change, and the result goes
     * through the adaptive save path.
     */
    private fun onTrainForRaceDateClicked(year: Int, month: Int, dayOfMonth: Int) {
        val properties = ActionEventNameAndProperties.TrainingOverviewScreenTrainForRaceButtonPressed(TrainingMainTabButtonType.Date.buttonName)
        eventLogger.logEventExternal(properties.name, properties.properties)

        calendar.time = adaptiveWorkout.dateScheduled ?: Date()
        calendar.set(year, month, dayOfMonth)
        saveAdaptiveWorkoutScheduledDate(calendar)
    }

    private fun onTrainForRaceTimeClicked(hourOfDay: Int, minute: Int) {
        val properties = ActionEventNameAndProperties.TrainingOverviewScreenTrainForRaceButtonPressed(TrainingMainTabButtonType.Time.buttonName)
        eventLogger.logEventExternal(properties.name, properties.properties)

        // The time flag is set before saving, so the persisted and uploaded workout carries it.
        adaptiveWorkout.timeSet = true
        calendar.time = adaptiveWorkout.dateScheduled ?: Date()
        calendar[Calendar.HOUR_OF_DAY] = hourOfDay
        calendar[Calendar.MINUTE] = minute

        saveAdaptiveWorkoutScheduledDate(calendar)
    }

    /**
     * Guided-plan state is requested before sync starts; neither waits for the other.
     */
    private fun onViewCreated() {
        val properties = ViewEventNameAndProperties.TrainingOverviewPageViewed()
        eventLogger.logEventExternal(properties.name, properties.properties)

        getGuidedWorkoutsState()
        syncData()
    }

    /**
     * Plan state is rebuilt on every resume, so changes made elsewhere, such as joining a plan,
     * show up when the user returns.
     */
    private fun onViewResume() {
        setPlanState()
    }

    private fun onWinTheLongRunClicked() {
        val properties = ActionEventNameAndProperties.TrainingOverviewScreenButtonPressed(TrainingMainTabButtonType.WinTheLongRun.buttonName)
        eventLogger.logEventExternal(properties.name, properties.properties)

        eventSubject.onNext(TrainingTabBlankSlateViewModelEvent.NavigateToWinTheLongRun)
    }

    /**
     * Routes each view event to its handler, passing along the event's own fields as arguments.
     */
    private fun processViewEvent(viewEvent: TrainingTabBlankSlateViewEvent) {
        LogUtil.d(TAG, "processViewEvent: ${viewEvent.javaClass.simpleName}")
        when (viewEvent) {
            is TrainingTabBlankSlateViewEvent.ViewCreated -> onViewCreated()
            is TrainingTabBlankSlateViewEvent.ViewOnResume -> onViewResume()
            is TrainingTabBlankSlateViewEvent.OnGuidedWorkoutsClicked -> onGuidedWorkoutsClicked(viewEvent.bundle)
            is TrainingTabBlankSlateViewEvent.OnTrainForRaceClicked -> onTrainForRaceClicked()
            is TrainingTabBlankSlateViewEvent.OnRunForExerciseClicked -> onRunForExerciseClicked()
            is TrainingTabBlankSlateViewEvent.OnWinTheLongRunClicked -> onWinTheLongRunClicked()
            is TrainingTabBlankSlateViewEvent.OnRunForExerciseDateClicked -> onRunForExerciseDateClicked(viewEvent.year, viewEvent.month, viewEvent.day)
            is TrainingTabBlankSlateViewEvent.OnRunForExerciseTimeClicked -> onRunForExerciseTimeClicked(viewEvent.hour, viewEvent.minute)
            is TrainingTabBlankSlateViewEvent.OnTrainForRaceDateClicked -> onTrainForRaceDateClicked(viewEvent.year, viewEvent.month, viewEvent.day)
            is TrainingTabBlankSlateViewEvent.OnTrainForRaceTimeClicked -> onTrainForRaceTimeClicked(viewEvent.hour, viewEvent.minute)
        }
    }

    /**
     * The in-memory workout gets the new date first, then it is saved locally and, only after that
     * succeeds, sent to the server in AdaptivePlanDeserializer.DATE_FORMAT; success reloads
     * train-for-race state on the main thread, failure is only logged.
     */
    private fun saveAdaptiveWorkoutScheduledDate(calendar: Calendar) {
        adaptiveWorkout.dateScheduled = calendar.time
        disposables.add(adaptiveWorkoutsPersistor.setScheduledDateForWorkout(adaptiveWorkout)
            .andThen(rkWebService.updateWorkoutDate(adaptiveWorkout.workoutUuid.toString(), AdaptivePlanDeserializer.DATE_FORMAT.format(adaptiveWorkout.dateScheduled))
                .ignoreElement()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleTrainForRaceState() },
                { error -> LogUtil.e(TAG, "Error saving adaptive workout scheduled date", error) }
            ))
        // The reminder is saved right away on the calling thread, without waiting for the save or
        // upload above.
        notificationManager.saveOrUpdateNotificationForGeneratingId(adaptiveWorkout.workoutUuid,
            NotificationType.RX_WORKOUT_REMINDER,
            adaptiveWorkout.dateScheduled)
    }

    /**
     * Saves only locally; on success it re-emits run-for-exercise state with the edited workout
     * and unchanged position, from the io thread.
     */
    private fun saveRxWorkoutScheduledDate(calendar: Calendar) {
        rxWorkout.dateScheduled = calendar.time
        disposables.add(rxWorkoutsManager
                .setScheduledDateForWorkout(rxWorkout)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            eventSubject.onNext(TrainingTabBlankSlateViewModelEvent.SetRunForExerciseState(rxWorkout, position))
                        },
                        {
                            error -> LogUtil.e(TAG, "Error saving rx workout scheduled date", error)
                        }
                ))
        // Passes the same time just stored in rxWorkout.dateScheduled.
        notificationManager.saveOrUpdateNotificationForGeneratingId(rxWorkout.workoutUuid,
            NotificationType.RX_WORKOUT_REMINDER,
            calendar.time)
    }

    /**
     * Adaptive plans take priority: an elite user with both an adaptive plan id and stored rx
     * workouts sees the adaptive plan, and a non-elite user always gets the default state.
     */
    private fun setPlanState() {
        if(shouldShowAdaptiveWorkoutPlan()) {
            handleTrainForRaceState()
        } else if (shouldShowRxWorkoutPlan()) {
            handleRunForExerciseState()
        } else {
            eventSubject.onNext(TrainingTabBlankSlateViewModelEvent.SetDefaultState)
        }
    }

    /**
     * Requires both a stored adaptive plan id and elite access.
     */
    private fun shouldShowAdaptiveWorkoutPlan(): Boolean {
        return (adaptiveWorkoutSettings.adaptivePlanId.isNotEmpty() && rxWorkoutSettings.hasElite)
    }

    /**
     * Requires both a stored rx workouts response and elite access.
     */
    private fun shouldShowRxWorkoutPlan(): Boolean {
        return (rxWorkoutSettings.rxWorkoutsResponseString.isNotEmpty() && rxWorkoutSettings.hasElite)
    }

    /**
     * Runs two independent chains, each taking at most one action by priority: ending a plan on
     * the server, then pushing pending changes, then pulling. Results are fire-and-forget; only
     * errors are logged.
     */
    private fun syncData() {
        // RXWORKOUTS SYNC
        if (rxWorkoutSettings.isRxWorkoutsNeedsEndPlanPush) {
            disposables.add(
                rxWorkoutsManager
                .endPlanOnServer()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { },
                    { error -> LogUtil.e(TAG, "RxWorkouts end plan error", error) }
                )
            )
        } else if (rxWorkoutSettings.isAwaitingRxWorkoutsPush) {
            disposables.add(rxWorkoutsManager
                .pushRecentlyUpdatedRxWorkouts()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { },
                    { error ->
                        LogUtil.e(TAG, "RxWorkouts push error", error)
                        // Sets the awaiting flag back to true after a failed push, so the next
                        // view creation takes this branch again unless an end-plan push is
                        // pending.
                        rxWorkoutSettings.setIsAwaitingRxWorkoutsPush(true)
                    }
                )
            )
        } else if (rxWorkoutsManager.shouldPullRxWorkoutsFromServer()) {
            disposables.add(rxWorkoutsManager
                .firstRxWorkoutsPull()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { },
                    { error -> LogUtil.e(TAG, "RxWorkouts pull error", error) }
                )
            )
        }

        // ADAPTIVEWORKOUT SYNC
        if (adaptiveWorkoutSettings.doesAdaptivePlanNeedEndPlanPush) {
            disposables.add(
                adaptiveWorkoutDatabaseManager
                    .leavePlan()
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {},
                        { error -> LogUtil.e(TAG, "Adaptive plan leave error", error) }
                    )
            )
        } else if (adaptiveWorkoutSettings.needsAdaptivePlanPush) {
            disposables.add(
                adaptiveWorkoutDatabaseManager
                    .pushRecentlyUpdatedWorkouts()
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {},
                        { error -> LogUtil.e(TAG, "Adaptive workouts push error", error) }
                    )
            )
        } else if (userSettings.getBoolean("_adaptive-plan-pull-needed_", false)) {
            // The adaptive pull is not run here; the view is asked to start it through an event.
            eventSubject.onNext(TrainingTabBlankSlateViewModelEvent.StartAdaptivePlanSync)
        }
    }

    /**
     * Call once with the view's event stream; each extra call adds another subscription, and every
     * event is then handled once per subscription.
     */
    fun initialize(viewEvents: Observable<TrainingTabBlankSlateViewEvent>) {
        LogUtil.d(TAG, "initialize")
        this.viewEvents = viewEvents
        disposables.add(
            viewEvents.subscribe(
                { viewEvent -> processViewEvent(viewEvent) },
                { error -> LogUtil.e(TAG, "Error processing view event", error) }
            ))
    }

    /**
     * Disposes every running subscription, including the view-event subscription; eventSubject
     * itself is never completed.
     */
    override fun onCleared() {
        LogUtil.d(TAG, "onCleared")
        disposables.clear()
        super.onCleared()
    }
}

/*
 * Drives the end-plan screen. The view's event stream is passed to initialize, and each event is
 * logged to the event logger and turned into an outcome published on getEvents. Keeping the plan
 * emits KeepPlan at once. Deleting picks one of two managers' leavePlan calls by plan type, runs
 * it on the io scheduler, and reports DeletePlanSuccess or DeletePlanError on the main thread.
 * Subscribe to getEvents before view events start, because the PublishSubject does not replay
 * earlier events.
 */
package com.ixmevel.callevel.coaching.endPlan

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager
import com.ixmevel.callevel.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.preference.settings.UserSettings

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class EndPlanViewModel(private val eventLogger: EventLogger,
                       private val userSettings: UserSettings,
                       private val adaptiveWorkoutDatabaseManager: AdaptiveWorkoutDatabaseManager,
                       private val rxWorkoutsManager: RXWorkoutsManager) : ViewModel() {

    companion object {
        val TAG = EndPlanViewModel::class.java.simpleName
    }

    private lateinit var viewEvents : Observable<EndPlanViewEvent>
    /**
     * Collects the view subscription and each leave-plan subscription started by a delete click.
     */
    private val disposables = CompositeDisposable()
    private var viewEventsDisposable: Disposable? = null
    /**
     * This subject is hot: an event emitted while no one is subscribed is dropped, not buffered.
     */
    private val eventSubject = PublishSubject.create<EndPlanViewModelEvent>()

    fun getEvents(): Observable<EndPlanViewModelEvent> = eventSubject

    /**
     * @param viewEvents: The events coming from the specified view
     */
    fun initialize(viewEvents: Observable<EndPlanViewEvent>) {
        this.viewEvents = viewEvents
        // The subscription goes into disposables and also into viewEventsDisposable, so onCleared
        // can dispose this one alone. An error from the view stream is logged and ends the
        // subscription, so later clicks are ignored.
        disposables.add(viewEvents.subscribe({ event ->
            processViewEvent(event)
        }, { e ->
            LogUtil.e(TAG, "Error in view event subscription", e)
        }).also { viewEventsDisposable = it })
    }

    override fun onCleared() {
        // Only the view stream is released: ending a plan that the user confirmed still finishes
        // when the screen closes first, so the server hears of it.
        viewEventsDisposable?.dispose()
        super.onCleared()
    }

    /**
     * This `when` is an expression over a sealed class, so adding a new view event will not
     * compile until it is handled here.
     */
    private fun processViewEvent(event: EndPlanViewEvent) = when(event) {
        EndPlanViewEvent.ViewCreated -> onViewCreated()
        EndPlanViewEvent.KeepPlanClicked -> onKeepPlanClicked()
        is EndPlanViewEvent.DeletePlanClicked -> onDeletePlanClicked(event.trainingPlanType)
    }

    private fun onViewCreated() {
        ViewEventNameAndProperties.TrainingOverviewPageViewed().let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    private fun onKeepPlanClicked() {
        ActionEventNameAndProperties.EndPlanScreenButtonPressed(
                buttonClkedName = EndPlanButtonType.KeepPlan.buttonName
        ).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }

        // The press is logged before this emit, so it is recorded even when nothing is subscribed.
        eventSubject.onNext(EndPlanViewModelEvent.KeepPlan)
    }

    private fun onDeletePlanClicked(type: TrainingPlanType) {
        ActionEventNameAndProperties.EndPlanScreenButtonPressed(
                buttonClkedName = EndPlanButtonType.DeletePlan.buttonName
        ).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }

        // Only the leave call differs by type; both paths report through the same success and
        // error events.
        when(type) {
            is TrainingPlanType.RXWorkout -> endRXWorkoutPlan()
            is TrainingPlanType.TrainForRace -> endTrainingPlan()
        }
    }

    private fun endTrainingPlan() {
        val adaptivePlanId: String = userSettings.getString("_adaptive-plan-id_", "")

        var leavePlanComplete = Completable.complete()
        // With no stored adaptive plan id, no database call is made, and the already-completed
        // Completable yields DeletePlanSuccess at once.
        if (adaptivePlanId.isNotEmpty()) {
            leavePlanComplete = adaptiveWorkoutDatabaseManager.leavePlan()
        }

        // The work runs on the io scheduler, and results are delivered on the main thread for
        // subscribers.
        val leavePlanDisposable = leavePlanComplete
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    eventSubject.onNext(EndPlanViewModelEvent.DeletePlanSuccess)
                }, {
                    LogUtil.e(TAG, "error ending training plan", it)
                    eventSubject.onNext(EndPlanViewModelEvent.DeletePlanError)
                })

        disposables.add(leavePlanDisposable)
    }

    private fun endRXWorkoutPlan() {
        // Unlike endTrainingPlan, there is no stored-id check here, so the leave call always runs.
        val leavePlanDisposable = rxWorkoutsManager.leavePlan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    eventSubject.onNext(EndPlanViewModelEvent.DeletePlanSuccess)
                }, {
                    LogUtil.e(TAG, "error ending training plan", it)
                    eventSubject.onNext(EndPlanViewModelEvent.DeletePlanError)
                })

        disposables.add(leavePlanDisposable)
    }
}

/*
 * Drives the end-plan screen by subscribing to the view's event stream, logging an analytics event
 * for each screen view and button press, and answering through events. Keeping the plan emits
 * KeepPlan at once. Deleting picks a leave routine by plan type, runs it on the io scheduler and
 * delivers DeletePlanSuccess or DeletePlanError on the main thread. initialize must run before any
 * view event is handled. Because events is backed by a PublishSubject, a collector that subscribes
 * late misses anything emitted before it.
 */
package com.ixmevel.callevel.training.endPlan

import com.ixmevel.callevel.coaching.endPlan.TrainingPlanType

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistor
import com.ixmevel.callevel.training.data.database.managers.RXWorkoutsManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/** View model for the end of the training plan flow */
class EndPlanViewModel(
    private val eventLogger: EventLogger,
    private val userSettings: UserSettings,
    private val adaptiveWorkoutsPersistor: AdaptiveWorkoutsPersistor,
    private val rxWorkoutsManager: RXWorkoutsManager
) : ViewModel() {

    companion object {
        private val TAG = EndPlanViewModel::class.java.simpleName
    }

    private lateinit var viewEvents: Observable<EndPlanViewEvent>
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so that onCleared can stop the view stream alone.
     */
    private var viewEventsDisposable: Disposable? = null
    private val eventSubject = PublishSubject.create<EndPlanViewModelEvent>()

    val events: Observable<EndPlanViewModelEvent>
        get() = eventSubject

    /**
     * Initialize the view model once the view event observable is passed in.
     */
    fun initialize(viewEvents: Observable<EndPlanViewEvent>) {
        this.viewEvents = viewEvents
        // A stream error is only logged, and it ends the subscription, so later view events are
        // ignored.
        disposables.add(
            viewEvents
                .subscribe(
                    this::processViewEvent
                ) { e -> LogUtil.e(TAG, "Error in view event subscription", e) }
                .also { viewEventsDisposable = it })
    }

    override fun onCleared() {
        // Only the view stream is released: ending a plan that the user confirmed still finishes
        // when the screen closes first.
        viewEventsDisposable?.dispose()
        super.onCleared()
    }

    private fun processViewEvent(event: EndPlanViewEvent) {
        when (event) {
            EndPlanViewEvent.ViewCreated -> onViewCreated()
            EndPlanViewEvent.KeepPlanClicked -> onKeepPlanClicked()
            is EndPlanViewEvent.DeletePlanClicked -> onDeletePlanClicked(event.trainingPlanType)
        }
    }

    private fun onViewCreated() {
        ViewEventNameAndProperties.TrainingOverviewPageViewed().also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    private fun onKeepPlanClicked() {
        ActionEventNameAndProperties.EndPlanScreenButtonPressed(EndPlanButtonType.KeepPlan.buttonName).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
        eventSubject.onNext(EndPlanViewModelEvent.KeepPlan)
    }

    private fun onDeletePlanClicked(type: TrainingPlanType) {
        ActionEventNameAndProperties.EndPlanScreenButtonPressed(EndPlanButtonType.DeletePlan.buttonName).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
        // Both routes report through the same success and error events, so the screen does not
        // need to know which plan type was ended.
        when (type) {
            is TrainingPlanType.TrainForRace -> endTrainingPlan()
            is TrainingPlanType.RXWorkout -> endRXWorkoutPlan()
        }
    }

    private fun endTrainingPlan() {
        disposables.add(
            Completable.complete()
                .run {
                    // run swaps the empty completable for leavePlan() only when a plan id is
                    // stored. With the default empty id, the chain completes at once and the
                    // screen still gets DeletePlanSuccess. leavePlan() itself is called while the
                    // chain is built, on the caller's thread, and subscribeOn moves only the
                    // subscription to io.
                    val planID = userSettings.getString("_adaptive-plan-id_","")
                    if (planID.isNotEmpty()) adaptiveWorkoutsPersistor.leavePlan()
                    else this
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    eventSubject.onNext(EndPlanViewModelEvent.DeletePlanSuccess)
                }, { e ->
                    LogUtil.e(TAG, "error ending training plan", e)
                    // A failure is logged and turned into DeletePlanError instead of being
                    // propagated.
                    eventSubject.onNext(EndPlanViewModelEvent.DeletePlanError)
                })
        )
    }

    /**
     * Has the same success and error contract as endTrainingPlan, but it always calls the RX
     * workouts leave routine and does not check for a stored id.
     */
    private fun endRXWorkoutPlan() {
        disposables.add(
            rxWorkoutsManager.leavePlan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    eventSubject.onNext(EndPlanViewModelEvent.DeletePlanSuccess)
                }, { e ->
                    LogUtil.e(TAG, "error ending training plan", e)
                    eventSubject.onNext(EndPlanViewModelEvent.DeletePlanError)
                })
                )
    }
}

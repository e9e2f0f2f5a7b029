/*
 * Turns screen events into analytics logs and outgoing view-model events for a creator's training
 * screen. The view's event stream enters through bindToViewEvents, and processViewEvent routes
 * each event by its type. ViewCreated loads the creator, and the first training plan found is sent
 * back through the events relay. The creatorUuid stored during that load is reused by every later
 * click log, so clicks handled before ViewCreated log a null id. All subscriptions share one
 * CompositeDisposable, which is released in onCleared.
 */
package com.ixmevel.callevel.creator.training.views.main

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.creator.training.views.intervalWorkout.IntervalWorkout
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.respositories.creators.Creator
import com.ixmevel.callevel.respositories.creators.CreatorsProvider
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorSeriesVideoType
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingWorkout
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class CreatorTrainingViewModel (private val eventLogger: EventLogger,
                                private val creatorsProvider: CreatorsProvider) : ViewModel() {

    companion object {
        private val tagLog = CreatorTrainingViewModel::class.java.simpleName
    }

    private var creatorUuid: String? = null
    private val disposables = CompositeDisposable()
    private val viewModelEventRelay = PublishRelay.create<CreatorTrainingViewModelEvent>()
    /**
     * Exposed as a plain Observable so the view can only listen. A PublishRelay does not replay,
     * so a subscriber attaching after an event misses it. A relay never emits an error.
     */
    val events: Observable<CreatorTrainingViewModelEvent> = viewModelEventRelay

    private fun backButtonClicked() {
        // The click is logged first, and only then is BackClicked emitted for the view to act on.
        val properties: EventNameAndProperties = ActionEventNameAndProperties.CreatorTrainingButtonPressed(
                creatorUuid = creatorUuid, buttonName = "Back")
        eventLogger.logEventExternal(properties.name, properties.properties)
        viewModelEventRelay.accept(CreatorTrainingViewModelEvent.BackClicked)
    }

    private fun getCreatorTrainingPlan(creator:Creator) {
        // Only the first plan is used. If the creator has no training, no plans or an empty list,
        // nothing is logged or emitted, not even FailedDataFetch, so the view receives no event.
        val trainingPlan = creator.training?.plans?.firstOrNull()
        trainingPlan?.let {
            val properties: EventNameAndProperties = ViewEventNameAndProperties.CreatorTrainingScreenViewed(
                    creatorUuid = creator.creatorId,
                    creatorInternalName = creator.internalName)
            eventLogger.logEventExternal(properties.name, properties.properties)

            viewModelEventRelay.accept(CreatorTrainingViewModelEvent.FetchCreatorData(trainingPlan)) }
    }

    private fun loadCreatorData(creatorUuid: String?, internalName: String?) {
        // Stored even when null. When the creator is loaded by internal name this stays null, so
        // later click logs carry a null creatorUuid.
        this.creatorUuid = creatorUuid

        // A uuid takes precedence over an internal name. With neither, FailedDataFetch is emitted
        // at once, without any request.
        if(creatorUuid != null) {
            // Kept in disposables so that a pending load is cancelled when the ViewModel is
            // cleared.
            disposables.add(creatorsProvider.creator(creatorUuid)
                    .subscribe({ creator -> getCreatorTrainingPlan(creator) }, {
                        viewModelEventRelay.accept(CreatorTrainingViewModelEvent.FailedDataFetch)}))
        } else if(internalName != null) {
            disposables.add(creatorsProvider.creatorWithInternalName(internalName)
                    .subscribe({ creator -> getCreatorTrainingPlan(creator) },
                            { viewModelEventRelay.accept(CreatorTrainingViewModelEvent.FailedDataFetch) }))
        } else {
            viewModelEventRelay.accept(CreatorTrainingViewModelEvent.FailedDataFetch)
        }
    }

    private fun phaseClicked(phaseUuid: String) {
        // A phase click is only logged and emits no view-model event.
        val properties: EventNameAndProperties = ActionEventNameAndProperties.CreatorTrainingPhaseSelected(creatorUuid = creatorUuid, phaseUuid = phaseUuid)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * Each of the five view event subtypes maps to one handler.
     */
    private fun processViewEvent(viewEvent: CreatorTrainingViewEvent) {
        when(viewEvent) {
            is CreatorTrainingViewEvent.ViewCreated -> loadCreatorData(viewEvent.creatorUuid, viewEvent.internalName)
            is CreatorTrainingViewEvent.BackButtonClicked -> backButtonClicked()
            is CreatorTrainingViewEvent.CreatorSeriesVideoClicked -> videoClicked(viewEvent.item.video.videoType, viewEvent.item.video.videoLink)
            is CreatorTrainingViewEvent.CreatorPhaseClicked -> phaseClicked(viewEvent.item.uuid)
            is CreatorTrainingViewEvent.CreatorWorkoutClicked -> workoutClicked(viewEvent.item)
        }
    }

    private fun videoClicked(videoType: CreatorSeriesVideoType, videoLink: String?) {
        // The video type is logged as its toString text, and the link may be null in both the log
        // and the emitted event.
        val properties: EventNameAndProperties = ActionEventNameAndProperties.CreatorTrainingSeriesVideoClicked(creatorUuid = creatorUuid, videoType = videoType.toString(), videoLink = videoLink)
        eventLogger.logEventExternal(properties.name, properties.properties)
        viewModelEventRelay.accept(CreatorTrainingViewModelEvent.VideoClicked(videoLink = videoLink))
    }

    private fun workoutClicked(item: CreatorTrainingWorkout) {
        if(item is CreatorTrainingWorkout.Custom) {
            // A custom workout is turned into an IntervalWorkout, with its repetition count
            // wrapped in WorkoutRepetition.
            val workoutToUse = IntervalWorkout(title = item.name, blocks = item.intervals, repetitions = WorkoutRepetition(item.repetitions), warmup = item.warmup, cooldown = item.cooldown)
            // In each workout branch, the navigation event is emitted before the selection is
            // logged.
            viewModelEventRelay.accept(CreatorTrainingViewModelEvent.CustomWorkoutClicked(workoutToUse))
            val properties: EventNameAndProperties = ActionEventNameAndProperties.CreatorTrainingWorkoutSelected(creatorUuid = creatorUuid, workoutType = CreatorTrainingWorkout.Custom.toString(), workoutUuid = item.uuid)
            eventLogger.logEventExternal(properties.name, properties.properties)
        } else if(item is CreatorTrainingWorkout.External) {
            viewModelEventRelay.accept(CreatorTrainingViewModelEvent.ExternalWorkoutClicked(externalUrl = item.url))
            val properties: EventNameAndProperties = ActionEventNameAndProperties.CreatorTrainingWorkoutSelected(creatorUuid = creatorUuid, workoutType = CreatorTrainingWorkout.External.toString(), workoutUuid = item.uuid)
            eventLogger.logEventExternal(properties.name, properties.properties)
        } else if(item is CreatorTrainingWorkout.GuidedWorkout) {
            viewModelEventRelay.accept(CreatorTrainingViewModelEvent.GuidedWorkoutClicked(planUuid = item.guidedWorkoutUuid, planName = item.guidedWorkoutInternalPlanName))
            val properties: EventNameAndProperties = ActionEventNameAndProperties.CreatorTrainingWorkoutSelected(creatorUuid = creatorUuid, workoutType = CreatorTrainingWorkout.GuidedWorkout.toString(), workoutUuid = item.uuid)
            eventLogger.logEventExternal(properties.name, properties.properties)
        } else if (item is CreatorTrainingWorkout.None) {
            // no action for this workout type
        }
    }

    /**
     * Each call adds another subscription, and all of them stay active until onCleared.
     */
    fun bindToViewEvents(viewEvents: Observable<CreatorTrainingViewEvent>) {
        // Handling and the relay emissions it causes run on the main thread, whatever thread the
        // view emits on.
        val viewEventsObservable = viewEvents.observeOn(AndroidSchedulers.mainThread())
        disposables.add(viewEventsObservable.subscribe({
            processViewEvent(it)
        }, {
            LogUtil.e(tagLog, "Error in view event subscription")
        }))
    }

    override fun onCleared() {
        // Cancels pending creator loads and view subscriptions. Anything added after this point is
        // disposed immediately.
        disposables.dispose()
        super.onCleared()
    }
}

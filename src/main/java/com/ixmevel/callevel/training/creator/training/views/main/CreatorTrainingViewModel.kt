/*
 * Turns creator-training screen events into analytics logs and events the view acts on.
 * bindToViewEvents must be given the view's event stream. Each event is handled on the main thread
 * and either loads the creator by uuid or internal name, or logs the click and, for most clicks,
 * emits a matching CreatorTrainingViewModelEvent through events. The uuid from the latest
 * ViewCreated is kept so later click logs are tagged with it. All subscriptions share one
 * CompositeDisposable that onCleared disposes.
 */
package com.ixmevel.callevel.training.creator.training.views.main

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.respositories.creators.Creator
import com.ixmevel.callevel.respositories.creators.CreatorsProvider
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorSeriesVideoType
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingWorkout
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkout
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class CreatorTrainingViewModel(
    private val eventLogger: EventLogger,
    val creatorsProvider: CreatorsProvider
) : ViewModel() {

    companion object {
        private val tagLog = CreatorTrainingViewModel::class.java.simpleName
    }

    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay replays nothing, so events emitted before the view subscribes to events, or
     * while it is unsubscribed, are lost; a relay also never terminates, so the view's
     * subscription survives failed fetches.
     */
    private val viewModelEventRelay: PublishRelay<CreatorTrainingViewModelEvent> = PublishRelay.create()
    /**
     * Null until the first ViewCreated; each later ViewCreated overwrites it.
     */
    private var creatorUuid: String? = null

    /**
     * Exposed as a plain Observable so the view can only listen, not emit.
     */
    val events: Observable<CreatorTrainingViewModelEvent> = viewModelEventRelay

    /**
     * Each call adds another subscription, so binding the same stream twice would handle every
     * event twice.
     */
    fun bindToViewEvents(viewEvents: Observable<CreatorTrainingViewEvent>) {
        disposables.add(
            viewEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        processViewEvent(it)
                    },
                    {
                        // After an error Rx ends this subscription, so later view events are
                        // ignored unless bindToViewEvents is called again; the throwable itself is
                        // not logged.
                        LogUtil.e(tagLog, "Error in view event subscription")
                    }
                )
        )
    }

    private fun processViewEvent(event: CreatorTrainingViewEvent) {
        when (event) {
            is CreatorTrainingViewEvent.ViewCreated -> loadCreatorData(event.creatorUuid, event.internalName)
            is CreatorTrainingViewEvent.BackButtonClicked -> backButtonClicked()
            is CreatorTrainingViewEvent.CreatorSeriesVideoClicked -> videoClicked(
                event.item.video.videoType,
                event.item.video.videoLink
            )
            is CreatorTrainingViewEvent.CreatorPhaseClicked -> phaseClicked(event.item.uuid)
            is CreatorTrainingViewEvent.CreatorWorkoutClicked -> workoutClicked(event.item)
        }
    }

    /**
     * Only logs the selection; no view-model event is emitted, so a phase click gives the view
     * nothing to act on.
     */
    private fun phaseClicked(phaseUuid: String) {
        val properties = ActionEventNameAndProperties.CreatorTrainingPhaseSelected(
            creatorUuid = creatorUuid,
            phaseUuid = phaseUuid
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun loadCreatorData(creatorUuid: String?, internalName: String?) {
        // Stored even when null; after a lookup by internal name it is set from the fetched
        // creator, so the phase, back, video and workout analytics carry that creator's id.
        this.creatorUuid = creatorUuid
        // creatorUuid takes precedence: when both ids are given, internalName is ignored.
        if (creatorUuid != null){
            disposables.add(
                creatorsProvider.creator(creatorUuid)
                    .subscribe(
                        { creator ->
                            getCreatorTrainingPlan(creator)
                        },
                        {
                            // Any fetch error becomes FailedDataFetch; the throwable is not passed
                            // on.
                            viewModelEventRelay.accept(CreatorTrainingViewModelEvent.FailedDataFetch)
                        }
                    )
            )
        } else if (internalName != null) {
            disposables.add(
                creatorsProvider.creatorWithInternalName(internalName)
                    .subscribe(
                        { creator ->
                            this.creatorUuid = creator.creatorId
                            getCreatorTrainingPlan(creator)
                        },
                        {
                            viewModelEventRelay.accept(CreatorTrainingViewModelEvent.FailedDataFetch)
                        }
                    )
            )
        } else {
            // Neither id was given, so this fails at once without a fetch.
            viewModelEventRelay.accept(CreatorTrainingViewModelEvent.FailedDataFetch)
        }
    }

    private fun getCreatorTrainingPlan(creator: Creator) {
        // Only the first plan is shown. If training is null or has no plans, nothing is logged or
        // emitted, so the view gets neither data nor FailedDataFetch.
        creator.training?.plans?.firstOrNull()?.let { creatorTrainingPlan ->
            val properties = ViewEventNameAndProperties.CreatorTrainingScreenViewed(
                creatorUUID = creator.creatorId,
                creatorInternalName = creator.internalName
            )

            // The screen-view log carries the fetched creator's id and internal name, not the
            // stored creatorUuid.
            eventLogger.logEventExternal(properties.name, properties.properties)

            viewModelEventRelay.accept(
                CreatorTrainingViewModelEvent.FetchCreatorData(
                    creatorTrainingPlan
                )
            )
        }
    }

    private fun backButtonClicked() {
        val properties = ActionEventNameAndProperties.CreatorTrainingButtonPressed(
            creatorUuid = creatorUuid,
            buttonType = "Back"
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
        viewModelEventRelay.accept(CreatorTrainingViewModelEvent.BackClicked)
    }

    /**
     * videoType's toString is logged as the link type; the view receives only the link.
     */
    private fun videoClicked(videoType: CreatorSeriesVideoType, videoLink: String) {
        val properties = ActionEventNameAndProperties.CreatorTrainingSeriesVideoClicked(
            creatorUuid = creatorUuid,
            linkType = videoType.toString(),
            linkUrl = videoLink
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
        viewModelEventRelay.accept(CreatorTrainingViewModelEvent.VideoClicked(videoLink))
    }

    private fun workoutClicked(workout: CreatorTrainingWorkout) {
        // Every branch but None emits the view event first and then logs the selection with the
        // workout's own uuid; None does neither.
        when (workout) {
            is CreatorTrainingWorkout.Custom -> {
                // Builds the playable interval workout from the custom entry's serialized
                // intervals, warmup and cooldown, wrapping the repetition count in
                // WorkoutRepetition.
                val intervalWorkout = IntervalWorkout(
                    workoutName = workout.name,
                    serializedIntervals = workout.intervals,
                    repetition = WorkoutRepetition(workout.repetitions),
                    serializedWarmupIntervals = workout.warmup,
                    serializedCoolDownIntervals = workout.cooldown
                )
                viewModelEventRelay.accept(
                    CreatorTrainingViewModelEvent.CustomWorkoutClicked(
                        intervalWorkout
                    )
                )
                val properties = ActionEventNameAndProperties.CreatorTrainingWorkoutSelected(
                    creatorUuid = creatorUuid,
                    workoutType = CreatorTrainingWorkout.Custom.toString(),
                    workoutUuid = workout.uuid
                )
                eventLogger.logEventExternal(properties.name, properties.properties)
            }
            is CreatorTrainingWorkout.External -> {
                // External workouts give the view only their url.
                viewModelEventRelay.accept(
                    CreatorTrainingViewModelEvent.ExternalWorkoutClicked(
                        workout.url
                    )
                )
                val properties = ActionEventNameAndProperties.CreatorTrainingWorkoutSelected(
                    creatorUuid = creatorUuid,
                    workoutType = CreatorTrainingWorkout.External.toString(),
                    workoutUuid = workout.uuid
                )
                eventLogger.logEventExternal(properties.name, properties.properties)
            }
            is CreatorTrainingWorkout.GuidedWorkout -> {
                // The guided workout is identified by its guidedWorkoutUuid and plan name, which
                // are separate from the uuid that is logged.
                viewModelEventRelay.accept(
                    CreatorTrainingViewModelEvent.GuidedWorkoutClicked(
                        workout.guidedWorkoutUuid,
                        workout.guidedWorkoutInternalPlanName
                    )
                )
                val properties = ActionEventNameAndProperties.CreatorTrainingWorkoutSelected(
                    creatorUuid = creatorUuid,
                    workoutType = CreatorTrainingWorkout.GuidedWorkout.toString(),
                    workoutUuid = workout.uuid
                )
                eventLogger.logEventExternal(properties.name, properties.properties)
            }
            is CreatorTrainingWorkout.None -> {}
        }
    }


    /**
     * Disposing cancels the view-event subscription and any fetch still running, so no relay
     * events follow clearing.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}

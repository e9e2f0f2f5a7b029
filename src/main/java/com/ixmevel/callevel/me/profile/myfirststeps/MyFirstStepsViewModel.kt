/*
 * Turns a stream of screen events into analytics logging or a fetch of My First Steps achievement
 * details, and republishes each fetched result on eventObservable. The view hands its events to
 * bindToViewEvents, and processViewEvent sends each one to the matching private handler. Only a
 * successful fetch pushes anything into eventRelay. That relay does not replay, so the view must
 * subscribe to the returned observable before a fetch completes. Every subscription lives in
 * disposables until onCleared clears it.
 */
package com.ixmevel.callevel.me.profile.myfirststeps

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.achievements.AchievementsProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MyFirstStepsViewModel(
    private val achievementsProvider: AchievementsProvider,
    val eventLogger: EventLogger
) : ViewModel() {

    /**
     * Holds the view-event subscription and one entry per fetch, so all of them stop together when
     * the ViewModel is cleared.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay never emits error or completion, so the screen's subscription survives failed
     * fetches.
     */
    private val eventRelay: PublishRelay<MyFirstStepsEvent.ViewModel> = PublishRelay.create()
    val eventObservable: Observable<MyFirstStepsEvent.ViewModel> = eventRelay

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Each call starts a new subscription, so repeated FetchMyFirstSteps events run separate
     * fetches and each success is emitted. No observeOn is applied, so results reach the relay on
     * the fetch's thread.
     */
    private fun fetchMyFirstSteps() {
        disposables.add(
            achievementsProvider.fetchMyFirstStepsAchievementDetails()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        eventRelay.accept(MyFirstStepsEvent.ViewModel.MyFirstStepsFetched(it))
                    },
                    {
                        // On failure nothing is emitted, so the screen receives no event at all.
                        logE("Error fetching MFS details", it)
                    }
                )
        )
    }

    /**
     * buttonType is either the literal "Back" or the pressed milestone's analytics string.
     */
    private fun logPressedEvent(buttonType: String) {
        val eventAndProperties: EventNameAndProperties =
            ActionEventNameAndProperties.AchievementDetailsScreenButtonPressed("My First Steps", buttonType)
        eventLogger.logEventExternal(eventAndProperties.name, eventAndProperties.properties)
    }

    private fun logViewEvent() {
        val eventAndProperties: EventNameAndProperties =
            ViewEventNameAndProperties.AchievementDetailsScreenViewed("My First Steps")
        eventLogger.logEventExternal(eventAndProperties.name, eventAndProperties.properties)
    }

    private fun processViewEvent(event: MyFirstStepsEvent.View) {
        when (event) {
            is MyFirstStepsEvent.View.Created -> logViewEvent()
            is MyFirstStepsEvent.View.FetchMyFirstSteps -> fetchMyFirstSteps()
            is MyFirstStepsEvent.View.MilestonePressed -> logPressedEvent(event.milestone.analytics)
            is MyFirstStepsEvent.View.Back -> logPressedEvent("Back")
        }
    }

    /**
     * Calling this twice adds a second subscription, so every view event would be handled twice.
     * Every call returns the same relay-backed observable.
     */
    fun bindToViewEvents(viewEvents: Observable<MyFirstStepsEvent.View>): Observable<MyFirstStepsEvent.ViewModel> {
        disposables.add(
            viewEvents.subscribe(
                {
                    processViewEvent(it)
                },
                {
                    // After an error the view stream has terminated, so later view events are no
                    // longer processed.
                    logE("Error in view event subscription", it)
                }
            )
        )

        return eventObservable
    }
}

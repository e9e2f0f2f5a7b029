/*
 * Turns explore-screen view events into analytics logging and navigation events for the view.
 * bindToViewEvents subscribes to the view's stream, keeps that subscription until onCleared, and
 * returns a relay that emits one GoTo event per sub tab press.
 */
package com.ixmevel.callevel.explore

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class ExploreViewModel(private val eventLogger: EventLogger) : ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * A PublishRelay delivers only to current subscribers and never errors, so the caller must
     * subscribe to the returned stream before the presses it needs to see.
     */
    private val eventRelay = PublishRelay.create<ExploreTabEvent.ViewModel>()

    fun bindToViewEvents(viewEvents: Observable<ExploreTabEvent.View>):
            Observable<ExploreTabEvent.ViewModel> {
        // Each call adds another subscription; an error is logged and ends that subscription, so
        // later presses on it are ignored.
        disposables.add(viewEvents.subscribe(
            { processViewEvent(it) },
            { logE("Error in view event subscription", it) }
        ))

        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()

        // Once disposed, the composite also disposes any subscription a later bind adds.
        disposables.dispose()
    }

    private fun processViewEvent(event: ExploreTabEvent.View) {
        when (event) {
            is ExploreTabEvent.View.SubTabPressed -> {
                // For each press the order is: pressed event, viewed event, then the navigation
                // event.
                logSubTabPressedEvent(event.subTabType)
                logSubTabViewedEvent(event.subTabType)

                when (event.subTabType) {
                    ExploreSubTabType.CHALLENGES -> eventRelay.accept(
                        ExploreTabEvent.ViewModel.GoToChallengesSubTab
                    )
                    ExploreSubTabType.RACES -> eventRelay.accept(
                        ExploreTabEvent.ViewModel.GoToRacesSubTab
                    )
                }
            }
        }
    }

    private fun logSubTabPressedEvent(subTabType: ExploreSubTabType) {
        // This when must cover every sub tab type, so adding a type needs new analytics events
        // here and in the method below.
        val amplitudeEvent = when (subTabType) {
            ExploreSubTabType.CHALLENGES -> ActionEventNameAndProperties.ChallengesSubTabPressed()
            ExploreSubTabType.RACES -> ActionEventNameAndProperties.RacesSubTabPressed()
        }

        eventLogger.logEventExternal(amplitudeEvent.name, amplitudeEvent.properties)
    }

    private fun logSubTabViewedEvent(subTabType: ExploreSubTabType) {
        val amplitudeEvent = when (subTabType) {
            ExploreSubTabType.CHALLENGES -> ViewEventNameAndProperties.ChallengesSubTabViewed()
            ExploreSubTabType.RACES -> ViewEventNameAndProperties.RacesSubTabViewed()
        }

        eventLogger.logEventExternal(amplitudeEvent.name, amplitudeEvent.properties)
    }
}

/*
 * Turns view events from the challenges tab into analytics logging and navigation events for the
 * view. A pressed sub tab is logged twice, as pressed and then as viewed, and then one navigation
 * event for that sub tab is pushed onto a shared relay. bindToViewEvents subscribes to the view's
 * stream and returns that relay. onCleared disposes every subscription made there.
 */
package com.ixmevel.callevel.challengestab

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class ChallengesTabViewModel(private val eventLogger: EventLogger) : ViewModel() {
    /**
     * A PublishRelay replays nothing, so a subscriber gets only the events emitted after it
     * subscribes, and it never ends with an error.
     */
    private val eventRelay: PublishRelay<ChallengesTabEvent.ViewModel> = PublishRelay.create()
    private val disposables = CompositeDisposable()

    /**
     * Each sub tab maps to its own analytics event, and the when covers both enum values.
     */
    private fun logSubTabPressedEvent(subTabType: ChallengesSubTabType) {
        when (subTabType) {
            ChallengesSubTabType.CHALLENGES -> {
                ActionEventNameAndProperties.ChallengesSubTabPressed().run {
                    eventLogger.logEventExternal(name, properties)
                }
            }
            ChallengesSubTabType.RACES -> {
                ActionEventNameAndProperties.RacesSubTabPressed().run {
                    eventLogger.logEventExternal(name, properties)
                }
            }
        }
    }

    private fun logSubTabViewedEvent(subTabType: ChallengesSubTabType) {
        when (subTabType) {
            ChallengesSubTabType.CHALLENGES -> {
                ViewEventNameAndProperties.ChallengesSubTabViewed().run {
                    eventLogger.logEventExternal(name, properties)
                }
            }
            ChallengesSubTabType.RACES -> {
                ViewEventNameAndProperties.RacesSubTabViewed().run {
                    eventLogger.logEventExternal(name, properties)
                }
            }
        }
    }

    /**
     * The pressed event is logged before the viewed event, and the navigation event goes out only
     * after both are logged.
     */
    private fun processViewEvent(event: ChallengesTabEvent.View) = when (event) {
        is ChallengesTabEvent.View.SubTabPressed -> {
            logSubTabPressedEvent(event.subTabType)
            logSubTabViewedEvent(event.subTabType)
            when (event.subTabType) {
                ChallengesSubTabType.CHALLENGES -> {
                    eventRelay.accept(ChallengesTabEvent.ViewModel.GoToChallengesSubTab)
                }
                ChallengesSubTabType.RACES -> {
                    eventRelay.accept(ChallengesTabEvent.ViewModel.GoToRacesSubTab)
                }
            }
        }
    }
    /**
     * Subscribes at once. An error from viewEvents is passed to logE and ends that subscription.
     * Each call adds one more subscription, and all of them feed the same relay.
     */
    fun bindToViewEvents(viewEvents: Observable<ChallengesTabEvent.View>): Observable<ChallengesTabEvent.ViewModel> {
        disposables.add(viewEvents.subscribe(
            this@ChallengesTabViewModel::processViewEvent
        ) { logE("Error in view event subscription", it) })

        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()
        // Stops processing view events; the relay itself is never completed.
        disposables.dispose()
    }
}

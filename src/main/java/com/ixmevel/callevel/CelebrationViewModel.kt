/*
 * Turns celebration screen events into analytics logs. bindToViewEvents subscribes to the view's
 * event stream and sends each event through processViewEvent to the matching logger. The
 * subscription is held in a CompositeDisposable that onCleared clears. Created logs a screen view,
 * Close logs a button press, and Share logs both a click event and a button press. A stream error
 * is logged and ends the subscription.
 */
package com.ixmevel.callevel

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.CelebrationEvent.View
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class CelebrationViewModel(private val eventLogger: EventLogger): ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * Builds the same celebration button-press event for both Share and Close and sends it on the
     * external path; only the button label differs between them.
     */
    private fun logPressedEvent(
        recordType: String,
        rank: String,
        button: String
    ) {
        val event = ActionEventNameAndProperties.PostActivityPersonalRecordCelebrationButtonPressed(
            recordType,
            rank,
            button
        )

        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Uses fixed event names, so the record type and rank are not included; only the
     * PERSONAL_RECORD loggable type and the clicked-thing and click-source properties are sent.
     */
    private fun logShareEvent() {
        eventLogger.logClickEvent(
            "celebration.medal.share.clicked",
            "app.celebration.interstitial",
            Optional.of(LoggableType.PERSONAL_RECORD),
            Optional.of(
                ImmutableMap.of(
                    EventProperty.CLICKED_THING.toString(), "share.achievement",
                    EventProperty.CLICK_SOURCE.toString(), "pr.interstitial"
                )
            ),
            Optional.absent<Map<EventProperty, String>>()
        )
    }

    private fun logViewEvent(recordType: String, rank: String) {
        val event = ViewEventNameAndProperties.PostActivityPersonalRecordCelebrationScreenViewed(
            recordType,
            rank
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun processViewEvent(view: View) = when (view) {
        is View.Created -> logViewEvent(view.recordType, view.rank)
        is View.Share -> {
            // Share produces two log entries: the click event first, then the button-press event.
            logShareEvent()
            logPressedEvent(view.recordType, view.rank, "Share")
        }
        is View.Close -> logPressedEvent(view.recordType, view.rank, "Close")
    }

    fun bindToViewEvents(viewEvents: Observable<View>): Observable<CelebrationEvent> {
        val actions = PublishRelay.create<CelebrationEvent>()

        disposables.add(
            viewEvents.subscribe(
                { view -> processViewEvent(view) },
                { e -> logE("Error in view event subscription", e) }
            )
        )

        return actions
    }

    /**
     * Disposes the view-event subscription so that nothing is logged after the view model is
     * cleared; clear() still leaves the container usable.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
    }
}

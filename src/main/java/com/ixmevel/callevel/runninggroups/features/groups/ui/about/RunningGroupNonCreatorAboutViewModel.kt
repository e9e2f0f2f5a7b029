/*
 * Turns the screen's View events into analytics logging or outgoing ViewModel events.
 * bindToViewEvents subscribes to the screen's stream, and processViewEvent handles each event.
 * Results are pushed into a relay that the screen reads through events. Subscriptions stay alive
 * until onCleared.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.about

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class RunningGroupNonCreatorAboutViewModel(
    private val eventLogger: EventLogger
) : ViewModel() {

    /**
     * A PublishRelay keeps no past values, so ViewModel events sent before the screen subscribes
     * to events are dropped.
     */
    private val viewModelEventRelay = PublishRelay.create<RunningGroupNonCreatorAboutEvents.ViewModel>()
    val events: Observable<RunningGroupNonCreatorAboutEvents.ViewModel> = viewModelEventRelay

    private val disposables = CompositeDisposable()

    private fun logViewEventOnResume(groupName: String, groupUuid: String) {
        ViewEventNameAndProperties.RunningGroupAboutPageViewed(groupName, groupUuid).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    private fun processViewEvent(viewEvents: RunningGroupNonCreatorAboutEvents.View) {
        // OnResume only logs. Clicks are forwarded unchanged, e.g. ContactCellClicked with an
        // email emits CopyEmailAddressToClipboard with that same email.
        when (viewEvents) {
            is RunningGroupNonCreatorAboutEvents.View.OnResume -> logViewEventOnResume(viewEvents.groupName, viewEvents.groupUuid)
            is RunningGroupNonCreatorAboutEvents.View.LocationCellClicked -> viewModelEventRelay.accept(RunningGroupNonCreatorAboutEvents.ViewModel.PromptForNavigationApp(viewEvents.address))
            is RunningGroupNonCreatorAboutEvents.View.ContactCellClicked -> viewModelEventRelay.accept(RunningGroupNonCreatorAboutEvents.ViewModel.CopyEmailAddressToClipboard(viewEvents.email))
        }
    }

    /**
     * Events are handled on whichever thread delivers them, possibly an io thread. An error is
     * logged and ends that subscription, and each call adds one more subscription.
     */
    fun bindToViewEvents(viewEvents: Observable<RunningGroupNonCreatorAboutEvents.View>) {
        disposables.add(
            viewEvents
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { viewEvent -> processViewEvent(viewEvent) },
                    { e -> logE("Error in view event subscription", e) }
                )
        )
    }

    /**
     * Disposes every subscription that bindToViewEvents added.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

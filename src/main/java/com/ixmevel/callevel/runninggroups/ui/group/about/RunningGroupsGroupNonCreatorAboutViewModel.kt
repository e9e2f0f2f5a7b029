/*
 * Turns the about page's view events into analytics logging or outgoing page events. The view
 * hands its event stream to bindToViewEvents, which sends each event through processViewEvent. A
 * resume logs a page-viewed event externally. Location and contact taps are re-emitted on events
 * as a navigation-app prompt or a copy-email-to-clipboard request. Subscriptions are held until
 * onCleared disposes them.
 */
package com.ixmevel.callevel.runningGroups.ui.group.about

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class RunningGroupsGroupNonCreatorAboutViewModel(
    private val eventLogger: EventLogger
) : ViewModel() {

    /**
     * A PublishRelay does not replay, so page events emitted before the view subscribes to events
     * are lost, and as a relay it never ends with an error.
     */
    private val viewModelEventRelay: PublishRelay<RunningGroupsGroupNonCreatorAboutPageViewModelEvent> = PublishRelay.create()
    val events: Observable<RunningGroupsGroupNonCreatorAboutPageViewModelEvent> = viewModelEventRelay

    private val disposables = CompositeDisposable()

    private fun logViewEventOnResume(groupName: String, groupUuid: String) {
        val event: EventNameAndProperties = ViewEventNameAndProperties.RunningGroupAboutPageViewed(
            groupName,
            groupUuid
        )

        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun processViewEvent(viewEvent: RunningGroupsGroupNonCreatorAboutPageViewEvent) {
        when (viewEvent) {
            is RunningGroupsGroupNonCreatorAboutPageViewEvent.OnResume -> logViewEventOnResume(viewEvent.groupName, viewEvent.groupUuid)
            is RunningGroupsGroupNonCreatorAboutPageViewEvent.LocationCellClicked -> viewModelEventRelay.accept(RunningGroupsGroupNonCreatorAboutPageViewModelEvent.PromptForNavigationApp(viewEvent.address))
            is RunningGroupsGroupNonCreatorAboutPageViewEvent.ContactCellClicked -> viewModelEventRelay.accept(RunningGroupsGroupNonCreatorAboutPageViewModelEvent.CopyEmailAddressToClipboard(viewEvent.email))
        }
    }

    /**
     * subscribeOn moves only the subscription onto the IO scheduler; an upstream error is logged
     * under TAG and ends this subscription, after which later view events are ignored.
     */
    fun bindToViewEvents(viewEvents: Observable<RunningGroupsGroupNonCreatorAboutPageViewEvent>) {
        disposables.add(
            viewEvents.subscribeOn(Schedulers.io())
                .subscribe({
                    processViewEvent(it)
                }, { LogUtil.e(TAG, "Error in view event subscription", it) })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every held subscription but keeps the container usable.
        disposables.clear()
    }

    companion object {
        val TAG: String = RunningGroupsGroupNonCreatorAboutViewModel::class.java.simpleName
    }
}

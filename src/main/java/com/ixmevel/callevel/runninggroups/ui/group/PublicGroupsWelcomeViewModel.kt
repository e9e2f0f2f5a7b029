/*
 * Turns welcome-screen view events into logging calls and an outgoing UpdateUI event. init
 * subscribes to the view's event stream. Each ViewCreated logs a page view. Each NextButtonPressed
 * logs its button type, then emits UpdateUI on events. The subscription is held in disposables
 * until onCleared disposes it.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * ViewModel for the Public Groups Welcome Page
 */
class PublicGroupsWelcomeViewModel : ViewModel() {

    companion object {
        internal val TAG = PublicGroupsWelcomeViewModel::class.java.simpleName
    }

    private val disposables = CompositeDisposable()
    /**
     * PublishRelay keeps no history, so UpdateUI reaches only observers already subscribed to
     * events when it is emitted.
     */
    private val viewModelEventRelay = PublishRelay.create<PublicGroupsWelcomeViewModelEvent>()
    val events: Observable<PublicGroupsWelcomeViewModelEvent> = viewModelEventRelay

    private val logUtil by lazy {
        PublicGroupsWelcomeLogUtil(EventLoggerFactory.getEventLogger())
    }

    fun init(viewEvents: Observable<PublicGroupsWelcomeViewEvent>) {
        disposables.add(
            viewEvents.subscribe(
                {
                    processViewEvent(it)
                },
                {
                    // An error ends the subscription, so later view events are no longer
                    // processed.
                    LogUtil.e(TAG, "Error in view event subscription")
                }
            )
        )
    }

    private fun processViewEvent(event: PublicGroupsWelcomeViewEvent) {
        if (event is PublicGroupsWelcomeViewEvent.ViewCreated) {
            logUtil.logPageViewed()

        } else if (event is PublicGroupsWelcomeViewEvent.NextButtonPressed) {
            logUtil.logButtonPressed(event.buttonType)
            viewModelEventRelay.accept(PublicGroupsWelcomeViewModelEvent.UpdateUI)
        }

    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

}

/*
 * Turns view inputs from the event-created completion page into analytics logs and navigation.
 * init subscribes to the view's stream. ViewCreated logs a page view, and a recognised
 * ButtonPressed logs the press and emits GoToGroupDetailsPage with the group id. Subscriptions are
 * disposed in onCleared.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class EventCreatedCompletionViewModel(
    private val logUtil: EventCreatedCompletionLogUtil,
    private val groupUuid: String
) : ViewModel() {
    private val disposables: CompositeDisposable = CompositeDisposable()

    private val viewModelEventRelay = PublishRelay.create<EventCreatedCompletionViewModelEvent>()
    /**
     * A PublishRelay replays nothing, so any event emitted before the view subscribes is lost.
     */
    val events: Observable<EventCreatedCompletionViewModelEvent> = viewModelEventRelay

    companion object {
        private val TAG = EventCreatedCompletionViewModel::class.java.simpleName
    }

    enum class ButtonTypes(val button: String) {
        NEXT("Next"),
        BACK("Back")
    }

    fun init(viewEvents: Observable<EventCreatedCompletionViewEvent>) {
        disposables.add(viewEvents.subscribe({ viewEvent ->
            processViewEvent(viewEvent)
        }, {
            // This only logs. After onError the view stream has ended, so later view events are
            // not processed.
            LogUtil.e(TAG, "Error in view event subscription")
        }))
    }

    private fun nextButtonClicked(buttonTypeString: String) {
        logUtil.logButtonPressed(buttonTypeString)
        viewModelEventRelay.accept(EventCreatedCompletionViewModelEvent.GoToGroupDetailsPage(groupUuid))
    }

    private fun backButtonClicked(buttonTypeString: String) {
        logUtil.logButtonPressed(buttonTypeString)
        viewModelEventRelay.accept(EventCreatedCompletionViewModelEvent.GoToGroupDetailsPage(groupUuid))
    }

    private fun processViewEvent(event: EventCreatedCompletionViewEvent) {
        when (event) {
            is EventCreatedCompletionViewEvent.ViewCreated -> {
                logUtil.logPageViewed()
            }
            is EventCreatedCompletionViewEvent.ButtonPressed -> {
                // Matching uses exact strings: "Next" selects NEXT and "Back" selects BACK. Any
                // other label is ignored, and nothing is logged or emitted.
                when (event.buttonType) {
                    ButtonTypes.NEXT.button -> nextButtonClicked(event.buttonType)
                    ButtonTypes.BACK.button -> backButtonClicked(event.buttonType)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}

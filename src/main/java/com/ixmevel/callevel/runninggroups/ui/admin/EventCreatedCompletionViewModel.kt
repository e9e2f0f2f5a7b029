/*
 * Turns the screen's view events into logging and navigation events. init subscribes to a stream
 * of view events and passes each one to processViewEvent. A page view is only logged. A pressed
 * button whose label matches Next or Back is logged and then emits GoToGroupDetailsPage with the
 * group id on the events relay. The subscription lives until onCleared disposes it.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

internal class EventCreatedCompletionViewModel(private val logUtil: EventCreatedCompletionLogUtil, private val groupUuid: String):
    ViewModel() {

    companion object {
        internal val TAG = EventCreatedCompletionViewModel::class.java.simpleName
    }

    private val disposables = CompositeDisposable()


    /**
     * A PublishRelay keeps no replay, so an event accepted before the view subscribes to events is
     * lost.
     */
    private val viewModelEventRelay = PublishRelay.create<EventCreatedCompletionViewModelEvent>()
    val events: Observable<EventCreatedCompletionViewModelEvent> = viewModelEventRelay

    /**
     * The labels are compared against ButtonPressed.buttonType, and any label other than these two
     * strings is silently ignored.
     */
    enum class ButtonTypes(val button: String) {
        NEXT("Next"),
        BACK("Back")
    }

    private fun backButtonClicked(buttonType: String){
        logUtil.logButtonPressed(buttonType)
        viewModelEventRelay.accept(EventCreatedCompletionViewModelEvent.GoToGroupDetailsPage(groupUuid))
    }

    private fun nextButtonClicked(buttonType: String){
        logUtil.logButtonPressed(buttonType)
        viewModelEventRelay.accept(EventCreatedCompletionViewModelEvent.GoToGroupDetailsPage(groupUuid))
    }

    private fun processViewEvent(event: EventCreatedCompletionViewEvent){
        when(event){
            is EventCreatedCompletionViewEvent.ViewCreated -> logUtil.logPageViewed()
            is EventCreatedCompletionViewEvent.ButtonPressed -> {
                event.buttonType.let {
                    when(it){
                        ButtonTypes.NEXT.button -> nextButtonClicked(event.buttonType)
                        ButtonTypes.BACK.button -> backButtonClicked(event.buttonType)
                    }
                }
            }
        }
    }

    /**
     * Each call adds another subscription, so calling init twice handles every event twice. After
     * an error the stream ends and is only logged.
     */
    fun init(viewEvents: Observable<EventCreatedCompletionViewEvent>){
        disposables.add(viewEvents.subscribe(
            {processViewEvent(it)},
            { LogUtil.e(TAG, "Error in view event subscription") }
        ))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}

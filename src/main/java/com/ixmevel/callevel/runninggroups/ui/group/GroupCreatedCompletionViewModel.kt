/*
 * Turns view events into logging calls and navigation events for the group-created completion
 * screen. init subscribes to the view's event stream and sends each event through
 * processViewEvent. A press of the button named like NEXT's label is logged, then answered with
 * GoToGroupDetailsPage on the events relay. The subscription is held in disposables until
 * onCleared disposes it.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.PublishRelay
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class GroupCreatedCompletionViewModel(private val logUtil: GroupCreatedCompletionLogUtil) : ViewModel() {
    private val disposables = CompositeDisposable()

    private val viewModelEventRelay: PublishRelay<GroupCreatedCompletionViewModelEvent> = PublishRelay.create()
    /**
     * Typed as a plain Observable so observers can listen but cannot push events into the relay.
     */
    val events: Observable<GroupCreatedCompletionViewModelEvent> = viewModelEventRelay

    private fun nextButtonClicked(buttonName: String) {
        logUtil.logButtonPressed(buttonName)
        viewModelEventRelay.accept(GroupCreatedCompletionViewModelEvent.GoToGroupDetailsPage)
    }

    private fun processViewEvent(viewEvent: GroupCreatedCompletionViewEvent) {
        when (viewEvent) {
            is GroupCreatedCompletionViewEvent.ViewCreated -> {
                logUtil.logPageViewed()
            }
            is GroupCreatedCompletionViewEvent.ButtonPressed -> {
                when (viewEvent.buttonType) {
                    // Matches the raw name string, so only "Next" leads to navigation; any other
                    // button name is ignored without logging.
                    ButtonTypes.NEXT.button -> nextButtonClicked(viewEvent.buttonType)
                }
            }
        }
    }

    fun init(viewEvents: Observable<GroupCreatedCompletionViewEvent>) {
        disposables.add(
            viewEvents.subscribe(
                { event ->
                    processViewEvent(event)
                },
                {
                    // After this handler runs the stream has terminated, so no later view events
                    // are processed.
                    LogUtil.e(TAG, "Error in view event subscription")
                }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    enum class ButtonTypes(val button: String) {
        NEXT("Next");
    }

    companion object {
        internal val TAG = GroupCreatedCompletionViewModel::class.java.simpleName
    }
}

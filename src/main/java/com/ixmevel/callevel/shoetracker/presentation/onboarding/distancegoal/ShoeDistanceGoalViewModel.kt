/*
 * Drives the shoe distance goal modal by turning screen events into analytics logs and screen
 * commands. bindToViewEvents subscribes to the screen's event stream and returns a relay that
 * processViewEvent feeds. Created logs a view, Started loads the shoe with its stats and emits
 * Show, and either button click logs the press and then emits Dismiss. Every subscription goes
 * into one CompositeDisposable, which is cleared in onCleared.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.distancegoal

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class ShoeDistanceGoalViewModel (
    private val shoeId: String,
    private val shoesRepository: ShoesRepository,
    private val eventLogger: EventLogger
) : ViewModel() {

    /* Public Members - ViewModel Methods/Properties */
    private val disposables = CompositeDisposable()

    fun bindToViewEvents(viewEvents: Observable<ShoeDistanceGoalEvent.View>): Observable<ShoeDistanceGoalEvent.ViewModel> {
        // A PublishRelay keeps no past values, so any event accepted before the caller subscribes
        // to the returned stream is dropped.
        val viewModelEvents = PublishRelay.create<ShoeDistanceGoalEvent.ViewModel>()
        val disposable = viewEvents.subscribe({
            processViewEvent(it, viewModelEvents)
        },{
            logE("Error in view event subscription", it)
        })
        // Each call adds another subscription, and none is disposed until onCleared.
        disposables.add(disposable)
        return viewModelEvents
    }

    private fun processViewEvent(viewEvent: ShoeDistanceGoalEvent.View, viewModelEvents: Relay<ShoeDistanceGoalEvent.ViewModel>) {
        when (viewEvent) {
            is ShoeDistanceGoalEvent.View.Created -> logViewEvent()
            is ShoeDistanceGoalEvent.View.Started -> loadData(viewModelEvents)
            is ShoeDistanceGoalEvent.View.CloseButtonClicked -> {
                logCloseButtonEvent()
                viewModelEvents.accept(ShoeDistanceGoalEvent.ViewModel.Dismiss)
            }
            is ShoeDistanceGoalEvent.View.PrimaryButtonClicked -> {
                logPrimaryButtonEvent()
                viewModelEvents.accept(ShoeDistanceGoalEvent.ViewModel.Dismiss)
            }
        }
    }


    override fun onCleared() {
        // clear disposes every held subscription, including pending loads, so no event is pushed
        // to the relay after the view model is gone.
        disposables.clear()
        super.onCleared()
    }

    /* Private Members */

    private fun loadData(viewModelEvents: Relay<ShoeDistanceGoalEvent.ViewModel>) {
        // flatMap fetches the stats only once the shoe has arrived, and wraps both into one
        // ShoeInfoWrapper. An error from either call goes to logE, and no Show is emitted.
        disposables.add(
            shoesRepository
                .shoeById(shoeId)
                .flatMap { shoe ->
                    shoesRepository
                        .statsForShoeId(shoeId)
                        .map { stats ->
                            ShoeInfoWrapper(shoe, stats)
                        }
                }
                .subscribe({ viewModelEvents.accept(ShoeDistanceGoalEvent.ViewModel.Show(it)) }, { logE(it) }))
    }

    private fun logCloseButtonEvent() {
        logEvent(CTA.CLOSE)
    }

    private fun logPrimaryButtonEvent() {
        logEvent(CTA.PRIMARY_BUTTON)
    }

    /**
     * Both buttons log the same action event and differ only in the CTA's buttonType string.
     */
    private fun logEvent(cta: CTA) {
        ActionEventNameAndProperties
            .ShoeTrackerDistanceGoalRecommendationModalButtonPressed(buttonType = cta.buttonType)
            .run { eventLogger.logEventExternal(name, properties) }
    }

    private fun logViewEvent() {
        ViewEventNameAndProperties
            .ShoeTrackerDistanceGoalRecommendationModalViewed()
            .run { eventLogger.logEventExternal(name, properties) }
    }

    /**
     * buttonType is the label sent as the analytics property, such as "X" for the close button.
     */
    enum class CTA(val buttonType: String) {
        PRIMARY_BUTTON("Sounds Good"),
        CLOSE("X")
    }
}

/*
 * Chooses which shoe tracker screen opens first. bindToViewEvents hands back a relay. When the
 * view emits Created, goToInitialDestination zips hasShoes with whether availableShoes is
 * non-empty, and maps that pair to a Navigation event using startedFrom and shoeId from the data
 * holder. It then pushes the event into the relay. Every subscription goes into one
 * CompositeDisposable, which onCleared disposes.
 */
package com.ixmevel.callevel.shoes.presentation

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class ShoeTrackerViewModel(
    private val shoeTrackerDataHolder: ShoeTrackerDataHolder,
    private val shoesRepository: ShoesRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * zipWith waits for both Singles to succeed. If either fails, the error is only logged and the
     * relay emits nothing. Examples: from ME with no shoes the result is AddShoe; from START with
     * shoeId null and one available shoe it is SelectShoes.
     */
    private fun goToInitialDestination(relay: PublishRelay<ShoeTrackerEvent.ViewModel>) {
        // Because of subscribeOn(io), the repository queries run on an io thread and the relay
        // emits there too. Observers must switch threads themselves before touching views.
        disposables.add(
            shoesRepository.hasShoes()
                .zipWith(shoesRepository.availableShoes().map { it.isNotEmpty() }, BiFunction { hasShoes: Boolean, hasAvailableShoes: Boolean ->
                    when (shoeTrackerDataHolder.startedFrom) {
                        // From ME (or a notification / My First Steps), only whether any shoe exists matters;
                        // availability is ignored.
                        ShoeTrackerConstants.ShoeTrackerStartedFrom.ME,
                        ShoeTrackerConstants.ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS,
                        ShoeTrackerConstants.ShoeTrackerStartedFrom.NOTIFICATIONS -> {
                            if (hasShoes) {
                                return@BiFunction ShoeTrackerEvent.ViewModel.Navigation.Home
                            } else {
                                return@BiFunction ShoeTrackerEvent.ViewModel.Navigation.AddShoe
                            }
                        }
                        ShoeTrackerConstants.ShoeTrackerStartedFrom.ACTIVITY_SUMMARY,
                        ShoeTrackerConstants.ShoeTrackerStartedFrom.REVIEW_AND_SAVE,
                        ShoeTrackerConstants.ShoeTrackerStartedFrom.START -> {
                            // A known shoeId overrides availability: the flow opens ShoeProfile
                            // even when no shoes are available.
                            return@BiFunction if (shoeTrackerDataHolder.shoeId != null) {
                                ShoeTrackerEvent.ViewModel.Navigation.ShoeProfile
                            } else {
                                if (hasAvailableShoes) {
                                    ShoeTrackerEvent.ViewModel.Navigation.SelectShoes
                                } else {
                                    ShoeTrackerEvent.ViewModel.Navigation.AddShoe
                                }
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(
                    /* onSuccess = */ relay,
                    /* onError = */ { error ->
                        LogUtil.e("ShoeTrackerViewModel", error)
                    }
                )
        )
    }

    private fun processViewEvent(view: ShoeTrackerEvent.View, relay: PublishRelay<ShoeTrackerEvent.ViewModel>) {
        when (view) {
            is ShoeTrackerEvent.View.Created -> goToInitialDestination(relay)
        }
    }

    /**
     * Each call creates a fresh relay and subscription, and all of them live until onCleared.
     */
    fun bindToViewEvents(viewEvents: Observable<ShoeTrackerEvent.View>): Observable<ShoeTrackerEvent.ViewModel> {
        // A PublishRelay replays nothing. An event emitted before the returned Observable is
        // subscribed to is lost.
        val relay = PublishRelay.create<ShoeTrackerEvent.ViewModel>()
        disposables.add(
            viewEvents.subscribe(
                { view -> processViewEvent(view, relay) },
                { error -> LogUtil.e("ShoeTrackerViewModel", "Error in view event subscription", error) }
            )
        )
        return relay
    }

    override fun onCleared() {
        // Disposing cancels any pending repository query and the view event subscription. Anything
        // added to the disposed CompositeDisposable later is disposed at once.
        disposables.dispose()
        super.onCleared()
    }

    companion object
}

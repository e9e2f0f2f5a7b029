/*
 * Turns view events from the profile settings screen into broadcasts from the view model. The
 * caller passes its event stream to bindToViewEvents and subscribes to the returned relay. Each
 * FirstDayOfWeekChanged is then re-emitted as BroadcastDayOfWeekChanged. All subscriptions are
 * disposed when the view model is cleared.
 */
package com.ixmevel.callevel.settings.profile

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.logE
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class ProfileSettingsViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    private fun processViewEvent(
        event: ProfileSettingsEvent.View,
        eventRelay: PublishRelay<ProfileSettingsEvent.ViewModel>
    ) {
        when (event) {
            ProfileSettingsEvent.View.FirstDayOfWeekChanged -> {
                eventRelay.accept(ProfileSettingsEvent.ViewModel.BroadcastDayOfWeekChanged)
            }
        }
    }

    /**
     * Each call creates a fresh relay. A PublishRelay does not replay, so events emitted before
     * the caller subscribes to the result are lost.
     */
    fun bindToViewEvents(viewEvents: Observable<ProfileSettingsEvent.View>): Observable<ProfileSettingsEvent.ViewModel> {
        val eventRelay = PublishRelay.create<ProfileSettingsEvent.ViewModel>()

        disposables.add(
            viewEvents.subscribe(
                { event -> processViewEvent(event, eventRelay) },
                { e -> logE("Error in view event subscription", e) }
            )
        )

        return eventRelay
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}

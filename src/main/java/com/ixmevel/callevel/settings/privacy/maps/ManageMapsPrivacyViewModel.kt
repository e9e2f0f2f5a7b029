/*
 * Turns screen events into state events for the maps privacy screen. bindToViewEvents handles
 * incoming events on the io scheduler and passes each one to processViewEvent. Start logs a page
 * view, Resume reads the current state from PrivacyManager, and a click saves the chosen setting.
 * Results leave through a relay created for each binding, and all subscriptions share one
 * CompositeDisposable that onCleared disposes.
 */
package com.ixmevel.callevel.settings.privacy.maps

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.PrivacySetting
import com.ixmevel.callevel.settings.privacy.PrivacyManager
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ManageMapsPrivacyViewModel(private val privacyManager: PrivacyManager, private val eventLogger: EventLogger) : ViewModel() {

    companion object {
        private val TAG_LOG: String = ManageMapsPrivacyViewModel::class.java.simpleName
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    private fun logViewed() {
        val viewEvent = ViewEventNameAndProperties.MapsPrivacySettingsPageViewed()
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
    }

    /**
     * The preference is updated and saved off the main thread. The setting is echoed back on the
     * main thread only after both steps complete, so the view shows what was stored. On failure
     * the error is only logged and nothing is emitted.
     */
    private fun onPrivacySettingClicked(privacySetting: PrivacySetting, eventRelay: Relay<ManageMapsPrivacyEvent.ViewModel>) {
        Completable.fromAction { privacyManager.updateMapPreference(privacySetting) }
            .andThen(privacyManager.savePreferences())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { eventRelay.accept(ManageMapsPrivacyEvent.ViewModel.MapPrivacySetting(privacySetting)) },
                { logE(it) }
            ).also { disposables.add(it) }
    }

    private fun processViewEvent(event: ManageMapsPrivacyEvent.View, eventRelay: Relay<ManageMapsPrivacyEvent.ViewModel>) {
        when (event) {
            is ManageMapsPrivacyEvent.View.Start -> logViewed()
            is ManageMapsPrivacyEvent.View.Resume -> {
                // Every resume re-reads state and emits privacy before the setting, both on the io
                // thread that delivered the event.
                relayIsUserPrivate(eventRelay)
                relayMapsPrivacyPreference(eventRelay)
            }
            is ManageMapsPrivacyEvent.View.MapPrivacySettingClicked -> onPrivacySettingClicked(event.setting, eventRelay)
        }
    }

    private fun relayIsUserPrivate(eventRelay: Relay<ManageMapsPrivacyEvent.ViewModel>) {
        val isPrivate = !privacyManager.isUserPublic()
        eventRelay.accept(ManageMapsPrivacyEvent.ViewModel.IsUserPrivate(isPrivate))
    }

    private fun relayMapsPrivacyPreference(eventRelay: Relay<ManageMapsPrivacyEvent.ViewModel>) {
        // A null preference emits nothing, so the view gets no setting event.
        privacyManager.loadMapsPrivacyPreference()?.let {
            eventRelay.accept(ManageMapsPrivacyEvent.ViewModel.MapPrivacySetting(it))
        }
    }

    fun bindToViewEvents(viewEvents: Observable<ManageMapsPrivacyEvent.View>): Observable<ManageMapsPrivacyEvent.ViewModel> {
        // PublishRelay replays nothing, so only subscribers present at emission time receive
        // events, and each call gets its own relay.
        val eventRelay = PublishRelay.create<ManageMapsPrivacyEvent.ViewModel>()
        // An error on the view stream is logged and ends this subscription, so later view events
        // are no longer handled.
        viewEvents
            .subscribeOn(Schedulers.io())
            .subscribe(
                { processViewEvent(it, eventRelay) },
                { LogUtil.e(TAG_LOG, "Error in view event subscription", it) }
            ).also { disposables.add(it) }
        return eventRelay
    }

    override fun onCleared() {
        // Disposes every tracked subscription, which cancels pending saves and stops view event
        // handling.
        disposables.clear()
        super.onCleared()
    }
}

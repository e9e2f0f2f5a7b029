/*
 * Turns view events into ViewModel events for a race-mode audio cue picker, and every result
 * reaches the view on one relay. When the view is created, the ViewModel asks the file manager
 * whether cues for this race and segment need fetching. If they do, it asks the view to bind the
 * cue fetcher service, and once connected it either waits for an in-flight fetch to finish or
 * reports that a fetch is needed. Turning the switch on binds the service again and starts a
 * fetch, and turning it off deletes the local files on the io scheduler. When the work for a
 * connection ends, the ViewModel sends an unbind request for that same connection object.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFetcherServiceBinder
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFetcherServiceStateHolder
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFileManager
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class VirtualRaceModePickerViewModel(
    private val fileManager: RaceModeAudioCueFileManager,
    private val raceUUID: String,
    private val segmentUUID: String?,
    private val locale : Locale,
    private val serviceLaunchExtras: Bundle?,
    private val raceModeSeenPersistor: RaceModeSeenPersistor
) : ViewModel() {

    /**
     * Holds the view event subscription and the wait on the service's request updates, and both
     * are disposed in onCleared.
     */
    private val disposables = CompositeDisposable()
    /**
     * As a PublishRelay it does not replay anything, so events accepted before the view subscribes
     * to the returned observable are lost.
     */
    private val eventRelay = PublishRelay.create<VirtualRaceModePickerEvent.ViewModel>()

    private fun checkForActiveFetchRequests(eventRelay : Relay<VirtualRaceModePickerEvent.ViewModel>) {
        // This same instance goes out in the bind request and later in the unbind request, so the
        // view can unbind exactly what it bound.
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder) {
                if (service is RaceModeAudioCueFetcherServiceBinder) {
                    val stateHolder = service.stateHolder
                    this@VirtualRaceModePickerViewModel.onServiceConnectedForInitialFetch(this, stateHolder, eventRelay)
                } else {
                    LogUtil.e(TAG, "Service connected. Expected RaceModeAudioCueFetcherServiceBinder. Got Component name: ${name?.shortClassName}")
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                LogUtil.d(TAG, "Service disconnected")
            }
        }
        // The view performs the binding, so the ViewModel never needs a Context.
        eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RequestBindToRaceModeAudioCueService(connection))
    }

    private fun checkForRaceModeIntro(
        eventRelay : Relay<VirtualRaceModePickerEvent.ViewModel>,
        persistor: RaceModeSeenPersistor
        ) {
        // Setting the flag right after emitting means the intro is requested at most once while
        // the persistor keeps its state. It is only reached when cues need fetching and no fetch
        // is already running.
        if (!persistor.getSeen()) {
            eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RequestRaceModeIntro)
            persistor.setSeen(true)
        }
    }

    private fun listenForActiveFetchRequests(
        connection: ServiceConnection,
        stateHolder: RaceModeAudioCueFetcherServiceStateHolder,
        eventRelay : Relay<VirtualRaceModePickerEvent.ViewModel>
    ) {
        // Started is emitted on subscription, before any update is checked. The filter lets
        // through the first collection that holds no request for this race and segment, and a null
        // segment matches only requests whose segment is also null. For example, the updates
        // [request(race, seg)] and then [] let the second one through, which emits Completed and
        // then an unbind request. If the source completes with no such collection, singleOrError
        // fails, so the view gets Error followed by the unbind request.
        disposables.add(
            stateHolder.requestCueUpdates
                .doOnSubscribe { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.StartedFetchingRaceModeFiles) }
                // Wait until no active request is left for this race and segment
                .filter { it.none { request -> request.raceUUID == raceUUID && request.segmentUUID == segmentUUID } }
                .take(1)
                .singleOrError()
                .map { VirtualRaceModePickerEvent.ViewModel.CompletedFetchingRaceModeFiles }
                .doOnError { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.ErrorFetchingRaceModeFiles) }
                .doAfterTerminate { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RequestUnbindToRaceModeAudioCueService(connection)) }
                .subscribe(eventRelay) { LogUtil.e(TAG, "Error checking active requests from the service", it)
            })
    }

    private fun onServiceConnectedForInitialFetch(
        connection: ServiceConnection,
        stateHolder: RaceModeAudioCueFetcherServiceStateHolder,
        eventRelay : Relay<VirtualRaceModePickerEvent.ViewModel>
    ) {
        // Choose between waiting on an in-flight fetch and telling the view that a fetch is still
        // needed.
        if (stateHolder.activelyFetchingRaceCues(raceUUID, segmentUUID)) {
            listenForActiveFetchRequests(connection, stateHolder, eventRelay)
        } else {
            // The view learns about the state and is asked to unbind before the intro is checked.
            eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RaceModeNeedsFetch)
            eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RequestUnbindToRaceModeAudioCueService(connection))
            checkForRaceModeIntro(eventRelay, raceModeSeenPersistor)
        }
    }

    private fun onServiceConnectedForManualFetch(
        connection: ServiceConnection,
        stateHolder: RaceModeAudioCueFetcherServiceStateHolder,
        eventRelay : Relay<VirtualRaceModePickerEvent.ViewModel>
    ) {
        // Because doOnSubscribe sits above subscribeOn, Started is accepted on an io thread.
        // doOnTerminate runs on both error and completion, right after Error or Completed, so an
        // unbind request always follows the outcome.
        stateHolder.requestFetchCues(raceUUID, segmentUUID, locale, serviceLaunchExtras)
            .doOnSubscribe { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.StartedFetchingRaceModeFiles) }.subscribeOn(Schedulers.io())
            .doOnError { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.ErrorFetchingRaceModeFiles) }
            .doOnComplete { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.CompletedFetchingRaceModeFiles) }
            .doOnTerminate { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RequestUnbindToRaceModeAudioCueService(connection)) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error fetching cues"))
    }

    private fun processViewEvent(viewEvent : VirtualRaceModePickerEvent.View, eventRelay: Relay<VirtualRaceModePickerEvent.ViewModel>) {
        when (viewEvent) {
            is VirtualRaceModePickerEvent.View.ToggleRaceModeSwitch -> {
                // On starts a fetch through the service, while off only deletes the local files.
                if (viewEvent.on) {
                    requestStartFetchingCues(eventRelay)
                } else {
                    startDeletingCues(eventRelay)
                }
            }
            is VirtualRaceModePickerEvent.View.OnViewCreated -> {
                setupInitialState(eventRelay)
            }
        }
    }

    private fun requestStartFetchingCues(eventRelay: Relay<VirtualRaceModePickerEvent.ViewModel>) {
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                if (service is RaceModeAudioCueFetcherServiceBinder) {
                    val stateHolder = service.stateHolder
                    this@VirtualRaceModePickerViewModel.onServiceConnectedForManualFetch(this, stateHolder, eventRelay)
                } else {
                    LogUtil.e(TAG, "Service connected. Expected RaceModeAudioCueFetcherServiceBinder. Got Component name: ${name?.shortClassName}")
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                LogUtil.d(TAG, "Service disconnected")
            }
        }
        eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RequestBindToRaceModeAudioCueService(connection))
    }

    private fun setupInitialState(eventRelay : Relay<VirtualRaceModePickerEvent.ViewModel>) {
        // No service binding happens when the files are already present.
        if (fileManager.needsFetch(raceUUID, segmentUUID)) {
            checkForActiveFetchRequests(eventRelay)
        } else {
            eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RaceModeDoesNotNeedFetch)
        }
    }

    private fun startDeletingCues(eventRelay: Relay<VirtualRaceModePickerEvent.ViewModel>) {
        // doOnTerminate emits Completed on error as well as on success, and any error is then only
        // logged by the observer.
        fileManager.deleteFiles(raceUUID, segmentUUID).doOnSubscribe {
            eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.StartedDeletingRaceModeFiles)
        }.subscribeOn(Schedulers.io())
            .doOnTerminate { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.CompletedDeletingRaceModeFiles) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error deleting cues"))
    }

    /**
     * Each call adds another view event subscription but returns the same relay. Events the view
     * emits synchronously while being subscribed here are handled before the caller can subscribe
     * to the returned relay, so their results are dropped.
     */
    fun bindToViewModelEvents(viewEvents: Observable<VirtualRaceModePickerEvent.View>): Observable<VirtualRaceModePickerEvent.ViewModel> {

        disposables.add(viewEvents
            .subscribe({ viewEvent: VirtualRaceModePickerEvent.View ->
                processViewEvent(viewEvent, eventRelay)
            }) { LogUtil.e(TAG, "Error in view event subscription", it) })

        return eventRelay
    }

    override fun onCleared() {
        // Disposing here stops the view event handling and the wait on service updates once the
        // ViewModel is cleared.
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        private const val TAG = "VirtualRaceModePickerViewModel"
    }
}

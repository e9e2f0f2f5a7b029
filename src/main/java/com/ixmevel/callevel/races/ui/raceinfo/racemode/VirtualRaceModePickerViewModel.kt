/*
 * Turns view events from the race-mode toggle screen into view-model events, all sent through one
 * publish relay that the view subscribes to. The view model does not bind to the cue fetcher
 * service itself. It sends bind and unbind requests that carry a ServiceConnection, and continues
 * from that connection's callbacks. When the view is created, it checks whether cue files need
 * fetching and, if so, whether the service is already fetching this race and segment. Turning the
 * switch on starts a fetch through the service, and turning it off deletes the files on an IO
 * thread.
 */
package com.ixmevel.callevel.races.ui.raceinfo.racemode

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

/**
 * Handles the on/off toggle for virtual race mode audio cues.
 *
 * @param fileManager the interface we use to track voice cue files for virtual races
 * @param raceUUID the UUID of the race that we're preparing to race in
 * @param segmentUUID the UUID of the segment of the race we're preparing to race
 * @param locale the Locale of the device
 */
class VirtualRaceModePickerViewModel(
    private val fileManager: RaceModeAudioCueFileManager,
    private val raceUUID: String,
    private val segmentUUID: String?,
    private val locale: Locale,
    private val serviceLaunchExtras: Bundle?,
    private val raceModeSeenPersistor: RaceModeSeenPersistor
) : ViewModel() {
    companion object {
        private const val TAG = "VirtualRaceModePickerViewModel"
    }
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay replays nothing, so any event accepted before the caller subscribes to the
     * returned observable is lost.
     */
    private val eventRelay = PublishRelay.create<VirtualRaceModePickerEvent.ViewModel>()

    /**
     * Every call adds another subscription to the same relay, so binding twice processes each view
     * event once per binding and emits duplicate view-model events.
     */
    fun bindToViewModelEvents(viewEvents: Observable<VirtualRaceModePickerEvent.View>): Observable<VirtualRaceModePickerEvent.ViewModel> {
        disposables.add(
            viewEvents
                .subscribe(
                    { event -> processViewEvent(event, eventRelay) },
                    { error -> LogUtil.e(TAG, "Error in view event subscription", error) }
                )
        )
        return eventRelay
    }

    override fun onCleared() {
        // Disposing stops both view-event processing and any listener added by
        // listenForActiveFetchRequests.
        disposables.dispose()
        super.onCleared()
    }

    private fun processViewEvent(event: VirtualRaceModePickerEvent.View, eventRelay: Relay<VirtualRaceModePickerEvent.ViewModel>) {
        when (event) {
            is VirtualRaceModePickerEvent.View.OnViewCreated -> setupInitialState(eventRelay)
            is VirtualRaceModePickerEvent.View.ToggleRaceModeSwitch -> {
                if (event.on) {
                    requestStartFetchingCues(eventRelay)
                } else {
                    startDeletingCues(eventRelay)
                }
            }
        }
    }

    private fun startDeletingCues(eventRelay: Relay<VirtualRaceModePickerEvent.ViewModel>) {
        // Both doOnSubscribe and doOnTerminate sit above subscribeOn, so their events are accepted
        // on an IO thread. CompletedDeletingRaceModeFiles is sent whether the deletion completes
        // or errors, and the error itself is only logged.
        fileManager.deleteFiles(raceUUID, segmentUUID)
            .doOnSubscribe { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.StartedDeletingRaceModeFiles) }
            .subscribeOn(Schedulers.io())
            .doOnTerminate { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.CompletedDeletingRaceModeFiles) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error deleting cues"))
    }

    private fun setupInitialState(eventRelay: Relay<VirtualRaceModePickerEvent.ViewModel>) {
        // When no fetch is needed, the service is never bound and only RaceModeDoesNotNeedFetch is
        // sent.
        if (fileManager.needsFetch(raceUUID, segmentUUID)) {
            checkForActiveFetchRequests(eventRelay)
        } else {
            eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RaceModeDoesNotNeedFetch)
        }
    }

    private fun requestStartFetchingCues(eventRelay: Relay<VirtualRaceModePickerEvent.ViewModel>) {
        // The connection is handed to the view to bind. Inside the object, `this` is the
        // connection, which is passed on so the later unbind request names the same connection.
        val serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName?, service: IBinder?) {
                // Any other binder type is only logged, so no fetch starts and no unbind request
                // is sent for this connection.
                if (service is RaceModeAudioCueFetcherServiceBinder) {
                    onServiceConnectedForManualFetch(this, service.stateHolder, eventRelay)
                } else {
                    LogUtil.e(
                        TAG,
                        "Service connected. Expected RaceModeAudioCueFetcherServiceBinder. Got " +
                            "Component name: ${componentName?.shortClassName}"
                    )
                }
            }

            override fun onServiceDisconnected(componentName: ComponentName?) {
                LogUtil.d(TAG, "Service disconnected")
            }
        }
        eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RequestBindToRaceModeAudioCueService(serviceConnection))
    }

    private fun onServiceConnectedForManualFetch(
        serviceConnection: ServiceConnection,
        stateHolder: RaceModeAudioCueFetcherServiceStateHolder,
        eventRelay: Relay<VirtualRaceModePickerEvent.ViewModel>
    ) {
        // On completion the events arrive in the order StartedFetching, CompletedFetching,
        // RequestUnbind. On error they arrive as StartedFetching, ErrorFetching, RequestUnbind,
        // because doOnTerminate runs after the doOnError and doOnComplete placed above it.
        stateHolder
            .requestFetchCues(raceUUID, segmentUUID, locale, serviceLaunchExtras)
            .doOnSubscribe { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.StartedFetchingRaceModeFiles) }
            .subscribeOn(Schedulers.io())
            .doOnError { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.ErrorFetchingRaceModeFiles) }
            .doOnComplete { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.CompletedFetchingRaceModeFiles) }
            .doOnTerminate { eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RequestUnbindToRaceModeAudioCueService(serviceConnection)) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error fetching cues"))
    }

    private fun checkForActiveFetchRequests(eventRelay: Relay<VirtualRaceModePickerEvent.ViewModel>) {
        val serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName?, service: IBinder) {
                if (service is RaceModeAudioCueFetcherServiceBinder) {
                    onServiceConnectedForInitialFetch(this, service.stateHolder, eventRelay)
                } else {
                    LogUtil.e(
                        TAG,
                        "Service connected. Expected RaceModeAudioCueFetcherServiceBinder. Got " +
                            "Component name: ${componentName?.shortClassName}"
                    )
                }
            }

            override fun onServiceDisconnected(componentName: ComponentName?) {
                LogUtil.d(TAG, "Service disconnected")
            }
        }
        eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RequestBindToRaceModeAudioCueService(serviceConnection))
    }

    private fun onServiceConnectedForInitialFetch(
        serviceConnection: ServiceConnection,
        stateHolder: RaceModeAudioCueFetcherServiceStateHolder,
        eventRelay: Relay<VirtualRaceModePickerEvent.ViewModel>
    ) {
        // When the service is already fetching this race and segment, the connection stays bound
        // so its progress can be followed. Otherwise the service is not needed and is released at
        // once.
        if (stateHolder.activelyFetchingRaceCues(raceUUID, segmentUUID)) {
            listenForActiveFetchRequests(serviceConnection, stateHolder, eventRelay)
        } else {
            // RaceModeNeedsFetch is sent before the unbind and intro requests, so the view learns
            // the state first.
            eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RaceModeNeedsFetch)
            eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RequestUnbindToRaceModeAudioCueService(serviceConnection))
            checkForRaceModeIntro(eventRelay, raceModeSeenPersistor)
        }
    }

    private fun checkForRaceModeIntro(
        eventRelay: Relay<VirtualRaceModePickerEvent.ViewModel>,
        raceModeSeenPersistor: RaceModeSeenPersistor
    ) {
        // If it's the first time the user has seen this message, show the intro dialog.
        if (!raceModeSeenPersistor.seen) {
            // The flag is set only after the request is emitted, so the intro is requested at most
            // once while the persisted flag stays true.
            eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RequestRaceModeIntro)
            raceModeSeenPersistor.seen = true
        }
    }

    private fun listenForActiveFetchRequests(
        serviceConnection: ServiceConnection,
        stateHolder: RaceModeAudioCueFetcherServiceStateHolder,
        eventRelay: Relay<VirtualRaceModePickerEvent.ViewModel>
    ) {
        // requestCueUpdates emits collections of active requests. The filter lets through the
        // first collection that has no entry matching both raceUUID and segmentUUID, and a null
        // segmentUUID matches only null. take(1) and singleOrError turn this into a Single. If the
        // stream ends before such a collection arrives, the Single fails and
        // ErrorFetchingRaceModeFiles is sent. On success the mapped CompletedFetchingRaceModeFiles
        // reaches the view through subscribe(eventRelay).
        disposables.add(
            stateHolder
                .requestCueUpdates
                .doOnSubscribe {
                    //The service is currently fetching this file. Notify the user
                    eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.StartedFetchingRaceModeFiles)
                }
                .filter { requests ->
                    requests.none { it.raceUUID == raceUUID && it.segmentUUID == segmentUUID }
                }
                .take(1L)
                .singleOrError()
                .map { VirtualRaceModePickerEvent.ViewModel.CompletedFetchingRaceModeFiles }
                .doOnError{ eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.ErrorFetchingRaceModeFiles) }
                .doAfterTerminate {
                    // doAfterTerminate runs after the success or error event has been delivered,
                    // so the unbind request always follows the completed or error event.
                    eventRelay.accept(VirtualRaceModePickerEvent.ViewModel.RequestUnbindToRaceModeAudioCueService(serviceConnection))
                }
                .subscribe(
                    eventRelay,
                    { error ->
                        LogUtil.e(
                            TAG,
                            "Error checking active requests from the service",
                            error
                        )
                    })
        )
    }
}

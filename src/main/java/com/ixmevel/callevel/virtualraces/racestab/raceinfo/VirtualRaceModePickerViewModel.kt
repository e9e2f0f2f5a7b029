package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFetcherServiceBinder
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFetcherServiceStateHolder
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFileManager
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueStateManager
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.RaceModeSeenPersistor
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.RaceModeSeenPersistorUserSettingsWrapper
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceModePickerViewEvent.OnViewCreated
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceModePickerViewEvent.ToggleRaceModeSwitch
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceModePickerViewModelEvent.CompletedDeletingRaceModeFiles
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceModePickerViewModelEvent.CompletedFetchingRaceModeFiles
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceModePickerViewModelEvent.ErrorFetchingRaceModeFiles
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceModePickerViewModelEvent.RaceModeDoesNotNeedFetch
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceModePickerViewModelEvent.RaceModeNeedsFetch
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceModePickerViewModelEvent.RequestBindToRaceModeAudioCueService
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceModePickerViewModelEvent.RequestRaceModeIntro
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceModePickerViewModelEvent.RequestUnbindToRaceModeAudioCueService
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceModePickerViewModelEvent.StartedDeletingRaceModeFiles
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceModePickerViewModelEvent.StartedFetchingRaceModeFiles
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * This ViewModel accepts a [Observable] of [VirtualRaceModePickerViewEvent]s, runs logic,
 * and emits [VirtualRaceModePickerViewModelEvent]s, which describe actions to take as a result of the
 * logic termed on certain events. Note that these events don't imply what action will actually be
 * taken; they are nouns describing what happened, rather than what to do next. It's up to the UI
 * layer to use these events to determine whether to act on them
 */
class VirtualRaceModePickerViewModel : ViewModel() {

    companion object {
        private const val LOG_TAG = "VirtualRaceModePickerViewModel"
    }

    /**
     * Call this from the view in order to get [VirtualRaceModePickerViewModelEvent]s that
     * the view should react to
     *
     * @param viewEvents [Observable] of [VirtualRaceModePickerViewEvent]s, so that this can run the logic
     *                      on the particular events
     * @param fileManager responsible for accessing/deleting audio cue files
     * @param raceUUID the race uuid associated with the files this picker is interacting with
     * @param segmentUUID the segment uuid of the selected sub-activity. Null if there is no sub-activity
     * @param bundle [Bundle] for passing to the [RaceModeAudioCueFetcherService]. Can be null
     * @param raceModeSeenPersistor persists whether this view model has seen Race Mode before
     */
    fun initialize(viewEvents: Observable<VirtualRaceModePickerViewEvent>,
                   fileManager: RaceModeAudioCueFileManager,
                   raceUUID: String,
                   segmentUUID: String?,
                   locale: Locale,
                   bundle: Bundle?,
                   raceModeSeenPersistor: RaceModeSeenPersistor): Observable<VirtualRaceModePickerViewModelEvent> {

        // PublishRelay replays nothing. Any event accepted before the view subscribes to the
        // returned Observable is lost, including events raised synchronously while viewEvents is
        // being subscribed to below.
        val viewModelEvents = PublishRelay.create<VirtualRaceModePickerViewModelEvent>()

        // The Disposable is not kept. This subscription, and the relay it feeds, stay alive until
        // viewEvents terminates.
        viewEvents.subscribe(
                { viewEvent -> processViewEvent(viewEvent, fileManager, raceUUID, segmentUUID, locale, viewModelEvents, bundle, raceModeSeenPersistor) },
                { throwable -> LogUtil.e(LOG_TAG, "Error in view event subscription", throwable) }
        )
        return viewModelEvents
    }

    /**
     * Call this from the view in order to get [VirtualRaceModePickerViewModelEvent]s that
     * the view should react to
     *
     * @param context [Context] required to create the [RaceModeAudioCueFileManager]
     * @param viewEvents [Observable] of [VirtualRaceModePickerViewEvent]s, so that this can run the logic
     *                      on the particular events
     * @param raceUUID the race uuid associated with the files this picker is interacting with
     * @param segmentUUID the segment uuid of the selected sub-activity. Null if there is no sub-activity
     * @param locale [Locale] for setting audio cue translations
     * @param bundle [Bundle] for passing to the [RaceModeAudioCueFetcherService]. Can be null
     */
    fun initialize(context: Context,
                   viewEvents: Observable<VirtualRaceModePickerViewEvent>,
                   raceUUID: String,
                   segmentUUID: String?,
                   locale: Locale,
                   bundle: Bundle?): Observable<VirtualRaceModePickerViewModelEvent> {

        // Builds the file manager and the seen persistor from the context. Use the other overload
        // to supply different implementations.
        return initialize(viewEvents, RaceModeAudioCueStateManager.newInstance(context), raceUUID, segmentUUID, locale, bundle, RaceModeSeenPersistorUserSettingsWrapper(context))
    }

    /**
     * Both public entry points pass a non-null raceUUID.
     */
    private fun processViewEvent(viewEvent: VirtualRaceModePickerViewEvent,
                                 fileManager: RaceModeAudioCueFileManager,
                                 raceUUID: String,
                                 segmentUUID: String?,
                                 locale: Locale,
                                 viewModelEvents: Relay<VirtualRaceModePickerViewModelEvent>,
                                 bundle: Bundle?,
                                 raceModeSeenPersistor: RaceModeSeenPersistor) {

        // Any other view event is ignored.
        if (viewEvent is ToggleRaceModeSwitch) {
            if (viewEvent.on) {
                requestStartFetchingCues(raceUUID, segmentUUID, locale, viewModelEvents, bundle)
            } else {
                startDeletingCues(fileManager, raceUUID, segmentUUID, viewModelEvents)
            }
        } else if (viewEvent == OnViewCreated) {
            setupInitialState(fileManager, raceUUID, segmentUUID, viewModelEvents, raceModeSeenPersistor)
        }
    }

    private fun setupInitialState(fileManager: RaceModeAudioCueFileManager,
                                  raceUUID: String,
                                  segmentUUID: String?,
                                  viewModelEvents: Relay<VirtualRaceModePickerViewModelEvent>,
                                  raceModeSeenPersistor: RaceModeSeenPersistor) {

        // When no download is needed, the view receives RaceModeDoesNotNeedFetch and the service
        // is never contacted.
        if (fileManager.needsFetch(raceUUID, segmentUUID)) {
            // the files still need to be fetched. Check if we're currently actively fetching them
            checkForActiveFetchRequests(raceUUID, segmentUUID, viewModelEvents, raceModeSeenPersistor)
        } else {
            // the files exist, so no fetch is needed
            viewModelEvents.accept(RaceModeDoesNotNeedFetch)
        }
    }

    private fun checkForActiveFetchRequests(raceUUID: String,
                                            segmentUUID: String?,
                                            viewModelEvents: Relay<VirtualRaceModePickerViewModelEvent>,
                                            raceModeSeenPersistor: RaceModeSeenPersistor) {
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder) {

                if (service is RaceModeAudioCueFetcherServiceBinder) {
                    // The connection passes itself in so that the later unbind request carries the
                    // same instance that was bound.
                    onServiceConnectedForInitialFetch(this, service.stateHolder, raceUUID, segmentUUID, viewModelEvents, raceModeSeenPersistor)
                } else {
                    // A binder of another type leaves the connection bound and emits no state
                    // event to the view.
                    LogUtil.e(LOG_TAG, "Service connected. Expected RaceModeAudioCueFetcherServiceBinder. Got Component name: ${name?.shortClassName}")
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                LogUtil.d(LOG_TAG, "Service disconnected")
            }
        }

        // Binding is done by the view layer. This method only hands over the connection, and
        // nothing else happens until onServiceConnected fires.
        viewModelEvents.accept(RequestBindToRaceModeAudioCueService(connection))
    }

    private fun onServiceConnectedForInitialFetch(connection: ServiceConnection,
                                                  stateHolder: RaceModeAudioCueFetcherServiceStateHolder,
                                                  raceUUID: String,
                                                  segmentUUID: String?,
                                                  viewModelEvents: Relay<VirtualRaceModePickerViewModelEvent>,
                                                  raceModeSeenPersistor: RaceModeSeenPersistor) {

        // While a fetch for this race and segment is in progress, the connection stays bound. It
        // is released only when that fetch leaves the service's request list.
        if (stateHolder.activelyFetchingRaceCues(raceUUID, segmentUUID)) {
            listenForActiveFetchRequests(connection, stateHolder, viewModelEvents, raceUUID, segmentUUID)
        } else {
            // the request needs to be fetched, just not actively. Set the state and unbind
            viewModelEvents.accept(RaceModeNeedsFetch)
            viewModelEvents.accept(RequestUnbindToRaceModeAudioCueService(connection))
            checkForRaceModeIntro(viewModelEvents, raceModeSeenPersistor)
        }
    }

    /**
     * This is only for when the current request needs to be specifically requested. Not for when
     * it's automatically kicked off on the initial load of the view
     */
    private fun onServiceConnectedForManualFetch(connection: ServiceConnection,
                                                 stateHolder: RaceModeAudioCueFetcherServiceStateHolder,
                                                 raceUUID: String,
                                                 segmentUUID: String?,
                                                 locale: Locale,
                                                 viewModelEvents: Relay<VirtualRaceModePickerViewModelEvent>,
                                                 bundle: Bundle?) {

        // request the fetch
        stateHolder.requestFetchCues(raceUUID, segmentUUID, locale, bundle)
                .doOnSubscribe { viewModelEvents.accept(StartedFetchingRaceModeFiles) }
                .subscribeOn(Schedulers.io())
                .doOnError { viewModelEvents.accept(ErrorFetchingRaceModeFiles) }
                .doOnComplete { viewModelEvents.accept(CompletedFetchingRaceModeFiles) }
                .doOnTerminate { viewModelEvents.accept(RequestUnbindToRaceModeAudioCueService(connection)) }
                .subscribe(RxUtils.LogErrorObserver<Any>(LOG_TAG, "Error fetching cues"))
    }

    private fun listenForActiveFetchRequests(connection: ServiceConnection,
                                             stateHolder: RaceModeAudioCueFetcherServiceStateHolder,
                                             viewModelEvents: Relay<VirtualRaceModePickerViewModelEvent>,
                                             raceUUID: String,
                                             segmentUUID: String?) {
        // The single success value goes straight into the relay, because a Relay is also a
        // Consumer. Errors go to the log callback after ErrorFetchingRaceModeFiles has been sent.
        stateHolder.requestCueUpdates
                // add the start event here, so it only fires for this initial state detected when the view
                // is created. There is a corresponding complete event
                .doOnSubscribe { viewModelEvents.accept(StartedFetchingRaceModeFiles) }
                // seek out the specific file we're working with
                .filter {
                    // An empty request list passes this check, so when nothing is queued the
                    // stream emits CompletedFetchingRaceModeFiles straight away. A list still
                    // holding a request for this race and segment is dropped, and the stream waits
                    // for the next update.
                    it.all { request ->
                        // pass only once no active request matches this race and segment
                        !(request.raceUUID == raceUUID && request.segmentUUID == segmentUUID)
                    }
                }
                // finish when we hit the first one
                .take(1)
                // wait for it to get there
                .singleOrError()
                // drop through to the non-active success state, known as 'CompletedFetching'
                .map { CompletedFetchingRaceModeFiles }
                .doOnError { viewModelEvents.accept(ErrorFetchingRaceModeFiles) }
                // unbind after either the success or the error event has been delivered
                .doAfterTerminate { viewModelEvents.accept(RequestUnbindToRaceModeAudioCueService(connection)) }
                .subscribe(
                        viewModelEvents,
                        { throwable -> LogUtil.e(LOG_TAG, "Error checking active requests from the service", throwable) }
                )
    }

    private fun startDeletingCues(fileManager: RaceModeAudioCueFileManager,
                                  raceUUID: String,
                                  segmentUUID: String?,
                                  viewModelEvents: Relay<VirtualRaceModePickerViewModelEvent>) {

        // CompletedDeletingRaceModeFiles is sent on both success and error, because doOnTerminate
        // runs for either. The error itself is only logged.
        fileManager.deleteFiles(raceUUID, segmentUUID)
                .doOnSubscribe { viewModelEvents.accept(StartedDeletingRaceModeFiles) }
                .subscribeOn(Schedulers.io())
                .doOnTerminate { viewModelEvents.accept(CompletedDeletingRaceModeFiles) }
                .subscribe(RxUtils.LogErrorObserver<Any>(LOG_TAG, "Error deleting cues"))
    }

    private fun requestStartFetchingCues(raceUUID: String, segmentUUID: String?,
                                         locale: Locale,
                                         viewModelEvents: Relay<VirtualRaceModePickerViewModelEvent>,
                                         bundle: Bundle?) {

        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {

                if (service is RaceModeAudioCueFetcherServiceBinder) {
                    onServiceConnectedForManualFetch(this, service.stateHolder, raceUUID, segmentUUID, locale, viewModelEvents, bundle)
                } else {
                    LogUtil.e(LOG_TAG, "Service connected. Expected RaceModeAudioCueFetcherServiceBinder. Got Component name: ${name?.shortClassName}")
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                LogUtil.d(LOG_TAG, "Service disconnected")
            }
        }

        // Same flow as the initial check, but the connection starts a fetch instead of inspecting
        // state. Each toggle-on creates and binds a new connection.
        viewModelEvents.accept(RequestBindToRaceModeAudioCueService(connection))
    }

    private fun checkForRaceModeIntro(viewModelEvents: Relay<VirtualRaceModePickerViewModelEvent>,
                                      raceModeSeenPersistor: RaceModeSeenPersistor) {

        if (!raceModeSeenPersistor.seen) {
            viewModelEvents.accept(RequestRaceModeIntro)
            // The flag is set right after the request is emitted, so RequestRaceModeIntro goes out
            // at most once per persisted value, even if the view never shows it.
            raceModeSeenPersistor.seen = true
        }
    }
}

/*
 * Turns a stream of view events into full-list state events for a screen that picks an audio cue
 * voice. `bindToViewEvents` subscribes to the view events and returns the relay that carries every
 * state update. A fetch builds the cached item list from the filterer and emits it. A click logs
 * analytics, then listens to two streams from the handler in the event: the preview-completion
 * stream and the preview-or-download state stream. Each handler rewrites the cached list and
 * re-emits it whole, and all subscriptions share one `CompositeDisposable` that is cleared in
 * `onCleared`.
 */
package com.ixmevel.callevel.settings.activity.audioCueVoice

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.settings.activity.audioCueVoice.adapter.AudioCueVoiceItem
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable

class AudioCueVoiceSettingsListViewModel(
    private val eventLogger: EventLogger,
    private val voiceListFilterer: AudioCueVoiceListFilterer
) : ViewModel() {

    /**
     * A `PublishRelay` keeps no last value and never terminates, so a subscriber that attaches
     * after a fetch misses that list until the next emission.
     */
    private val eventRelay: PublishRelay<AudioCueVoiceSettingsListEvent.ViewModel> =
        PublishRelay.create<AudioCueVoiceSettingsListEvent.ViewModel>()

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * `set` disposes the earlier subscription, so each new click drops the previous click's
     * completion listener; adding it to `disposables` lets `onCleared` dispose it too.
     */
    private val previewCompletedDisposable: SerialDisposable = SerialDisposable().also { disposables.add(it) }

    private val voiceDownloadDisposable: SerialDisposable = SerialDisposable().also { disposables.add(it) }

    /**
     * Every handler maps this list into a new one and then emits it; it stays empty until a fetch
     * has run.
     */
    private var cachedAvailableAudioCueVoiceList: List<AudioCueVoiceItem> = emptyList()

    private fun emitUpdatedAudioCueVoiceListState() {
        val viewModelStateUpdateEvent =
            AudioCueVoiceSettingsListEvent.ViewModel.UpdateAudioCueVoiceList(
                cachedAvailableAudioCueVoiceList
            )
        eventRelay.accept(viewModelStateUpdateEvent)
    }

    private fun fetchAudioCueList() {
        val filteredLanguageList = voiceListFilterer.filter()
        // Builds one item per index of `entryValues`, pairing it with `entries` at the same index.
        // For example, with three values and `selectedIndex` 1, only the second item is marked
        // selected; an index matching none leaves all items unselected.
        cachedAvailableAudioCueVoiceList = filteredLanguageList.entryValues.indices.map { index ->
            AudioCueVoiceItem(
                internalId = filteredLanguageList.entryValues[index],
                analyticsName = filteredLanguageList.entries[index],
                selected = index == filteredLanguageList.selectedIndex
            )
        }

        emitUpdatedAudioCueVoiceListState()
    }

    private fun handleSelectedAudioCueVoice(
        selectionEvent: AudioCueVoiceSettingsListEvent.View.OnAudioCueVoiceItemClicked
    ) {
        val selectedVoiceAnalyticsName = selectionEvent.selectedVoiceAnalyticsName

        // Analytics are logged before either subscription starts, so the click is recorded even if
        // the preview or download later fails.
        logAudioVoiceClicked(selectedAudioValue = selectedVoiceAnalyticsName)

        previewCompletedDisposable.set(
            selectionEvent.voiceSelectionHandler.getVoicePreviewCompletedObservable().subscribe(
                {
                    // Once a preview finishes, reset any item still marked as previewing
                    cachedAvailableAudioCueVoiceList = cachedAvailableAudioCueVoiceList.map { item ->
                        if (item.voicePreviewState is AudioCueVoiceSelectionHandler.VoicePreviewState.Previewing) {
                            item.copy(voicePreviewState = AudioCueVoiceSelectionHandler.VoicePreviewState.Idle)
                        } else {
                            item
                        }
                    }

                    emitUpdatedAudioCueVoiceListState()
                },
                { throwable ->
                    logE(this, "error in audio cue voice preview completion", throwable)
                }
            )
        )
        // `distinctUntilChanged` skips repeats of the same state, so an unchanged state does not
        // re-emit the list.
        voiceDownloadDisposable.set(
            selectionEvent.voiceSelectionHandler.previewSelectedVoiceOrDownloadIfUnavailable()
                .distinctUntilChanged()
                .subscribe(
                    { downloadState ->
                        cachedAvailableAudioCueVoiceList = cachedAvailableAudioCueVoiceList.map { item ->
                            val isSelected = item.internalId == selectionEvent.selectedVoiceInternalId

                            when {
                                // For example, a `Previewing` state marks the clicked item
                                // selected and `Previewing`, while all others become unselected
                                // and `Idle`.
                                isSelected -> item.copy(selected = true, voicePreviewState = downloadState)
                                else -> item.copy(selected = false, voicePreviewState = AudioCueVoiceSelectionHandler.VoicePreviewState.Idle)
                            }
                        }

                        emitUpdatedAudioCueVoiceListState()
                    },
                    { throwable ->
                        logE(this, "Error in audio cue voice download", throwable)
                    }
                )
        )
    }

    private fun logAudioVoiceClicked(selectedAudioValue: String) {
        val analyticsEvent =
            ActionEventNameAndProperties.AudioVoiceCellPressed(selectedAudioValue)
        eventLogger.logEventExternal(analyticsEvent.name, analyticsEvent.properties)
        // Sends a click event with a fixed key and a one-entry property map that holds the voice's
        // analytics name.
        eventLogger.logClickEvent(
            "app.settings.voicedaudiocues.choose.audiocueset",
            "Settings",
            Optional.of(LoggableType.SETTINGS),
            Optional.of(
                ImmutableMap.of(
                    "Audio Cue Set",
                    selectedAudioValue
                )
            ),
            Optional.absent()
        )
    }

    private fun processViewEvent(event: AudioCueVoiceSettingsListEvent.View) {
        when (event) {
            is AudioCueVoiceSettingsListEvent.View.OnAudioCueVoiceItemClicked -> {
                handleSelectedAudioCueVoice(event)
            }
            is AudioCueVoiceSettingsListEvent.View.FetchAudioCueVoiceList -> {
                fetchAudioCueList()
            }
        }
    }

    fun bindToViewEvents(
        viewEvents: Observable<AudioCueVoiceSettingsListEvent.View>
    ): Observable<AudioCueVoiceSettingsListEvent.ViewModel> {

        // Each call adds another subscription and returns the same relay. An error in `viewEvents`
        // is logged and ends only that subscription.
        disposables.add(
            viewEvents.subscribe(
                { event ->
                    processViewEvent(event)
                },
                { error ->
                    logE(this, "Error in view event subscription", error)
                }
            )
        )

        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()
        // `clear` disposes every held subscription, including both serial ones, but leaves the
        // container usable.
        disposables.clear()
    }
}

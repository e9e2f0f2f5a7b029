/*
 * Turns requests from the header view into three totals (distance, activity count and display
 * time) and publishes each one as a view-model event. View events and the repository's
 * cache-invalidation signal both lead to fetchHeaderData. That method starts three independent
 * fetches on the IO scheduler and pushes each result into one relay as it arrives, so the three
 * events can come in any order. Every subscription goes into one CompositeDisposable, which is
 * cleared when the view model is cleared.
 */
package com.ixmevel.callevel.me.emoji

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlin.math.roundToInt

class EmojiProgressHeaderViewModel(
    private val emojiProgressRepository: EmojiProgressRepository,
    private val preferenceManager: RKPreferenceManager,
    private val locale: Locale
) : ViewModel() {

    companion object {
        private val TAG = EmojiProgressHeaderViewModel::class.java.simpleName
    }

    /**
     * Holds a numeric value and the plurals resource id used to label it, as built by the
     * repository; for example, 2 with the minutes label.
     */
    data class TimeDisplay(val formattedValue: Long, val unitsLabel: Int)

    private val disposables = CompositeDisposable()
    /**
     * A publish relay only gives subscribers the events emitted after they subscribe. Results
     * arrive on whatever thread the repository Singles emit on, because nothing here switches
     * threads.
     */
    private val eventRelay = PublishRelay.create<EmojiProgressEvent.ViewModel>()

    init {
        /**
         * Because this subscription starts at construction, an invalidation triggers a refetch
         * even before any view binds, though results emitted then reach no subscriber.
         */
        subscribeToRepoEvents()
    }

    fun bindToViewEvents(
        viewEvents: Observable<EmojiProgressEvent.View>
    ): Observable<EmojiProgressEvent.ViewModel> {
        // Each call adds another subscription but returns the same relay, so binding twice makes
        // every view event fetch twice.
        disposables.add(
            viewEvents.subscribe(
                { viewEvent -> processViewEvent(viewEvent) },
                { throwable -> logE(this, "Error in view event subscription", throwable) }
            )
        )
        return eventRelay
    }

    private fun processViewEvent(viewEvent: EmojiProgressEvent.View) {
        return when (viewEvent) {
            is EmojiProgressEvent.View.FetchHeaderData -> fetchHeaderData()
        }
    }

    private fun subscribeToRepoEvents() {
        disposables.add(
            emojiProgressRepository.getCacheInvalidatedObservable().subscribe(
                {
                    // The repository clears its cache before it signals, so this fetch reads fresh
                    // totals from storage instead of cached ones.
                    fetchHeaderData()
                },
                { throwable -> logE(this, throwable.message.toString()) }
            )
        )
    }

    private fun fetchHeaderData() {
        // Distance arrives already converted by the repository. It is rounded to a whole number
        // (2.5 becomes 3) and sent with the current metric preference so the view can label it.
        disposables.add(
            emojiProgressRepository.fetchTotalDistance()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { totalDistance ->
                        eventRelay.accept(EmojiProgressEvent.ViewModel.DidFetchTotalDistance(
                            totalDistance.roundToInt(),
                            preferenceManager.getMetricUnits()
                        ))
                    },
                    {
                        // A failed fetch is only logged and no event is sent, so the view keeps
                        // whatever it last received for that total.
                        logE(this, "Error getting total distance ${it.message}")
                    }
                )
        )
        disposables.add(
            emojiProgressRepository.fetchTotalActivities()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { totalActivities ->
                        eventRelay.accept(
                            EmojiProgressEvent.ViewModel.DidFetchTotalActivities(
                                totalActivities
                            )
                        )
                    },
                    {
                        logE(this, "Error getting total activities ${it.message}")
                    }
                )
        )

        disposables.add(
            emojiProgressRepository.fetchTotalTime()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { displayTime ->
                        eventRelay.accept(
                            EmojiProgressEvent.ViewModel.DidFetchTotalTime(displayTime, locale)
                        )
                    },
                    { throwable -> logE(this, "Error getting total time${throwable.message}") }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every fetch still running, so no results are pushed into the relay after the
        // view model is gone.
        disposables.clear()
    }
}

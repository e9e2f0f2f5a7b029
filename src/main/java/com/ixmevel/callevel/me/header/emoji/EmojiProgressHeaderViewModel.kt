/*
 * Exposes three progress totals (distance, activity count and time) as events on one relay that
 * the view gets back from bindToViewEvents. A refresh starts either from a FetchHeaderData view
 * event or from the repository's cache-invalidation stream, which is subscribed at construction.
 * Each refresh starts three independent fetches, so results may arrive in any order and one
 * failure only logs. All subscriptions share one CompositeDisposable, which is cleared when the
 * ViewModel is cleared.
 */
package com.ixmevel.callevel.me.header.emoji

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.emoji.EmojiProgressRepository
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

    /**
     * A PublishRelay keeps no events and never terminates, so results emitted before the view
     * subscribes are lost, and fetch errors never reach the view.
     */
    private val eventRelay: PublishRelay<EmojiProgressEvent.ViewModel> = PublishRelay.create<EmojiProgressEvent.ViewModel>()
    private val disposables: CompositeDisposable = CompositeDisposable()

    companion object {
        private val TAG = EmojiProgressHeaderViewModel::class.java.simpleName
    }

    init {
        // Runs in the constructor, so an invalidation before bindToViewEvents still fetches, but
        // the view never sees those results.
        subscribeToRepoEvents()
    }

    private fun fetchHeaderData() {
        // total distance
        disposables.add(
            emojiProgressRepository.fetchTotalDistance()
                .subscribeOn(Schedulers.io())
                .subscribe({ distance ->
                    // We round and send back the Integer value directly.
                    val vmDistance = distance.roundToInt()
                    // For example, 12.5 becomes 13 and 12.4 becomes 12. The unit flag is read on
                    // every emission, so a preference change shows on the next fetch.
                    val metricUnits = preferenceManager.getMetricUnits()

                    eventRelay.accept(EmojiProgressEvent.ViewModel.DidFetchTotalDistance(vmDistance, metricUnits))
                }, { error ->
                    logE(this, "Error getting total distance "+error.message)
                })
        )

        // total activities
        disposables.add(
            emojiProgressRepository.fetchTotalActivities()
                .subscribeOn(Schedulers.io())
                .subscribe({ activities ->
                    eventRelay.accept(EmojiProgressEvent.ViewModel.DidFetchTotalActivities(activities))
                }, { error ->
                    logE(this, "Error getting total activities "+error.message)
                })
        )

        // total time
        disposables.add(
            emojiProgressRepository.fetchTotalTime()
                .subscribeOn(Schedulers.io())
                .subscribe({ timeDisplay ->
                    eventRelay.accept(EmojiProgressEvent.ViewModel.DidFetchTotalTime(timeDisplay, locale))
                }, { error ->
                    logE(this, "Error getting total time" + error.message)
                })
        )
    }

    data class TimeDisplay(
        val formattedValue: Long,
        val unitsLabel: Int
    )

    private fun processViewEvent(viewEvent: EmojiProgressEvent.View) {
        if (viewEvent is EmojiProgressEvent.View.FetchHeaderData) {
            fetchHeaderData()
        } else {
            // This throw happens inside onNext, so RxJava sends it to the error handler in
            // bindToViewEvents, which logs it and ends that view subscription.
            throw NoWhenBranchMatchedException()
        }
    }

    private fun subscribeToRepoEvents() {
        disposables.add(
            emojiProgressRepository.cacheInvalidatedObservable.subscribe(
                {
                    // The cache was invalidated; refresh the header data
                    fetchHeaderData()
                },
                { error ->
                    logE(this, error.message.toString())
                }
            )
        )
    }

    fun bindToViewEvents(viewEvents: Observable<EmojiProgressEvent.View>): Observable<EmojiProgressEvent.ViewModel> {
        // Each call adds one more subscription but returns the same relay, so binding twice makes
        // each fetch event run twice.
        disposables.add(viewEvents.subscribe(
            { viewEvent -> processViewEvent(viewEvent) },
            { error -> logE(this, "Error in view event subscription", error) }
        ))

        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every subscription, including the cache-invalidation one, but keeps the
        // container usable.
        disposables.clear()
    }

}

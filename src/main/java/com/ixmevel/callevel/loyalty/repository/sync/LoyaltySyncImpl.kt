/*
 * Gates loyalty syncs behind a 24-hour interval measured from a stored timestamp, and clears that
 * timestamp and the API factory on each logout event. The suspend full sync updates the timestamp
 * once it returns; the Rx variants each run one part on the IO dispatcher and can be forced past
 * the interval.
 */
package com.ixmevel.callevel.loyalty.repository.sync

import android.annotation.SuppressLint

import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.training.coroutines.DispatchProvider
import com.ixmevel.callevel.loyalty.api.LoyaltyApiFactory

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOffer

import io.reactivex.Completable
import io.reactivex.Observable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxCompletable

class LoyaltySyncImpl(
    logoutEvents: Observable<Unit>,
    private val loyaltySyncTimestampHolder: LoyaltySyncTimestampHolder,
    private val syncJob: LoyaltySyncJob,
    private val dispatchProvider: DispatchProvider
) : LoyaltySync, LoyaltySyncProvider {

    init {
        // Subscribing in the constructor means logout resets apply from construction on; errors
        // are only logged, after which the stream delivers no further events.
        observeOnGlobalAppEvents(logoutEvents)
    }

    private fun handleLogoutEvent() {
        // Each logout launches its own IO-dispatcher coroutine, so the reset runs asynchronously
        // from the event.
        CoroutineScope(dispatchProvider.ioDispatcher).launch {
            resetSyncTimestamp()
        }
    }

    @SuppressLint("CheckResult")
    private fun observeOnGlobalAppEvents(logoutEvents: Observable<Unit>) {
        logoutEvents
            .subscribe({
                handleLogoutEvent()
            }, {
                logE("Error in observeOnGlobalAppEvents", it)
            })
    }

    private fun resetSyncTimestamp() {
        loyaltySyncTimestampHolder.resetLoyaltySyncTimestamp()
        LoyaltyApiFactory.reset()
    }

    private fun shouldSync(): Boolean {
        val todayInMiliSec = Time(24L, Time.TimeUnits.HOURS).getTimeMagnitude(Time.TimeUnits.MILISECONDS)
        val currentTimeMs = System.currentTimeMillis()

        // A sync is due once a full day has passed: with the last sync at 1,000 ms, syncing is
        // allowed from 86,401,000 ms on.
        return loyaltySyncTimestampHolder.lastLoyaltySyncTimestamp + todayInMiliSec <= currentTimeMs
    }

    override suspend fun reset() {
        resetSyncTimestamp()
    }

    /**
     * The Rx syncs fetch one part each; unless forced they follow the same 24-hour rule, and they
     * leave the stored sync time to the full sync.
     */
    override fun syncLoyaltyInfoRx(forceSync: Boolean): Completable = rxCompletable(dispatchProvider.ioDispatcher) {
        if (forceSync || shouldSync()) syncJob.completeLoyaltyInfoSync()
    }

    override fun syncLoyaltyStreakRx(forceSync: Boolean): Completable = rxCompletable(dispatchProvider.ioDispatcher) {
        if (forceSync || shouldSync()) syncJob.completeLoyaltyStreakSync()
    }

    override fun syncLoyaltyGoMembershipRx(forceSync: Boolean): Completable = rxCompletable(dispatchProvider.ioDispatcher) {
        if (forceSync || shouldSync()) syncJob.completeLoyaltyGoMembershipSync()
    }

    override suspend fun redeemLoyaltyGoMembershipAndSync(offer: LoyaltyTrialOffer): Boolean =
        syncJob.redeemLoyaltyGoMembershipAndSync(offer)

    override suspend fun syncLoyaltyInfo() {
        if (shouldSync()) {
            // The timestamp is written only after completeSync returns, so a throwing sync leaves
            // it unchanged and the next call retries.
            syncJob.completeSync()
            loyaltySyncTimestampHolder.updateLoyaltySyncTimestamp()
        }
    }
}

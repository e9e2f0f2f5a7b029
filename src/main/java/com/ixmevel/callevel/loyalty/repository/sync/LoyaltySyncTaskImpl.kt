/*
 * Bridges the suspend loyalty sync to Rx, resetting sync state before each full sync.
 */
package com.ixmevel.callevel.loyalty.repository.sync

import android.content.Context

import com.ixmevel.callevel.loyalty.LoyaltyFactory

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.rx2.rxCompletable

class LoyaltySyncTaskImpl(private val loyaltySync: LoyaltySync) : LoyaltySyncTask {
    override fun syncLoyaltyDatabase(): Completable {
        // Reset runs first in the same coroutine, so the 24-hour check in syncLoyaltyInfo reads
        // the state it just reset.
        return rxCompletable { loyaltySync.reset(); loyaltySync.syncLoyaltyInfo() }.subscribeOn(Schedulers.io())
    }

    companion object {
        fun newInstance(context: Context): LoyaltySyncTask {
            return LoyaltySyncTaskImpl(LoyaltyFactory.getLoyaltySync(context))
        }
    }
}

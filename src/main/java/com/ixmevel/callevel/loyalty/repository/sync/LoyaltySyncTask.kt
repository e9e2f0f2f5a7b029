/*
 * Exposes a loyalty database sync as an Rx Completable.
 */
package com.ixmevel.callevel.loyalty.repository.sync

import io.reactivex.Completable

interface LoyaltySyncTask {
    fun syncLoyaltyDatabase(): Completable
}

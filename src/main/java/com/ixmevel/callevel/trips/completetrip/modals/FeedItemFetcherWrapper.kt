/*
 * Asks a new FeedManager for new feed items on the io scheduler and ignores whatever comes back;
 * only failures are logged. The call returns at once and the subscription is not kept, so the
 * request cannot be cancelled and the caller never learns whether it succeeded.
 */
package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import com.ixmevel.callevel.friends.FeedManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import io.reactivex.schedulers.Schedulers

private class FeedItemFetcherWrapper(private val applicationContext: Context, preferenceManager: RKPreferenceManager)
    : FeedItemFetcher {

    override fun fetchItems() {
        FeedManager.newInstance(applicationContext)
            .getNewFeedItems(true)
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // do not care about the result of this fetch
                },
                { error ->
                    LogUtil.e(javaClass.name, "Feed pull error", error)
                }
            )
    }
}

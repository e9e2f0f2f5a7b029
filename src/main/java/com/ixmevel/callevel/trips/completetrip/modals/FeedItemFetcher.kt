/*
 * Triggers a feed refresh without returning a result to the caller.
 */
package com.ixmevel.callevel.trips.completetrip.modals

interface FeedItemFetcher {
    fun fetchItems()
}

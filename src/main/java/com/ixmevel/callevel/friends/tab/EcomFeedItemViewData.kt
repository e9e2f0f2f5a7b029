package com.ixmevel.callevel.friends.tab

/**
 * A shop row of the feed (a featured product or a collection); the user hides it by [internalName].
 */
interface EcomFeedItemViewData : FeedViewItem {
    val internalName: String
}

package com.ixmevel.callevel.friends.tab

import java.util.UUID

/**
 * A featured shop product row of the feed.
 */
data class FeaturedFeedItemViewData(
    override val uuid: UUID,
    override val internalName: String
) : EcomFeedItemViewData {
    override val viewType: Int = 1
}

package com.ixmevel.callevel.friends.tab

import java.util.UUID

/**
 * One row of the feed list. The feed adapter picks the cell by [viewType] (0: trip activity, 1: featured
 * product, 2: product collection, 3: flex media card) and tells rows apart by [uuid].
 */
interface FeedViewItem {
    val viewType: Int
    val uuid: UUID
}

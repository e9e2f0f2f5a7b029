package com.ixmevel.callevel.friends.tab

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.ecomm.domain.EcomFeedProductInfo

/**
 * Turns a shop product of the feed into its row: a featured product row, keeping the product's
 * uuid (how the feed finds the row) and internal name (how the user hides it).
 */
class EcomFeedItemViewDataMapper : Mapper<EcomFeedProductInfo, EcomFeedItemViewData, Unit> {
    override fun mapItem(item: EcomFeedProductInfo, extras: Unit): EcomFeedItemViewData =
        FeaturedFeedItemViewData(uuid = item.uuid, internalName = item.internalName)
}

package com.ixmevel.callevel.friends.tab

import com.ixmevel.callevel.feedcontent.data.domain.FlexCard
import com.ixmevel.callevel.ui.flexCard.card.FlexCardData
import java.util.UUID

/**
 * A flex media card row of the feed (view type 3). The user can hide the card; what runs then is
 * set with [setOnHiddenItem] (the feed presenter leaves the card out from then on).
 */
data class FlexFeedItemViewData(
    override val uuid: UUID,
    val internalName: String,
    val data: FlexCardData
) : FeedViewItem {
    override val viewType: Int = 3

    private var onHiddenItem: ((FlexFeedItemViewData, Int) -> Unit)? = null

    fun setOnHiddenItem(listener: (FlexFeedItemViewData, Int) -> Unit) {
        onHiddenItem = listener
    }

    /**
     * The card at [position] of the feed was hidden by the user.
     */
    fun onHidden(position: Int) {
        onHiddenItem?.invoke(this, position)
    }
}

/**
 * The row's uuid is made from the card's internal name, so a refreshed list keeps the same rows.
 */
fun FlexCard.toFeedViewData(): FlexFeedItemViewData =
    FlexFeedItemViewData(UUID.nameUUIDFromBytes(internalName.toByteArray()), internalName, data)

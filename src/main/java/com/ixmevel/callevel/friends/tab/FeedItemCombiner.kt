package com.ixmevel.callevel.friends.tab

/**
 * Builds the feed's rows: the trip rows in their order, with one promoted row (the flex media
 * cards first, in their priority order, then the shop products) before every [ITEMS_PER_PROMO]th
 * trip row, starting with the first, as the older feed placed its ads. Promoted rows beyond the
 * slots are left out; with no trip rows there are no slots.
 */
class FeedItemCombiner {
    fun combineItems(
        tripItems: List<TripFeedItemViewData>,
        ecomItems: List<EcomFeedItemViewData>,
        flexItems: List<FlexFeedItemViewData>
    ): List<FeedViewItem> {
        val promoted = ArrayDeque<FeedViewItem>(flexItems + ecomItems)
        val combined = mutableListOf<FeedViewItem>()
        tripItems.forEachIndexed { index, tripItem ->
            if (index % ITEMS_PER_PROMO == 0 && promoted.isNotEmpty()) {
                combined.add(promoted.removeFirst())
            }
            combined.add(tripItem)
        }
        return combined
    }

    private companion object {
        const val ITEMS_PER_PROMO = 5
    }
}

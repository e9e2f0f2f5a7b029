package com.ixmevel.callevel.friends.tab

/**
 * The feed screen as [FeedPresenter] drives it.
 */
interface IFeedView {
    /**
     * Replaces the whole list with the combined trip, shop and flex rows.
     */
    fun setFeedItems(items: List<FeedViewItem>)

    /**
     * Redraws the one trip row whose likes, comments or carousel page changed.
     */
    fun updateFeedItem(item: TripFeedItemViewData)

    fun markRefreshComplete()

    /**
     * Shows the feed when [hasItems], else the blank slate.
     */
    fun toggleBlankSlate(hasItems: Boolean)

    fun showRacePromoBanner()

    fun dismissRacePromoBanner()
}

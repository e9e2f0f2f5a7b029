/*
 * Declares what a presenter can ask of a feed fragment view: replace the list or redraw one
 * position, end a refresh, start activities, add analytics attributes, and show banners or blank
 * slates.
 */
package com.ixmevel.callevel.friends.interfaces

import android.content.Intent
import com.ixmevel.callevel.model.feed.FeedItem
import com.ixmevel.callevel.ui.base.IBaseFragmentView

interface IFeedView : IBaseFragmentView {
    fun updateFeedItems(feedItems: List<FeedItem>)
    fun updateFeedItem(position: Int)
    fun markRefreshComplete()
    fun launchActivity(intent: Intent)
    fun addAnalyticsAttribute(key: String, value: String)
    fun showFollowFeatureBanner()
    fun showBlankSlate(type: Int, isAfterOb: Boolean)
    fun showRacePromoBanner()
    fun dismissRacePromoBanner()
}

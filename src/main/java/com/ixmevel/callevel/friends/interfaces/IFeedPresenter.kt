/*
 * Declares the feed item actions a view passes to its presenter: opening a profile, activity page
 * or likes list, moving the carousel, and liking.
 */
package com.ixmevel.callevel.friends.interfaces

import com.ixmevel.callevel.model.feed.FeedItem

interface IFeedPresenter {
    fun onProfileClicked(feedItem: FeedItem)
    fun launchActivityPage(feedItem: FeedItem, scrollToComments: Boolean)
    fun launchLikesList(feedItem: FeedItem)
    fun updateSelectedCarouselPage(feedItem: FeedItem)
    fun updateLike(feedItem: FeedItem, isLiking: Boolean)
}

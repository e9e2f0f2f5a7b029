package com.ixmevel.callevel.friends.feed.domain

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import java.util.Date
import java.util.UUID

/**
 * One activity post of the friends feed: who posted it and when, its likes, title and photos, the
 * carousel page last shown, and the activity itself.
 */
data class TripFeedItem(
    val feedItemUuid: UUID,
    val postTime: Date,
    val owner: CalleVelFriend,
    val likes: MutableList<Like>,
    val title: String,
    val photos: List<String>,
    val selectedCarouselPage: Int,
    val tripData: FeedItemTripData
)

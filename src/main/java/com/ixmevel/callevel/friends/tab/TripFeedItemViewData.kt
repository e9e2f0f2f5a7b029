/*
 * Immutable view model for one trip entry in the feed, built by the mapper below from a domain
 * feed item and exposed through FeedViewItem's viewType and uuid. viewType defaults to 0 and the
 * attribution logo to null. tripPoints is never null, while tripUUID, avatar, race data and device
 * app may be.
 */
package com.ixmevel.callevel.friends.tab

import com.ixmevel.callevel.model.feed.VirtualEventFeedData
import com.ixmevel.callevel.friends.feed.domain.Like
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.TripPoint
import java.util.Date
import java.util.UUID

data class TripFeedItemViewData(
    override val viewType: Int = 0,
    override val uuid: UUID,
    val tripUUID: UUID?,
    val tripId: Long,
    val tripPoints: List<TripPoint>,
    val tripPointStatus: Int,
    val ownerName: String,
    val ownerRkId: Long,
    val title: String,
    val postTime: Date,
    val activityType: ActivityType,
    val displayAvatarUri: String?,
    val distance: Double,
    val duration: Double,
    val hasCurrentUserLikedFeedItem: Boolean,
    val likes: List<Like>,
    val selectedCarouselPage: Int,
    val photos: List<String>,
    val viewStyle: TripFeedItemViewStyle,
    val raceData: VirtualEventFeedData?,
    val deviceAppAttributionLogo: Int? = null,
    val deviceApp: String?
) : FeedViewItem

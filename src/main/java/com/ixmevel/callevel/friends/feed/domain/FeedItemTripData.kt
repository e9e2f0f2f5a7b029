package com.ixmevel.callevel.friends.feed.domain

import com.ixmevel.callevel.core.model.PointStatus
import com.ixmevel.callevel.model.feed.VirtualEventFeedData
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.TripPoint
import java.util.UUID

/**
 * The activity of a feed post. Distance is in meters and duration in seconds, as the feed JSON
 * carries them; tripPoints is null when the post came without its route.
 */
data class FeedItemTripData(
    val activityType: ActivityType,
    val distance: Double,
    val duration: Double,
    val tripId: Long,
    val tripUuid: UUID?,
    val pointStatus: PointStatus,
    val tripPoints: List<TripPoint>?,
    val raceData: VirtualEventFeedData?,
    val deviceApp: String
)

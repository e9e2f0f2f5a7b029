package com.ixmevel.callevel.friends.feed

import com.ixmevel.callevel.trips.model.Trip
import java.util.UUID

/**
 * Removes feed posts, all of them or the one of a deleted trip.
 */
interface TripFeedItemDeleter {
    fun deleteAllItems()

    fun deleteFeedItemForTrip(trip: Trip, feedItemId: UUID)
}

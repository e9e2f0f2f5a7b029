package com.ixmevel.callevel.friends.feed.persistence

import android.content.Context
import com.ixmevel.callevel.database.managers.StatusUpdateManager
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.feed.domain.FeedItemTripData
import com.ixmevel.callevel.friends.feed.domain.TripFeedItem
import com.ixmevel.callevel.model.feed.VirtualEventFeedData
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripPoint
import java.util.Date
import java.util.UUID

/**
 * Holds the feed posts of the user's own just-saved activities until the server returns them, and
 * the trips whose posts were deleted here. Nothing of it is written to the database.
 */
internal class TripFeedItemInMemoryStateImpl(private val context: Context) : TripFeedItemInMemoryState {

    private val heldItems = mutableListOf<TripFeedItem>()
    private val deletedTripUuids = mutableSetOf<UUID>()

    @Synchronized
    override fun getItems(): List<TripFeedItem> = heldItems.toList()

    @Synchronized
    override fun getDeletedTrips(): Set<UUID> = deletedTripUuids.toSet()

    /**
     * The post's owner is the signed-in user; its photos are the images of the trip's status
     * updates.
     */
    @Synchronized
    override fun createNewFeedItem(trip: Trip, points: List<TripPoint>?, vrEventData: VirtualEventFeedData?) {
        val preferenceManager = RKPreferenceManager.getInstance(context)
        val owner = CalleVelFriend().apply {
            rkId = preferenceManager.userId
            name = preferenceManager.fullName
            avatarURI = UserSettingsFactory.getInstance(context).getString("profilePictureUrl")
        }
        val photos = StatusUpdateManager.getInstance(context).getAllStatusUpdatesForTrip(trip).mapNotNull { it.imageUri }
        heldItems.add(
            TripFeedItem(
                feedItemUuid = UUID.randomUUID(),
                postTime = Date(),
                owner = owner,
                likes = mutableListOf(),
                title = trip.nickname ?: "",
                photos = photos,
                selectedCarouselPage = 0,
                tripData = FeedItemTripData(
                    activityType = trip.activityType,
                    distance = trip.distance,
                    duration = trip.elapsedTimeInSeconds.toDouble(),
                    tripId = trip.tripId,
                    tripUuid = trip.uuid,
                    pointStatus = trip.pointStatus,
                    tripPoints = points,
                    raceData = vrEventData,
                    deviceApp = ""
                )
            )
        )
    }

    /**
     * Replaces the held post with the same id; a post not held here is left alone.
     */
    @Synchronized
    override fun updateItem(item: TripFeedItem) {
        val index = heldItems.indexOfFirst { it.feedItemUuid == item.feedItemUuid }
        if (index >= 0) {
            heldItems[index] = item
        }
    }

    @Synchronized
    override fun deleteItemForTrip(tripUuid: UUID) {
        deletedTripUuids.add(tripUuid)
        heldItems.removeAll { it.tripData.tripUuid == tripUuid }
    }

    @Synchronized
    override fun clearAllState() {
        heldItems.clear()
        deletedTripUuids.clear()
    }
}

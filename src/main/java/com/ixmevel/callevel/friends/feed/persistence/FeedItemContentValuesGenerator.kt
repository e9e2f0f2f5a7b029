/*
 * Flattens a TripFeedItem into ContentValues for one feed-table row, in the column layout
 * CursorTripFeedItemBuilder reads back. Identity, post time, owner, likes and trip points get
 * their own columns. The remaining trip fields are packed into one Gson object stored as text
 * under "json_data". Optional values are written so the builder's defaults restore them: a null
 * UUID becomes JSON null and an unknown point status leaves its key out.
 */
package com.ixmevel.callevel.friends.feed.persistence

import android.content.ContentValues

import com.ixmevel.callevel.core.model.PointStatus
import com.ixmevel.callevel.model.feed.FeedItemStatics
import com.ixmevel.callevel.friends.feed.domain.FeedItemType
import com.ixmevel.callevel.friends.feed.domain.Like
import com.ixmevel.callevel.friends.feed.domain.TripFeedItem
import com.google.gson.JsonObject

import org.json.JSONArray

object FeedItemContentValuesGenerator {

    fun getContentValues(tripFeedItem: TripFeedItem): ContentValues {
        return ContentValues().apply {
            put("feed_item_id", tripFeedItem.feedItemUuid.toString())
            // Post time is stored as epoch milliseconds, which the builder turns back into a Date
            // with Date(Long).
            put("post_time", tripFeedItem.postTime.time)
            put("owner", tripFeedItem.owner.serializeToFeedJson().toString())
            put("likes", Like.jsonArrayFromLikeList(tripFeedItem.likes).toString())
            put("json_data", getJsonData(tripFeedItem).toString())
            // With no trip points the column is not put at all.
            tripFeedItem.tripData.tripPoints?.let { tripPoints ->
                put("trip_points", FeedTripPointSerializer.serialize(tripPoints, Array<Any>::class.java, null).toString())
            }
            // Every row built here is tagged ACTIVITY_COMPLETED.
            put("type", FeedItemType.ACTIVITY_COMPLETED.persistenceValue)
            // The trip UUID is stored here and also inside json_data, and the builder reads it
            // only from json_data.
            put("trip_uuid", tripFeedItem.tripData.tripUuid?.toString())
        }
    }

    private fun getJsonData(tripFeedItem: TripFeedItem): JsonObject {
        val jsonObject = JsonObject().apply {
            addProperty(FeedItemStatics.FEED_ITEM_DISTANCE, tripFeedItem.tripData.distance)
            addProperty(FeedItemStatics.FEED_ITEM_ACTIVITY_ID, tripFeedItem.tripData.tripId)
            addProperty(
                FeedItemStatics.FEED_ITEM_ACTIVITY_TYPE,
                tripFeedItem.tripData.activityType.value
            )
            addProperty(
                FeedItemStatics.FEED_ITEM_TRIP_UUID,
                tripFeedItem.tripData.tripUuid?.toString()
            )
            addProperty(FeedItemStatics.FEED_ITEM_DURATION, tripFeedItem.tripData.duration)
            addProperty(FeedItemStatics.FEED_ITEM_NICKNAME, tripFeedItem.title)
            // The photo list is stored as a JSON string nested inside json_data, not as a JSON
            // array, which matches the builder's second parse.
            addProperty(FeedItemStatics.FEED_ITEM_PHOTOS, JSONArray(tripFeedItem.photos).toString())
            addProperty(
                FeedItemStatics.FEED_ITEM_SELECTED_CAROUSEL_PAGE,
                tripFeedItem.selectedCarouselPage
            )
            addProperty(FeedItemStatics.FEED_ITEM_DEVICE_APP, tripFeedItem.tripData.deviceApp)

            // Logo and colour are written together because the builder needs both keys to recreate
            // race data.
            tripFeedItem.tripData.raceData?.let { raceData ->
                addProperty(FeedItemStatics.FEED_ITEM_VIRTUAL_EVENT_LOGO, raceData.eventLogo)
                addProperty(
                    FeedItemStatics.FEED_ITEM_VIRTUAL_EVENT_COLOR,
                    raceData.eventPrimaryColor
                )
            }

            // HAS_POINTS is written as 1, NO_POINTS as 0, and UNKNOWN leaves the key out.
            if (tripFeedItem.tripData.pointStatus != PointStatus.UNKNOWN) {
                addProperty(
                    FeedItemStatics.FEED_ITEM_HAS_POINTS,
                    if (tripFeedItem.tripData.pointStatus == PointStatus.HAS_POINTS) 1 else 0
                )
            }
        }

        return jsonObject
    }
}

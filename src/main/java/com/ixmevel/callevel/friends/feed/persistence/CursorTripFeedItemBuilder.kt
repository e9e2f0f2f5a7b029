/*
 * Rebuilds a TripFeedItem from one feed-table cursor row and reads back what
 * FeedItemContentValuesGenerator writes. Plain columns supply the id, post time, owner, likes and
 * trip points. Most trip fields come from the JSON text in "json_data", which build parses once
 * and hands to each extractor. The owner is built before the trip data because the race data takes
 * the owner's first name. Optional JSON keys that are absent fall back to defaults: an empty
 * string, -1, UNKNOWN or null.
 */
package com.ixmevel.callevel.friends.feed.persistence

import android.database.Cursor
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.core.model.PointStatus
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.model.feed.VirtualEventFeedData
import com.ixmevel.callevel.model.feed.FeedItemStatics
import com.ixmevel.callevel.friends.feed.domain.FeedItemTripData
import com.ixmevel.callevel.friends.feed.domain.Like
import com.ixmevel.callevel.friends.feed.domain.TripFeedItem
import com.ixmevel.callevel.friends.feed.domain.TripFeedItemBuilder
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.core.util.asNullableString
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.util.Date
import java.util.UUID

import org.json.JSONArray

object CursorTripFeedItemBuilder : TripFeedItemBuilder<Cursor> {

    override fun build(source: Cursor): TripFeedItem {
        // The cursor must already sit on a row, and getColumnIndexOrThrow fails at once if the
        // query did not select the column.
        val jsonObject = JsonParser.parseString(source.getString(source.getColumnIndexOrThrow("json_data"))).asJsonObject

        val owner = createOwner(source)
        val feedItemUuid = extractUUID(source)
        val postTime = extractPostTime(source)
        // toMutableList copies the parsed likes into a new mutable list before it goes into
        // TripFeedItem.
        val likes = extractLikes(source).toMutableList()
        // owner is passed in so extractRaceData can read the display name from it.
        val tripData = extractTripData(source, jsonObject, owner)
        val title = extractTitle(jsonObject)
        val photos = extractPhotos(jsonObject)
        val selectedCarouselPage = extractCarouselPage(jsonObject)

        return TripFeedItem(
            feedItemUuid = feedItemUuid,
            postTime = postTime,
            owner = owner,
            likes = likes,
            title = title,
            photos = photos,
            selectedCarouselPage = selectedCarouselPage,
            tripData = tripData
        )
    }

    private fun extractTripData(
        cursor: Cursor,
        jsonData: JsonObject,
        owner: CalleVelFriend
    ): FeedItemTripData {
        val tripPoints = extractTripPoints(cursor)
        val tripUuid = extractTripUUID(jsonData)
        // The key must be present, but an explicit JSON null distance reads as 0.0.
        val distance =
            if (jsonData.get(FeedItemStatics.FEED_ITEM_DISTANCE).isJsonNull) 0.0 else jsonData.get(
                FeedItemStatics.FEED_ITEM_DISTANCE
            ).asDouble
        val tripId = jsonData.get(FeedItemStatics.FEED_ITEM_ACTIVITY_ID).asLong
        val activityType =
            ActivityType.activityTypeFromValue(jsonData.get(FeedItemStatics.FEED_ITEM_ACTIVITY_TYPE).asInt)
        val duration = jsonData.get(FeedItemStatics.FEED_ITEM_DURATION).asDouble
        val pointStatus = extractPointStatus(jsonData)
        val raceData = extractRaceData(jsonData, owner)
        val deviceApp = extractDeviceApp(jsonData)

        return FeedItemTripData(
            activityType = activityType,
            distance = distance,
            duration = duration,
            tripId = tripId,
            tripUuid = tripUuid,
            pointStatus = pointStatus,
            tripPoints = tripPoints,
            raceData = raceData,
            deviceApp = deviceApp
        )
    }

    private fun extractTripUUID(data: JsonObject): UUID? {
        val tripUuidValue = data.get(FeedItemStatics.FEED_ITEM_TRIP_UUID)

        // The generator writes a null trip UUID with addProperty, which stores JsonNull, so the
        // key exists and this branch returns null.
        return if (tripUuidValue.isJsonNull) {
            null
        } else {
            UUID.fromString(tripUuidValue.asString)
        }
    }

    private fun extractUUID(cursor: Cursor) =
        UUID.fromString(cursor.getString(cursor.getColumnIndex("feed_item_id")))

    private fun extractPostTime(cursor: Cursor) =
        Date(cursor.getLong(cursor.getColumnIndexOrThrow("post_time")))

    /**
     * A missing or JSON-null nickname gives an empty title, never null.
     */
    private fun extractTitle(jsonData: JsonObject) =
        if (jsonData.has(FeedItemStatics.FEED_ITEM_NICKNAME) && !jsonData.get(FeedItemStatics.FEED_ITEM_NICKNAME).isJsonNull) {
            jsonData.get(FeedItemStatics.FEED_ITEM_NICKNAME).asString
        } else ""

    /**
     * A null or empty likes column means no likes; any other text must parse as a JSON array.
     */
    private fun extractLikes(cursor: Cursor): List<Like> {
        return cursor.getString(cursor.getColumnIndexOrThrow("likes"))
            .let { likesStr ->
                if (likesStr.isNullOrEmpty()) {
                    // These returns leave extractLikes itself, not only the let block.
                    return emptyList()
                } else {
                    return Like.likeListFromJsonArray(JsonParser.parseString(likesStr).asJsonArray)
                }
            }
    }

    /**
     * Returns null, not an empty list, when the column is null or empty or holds JSON that is not
     * an array.
     */
    private fun extractTripPoints(cursor: Cursor): List<TripPoint>? {
        val tripPointsStr =
            cursor.getString(cursor.getColumnIndexOrThrow("trip_points"))

        if (!tripPointsStr.isNullOrEmpty()) {
            val element = JsonParser.parseString(tripPointsStr)

            if (element is JsonArray) {
                // Each inner array becomes one TripPoint; see FeedTripPointDeserializer for the
                // positional layout.
                return FeedTripPointDeserializer.deserialize(element, List::class.java, null)
            }
        }

        return null
    }

    /**
     * The photos value is a string that itself contains a JSON array, as the generator writes it,
     * so org.json parses it a second time; e.g. the string ["a.jpg","b.jpg"] gives two entries.
     */
    private fun extractPhotos(jsonData: JsonObject): List<String> {
        if (jsonData.has(FeedItemStatics.FEED_ITEM_PHOTOS)) {
            val jsonArray = JSONArray(jsonData.get(FeedItemStatics.FEED_ITEM_PHOTOS).asString)
            return (0 until jsonArray.length()).map { index ->
                jsonArray.getString(index)
            }
        }

        return emptyList()
    }

    /**
     * An absent key gives -1.
     */
    private fun extractCarouselPage(jsonData: JsonObject): Int {
        return if (jsonData.has(FeedItemStatics.FEED_ITEM_SELECTED_CAROUSEL_PAGE)) {
            jsonData.get(FeedItemStatics.FEED_ITEM_SELECTED_CAROUSEL_PAGE).asInt
        } else -1
    }

    private fun extractDeviceApp(jsonData: JsonObject): String {
        return if (jsonData.has(FeedItemStatics.FEED_ITEM_DEVICE_APP)) {
            jsonData.get(FeedItemStatics.FEED_ITEM_DEVICE_APP).asString
        } else ""
    }

    /**
     * There are three states: an absent key gives UNKNOWN, 1 gives HAS_POINTS and any other number
     * gives NO_POINTS. The generator leaves the key out for UNKNOWN and writes 1 or 0 otherwise,
     * so each state survives a round trip.
     */
    private fun extractPointStatus(jsonData: JsonObject): PointStatus {
        return if (jsonData.has(FeedItemStatics.FEED_ITEM_HAS_POINTS)) {
            if (jsonData.get(FeedItemStatics.FEED_ITEM_HAS_POINTS).asInt == 1) PointStatus.HAS_POINTS else PointStatus.NO_POINTS
        } else PointStatus.UNKNOWN
    }

    private fun extractRaceData(
        jsonData: JsonObject,
        owner: CalleVelFriend
    ): VirtualEventFeedData? {
        // Race data exists only when both the logo key and the colour key are present, and the
        // generator writes them together; a null logo becomes an empty string.
        return if (jsonData.has(FeedItemStatics.FEED_ITEM_VIRTUAL_EVENT_LOGO) && jsonData.has(
                FeedItemStatics.FEED_ITEM_VIRTUAL_EVENT_COLOR
            )
        ) {
            // friendName is the owner's name up to the first space, so "First Last" gives "First";
            // a name without spaces is used whole.
            VirtualEventFeedData(
                eventLogo = jsonData.get(FeedItemStatics.FEED_ITEM_VIRTUAL_EVENT_LOGO)
                    .asNullableString().orEmpty(),
                eventPrimaryColor = jsonData.get(
                    FeedItemStatics.FEED_ITEM_VIRTUAL_EVENT_COLOR
                ).asString!!,
                friendName = owner.name.split(" ").first()
            )
        } else null
    }

    /**
     * Owner JSON with a "userId" key is decoded in full with the web-service Gson setup. Any other
     * object becomes a friend that holds only a name and an avatar URL, read from "name" and
     * "avatarUrl".
     */
    private fun createOwner(cursor: Cursor): CalleVelFriend {
        val owner = JsonParser.parseString(
            cursor.getString(cursor.getColumnIndexOrThrow("owner"))
        ).asJsonObject

        return if (owner.has("userId")) {
            val gson = WebServiceUtil.gsonBuilder().create()
            gson.fromJson(owner, CalleVelFriend::class.java)
        } else {
            val name = CalleVelFriend()
            name.name = owner["name"].asString
            name.avatarURI = owner["avatarUrl"].asString

            name
        }
    }
}

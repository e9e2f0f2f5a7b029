/*
 * Reads the owner, likes and activity from one JSON element with Gson's accessors and assembles a
 * TripFeedItem. Optional keys fall back to empty strings, zeros, empty lists or null. A missing
 * required key leaves a null element, so calling an accessor on it throws NullPointerException. A
 * value of the wrong kind makes Gson's as* accessors throw.
 */
package com.ixmevel.callevel.friends.feed.persistence

import com.ixmevel.callevel.core.model.PointStatus
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.feed.domain.FeedItemTripData
import com.ixmevel.callevel.friends.feed.domain.Like
import com.ixmevel.callevel.friends.feed.domain.TripFeedItem
import com.ixmevel.callevel.friends.feed.domain.TripFeedItemBuilder
import com.ixmevel.callevel.model.feed.FeedItemStatics
import com.ixmevel.callevel.model.feed.VirtualEventFeedData
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.TripPoint
import com.google.gson.JsonObject

import java.util.Date
import java.util.UUID

/**
 * Builds a TripFeedItem from one element of the feed service's "feedItems" array. The item id, the
 * owner's avatar URL, the "data" object and its activity type and id are required; a bad UUID
 * throws IllegalArgumentException, which FeedDeserializer logs and skips.
 */
object JsonObjectTripFeedItemBuilder : TripFeedItemBuilder<JsonObject> {

    override fun build(source: JsonObject): TripFeedItem {
        // The owner id is left unset when its key is absent. The name is filled here first because
        // the race data below takes its first word.
        val owner = CalleVelFriend().apply {
            name = if (source.has(FeedItemStatics.FEED_ITEM_OWNER_NAME)) source[FeedItemStatics.FEED_ITEM_OWNER_NAME].asString else ""
            avatarURI = source[FeedItemStatics.FEED_ITEM_IMAGE_URL].asString
            if (source.has(FeedItemStatics.FEED_ITEM_OWNER_ID)) {
                rkId = source[FeedItemStatics.FEED_ITEM_OWNER_ID].asLong
            }
        }
        val likes = if (source.has(FeedItemStatics.FEED_ITEM_LIKES)) {
            Like.likeListFromJsonArray(source[FeedItemStatics.FEED_ITEM_LIKES].asJsonArray)
        } else mutableListOf()

        // A missing data object throws here, before any activity field is read.
        val data = source[FeedItemStatics.FEED_ITEM_DATA].asJsonObject
        val tripPoints = if (data.has(FeedItemStatics.FEED_ITEM_TRIP_POINTS)) {
            TripPoint.pointsFromPointString(data[FeedItemStatics.FEED_ITEM_TRIP_POINTS].asJsonArray)
        } else null
        // The points key decides the status: an empty array means NO_POINTS, no key UNKNOWN.
        val pointStatus = when {
            tripPoints == null -> PointStatus.UNKNOWN
            tripPoints.isNotEmpty() -> PointStatus.HAS_POINTS
            else -> PointStatus.NO_POINTS
        }
        // Race data needs both a logo and a color. Its third value is the owner's first word, so
        // "Sam Lee" gives "Sam" and an empty name gives "".
        val raceData = if (data.has(FeedItemStatics.FEED_ITEM_VIRTUAL_EVENT_LOGO) && data.has(FeedItemStatics.FEED_ITEM_VIRTUAL_EVENT_COLOR)) {
            VirtualEventFeedData(
                data[FeedItemStatics.FEED_ITEM_VIRTUAL_EVENT_LOGO].asString,
                data[FeedItemStatics.FEED_ITEM_VIRTUAL_EVENT_COLOR].asString,
                owner.name.split(" ").first()
            )
        } else null

        // The activity type and id are required. Distance and duration default to 0.0, and a
        // missing device app becomes "", which matches no logo in getDeviceAppAttributionLogo. A
        // trip UUID that is present but malformed throws IllegalArgumentException here.
        val tripData = FeedItemTripData(
            activityType = ActivityType.activityTypeFromValue(data[FeedItemStatics.FEED_ITEM_ACTIVITY_TYPE].asInt),
            distance = if (data.has(FeedItemStatics.FEED_ITEM_DISTANCE)) data[FeedItemStatics.FEED_ITEM_DISTANCE].asDouble else 0.0,
            duration = if (data.has(FeedItemStatics.FEED_ITEM_DURATION)) data[FeedItemStatics.FEED_ITEM_DURATION].asDouble else 0.0,
            tripId = data[FeedItemStatics.FEED_ITEM_ACTIVITY_ID].asLong,
            tripUuid = if (data.has(FeedItemStatics.FEED_ITEM_TRIP_UUID)) UUID.fromString(data[FeedItemStatics.FEED_ITEM_TRIP_UUID].asString) else null,
            pointStatus = pointStatus,
            tripPoints = tripPoints,
            raceData = raceData,
            deviceApp = if (data.has(FeedItemStatics.FEED_ITEM_DEVICE_APP)) data[FeedItemStatics.FEED_ITEM_DEVICE_APP].asString else ""
        )

        // The post id is parsed after everything else, so a malformed id throws only at this
        // point. The likes are copied into a new mutable list, so the returned item does not share
        // the parsed list.
        return TripFeedItem(
            feedItemUuid = UUID.fromString(source[FeedItemStatics.FEED_ITEM_ID].asString),
            // A missing post time becomes the epoch.
            postTime = Date(if (source.has(FeedItemStatics.FEED_ITEM_POST_TIME)) source[FeedItemStatics.FEED_ITEM_POST_TIME].asLong else 0L),
            owner = owner,
            likes = likes.toMutableList(),
            title = if (data.has(FeedItemStatics.FEED_ITEM_NICKNAME)) data[FeedItemStatics.FEED_ITEM_NICKNAME].asString else "",
            photos = if (data.has(FeedItemStatics.FEED_ITEM_PHOTOS)) data[FeedItemStatics.FEED_ITEM_PHOTOS].asJsonArray.map { it.asString } else emptyList(),
            selectedCarouselPage = if (data.has(FeedItemStatics.FEED_ITEM_SELECTED_CAROUSEL_PAGE)) data[FeedItemStatics.FEED_ITEM_SELECTED_CAROUSEL_PAGE].asInt else 0,
            tripData = tripData
        )
    }
}

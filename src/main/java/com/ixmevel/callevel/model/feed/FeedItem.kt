/*
 * Holds one feed entry for a completed activity and converts it between Android parcels, a Gson
 * object from the feed, a Trip plus the signed-in user's preferences, and a ContentValues database
 * row. The row's json_data column comes from the private jsonData getter and is read back by
 * setJsonData, so the two must agree on keys and encodings, such as photos kept as a JSON array
 * string and has_points as 1 or 0. writeToParcel and the Parcel constructor must handle fields in
 * the same order. The show methods use photos, trip points, distance and vrFeedData to decide what
 * the entry displays.
 */
package com.ixmevel.callevel.model.feed

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.core.model.PointStatus
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_ACTIVITY_ID
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_ACTIVITY_TYPE
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_DATA
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_DISTANCE
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_DURATION
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_HAS_POINTS
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_ID
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_IMAGE_URL
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_LIKES
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_NICKNAME
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_OWNER_ID
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_OWNER_NAME
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_PHOTOS
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_POST_TIME
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_SELECTED_CAROUSEL_PAGE
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_TRIP_POINTS
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_TRIP_UUID
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_VIRTUAL_EVENT_COLOR
import com.ixmevel.callevel.model.feed.FeedItemStatics.FEED_ITEM_VIRTUAL_EVENT_LOGO
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripPoint
import com.google.gson.JsonObject

import java.util.Date
import java.util.UUID

import org.json.JSONArray
import org.json.JSONException

class FeedItem : Parcelable {
    val feedItemUuid: UUID
    var postTime: Date
    var owner: CalleVelFriend
    var likes: MutableList<Like>
    var activityType: ActivityType? = null
    var distance: Double? = null
    var duration: Double? = null
    var title: String? = null
    /**
     * Stays -1 only when the bare UUID constructor is used; every other constructor assigns it.
     */
    var tripId = -1
    var tripUuid: UUID? = null
    /**
     * UNKNOWN means nothing said whether points exist; jsonData then omits has_points, and
     * setJsonData leaves the status unchanged when has_points is missing.
     */
    var pointStatus: PointStatus = PointStatus.UNKNOWN
    var photos: Array<String>
    var selectedCarouselPage = 0
    var tripPoints: Array<TripPoint>? = null

    /**
     * Assigned only inside this class, by the constructors and setJsonData, and only when both a
     * logo and a color are available.
     */
    var vrFeedData: VirtualEventFeedData? = null
        private set

    /**
     * Base constructor that every other constructor delegates to, so likes, photos and owner are
     * never uninitialised and can be appended to afterwards.
     */
    constructor(feedItemUuid: UUID) {
        this.feedItemUuid = feedItemUuid
        postTime = Date()
        likes = ArrayList()
        photos = arrayOf()
        owner = CalleVelFriend()
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; reordering either side shifts
     * every later field.
     */
    constructor(parcel: Parcel) :
        this(UUID.fromString(parcel.readString()))
    {
        postTime = Date(parcel.readLong())
        owner = parcel.readParcelable<CalleVelFriend>(CalleVelFriend::class.java.classLoader) ?: CalleVelFriend()
        // Fills the empty list created by the delegated constructor rather than replacing it.
        parcel.readTypedList(likes, Like.CREATOR)
        activityType = ActivityType.activityTypeFromValue(parcel.readInt())
        // writeToParcel stores a null distance or duration as 0.0, so after a parcel round trip
        // these come back as 0.0, not null.
        distance = parcel.readDouble()
        duration = parcel.readDouble()
        title = parcel.readString()
        tripId = parcel.readInt()
        tripUuid = parcel.readString()?.let { UUID.fromString(it) }
        pointStatus = PointStatus.fromValue(parcel.readInt())
        photos = parcel.createStringArray() ?: arrayOf()
        selectedCarouselPage = parcel.readInt()
        // A null array means no points were written; otherwise each element is cast back to
        // TripPoint.
        val points = parcel.readParcelableArray(TripPoint::class.java.classLoader)
        if (points != null) {
            tripPoints = Array(points.size) { points[it] as TripPoint }
        }
        val logo = parcel.readString()
        val color = parcel.readString()
        if (logo != null && color != null) {
            // The runner name is the first space-separated word of the owner name; an empty name
            // yields an empty string, because splitting it gives one empty piece.
            vrFeedData = VirtualEventFeedData(logo, color, owner.name.split(" ").first())
        }
    }

    /**
     * Builds an entry for the current user's own trip, with a fresh random UUID, the current time
     * as post time and no likes.
     */
    constructor(trip: Trip, preferenceManager: RKPreferenceManager, feedPics: Array<String>, vrFeedData: VirtualEventFeedData?) :
        this(UUID.randomUUID())
    {
        postTime = Date()
        likes = ArrayList()
        activityType = trip.activityType
        distance = trip.getDistance()
        // Duration comes from elapsed seconds, so it is in seconds here.
        duration = trip.elapsedTimeInSeconds.toDouble()
        title = trip.nickname
        tripId = trip.tripId.toInt()
        tripUuid = trip.uuid
        pointStatus = trip.pointStatus
        photos = feedPics
        selectedCarouselPage = 0
        if (vrFeedData != null) {
            this.vrFeedData = vrFeedData
        }

        // The owner is filled from the stored preferences for the signed-in user, not from the
        // trip.
        owner = CalleVelFriend()
        owner.rkId = preferenceManager.userId
        owner.name = preferenceManager.fullName
        owner.avatarURI = preferenceManager.profilePictureUrl?.toString()
    }

    /**
     * Parses a server feed object; the id, image URL, data object, activity type and activity id
     * are read without a has() check, so they must be present.
     */
    constructor(jsonObject: JsonObject) : this(UUID.fromString(jsonObject[FEED_ITEM_ID].asString)) {
        // A missing post time becomes 0, which is the epoch.
        postTime = Date(if (jsonObject.has(FEED_ITEM_POST_TIME)) jsonObject[FEED_ITEM_POST_TIME].asLong else 0L)
        owner = CalleVelFriend()
        if (jsonObject.has(FEED_ITEM_OWNER_NAME)) {
            owner.name = jsonObject[FEED_ITEM_OWNER_NAME].asString
        } else {
            owner.name = ""
        }
        owner.avatarURI = jsonObject[FEED_ITEM_IMAGE_URL].asString
        if (jsonObject.has(FEED_ITEM_OWNER_ID)) {
            owner.rkId = jsonObject[FEED_ITEM_OWNER_ID].asLong
        }
        if(jsonObject.has(FEED_ITEM_LIKES)) {
            // When likes is absent, the empty list from the base constructor is kept.
            likes = Like.likeListFromJsonArray(jsonObject[FEED_ITEM_LIKES].asJsonArray)
        }
        val data = jsonObject[FEED_ITEM_DATA].asJsonObject
        activityType = ActivityType.activityTypeFromValue(data[FEED_ITEM_ACTIVITY_TYPE].asInt)
        tripId = data[FEED_ITEM_ACTIVITY_ID].asInt
        tripUuid = if (data.has(FEED_ITEM_TRIP_UUID)) UUID.fromString(data[FEED_ITEM_TRIP_UUID].asString) else null
        if (data.has(FEED_ITEM_DISTANCE)) {
            distance = data[FEED_ITEM_DISTANCE].asDouble
        }
        if (data.has(FEED_ITEM_DURATION)) {
            duration = data[FEED_ITEM_DURATION].asDouble
        }
        if (data.has(FEED_ITEM_TRIP_POINTS)) {
            tripPoints = TripPoint.pointsFromPointString(data[FEED_ITEM_TRIP_POINTS].asJsonArray).toTypedArray()
            // Points present but empty gives NO_POINTS, at least one point gives HAS_POINTS, and
            // an absent key leaves UNKNOWN.
            pointStatus = if ((tripPoints?.size ?: 0) > 0) PointStatus.HAS_POINTS else PointStatus.NO_POINTS
        }
        if (data.has(FEED_ITEM_NICKNAME)) {
            title = data[FEED_ITEM_NICKNAME].asString
        }
        if (data.has(FEED_ITEM_PHOTOS)) {
            // Here photos arrive as a real JSON array and are appended to the initially empty
            // array.
            for (jsonElement in data[FEED_ITEM_PHOTOS].asJsonArray) {
                photos += jsonElement.asString
            }
        }


        if (data.has(FEED_ITEM_SELECTED_CAROUSEL_PAGE)) {
            selectedCarouselPage = data[FEED_ITEM_SELECTED_CAROUSEL_PAGE].asInt
        }

        if (data.has(FEED_ITEM_VIRTUAL_EVENT_LOGO) && data.has(FEED_ITEM_VIRTUAL_EVENT_COLOR)) {
            val eventLogo = data[FEED_ITEM_VIRTUAL_EVENT_LOGO].asString
            val themeColor = data[FEED_ITEM_VIRTUAL_EVENT_COLOR].asString
            val runnerName = owner.name.split(" ").first()
            vrFeedData = VirtualEventFeedData(eventLogo, themeColor, runnerName)
        }
    }

    /**
     * Builds the json_data column. Gson turns a null number or string into JsonNull, which is why
     * setJsonData tests isJsonNull on distance, trip UUID and duration.
     */
    private val jsonData: JsonObject
        get() {
            val returnObject = JsonObject()
            returnObject.addProperty(FEED_ITEM_DISTANCE, distance)
            returnObject.addProperty(FEED_ITEM_ACTIVITY_ID, tripId)
            returnObject.addProperty(FEED_ITEM_ACTIVITY_TYPE, activityType?.value)
            returnObject.addProperty(FEED_ITEM_TRIP_UUID, tripUuid?.toString())
            returnObject.addProperty(FEED_ITEM_DURATION, duration)
            returnObject.addProperty(FEED_ITEM_NICKNAME, title)
            // Photos are stored as the text of a JSON array inside a string property, so
            // setJsonData has to parse that string a second time.
            returnObject.addProperty(FEED_ITEM_PHOTOS, JSONArray(photos).toString())
            returnObject.addProperty(FEED_ITEM_SELECTED_CAROUSEL_PAGE, selectedCarouselPage)
            if (pointStatus != PointStatus.UNKNOWN) {
                val realPointStatus = if (pointStatus == PointStatus.HAS_POINTS) 1 else 0
                returnObject.addProperty(FEED_ITEM_HAS_POINTS, realPointStatus)
            }
            vrFeedData?.let {
                returnObject.addProperty(FEED_ITEM_VIRTUAL_EVENT_LOGO, it.eventLogo)
                returnObject.addProperty(FEED_ITEM_VIRTUAL_EVENT_COLOR, it.eventPrimaryColor)
            }

            return returnObject
        }

    /**
     * Every row is stored with the ACTIVITY_COMPLETED type. Missing trip points become an empty
     * string, and a null trip UUID becomes a null column.
     */
    fun getContentValues(): ContentValues {
        val returnValues = ContentValues()
        returnValues.put("feed_item_id", feedItemUuid.toString())
        returnValues.put("post_time", postTime.time)
        returnValues.put("owner", owner.serializeToFeedJson().toString())
        returnValues.put("likes", Like.jsonArrayFromLikeList(likes).toString())
        returnValues.put("json_data", jsonData.toString())
        returnValues.put("trip_points", if (tripPoints != null) TripPoint.jsonArrayFromPoints(tripPoints!!).toString() else "")
        returnValues.put("type", FeedItemType.ACTIVITY_COMPLETED.persistenceValue)
        returnValues.put("trip_uuid", tripUuid?.toString())
        return returnValues
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * True only for a non-null array with at least one point.
     */
    private fun hasTripPoints(): Boolean {
        return tripPoints != null && tripPoints!!.isNotEmpty()
    }

    private fun onlyShowsMap(): Boolean {
        return photos.isEmpty() && showMap() && !shouldShowVR()
    }

    /**
     * Exactly one photo, with neither the map nor the virtual-event view showing.
     */
    private fun onlyShowsSinglePhoto(): Boolean {
        return photos.size == 1 && !showMap() && !shouldShowVR()
    }

    private fun onlyShowsVR(): Boolean {
        return photos.isEmpty() && !showMap() && shouldShowVR()
    }

    /**
     * The virtual-event view depends only on whether vrFeedData was set.
     */
    fun shouldShowVR(): Boolean {
        return vrFeedData != null
    }

    /**
     * Appends without checking for an existing like by the same user.
     */
    fun addLike(name: String, rkId: Long, profilePictureUrl: String) {
        val user = CalleVelFriend()
        user.rkId = rkId
        user.name = name
        user.avatarURI = profilePictureUrl
        val like = Like()
        like.user  = user
        likes.add(like)
    }

    /**
     * Drops every like whose user matches the id either by rkId or by id, then replaces the list
     * with the filtered copy.
     */
    fun removeLike(rkId: Long) {
        val newLikes: MutableList<Like> = ArrayList()
        for (like in likes) {
            if (rkId != like.user.rkId && rkId != like.user.id) {
                newLikes.add(like)
            }
        }
        likes = newLikes
    }

    @Throws(JSONException::class)
    fun setJsonData(data: JsonObject) {
        // A JsonNull distance becomes 0.0, while a JsonNull duration stays null.
        distance = if (data[FEED_ITEM_DISTANCE].isJsonNull) 0.0 else data[FEED_ITEM_DISTANCE].asDouble
        tripId = data[FEED_ITEM_ACTIVITY_ID].asInt
        activityType = ActivityType.activityTypeFromValue(data[FEED_ITEM_ACTIVITY_TYPE].asInt)

        val uuidString = data[FEED_ITEM_TRIP_UUID]
        tripUuid = if (uuidString.isJsonNull) null else UUID.fromString(uuidString.asString)

        duration = if (data[FEED_ITEM_DURATION].isJsonNull) null else data[FEED_ITEM_DURATION].asDouble

        if (data.has(FEED_ITEM_NICKNAME) && !data[FEED_ITEM_NICKNAME].isJsonNull) {
            title = data[FEED_ITEM_NICKNAME].asString
        }
        if (data.has(FEED_ITEM_HAS_POINTS)) {
            // 1 maps to HAS_POINTS, and any other number maps to NO_POINTS.
            pointStatus = if (data[FEED_ITEM_HAS_POINTS].asInt == 1) PointStatus.HAS_POINTS else PointStatus.NO_POINTS
        }
        if (data.has(FEED_ITEM_PHOTOS)) {
            // The property holds array text, not an array, so org.json parses it here and may
            // throw JSONException. Parsed photos are appended to the photos already held.
            val imageURLString = data[FEED_ITEM_PHOTOS].asString
            val array = JSONArray(imageURLString)
            for (i in 0 until array.length()) {
                photos += array.getString(i)
            }
        }

        if (data.has(FEED_ITEM_SELECTED_CAROUSEL_PAGE)) {
            selectedCarouselPage = data[FEED_ITEM_SELECTED_CAROUSEL_PAGE].asInt
        }

        if (data.has(FEED_ITEM_VIRTUAL_EVENT_LOGO) && data.has(FEED_ITEM_VIRTUAL_EVENT_COLOR)) {
            val eventLogo = data[FEED_ITEM_VIRTUAL_EVENT_LOGO].asString
            val themeColor = data[FEED_ITEM_VIRTUAL_EVENT_COLOR].asString
            // Uses the current owner name, so the owner must be set before this call for the
            // runner name to be filled.
            val runnerName = owner.name.split(" ").first()
            vrFeedData = VirtualEventFeedData(eventLogo, themeColor, runnerName)
        }
    }

    /**
     * A null distance counts as 0, so the map needs both at least one trip point and a positive
     * distance.
     */
    fun showMap(): Boolean {
        val safeUnwrapped = distance ?: 0.0
        return hasTripPoints() && safeUnwrapped > 0
    }

    /**
     * True when exactly one kind of content shows. For example, one photo with no points and no
     * vrFeedData is true, but one photo plus a showable map is false.
     */
    fun showsSingleImage(): Boolean {
        return onlyShowsMap() || onlyShowsSinglePhoto() || onlyShowsVR()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(feedItemUuid.toString())
        parcel.writeLong(postTime.time)
        parcel.writeParcelable(owner, 0)
        parcel.writeTypedList(likes)
        // A null activity type is written as 0 and read back through activityTypeFromValue(0).
        parcel.writeInt(activityType?.value ?: 0)
        parcel.writeDouble(distance ?: 0.0)
        parcel.writeDouble(duration ?: 0.0)
        parcel.writeString(title)
        parcel.writeInt(tripId)
        parcel.writeString(tripUuid?.toString())
        parcel.writeInt(pointStatus.value)
        parcel.writeStringArray(photos)
        parcel.writeInt(selectedCarouselPage)

        val points = tripPoints
        if (points != null) {
            parcel.writeParcelableArray(points, flags)
        } else {
            // Writes an explicit null array so the reader's null check sees that no points exist.
            parcel.writeParcelableArray<TripPoint>(null, flags)
        }

        // The logo and color strings are written only when vrFeedData is set.
        vrFeedData?.let {
            parcel.writeString(it.eventLogo)
            parcel.writeString(it.eventPrimaryColor)
        }
    }

    /**
     * Named CREATOR so the Parcelable machinery can find it; each entry is rebuilt through the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<FeedItem> {
        override fun createFromParcel(parcel: Parcel): FeedItem {
            return FeedItem(parcel)
        }

        override fun newArray(size: Int): Array<FeedItem?> {
            return arrayOfNulls(size)
        }

    }
}

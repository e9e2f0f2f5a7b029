/*
 * Gathers the string keys for a feed item's fields in one object, so any code that reads or writes
 * those fields can share one spelling of each key.
 */
package com.ixmevel.callevel.model.feed

object FeedItemStatics {
    /**
     * Each key is a plain val rather than const val, so it is read through a getter on the object
     * instead of being inlined as a compile-time constant.
     */
    val FEED_ITEM_ID = "id"
    val FEED_ITEM_POST_TIME = "posttime"
    val FEED_ITEM_OWNER_NAME = "sourceUserDisplayName"
    val FEED_ITEM_IMAGE_URL = "sourceUserAvatarUrl"
    val FEED_ITEM_OWNER_ID = "sourceUserId"
    val FEED_ITEM_LIKES = "likes"
    val FEED_ITEM_NICKNAME = "nickname"
    val FEED_ITEM_ACTIVITY_TYPE = "activityType"
    val FEED_ITEM_DISTANCE = "distance"
    val FEED_ITEM_ACTIVITY_ID = "activityId"
    val FEED_ITEM_TRIP_UUID = "tripUuid"
    val FEED_ITEM_DEVICE_APP = "deviceApp"
    val FEED_ITEM_DURATION = "duration"
    val FEED_ITEM_HAS_POINTS = "hasPoints"
    val FEED_ITEM_TRIP_POINTS = "tripPoints"
    val FEED_ITEM_DATA = "data"
    val FEED_ITEM_PHOTOS = "photos"
    val FEED_ITEM_SELECTED_CAROUSEL_PAGE = "selectedCarouselPage"
    /**
     * The colour key and the logo key below are the only keys here that refer to a virtual event.
     */
    val FEED_ITEM_VIRTUAL_EVENT_COLOR = "vrPrimaryColor"
    val FEED_ITEM_VIRTUAL_EVENT_LOGO = "vrLogoUrl"
}

/*
 * Turns a domain TripFeedItem into TripFeedItemViewData for the feed list. mapItem first works out
 * the view style, which then sets the default carousel page, and checks the likes against the user
 * given at construction. The remaining fields are copied across, with missing trip points replaced
 * by an empty list.
 */
package com.ixmevel.callevel.friends.tab

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.friends.extensions.getDeviceAppAttributionLogo
import com.ixmevel.callevel.friends.feed.CurrentUserInfo
import com.ixmevel.callevel.friends.feed.domain.TripFeedItem

class TripFeedItemViewDataMapper(private val currentUser: CurrentUserInfo) : Mapper<TripFeedItem, TripFeedItemViewData, Unit> {
    private fun extractSelectedCarouselPage(
        tripFeedItem: TripFeedItem,
        viewStyle: TripFeedItemViewStyle
    ): Int {
        // -1 means no page was chosen: start at 0 when race data exists, else at 1 when a map can
        // be drawn, else at 0. For example, a trip with a map and no race data opens on page 1.
        // Any other value is kept as it is.
        return when (tripFeedItem.selectedCarouselPage) {
            -1 -> if (viewStyle.canShowRaceData) 0 else if (viewStyle.canShowMap) 1 else 0
            else -> tripFeedItem.selectedCarouselPage
        }
    }

    private fun extractViewStyle(item: TripFeedItem): TripFeedItemViewStyle {
        // A map needs non-empty points, a distance above zero and a trip UUID; if any one is
        // missing, the map is not shown.
        val canShowMap =
            !item.tripData.tripPoints.isNullOrEmpty() && item.tripData.distance > 0 && item.tripData.tripUuid != null
        val canShowRaceData = item.tripData.raceData != null
        val numPhotos = item.photos.size
        return TripFeedItemViewStyle(canShowRaceData, canShowMap, numPhotos)
    }

    private fun isCurrentUserIncludedInLikes(item: TripFeedItem): Boolean {
        if (item.likes.isEmpty()) {
            return false
        }
        item.likes
            .forEach {
                // The current user's id is compared with both the id and the rkId of each liker,
                // so a match on either counts.
                if (it.user.id == currentUser.userId || it.user.rkId == currentUser.userId) {
                    return true
                }
            }
        return false
    }

    override fun mapItem(item: TripFeedItem, extras: Unit): TripFeedItemViewData {
        val viewStyle = extractViewStyle(item)
        return TripFeedItemViewData(
            uuid = item.feedItemUuid,
            tripUUID = item.tripData.tripUuid,
            tripId = item.tripData.tripId,
            tripPoints = item.tripData.tripPoints ?: listOf(),
            tripPointStatus = item.tripData.pointStatus.value,
            ownerName = item.owner.name,
            ownerRkId = item.owner.rkId,
            title = item.title,
            postTime = item.postTime,
            activityType = item.tripData.activityType,
            displayAvatarUri = item.owner.avatarURI,
            distance = item.tripData.distance,
            duration = item.tripData.duration,
            hasCurrentUserLikedFeedItem = isCurrentUserIncludedInLikes(item),
            likes = item.likes,
            selectedCarouselPage = extractSelectedCarouselPage(item, viewStyle),
            photos = item.photos,
            viewStyle = viewStyle,
            raceData = item.tripData.raceData,
            deviceAppAttributionLogo = item.tripData.getDeviceAppAttributionLogo(),
            deviceApp = item.tripData.deviceApp
        )
    }
}

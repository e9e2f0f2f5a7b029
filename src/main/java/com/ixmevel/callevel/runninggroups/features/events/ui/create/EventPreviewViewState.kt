/*
 * Describes what an event preview shows: name, timing, place, activity, host, and nullable level,
 * terrain, host logo, email and description, plus a header image.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.create

import com.ixmevel.callevel.runninggroups.features.events.domain.EventLevel
import com.ixmevel.callevel.runninggroups.features.events.domain.EventTerrain
import com.ixmevel.callevel.runninggroups.features.events.domain.EventTime
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGLocationInfo
import com.ixmevel.callevel.trips.model.ActivityType

internal data class EventPreviewViewState(
    val name: String,
    val eventTime: EventTime,
    val location: RGLocationInfo,
    val level: EventLevel?,
    val terrain: EventTerrain?,
    val activityType: ActivityType,
    val hostName: String,
    val hostLogo: String?,
    val email: String?,
    val description: String?,
    val headerImg: Image,
) {
    /**
     * Being sealed, a when over Image must cover Url, Uri and None: a web address, a local Android
     * Uri, or no image.
     */
    sealed class Image {
        data class Url(val url: String) : Image()
        data class Uri(val uri: android.net.Uri) : Image()
        object None : Image()
    }
}

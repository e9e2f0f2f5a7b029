/*
 * Immutable bundle of the values an event preview shows, where level, terrain, host logo, email
 * and description may be null. The header image is one sealed case, so code reading it can match
 * every kind exhaustively.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTerrain
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTime
import com.ixmevel.callevel.trips.model.ActivityType

data class RunningGroupsEventPreviewViewState(
    val name: String,
    val eventTime: RunningGroupsEventTime,
    val location: RunningGroupLocationInfo,
    val level: RunningGroupsEventLevel?,
    val terrain: RunningGroupsEventTerrain?,
    val activityType: ActivityType,
    val hostName: String,
    val hostLogo: String?,
    val email: String?,
    val description: String?,
    val headerImg: Image,
) {
    /**
     * Sealed, so a when over headerImg must cover None, a platform Uri and a plain URL string.
     */
    sealed class Image {
        object None : Image()
        data class Uri(val uri: android.net.Uri) : Image()
        data class Url(val url: String) : Image()
    }
}

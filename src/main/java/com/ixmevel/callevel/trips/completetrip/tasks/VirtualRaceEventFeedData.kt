/*
 * Models the outcome of fetching virtual event feed data: either nothing, or the retrieved data.
 */
package com.ixmevel.callevel.trips.completetrip.tasks

import com.ixmevel.callevel.model.feed.VirtualEventFeedData

sealed class VirtualRaceEventFeedData {
    object Empty : VirtualRaceEventFeedData()
    data class Retrieved(val eventData: VirtualEventFeedData) : VirtualRaceEventFeedData()
}

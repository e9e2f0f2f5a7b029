package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.api.responses.AddPointsResponse
import com.ixmevel.callevel.api.responses.PushActivityListResponse
import java.io.IOException
import java.util.UUID

/**
 * Interface to FitnessAdapter activity endpoints
 */
interface ActivitiesWebClientType {

    /**
     * Add trip points to a live trip
     */
    @Throws(IOException::class)
    fun addPointsToLiveTrip(tripId: Long, tripPointsInJson: String): AddPointsResponse

    /**
     * Delete a batch of activities
     *
     * @param uuids List of UUIDs to delete on the server
     */
    @Throws(IOException::class)
    fun pushDeletedActivitiesList(uuids: List<UUID>): PushActivityListResponse
}

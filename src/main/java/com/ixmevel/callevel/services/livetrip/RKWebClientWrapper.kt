/*
 * Sends live-trip points and deleted-activity lists to the web service built by WebServiceFactory.
 * Each method makes a blocking Retrofit execute() call on the calling thread and returns the
 * parsed body.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context

import com.ixmevel.callevel.api.responses.AddPointsResponse
import com.ixmevel.callevel.api.responses.PushActivityListResponse
import com.ixmevel.callevel.api.retrofit.RKByteMultipartConverter
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.io.sync.ActivityPush

import java.io.IOException
import java.util.UUID

internal class RKWebClientWrapper(private val context: Context) : ActivitiesWebClientType {

    @Throws(IOException::class)
    override fun addPointsToLiveTrip(tripId: Long, serializedPoints: String): AddPointsResponse {
        val response = WebServiceFactory.getRKWebService(context).addPointsToLiveTrip(tripId, serializedPoints).execute()
        // A missing response body is raised as an Exception, so callers never get null back.
        return response.body() ?: throw Exception("Received null AddPointsResponse")
    }

    @Throws(IOException::class)
    override fun pushDeletedActivitiesList(deletedActivities: List<UUID>): PushActivityListResponse {
        // The added-or-modified part is sent as an empty byte array, so this push carries only the
        // deleted activities.
        val multipartActivities = RKByteMultipartConverter.toMultiPartFile(
            "addedOrModifiedActivities", "application/octet-stream", ByteArray(0))
        // The deleted GUIDs are turned into the part map that goes alongside the empty multipart
        // file.
        val activityGuids = ActivityPush.createPartMapForActivityPush(deletedActivities, false, false)
        val response = WebServiceFactory.getRKWebService(context).pushActivitiesList(multipartActivities, activityGuids).execute()
        return response.body() ?: throw Exception("Response was null")
    }
}

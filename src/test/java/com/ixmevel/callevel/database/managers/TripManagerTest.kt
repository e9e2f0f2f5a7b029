/*
 * Pulls a trip again from the user's server account and checks how its photos (status updates) are
 * merged. The server holds a trip with one photo. After sign-in, the test waits until that trip
 * and its photo are stored locally. A photo is then added only on the phone, the server copy gains
 * a second photo, and the trip is pulled again. Afterwards the local store should hold both server
 * photos as sent and still keep the phone's photo as unsent.
 */
package com.ixmevel.callevel.database.managers

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.trips.model.StatusUpdate
import com.ixmevel.callevel.web.param.ActivitiesIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import java.net.URLEncoder
import java.util.UUID

/** Trips pulled again from the user's account, with the photos (status updates) they carry. */
@RunWith(AndroidHostRunner::class)
class TripManagerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * SocialServer acts as the user's account server for these tests and is stopped after each
     * one.
     */
    private val social = SocialServer()

    @After
    fun tearDown() = social.stop()

    /**
     * Builds a form body with one URL-encoded JSON activity: a 5000 m run lasting 1 500 000 ms
     * with no points. The given photo objects are placed inside its "statusUpdates" array.
     */
    private fun trip(uuid: UUID, photos: String) = "addedOrModifiedActivities=" + URLEncoder.encode("[{\"tripUuid\":\"$uuid\"," +
        "\"activityType\":\"Running\",\"isManual\":false,\"share\":0,\"shareMap\":0,\"activityStats\":{\"distance\":\"5000.0\"," +
        "\"elapsedTimeMs\":1500000},\"startTimeMs\":1700100000000,\"hasPoints\":\"0\",\"statusUpdates\":[$photos]}]", "UTF-8")

    @Test
    fun aPhotoWaitingToGoUpStaysWhenItsTripIsPulledAgain() {
        val me = social.createAccount("photo@example.com", "Pat")
        val uuid = UUID.randomUUID()
        val first = "{\"timestamp\":1700100100000,\"photoUrl\":\"http://127.0.0.1/1.jpg\"}"
        // The trip is on the account before sign-in, so it can only reach the phone by a pull.
        social.post("pushActivitiesList", me.token, trip(uuid, first))
        social.logIn(me)
        val photos = StatusUpdateManager.getInstance(app)
        val db = DatabaseManager.openDatabase(app)
        // Polls until the trip exists locally and has exactly one photo. The safe call makes the
        // check false while the trip is still missing.
        waitUntil { db.getTripByUuid(uuid)?.let { photos.getAllStatusUpdatesForTrip(it).size == 1 } == true }
        val pulled = db.getTripByUuid(uuid)
        assertNotNull(pulled)

        // A photo added on the phone waits to go up; the other device adds one, and the trip comes down again.
        photos.insertStatusUpdate(StatusUpdate().apply { tripId = pulled.tripId; tripUuid = uuid; timestamp = 1_700_100_200_000L })
        // The new server copy keeps the first photo and adds a second, so the pull brings one
        // photo that is already stored and one that is new.
        social.post("pushActivitiesList", me.token, trip(uuid, "$first,{\"timestamp\":1700100300000,\"photoUrl\":\"http://127.0.0.1/2.jpg\"}"))
        TripManager.getInstance(app).pullTrips(false, ActivitiesIds(listOf(uuid)), true)
        // Two sent photos mean the pull added the new server photo without making a duplicate of
        // the first one.
        waitUntil { photos.getAllStatusUpdatesForTrip(pulled).count { it.isSent } == 2 }
        assertEquals(2, photos.getAllStatusUpdatesForTrip(pulled).count { it.isSent })
        // The phone's own photo must survive the pull, which replaces the trip's server photos.
        assertEquals(1, photos.getUnsentStatusUpdatesForTrip(pulled).size)
    }
}

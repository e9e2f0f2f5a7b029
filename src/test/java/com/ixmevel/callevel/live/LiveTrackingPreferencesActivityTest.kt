/*
 * Saves two live tracking contacts in the local database and opens
 * LiveTrackingPreferencesActivity. Once the list has an adapter, it checks the count text and the
 * list size. setUp starts a local server, points RKURLCreator at it and signs a user in before the
 * screen is built.
 */
package com.ixmevel.callevel.live

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.database.managers.ContactsDatabaseManager
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.live.objects.RKLiveTrackingContact
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.BaseTextView
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * Live tracking sharing (the screen the start screen's live tracking option opens): the contacts
 * chosen to follow the user's live trips, as stored on the device, are listed and counted.
 */
@RunWith(AndroidHostRunner::class)
class LiveTrackingPreferencesActivityTest {
    private lateinit var server: StandInServer
    private lateinit var app: Application

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "live.tracker@example.com", "Live Tracker", "secret1")
        app = ApplicationProvider.getApplicationContext()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun theChosenContactsAreListedAndCounted() {
        // Written and awaited before the activity is built, so the contacts are already stored
        // when the screen starts.
        ContactsDatabaseManager.getInstance(DatabaseManager.openDatabase(app)).saveLiveTrackingContacts(arrayListOf(
            RKLiveTrackingContact("+49 30 1234567", "Ada"),
            RKLiveTrackingContact("+49 30 7654321", "Grace")
        )).blockingAwait()

        val activity = Robolectric.buildActivity(LiveTrackingPreferencesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.contacts_list_view)
        // Allows up to 60 s of wall time. Each round sleeps 20 ms and drains the main looper, and
        // the adapter being set is taken as the screen having loaded.
        val deadline = System.currentTimeMillis() + 60_000
        while (list.adapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // With two contacts saved, the exact English text "2 contacts" is expected.
        assertEquals("2 contacts", activity.findViewById<BaseTextView>(R.id.number_contacts_text_view).text.toString())
        // The list keeps a row for each contact that may be chosen, the chosen ones first.
        assertEquals(LiveTrackingPreferencesAdapter.MAX_NUMBER_CONTACTS, list.adapter!!.itemCount)
    }
}

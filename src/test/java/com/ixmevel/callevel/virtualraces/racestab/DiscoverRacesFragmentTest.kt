/*
 * Starts a StandInServer, points the app's URL creator at its port and signs a user in, then adds
 * one virtual race that starts a day from now. It hosts DiscoverRacesFragment in a bare
 * AppCompatActivity and polls the main looper, laying the RecyclerView out at a fixed size each
 * round, until the adapter reports a races-section item or a minute passes. It then checks that
 * the races section is present and the empty-sections item is absent.
 */
package com.ixmevel.callevel.virtualraces.racestab

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * The Races tab (RacesNavItem's DiscoverRacesFragment) of a signed-in user lists the races an
 * organiser opened for registration on the stand-in server.
 */
@RunWith(AndroidHostRunner::class)
class DiscoverRacesFragmentTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // The URL creator is switched to the port the server reports before signing in, so the
        // sign-in requests reach this server.
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "tab@example.com", "Runner", "secret1")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun aVirtualRaceOpenForRegistrationIsListed() {
        // dateStart is in seconds: now / 1000 + 86,400 puts the race one day ahead.
        server.addAvailableEvent(mapOf(
            "externalEventUuid" to "open-1", "name" to "Harbour Virtual 10K", "primaryColor" to "#112233",
            "registrationUrl" to "https://r/open-1", "url" to "https://d/open-1", "featureInApp" to false,
            "dateStart" to System.currentTimeMillis() / 1000 + 86_400, "dateEnd" to null,
            "hasVirtualRaces" to true, "hasInPersonRaces" to false, "subEventDistances" to listOf("10km"),
            "lat" to null, "lng" to null
        ))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, DiscoverRacesFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.discover_races_rv)
        val racesSection = DiscoverRacesListComponents.ListComponentTypes.RACES_SECTION.intValue
        var types = emptyList<Int>()
        // The list loads asynchronously, so each round sleeps 50 ms, drains the main looper and
        // re-lays the list out, stopping at the races section or after 60 s.
        val deadline = System.currentTimeMillis() + 60_000
        while (!types.contains(racesSection) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            // Measures and lays the list out at an exact 1080 by 4000 pixels each round, as a
            // hosting screen would.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            // The adapter may not be attached yet in early rounds; continue moves on to the next
            // poll.
            val adapter = list.adapter ?: continue
            types = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        }
        // The collected view types serve as the failure message, so a timeout shows what the list
        // held instead.
        assertTrue(types.toString(), types.contains(racesSection))
        assertTrue(types.toString(), !types.contains(DiscoverRacesListComponents.ListComponentTypes.EMPTY_RACE_SECTIONS.intValue))
    }
}

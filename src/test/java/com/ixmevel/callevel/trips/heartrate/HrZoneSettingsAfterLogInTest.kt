package com.ixmevel.callevel.trips.heartrate

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.trips.heartrate.repo.HrZoneSettingsRepo
import com.ixmevel.callevel.trips.heartrate.ui.settings.HeartRateZoneSettingsActivity
import com.ixmevel.callevel.web.RKURLCreator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * Heart rate zones after an e-mail log-in: the log-in's launch task fetches the zones that the
 * user's other device saved, with the user's token, and the zones that the settings screen saves
 * reach the server for that user.
 */
@RunWith(AndroidHostRunner::class)
class HrZoneSettingsAfterLogInTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Port 0 lets the server take any free port. switchServer then sends the app's web calls
        // there, so it runs before any sign-in.
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Waits up to a minute, idling the main looper, for [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Returns quietly at the deadline instead of failing. The caller's following assertEquals,
        // or a `!!` on a missing node, reports the failure.
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Idling runs posted main-thread work such as recomposition. The 50 ms sleep gives
            // background threads time between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Walks the view tree. A Compose root contributes its whole semantics tree through all, other
     * view groups recurse into each child in order, and any other view contributes nothing.
     */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.rootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Lists the node first and then each child's subtree in order, which is a pre-order walk.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /** The first clickable node of the screen that shows [label] as its text or description. */
    private fun button(screen: HeartRateZoneSettingsActivity, label: String): SemanticsNode? =
        nodes(screen.window.decorView).firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                    n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label))
        }

    /**
     * Collects the text of every node in tree order; a node without a Text property adds nothing.
     */
    private fun texts(screen: HeartRateZoneSettingsActivity): List<String> =
        nodes(screen.window.decorView).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun theZonesAreFetchedAndSavedWithTheUsersToken() {
        AppSignIn.createAccount(server, EMAIL, "Zone Runner", "secret1")
        server.setHeartRateZones(EMAIL, mapOf("maxHeartRate" to 185, "zoneBoundaries" to listOf(55, 65, 75, 85)))
        AppSignIn.logIn(EMAIL, "secret1")

        val repo = HrZoneSettingsRepo.newInstance(app)
        waitFor { repo.overrideMaxHr != null && repo.overrideBoundaryPercentages != null }
        assertEquals(185, repo.overrideMaxHr)
        assertEquals(listOf(55, 65, 75, 85), repo.overrideBoundaryPercentages)

        // The settings screen: zone 1's top raised by one percent, then saved.
        val screen = Robolectric.buildActivity(HeartRateZoneSettingsActivity::class.java).setup().get()
        waitFor { "55%" in texts(screen) }
        // button returns the first match, so the first "Increase" control in tree order is
        // clicked. Its OnClick action is invoked directly rather than through a touch event.
        button(screen, "Increase")!!.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { "56%" in texts(screen) }
        button(screen, app.getString(R.string.heart_rate_zones_settings_save))!!.config[SemanticsActions.OnClick].action!!.invoke()

        // The values expected back from the server are Longs, although they were seeded as Ints. A
        // Map holding Ints would not equal it, because Integer never equals Long.
        val saved = mapOf("maxHeartRate" to 185L, "zoneBoundaries" to listOf(56L, 65L, 75L, 85L))
        waitFor { server.heartRateZones(EMAIL) == saved }
        assertEquals(saved, server.heartRateZones(EMAIL))
    }

    @Test
    fun zonesWithoutBoundariesOnTheServerKeepTheLocalBoundaries() {
        AppSignIn.createAccount(server, EMAIL, "Zone Runner", "secret1")
        server.setHeartRateZones(EMAIL, mapOf("maxHeartRate" to 185, "zoneBoundaries" to listOf(55, 65, 75, 85)))
        AppSignIn.logIn(EMAIL, "secret1")
        val repo = HrZoneSettingsRepo.newInstance(app)
        waitFor { repo.overrideBoundaryPercentages == listOf(55, 65, 75, 85) }

        // The other device then saved a max heart rate alone.
        server.setHeartRateZones(EMAIL, mapOf("maxHeartRate" to 185))
        // Calls the repo's fetch directly and blocks until the suspending call returns, so the
        // asserts see its result without polling.
        runBlocking { repo.getHrZoneSettingsFromServer() }

        assertEquals(185, repo.overrideMaxHr)
        // The second server record has no zoneBoundaries, yet the boundaries from the log-in fetch
        // remain.
        assertEquals(listOf(55, 65, 75, 85), repo.overrideBoundaryPercentages)
    }

    private companion object {
        /**
         * One address for account creation, seeding and server lookups, so all of them refer to
         * the same user.
         */
        const val EMAIL = "zones@example.com"
    }
}

/*
 * Builds an encodedWorkout link by gzipping a workout JSON and Base64-encoding it, then checks
 * what RKDeepLinkManager returns for it. For a whole payload the result must be an IntentRedirect
 * whose intent opens ViewWorkoutActivity showing the workout's name, and CoachingActivity must
 * then list that name. For a payload cut to half its bytes the manager must return NotSupported.
 * Both tests point RKURLCreator at the StandInServer and sign in first. texts gathers every
 * TextView string under a view, so a name can be found anywhere in a layout.
 */
package com.ixmevel.callevel.coaching

import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.deepLink.RKDeepLinkManager
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.training.ViewWorkoutActivity
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

/**
 * A shared workout link (view=encodedWorkout, its workout gzip JSON in Base64 under "w"), as the main
 * screen hands it to the app's deep link manager, for a signed-in user: the link opens the workout's
 * screen with the workout, and the workout is listed among the custom workouts.
 */
@RunWith(AndroidHostRunner::class)
class EncodedWorkoutDeepLinkTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test starts its own server, and tearDown
     * stops it.
     */
    private val server = StandInServer.start(0)

    @After
    fun tearDown() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Walks the tree depth-first: a TextView yields its text, a ViewGroup the texts of all its
     * children, and any other view nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Polls for up to 60 s, idling the main looper between checks. It then asserts the condition
     * once more, so a timeout fails with the given message.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(25)
        }
        assertTrue(what, condition())
    }

    @Test
    fun theLinkOpensItsWorkoutWhichIsListedAmongTheCustomWorkouts() {
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "shared.runner@example.com", "Shared Runner", "secret1")
        val bytes = ByteArrayOutputStream()
        // use closes the gzip stream, and closing writes the end of the gzip data into bytes
        // before they are read.
        GZIPOutputStream(bytes).use {
            it.write("""{"n":"Track 400s","o":"","r":4,"i":"400,m,fast;2,min,slow","u":"5f0c7a52-3d1e-4c1b-9a43-2b7f8e6d9c10"}""".toByteArray())
        }
        // NO_WRAP keeps the Base64 on one line, and Uri.encode below escapes characters such as +,
        // / and = for the query string.
        val payload = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)

        val result = RKDeepLinkManager.currentInstance(app).handleDeepLink("callevel://app?view=encodedWorkout&w=" + Uri.encode(payload))

        // The cast fails the test if the link gave anything other than an IntentRedirect.
        val intent = (result as DeepLinkResult.IntentRedirect).intentWrapper.buildIntent(app)
        val screen = Robolectric.buildActivity(ViewWorkoutActivity::class.java, intent).setup().get()
        waitFor("the workout's screen shows no name") { texts(screen.window.decorView).contains("Track 400s") }

        val choice = Robolectric.buildActivity(CoachingActivity::class.java).setup().get()
        // The list is looked up again on each call because it may not exist until the screen has
        // loaded.
        val rows = { choice.findViewById<RecyclerView>(com.ixmevel.callevel.pro.R.id.recycler_view) }
        waitFor("no custom workouts listed") { rows() != null && rows().childCount > 0 }
        // Texts are gathered from every row's views, so the name matches wherever it sits in a
        // row.
        val listed = (0 until rows().childCount).flatMap { texts(rows().getChildAt(it)) }
        assertTrue(listed.toString(), listed.contains("Track 400s"))
    }

    /** A link cut short on the way (half its payload): nothing to open, and the app carries on. */
    @Test
    fun aLinkCutShortOpensNoWorkout() {
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "shared.runner@example.com", "Shared Runner", "secret1")
        val bytes = ByteArrayOutputStream()
        GZIPOutputStream(bytes).use {
            it.write("""{"n":"Track 400s","o":"","r":4,"i":"400,m,fast;2,min,slow","u":"5f0c7a52-3d1e-4c1b-9a43-2b7f8e6d9c10"}""".toByteArray())
        }
        // copyOf(size / 2) keeps only the first half of the gzip bytes, so the stream is
        // incomplete. Its Base64 is still well formed, so the failure comes from the gzip data
        // itself.
        val payload = Base64.encodeToString(bytes.toByteArray().copyOf(bytes.size() / 2), Base64.NO_WRAP)

        val result = RKDeepLinkManager.currentInstance(app).handleDeepLink("callevel://app?view=encodedWorkout&w=" + Uri.encode(payload))

        // The result is compared by equals, so the reason text has to match too.
        assertEquals(DeepLinkResult.NotSupported("Workout not decoded"), result)
    }
}

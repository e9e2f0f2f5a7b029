/*
 * Opens the workout screen for a signed-in user with a workout id that nothing in the test stored.
 * It then polls the main looper until the screen finishes, for up to 60 seconds, and fails if the
 * screen is still open.
 */
package com.ixmevel.callevel.training

import android.content.Intent
import android.os.Looper
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/** The workout screen, opened for a workout id that is no longer stored (the workout was deleted). */
@RunWith(AndroidHostRunner::class)
class ViewWorkoutActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun aWorkoutNoLongerStoredClosesItsScreen() {
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "deleted.workout@example.com", "Deleted Workout", "secret1")
        val intent = Intent(app, ViewWorkoutActivity::class.java).putExtra("workoutId", 4711L)

        val screen = Robolectric.buildActivity(ViewWorkoutActivity::class.java, intent).setup().get()

        val deadline = System.currentTimeMillis() + 60_000
        // The loop stops as soon as the screen finishes, or after a minute. The assertion then
        // reports a screen that stayed open.
        while (!screen.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        assertTrue("the screen stays open with no workout", screen.isFinishing)
    }
}

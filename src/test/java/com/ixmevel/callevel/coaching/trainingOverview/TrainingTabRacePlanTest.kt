package com.ixmevel.callevel.coaching.trainingOverview

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.coaching.TrainingNavItem
import com.ixmevel.callevel.coaching.TrainingScreensSetup
import com.ixmevel.callevel.coaching.endPlan.EndPlanActivity
import com.ixmevel.callevel.core.io.LongRunningIOService
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.training.api.TrainingApiFactory
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

/**
 * The Training tab of a Go member whose race plan (an adaptive plan) the server holds: the tab
 * pulls the plan when a pull is due, and on its next showing it shows the plan's next run; the
 * other plan's tile then leads to ending the current plan first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrainingTabRacePlanTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer
    private lateinit var token: String

    private fun post(op: String, body: String, bearer: String?): String {
        val connection = URL("http://127.0.0.1:${server.port}/service/deviceApi/$op?deviceID=d&deviceApp=a&apiVer=1")
            .openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        if (bearer != null) connection.setRequestProperty("Authorization", "Bearer $bearer")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.bufferedReader().readText()
    }

    @Before
    fun signIn() {
        TrainingScreensSetup.init(context as Application)
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        TrainingApiFactory.reset()
        // Pulls the token out of the JSON answer, so {"accessToken":"abc"} gives abc; the !! makes
        // setup fail at once if the answer carries no token.
        token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(post("createAccount", "email=racer@example.com&password=pw&fullname=Racer", null))!!.groupValues[1]
        RKPreferenceManager.getInstance(context).setRKAccessToken(token)
        // A Go member (the billing stand-in never makes one; the test sets the stored state).
        RKPreferenceManager.getInstance(context).setHasElite(true)
    }

    @After
    fun stop() {
        RKURLCreator.switchServer(0)
        TrainingApiFactory.reset()
        server.stop()
    }

    @Test
    fun thePulledPlansNextRunIsShownAndAnotherPlanEndsItFirst() {
        // The user's plan, made on the coaching side: one tempo run today.
        val distance = AdaptiveTrainingRaceDistanceAnswer.values()[1]
        // Today's date, formatted with Locale.US so the digits stay ASCII whatever the default
        // locale. It serves as both startDate and scheduledDate, so the plan's only workout is due
        // today.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)
        server.addAdaptivePlan(distance.serverName, mapOf(
            "raceDistance" to distance.serverName,
            "startDate" to day,
            "workouts" to listOf(mapOf(
                "id" to UUID.randomUUID().toString(), "phaseCode" to "base", "descriptionCode" to "T",
                "intervals" to "1,km,pace,400;3,km,pace,300;1,km,pace,400", "repetitions" to 1, "scheduledDate" to day
            )),
            "descriptionMap" to listOf(mapOf("code" to "T", "name" to "Tempo run", "description" to "A run at race pace")),
            "phaseMap" to listOf(mapOf("code" to "base", "name" to "Base", "description" to "Building up"))
        ))
        // Creates the user's plan under the same distance name the plan was seeded with,
        // authenticated with the token from signIn.
        post("prescribedWorkouts/v3/createPlan", "raceDistance=${distance.serverName}", token)
        // A pull is due (as the plan sync starter marks it); the app's IO tasks run in its
        // LongRunningIOService, which they start and bind to.
        UserSettingsFactory.getInstance(context).setBoolean("_adaptive-plan-pull-needed_", true)
        val io = Robolectric.buildService(LongRunningIOService::class.java).create().startCommand(0, 1).get()
        // Makes the app's bindService calls for LongRunningIOService receive this started
        // instance's binder, so IO tasks that bind to the service run in this test.
        shadowOf(context as Application).setComponentNameAndServiceForBindService(
            ComponentName(context, LongRunningIOService::class.java),
            io.onBind(Intent(context, LongRunningIOService::class.java))
        )

        // The controller, not just the activity, is kept so the host can be paused and resumed
        // below.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragment = TrainingNavItem.createFragmentInstance()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { UserSettingsFactory.getInstance(context).getString("_adaptive-plan-id_", "").isNotEmpty() }
        // The tab shows again (back from another screen).
        host.pause().resume()
        val view = fragment.requireView()
        val section = view.findViewById<View>(R.id.enrolled_train_for_race_section)
        waitFor { section.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, section.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.view_my_week).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.enrolled_run_for_exercise_section).visibility)
        val cell = section.findViewById<View>(R.id.initial_workout_cell)
        assertEquals("Tempo run", cell.findViewById<TextView>(R.id.trainingWeeklyWorkoutCellWorkoutName).text.toString())

        view.findViewById<View>(R.id.run_for_exercise).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity is null when nothing was started; the safe calls turn that into a
        // failed assertion rather than an exception.
        assertEquals(EndPlanActivity::class.java.name, shadowOf(host.get()).nextStartedActivity?.component?.className)
    }

    /**
     * Polls for up to 60 s. Each pass runs the main looper's pending work, checks the condition,
     * then sleeps 25 ms so background threads can advance. On timeout it returns quietly and
     * leaves the assertions that follow to report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }
}

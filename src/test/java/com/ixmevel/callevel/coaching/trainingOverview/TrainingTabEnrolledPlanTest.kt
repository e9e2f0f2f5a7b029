package com.ixmevel.callevel.coaching.trainingOverview

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.coaching.TrainingNavItem
import com.ixmevel.callevel.coaching.TrainingScreensSetup
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionPrevTwoMonthLongestDistAnswer
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionSkillLevelAnswer
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionTargetWorkoutsPerWeekAnswer
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.api.TrainingApiFactory
import com.ixmevel.callevel.training.data.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.web.RKURLCreator
import org.json.JSONArray
import org.json.JSONObject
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
import java.util.UUID

/**
 * The Training tab of a Go member enrolled in a training plan (Rx Workouts) that the server holds:
 * the app's start pulls the plan, and the tab shows this week's next workout (the first one not
 * done) with its number in the week, or, when the week's workouts are all done, the enrolled plan
 * without a next workout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrainingTabEnrolledPlanTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer
    private val names = listOf("Easy run", "Strides", "Long run", "Tempo run", "Hill repeats", "Recovery run")
    private val plan = names.mapIndexed { i, name ->
        mapOf<String, Any?>(
            "rxWorkoutUuid" to UUID.randomUUID().toString(), "workoutNum" to i + 1, "description" to name,
            "workoutType" to 3, "trainingWorkout" to mapOf("name" to name, "intervals" to "", "repetitions" to 0, "options" to "")
        )
    }

    @Before
    fun signIn() {
        TrainingScreensSetup.init(context as Application)
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        TrainingApiFactory.reset()
        val connection = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=d&deviceApp=a&apiVer=1")
            .openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("email=enrolled@example.com&password=pw&fullname=Enrolled".toByteArray()) }
        val answer = connection.inputStream.bufferedReader().readText()
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(answer)!!.groupValues[1]
        RKPreferenceManager.getInstance(context).setRKAccessToken(token)
        // No plan on this device yet (the app's own reset, as when a plan ends).
        RXWorkoutsManager.getInstance(context).clearWorkouts()
        // A Go member (the billing stand-in never makes one; the test sets the stored state).
        RKPreferenceManager.getInstance(context).setHasElite(true)

        // The plan the coaching side publishes for three workouts a week, and the user's sign-up to
        // it (the app's own request, as the plan's survey sends it).
        val skill = RXQuestionSkillLevelAnswer.values()[1].value
        val distance = RXQuestionPrevTwoMonthLongestDistAnswer.values()[1].value
        val perWeek = RXQuestionTargetWorkoutsPerWeekAnswer.THREE.value
        server.addRxWorkoutsPlan(skill, distance, perWeek, plan)
        WebServiceFactory.getRKWebService(context).getNewPrescribedWorkouts(skill, distance, perWeek, 2, 2).blockingGet()
    }

    @After
    fun stop() {
        RKURLCreator.switchServer(0)
        TrainingApiFactory.reset()
        server.stop()
    }

    /** Workouts done on another device: the server keeps them with their trips. */
    private fun doneElsewhere(vararg numbers: Int) {
        val done = JSONArray()
        for (n in numbers) {
            val workout = JSONObject(plan[n - 1])
            workout.put("tripUuid", UUID.randomUUID().toString())
            done.put(workout)
        }
        WebServiceFactory.getRKWebService(context).pushRxWorkouts(done.toString(), 2).blockingGet()
    }

    private fun openTab(shown: (View) -> Boolean): View {
        // The app's start pulls the plan (the Rx Workouts launch task) before the tab opens.
        TrainingModule.rxWorkoutsAppLaunchTask(context).run().blockingAwait()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TrainingNavItem.createFragmentInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shown(view)) break
            Thread.sleep(25)
        }
        return view
    }

    @Test
    fun theTabShowsThisWeeksFirstWorkoutNotDone() {
        // The week starts at workout 4 (the last number less the stored answer's value, 2); 1 to 4
        // are done, so 5 is the week's second workout and the next one.
        doneElsewhere(1, 2, 3, 4)

        val view = openTab { it.findViewById<View>(R.id.enrolled_run_for_exercise_section).visibility == View.VISIBLE }

        val section = view.findViewById<View>(R.id.enrolled_run_for_exercise_section)
        assertEquals(View.VISIBLE, section.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.run_for_exercise).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.view_my_week).visibility)
        val cell = section.findViewById<View>(R.id.initial_workout_cell)
        assertEquals(View.VISIBLE, cell.visibility)
        assertEquals("Hill repeats", cell.findViewById<TextView>(R.id.rx_workout_name).text.toString())
        assertEquals(context.getString(R.string.rxWorkouts_workout_number, 2), cell.findViewById<TextView>(R.id.rx_workout_icon_text).text.toString())
    }

    @Test
    fun withTheWeeksWorkoutsAllDoneTheTabOffersTheWeekButNoNextWorkout() {
        doneElsewhere(1, 2, 3, 4, 5, 6)

        val view = openTab { it.findViewById<View>(R.id.run_for_exercise).visibility == View.GONE }

        assertEquals(View.GONE, view.findViewById<View>(R.id.run_for_exercise).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.train_for_race).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.view_my_week).visibility)
        val section = view.findViewById<View>(R.id.enrolled_run_for_exercise_section)
        assertEquals(View.GONE, section.findViewById<View>(R.id.initial_workout_cell).visibility)
    }
}

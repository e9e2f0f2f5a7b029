package com.ixmevel.callevel.coaching.rxWorkouts

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.coaching.TrainingScreensSetup
import com.ixmevel.callevel.coaching.adaptiveWorkout.weekly.WeeklyTrainingWorkoutsActivity
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.training.WeeklyWorkoutsListFragment
import com.ixmevel.callevel.training.api.TrainingApiFactory
import com.ixmevel.callevel.training.rxWorkouts.RXWorkoutsSignupCompleteActivity
import com.ixmevel.callevel.training.rxWorkouts.models.RXWorkoutsOnboardingResponse
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * A training plan (Rx Workouts): the survey's three questions are answered on the onboarding
 * screens, the answers are stored and the sign-up screen follows; the weekly workouts screen then
 * asks the server for the plan of those answers and lists its workouts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RxWorkoutsPlanSignUpTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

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
        connection.outputStream.use { it.write("email=runner@example.com&password=pw&fullname=Runner".toByteArray()) }
        val answer = connection.inputStream.bufferedReader().readText()
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(answer)!!.groupValues[1]
        RKPreferenceManager.getInstance(context).setRKAccessToken(token)
    }

    @After
    fun stop() {
        RKURLCreator.switchServer(0)
        TrainingApiFactory.reset()
        server.stop()
    }

    @Test
    fun answeringTheSurveySignsUpAndTheWeekListsThePlansWorkouts() {
        // The survey: each screen offers its answers as buttons; the first one is picked each time.
        var intent = android.content.Intent(context, RXWorkoutsOnboardingActivity::class.java)
        var next: android.content.Intent
        var screens = 0
        while (true) {
            val activity = Robolectric.buildActivity(RXWorkoutsOnboardingActivity::class.java, intent).setup().get()
            val buttons = activity.findViewById<ViewGroup>(R.id.rx_workouts_answer_button_container)
            buttons.getChildAt(0).performClick()
            screens++
            next = shadowOf(activity).nextStartedActivity
            if (next.component?.className != RXWorkoutsOnboardingActivity::class.java.name) break
            intent = next
        }
        assertEquals(3, screens)
        assertEquals(RXWorkoutsSignupCompleteActivity::class.java.name, next.component?.className)
        val stored = RXWorkoutsOnboardingResponse.getRXWorkoutsOnboardingResponse(
            UserSettingsFactory.getRxWorkoutPreferences(context).rxWorkoutResponse
        )
        assertNotNull(stored)

        // The coaching side's plan for these answers.
        fun workout(num: Int, name: String, type: Int) = mapOf<String, Any?>(
            "rxWorkoutUuid" to UUID.randomUUID().toString(), "workoutNum" to num, "description" to name,
            "workoutType" to type, "trainingWorkout" to mapOf("name" to name, "intervals" to "", "repetitions" to 0, "options" to "")
        )
        server.addRxWorkoutsPlan(
            stored.skillLevelAnswer.value, stored.twoMonthLongestDistAnswer.value, stored.targetWorkoutsPerWeekAnswer.value,
            listOf(workout(1, "Easy run", 3), workout(2, "Tempo run", 6))
        )

        // The week's screen, as the Training tab opens it.
        val week = Robolectric.buildActivity(WeeklyTrainingWorkoutsActivity::class.java,
            WeeklyTrainingWorkoutsActivity.getIntent(context, false)).setup().get()
        val fragment = week.supportFragmentManager.findFragmentById(R.id.fragment_container) as WeeklyWorkoutsListFragment
        var names: List<String> = emptyList()
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            val adapter = fragment.listAdapter
            if (adapter != null) {
                names = (0 until adapter.count).mapNotNull { (adapter.getItem(it) as RxWorkout?)?.workout?.getName(context) }
                if (names.isNotEmpty()) break
            }
            Thread.sleep(25)
        }
        assertEquals(listOf("Easy run", "Tempo run"), names)
    }
}

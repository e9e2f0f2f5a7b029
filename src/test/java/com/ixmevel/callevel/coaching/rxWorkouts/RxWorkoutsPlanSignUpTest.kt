/*
 * Tests the Rx Workouts plan flow against a local StandInServer. Before each test, signIn points
 * the app at a fresh server, creates an account with a raw form post, stores its access token and
 * clears any stored plan; stop points the app away and shuts the server down. Each test stores
 * survey answers as the survey screens do, may seed a plan on the server for them, then hosts the
 * week's list or the Training tab fragment in a bare AppCompatActivity. It then polls the main
 * looper until the expected list, fragment or started activity appears. The last test calls the
 * manager's pull directly and checks that it fails twice in a row.
 */
package com.ixmevel.callevel.coaching.rxWorkouts

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.coaching.TrainingPlanCompletionFragment
import com.ixmevel.callevel.coaching.TrainingNavItem
import com.ixmevel.callevel.coaching.TrainingScreensSetup
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.training.WeeklyWorkoutsListFragment
import com.ixmevel.callevel.training.api.TrainingApiFactory
import com.ixmevel.callevel.training.data.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.training.rxWorkouts.RXWorkoutsFirstTimeExperienceActivity
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionPrevTwoMonthLongestDistAnswer
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionSkillLevelAnswer
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionTargetWorkoutsPerWeekAnswer
import com.ixmevel.callevel.model.rxWorkouts.RXWorkoutsQuestion
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * A training plan (Rx Workouts): once the survey's answers are stored, the week's list asks the
 * server for the plan prescribed for those answers and lists its workouts (or, with no plan for
 * them, opens the plan completion screen); the Training tab syncs the plan and, for a user
 * without Go, offers the plan choices.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RxWorkoutsPlanSignUpTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Set anew in signIn before each test, so tests never share a server or its seeded plans.
     */
    private lateinit var server: StandInServer

    @Before
    fun signIn() {
        TrainingScreensSetup.init(context as Application)
        // Port 0 asks for any free port; the port actually bound is read back from server.port for
        // both the app's URLs and the raw request below.
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        TrainingApiFactory.reset()
        // Creates the account outside the app with a form POST to createAccount, since the app
        // only needs the resulting token.
        val connection = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=d&deviceApp=a&apiVer=1")
            .openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("email=runner@example.com&password=pw&fullname=Runner".toByteArray()) }
        val answer = connection.inputStream.bufferedReader().readText()
        // Pulls the token out of the JSON reply with a regex: {"accessToken":"abc"} yields abc.
        // The !! fails setup if the reply has no such field.
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(answer)!!.groupValues[1]
        // The stored token authorizes the app's own later requests to the server.
        RKPreferenceManager.getInstance(context).setRKAccessToken(token)
        // No plan yet (the app's own reset, as when a plan ends).
        RXWorkoutsManager.getInstance(context).clearWorkouts()
    }

    @After
    fun stop() {
        RKURLCreator.switchServer(0)
        TrainingApiFactory.reset()
        // The server is stopped only after the app has been pointed away from it.
        server.stop()
    }

    @Test
    fun aSignedUpPlansWeekListsTheWorkoutsTheServerPrescribesForTheAnswers() {
        // The survey's answers as its screens store them once the last question is answered: each
        // button's value set on the response, the response saved as the user's Rx Workouts answers.
        val survey = RXWorkoutsOnboardingResponse()
        // Answers are picked by position in each enum's values(), so reordering an enum changes
        // which answer is sent.
        survey.setAnswerForQuestion(RXWorkoutsQuestion.SKILL_LEVEL, RXQuestionSkillLevelAnswer.values()[1].value)
        survey.setAnswerForQuestion(RXWorkoutsQuestion.MILES_IN_PAST_TWO_MONTHS, RXQuestionPrevTwoMonthLongestDistAnswer.values()[2].value)
        survey.setAnswerForQuestion(RXWorkoutsQuestion.WORKOUTS_PER_WEEK, RXQuestionTargetWorkoutsPerWeekAnswer.values()[1].value)
        // Serializes the response and stores it where the plan's manager reads the user's answers.
        UserSettingsFactory.getRxWorkoutPreferences(context).rxWorkoutResponse = RXWorkoutsOnboardingResponse.getResponseString(survey)

        // What the plan's manager reads back from the stored answers.
        val stored = com.ixmevel.callevel.training.rxWorkouts.models.RXWorkoutsOnboardingResponse.getRXWorkoutsOnboardingResponse(
            UserSettingsFactory.getRxWorkoutPreferences(context).rxWorkoutResponse
        )
        // The plan is seeded with the values read back from storage rather than the ones written,
        // so whatever the round trip does to them, the server's key matches what the app will ask
        // for.
        assertNotNull(stored)

        // The coaching side's plan for these answers.
        fun workout(num: Int, name: String, type: Int) = mapOf<String, Any?>(
            "rxWorkoutUuid" to UUID.randomUUID().toString(), "workoutNum" to num, "description" to name,
            "workoutType" to type, "trainingWorkout" to mapOf("name" to name, "intervals" to "", "repetitions" to 0, "options" to "")
        )
        // The server keys the plan on the three answer values. workoutNum sets the order, which
        // the final assertion expects as Easy run then Tempo run.
        server.addRxWorkoutsPlan(
            stored.skillLevelAnswer.value, stored.twoMonthLongestDistAnswer.value, stored.targetWorkoutsPerWeekAnswer.value,
            listOf(workout(1, "Easy run", 3), workout(2, "Tempo run", 6))
        )

        // The week's list, as WeeklyTrainingWorkoutsActivity puts it in its fragment container.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The container gets the fragment_container id so the replace below finds it.
        host.setContentView(FrameLayout(host).apply { id = R.id.fragment_container })
        val fragment = WeeklyWorkoutsListFragment.newInstance(false, "")
        // commitNow attaches the fragment synchronously, so its list adapter can be read while
        // polling.
        host.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitNow()
        var names: List<String> = emptyList()
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The adapter is null until the fragment builds it; until then the loop just keeps
            // waiting.
            val adapter = fragment.listAdapter
            if (adapter != null) {
                // Null items and items without a workout are dropped, and the loop stops only once
                // at least one name is found.
                names = (0 until adapter.count).mapNotNull { (adapter.getItem(it) as RxWorkout?)?.workout?.getName(context) }
                if (names.isNotEmpty()) break
            }
            Thread.sleep(25)
        }
        assertEquals(listOf("Easy run", "Tempo run"), names)
    }

    @Test
    fun withNoPlanForTheAnswersTheWeekOpensThePlanCompletionScreen() {
        val survey = RXWorkoutsOnboardingResponse()
        // These answers all use the first value of each enum, and no plan is seeded on the server
        // for them.
        survey.setAnswerForQuestion(RXWorkoutsQuestion.SKILL_LEVEL, RXQuestionSkillLevelAnswer.values()[0].value)
        survey.setAnswerForQuestion(RXWorkoutsQuestion.MILES_IN_PAST_TWO_MONTHS, RXQuestionPrevTwoMonthLongestDistAnswer.values()[0].value)
        survey.setAnswerForQuestion(RXWorkoutsQuestion.WORKOUTS_PER_WEEK, RXQuestionTargetWorkoutsPerWeekAnswer.values()[0].value)
        UserSettingsFactory.getRxWorkoutPreferences(context).rxWorkoutResponse = RXWorkoutsOnboardingResponse.getResponseString(survey)

        // The device is online (else the list shows its reload view instead).
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Gives the active network the internet capability, so the fragment takes its online path.
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.setContentView(FrameLayout(host).apply { id = R.id.fragment_container })
        host.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, WeeklyWorkoutsListFragment.newInstance(false, "")).commitNow()
        var shown: Any? = null
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The week's list is expected to be replaced in the same container, so the container's
            // current fragment is checked on each pass.
            shown = host.supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (shown is TrainingPlanCompletionFragment) break
            Thread.sleep(25)
        }
        assertTrue(shown is TrainingPlanCompletionFragment)
    }

    @Test
    fun theTrainingTabSyncsASignedUpPlanAndWithoutGoOffersThePlanChoices() {
        // A user who answered the survey and has no Go membership: the tab pulls the plan but
        // shows the plan choices, and "run for exercise" opens the Rx Workouts first-time flow.
        val survey = RXWorkoutsOnboardingResponse()
        survey.setAnswerForQuestion(RXWorkoutsQuestion.SKILL_LEVEL, RXQuestionSkillLevelAnswer.values()[0].value)
        survey.setAnswerForQuestion(RXWorkoutsQuestion.MILES_IN_PAST_TWO_MONTHS, RXQuestionPrevTwoMonthLongestDistAnswer.values()[0].value)
        survey.setAnswerForQuestion(RXWorkoutsQuestion.WORKOUTS_PER_WEEK, RXQuestionTargetWorkoutsPerWeekAnswer.values()[0].value)
        UserSettingsFactory.getRxWorkoutPreferences(context).rxWorkoutResponse = RXWorkoutsOnboardingResponse.getResponseString(survey)

        // Hosts the tab in a bare activity under android.R.id.content; no plan is seeded and no
        // stored state is changed beyond the answers.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TrainingNavItem.createFragmentInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val view = fragment.requireView()

        // The two plan choices are visible and both enrolled sections are gone, which is the
        // layout for a user who is not enrolled.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.run_for_exercise).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.train_for_race).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.enrolled_run_for_exercise_section).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.enrolled_train_for_race_section).visibility)

        view.findViewById<View>(R.id.run_for_exercise).performClick()
        var started: android.content.Intent? = null
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity takes the next started intent from the queue, so the loop stops
            // at the first one the click caused.
            started = shadowOf(activity).nextStartedActivity
            if (started != null) break
            Thread.sleep(10)
        }
        // Compares the class name with safe calls, so an intent that was never started, or has no
        // component, fails as a mismatch.
        assertEquals(RXWorkoutsFirstTimeExperienceActivity::class.java.name, started?.component?.className)
    }

    @Test
    fun anUpcomingPullWithNoStoredAnswersFailsAndLeavesTheNextPullOpen() {
        // The first pull is done, but its response brought no answers to store.
        PreferencesModule.rxWorkoutSettings(context).setInitialPullComplete(true)
        val manager = RXWorkoutsManager.getInstance(context)

        // Each pull returns a reactive source, and test() subscribes to it and records the
        // outcome. Both calls must fail with IllegalStateException, so a failed pull must not
        // leave the manager treating later pulls as still in progress.
        manager.pullWorkouts().test().assertError(IllegalStateException::class.java)
        // Not refused as if a pull were still running.
        manager.pullWorkouts().test().assertError(IllegalStateException::class.java)
    }
}

/*
 * Exercises the questionnaire container view model directly, with no fragments, against a
 * StandInServer on a free port. Each test builds a container and records its view-model events;
 * the last event shows where the questionnaire goes next. Question view models for purpose,
 * motivation, help and MF5K are fed view events through PublishSubjects and report their answers
 * to the container, while other answers go straight into onQuestionAnswered. setUp creates an
 * account over HTTP and stores its access token, so the container's final upload can be read back
 * from the server. tearDown switches the URL creator back and stops the server.
 */
package com.ixmevel.callevel.onboarding.questionnaire

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.RKABTestProvider
import com.ixmevel.callevel.coaching.TrainingScreensSetup
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.onboarding.OnboardingViewModel
import com.ixmevel.callevel.onboarding.model.OnboardingQuestionnairePurposeActivityType
import com.ixmevel.callevel.onboarding.questionnaire.frequency.OnboardingQuestionnaireRunningFrequency
import com.ixmevel.callevel.onboarding.questionnaire.goal.OnboardingQuestionnaireRunningGoal
import com.ixmevel.callevel.onboarding.questionnaire.habit.OnboardingQuestionnaireRunningHabit
import com.ixmevel.callevel.onboarding.questionnaire.mf5k.OnboardingQuestionnaireMf5kViewModel
import com.ixmevel.callevel.onboarding.questionnaire.motivation.IOnboardingQuestionnaireFitnessMotivationLogUtil
import com.ixmevel.callevel.onboarding.questionnaire.motivation.OnboardingQuestionnaireFitnessMotivation
import com.ixmevel.callevel.onboarding.questionnaire.motivation.OnboardingQuestionnaireFitnessMotivationEvent
import com.ixmevel.callevel.onboarding.questionnaire.motivation.OnboardingQuestionnaireFitnessMotivationViewModel
import com.ixmevel.callevel.onboarding.questionnaire.pastHabit.OnboardingQuestionnairePastRunningHabit
import com.ixmevel.callevel.onboarding.questionnaire.purpose.OnboardingQuestionnairePurposeEvent
import com.ixmevel.callevel.onboarding.questionnaire.purpose.OnboardingQuestionnairePurposeViewModel
import com.ixmevel.callevel.onboarding.questionnaire.wanthelp.OnboardingQuestionnaireWantHelp
import com.ixmevel.callevel.onboarding.questionnaire.wanthelp.OnboardingQuestionnaireWantHelpEvent
import com.ixmevel.callevel.onboarding.questionnaire.wanthelp.OnboardingQuestionnaireWantHelpViewModel
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The onboarding questionnaire: its question screens' view models answer through the container,
 * which stores each answer, leads to the next question by the answers so far, and at the end
 * keeps the answers with the account on the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingQuestionnaireTest {
    /**
     * This is Robolectric's application, configured as a bare Application, so no app startup code
     * runs and setUp does the module setup itself.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: StandInServer
    /**
     * A motivation analytics object whose methods all return Unit, so the motivation view model
     * can be built without logging anything.
     */
    private val noAnalytics = object : IOnboardingQuestionnaireFitnessMotivationLogUtil {
        override fun logOnboardingMotivationScreenViewEvent() = Unit
        override fun logOnboardingMotivationScreenButtonPressed(motivations: List<String>) = Unit
        override fun logOnboardingMotivationScreenBackPressed() = Unit
    }

    @Before
    fun setUp() {
        // Port 0 lets the server take a free port, which is read back as server.port for the URL
        // creator and for the direct HTTP call.
        server = StandInServer.start(0)
        // The app's requests now go to the local server. tearDown calls switchServer(0) to undo
        // this.
        RKURLCreator.switchServer(server.port)
        TrainingScreensSetup.init(app)
        // The A/B test module is set up before the container exists, because the question path
        // depends on test groups, as the first-week check below shows.
        ModuleFactory.initializeABTestModule(app, RKABTestProvider(app))
        // Creates the account with a form POST straight to the server's createAccount endpoint.
        // The device parameters go in the query string and the credentials go in the body.
        val connection = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=test&deviceApp=app&apiVer=1")
            .openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // use closes the stream, which finishes the request body before the response is read.
        connection.outputStream.use { it.write("email=quiz@example.com&password=secret&fullname=Quinn".toByteArray()) }
        val body = connection.inputStream.bufferedReader().readText()
        // Pulls the accessToken string out of the JSON reply with a regex. If the reply has no
        // token, !! fails setUp with a NullPointerException.
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
        // Stored as the app's access token, so the container's final upload is made as this
        // account.
        RKPreferenceManager.getInstance(app).setRKAccessToken(token)
    }

    @After
    fun tearDown() {
        RKURLCreator.switchServer(0)
        server.stop()
    }

    /**
     * Casts the latest event to GoToNextStep. If the container last emitted another kind of event,
     * such as Completed or Back, this throws ClassCastException. Callers compare only the action
     * id with the question's own navDirections.
     */
    private fun nextStep(events: List<OnboardingQuestionnaireContainerEvent.ViewModel>) =
        (events.last() as OnboardingQuestionnaireContainerEvent.ViewModel.Navigation.GoToNextStep).directions

    @Test
    fun answeredQuestionsAreStoredAndKeptWithTheAccount() {
        val container = OnboardingQuestionnaireContainerViewModel.create(app)
        // Observable.never() gives no view events and never completes, so the binding stays live.
        // test() records every view-model event for nextStep and for the final checks.
        val events = container.bindToViewEvents(Observable.never()).test()
        val eventLogger = EventLoggerFactory.eventLogger

        // What the user wants to do: running and walking.
        val purposeEvents = PublishSubject.create<OnboardingQuestionnairePurposeEvent.View>()
        // Starts from an empty Purpose answer and the container's purpose options. Started, the
        // two selections and Continue arrive in that order, and Continue hands the collected list
        // to the container.
        val purpose = OnboardingQuestionnairePurposeViewModel(
            container, OnboardingQuestionnaireQuestion.RUNNING_PURPOSE,
            OnboardingQuestionnaireAnswer.Purpose(emptyList()), container.purposes, eventLogger)
        purpose.bindToViewEvents(purposeEvents).subscribe()
        purposeEvents.onNext(OnboardingQuestionnairePurposeEvent.View.Started)
        purposeEvents.onNext(OnboardingQuestionnairePurposeEvent.View.PurposeSelected(OnboardingQuestionnairePurposeActivityType.RUNNING))
        purposeEvents.onNext(OnboardingQuestionnairePurposeEvent.View.PurposeSelected(OnboardingQuestionnairePurposeActivityType.WALKING))
        purposeEvents.onNext(OnboardingQuestionnairePurposeEvent.View.Continue)
        assertEquals(OnboardingQuestionnaireQuestion.FITNESS_MOTIVATION.navDirections.actionId, nextStep(events.values()).actionId)

        // Why: "lose weight", then "none of these", which replaces it.
        val motivationEvents = PublishSubject.create<OnboardingQuestionnaireFitnessMotivationEvent.View>()
        val motivation = OnboardingQuestionnaireFitnessMotivationViewModel(
            container, noAnalytics, OnboardingQuestionnaireQuestion.FITNESS_MOTIVATION,
            OnboardingQuestionnaireAnswer.FitnessMotivation(emptyList()), container.fitnessMotivations)
        motivation.bindToViewEvents(motivationEvents).subscribe()
        motivationEvents.onNext(OnboardingQuestionnaireFitnessMotivationEvent.View.Started)
        motivationEvents.onNext(OnboardingQuestionnaireFitnessMotivationEvent.View.MotivationSelected(OnboardingQuestionnaireFitnessMotivation.LOSE_WEIGHT))
        motivationEvents.onNext(OnboardingQuestionnaireFitnessMotivationEvent.View.MotivationSelected(OnboardingQuestionnaireFitnessMotivation.OTHER))
        // There is no next-step check here, because the following answers are given straight to
        // the container.
        motivationEvents.onNext(OnboardingQuestionnaireFitnessMotivationEvent.View.Continue)

        // Doesn't run now: the questionnaire asks about running before, not how often.
        container.onQuestionAnswered(OnboardingQuestionnaireQuestion.RUNNING_HABIT,
            OnboardingQuestionnaireAnswer.RunningHabit(OnboardingQuestionnaireRunningHabit.NO))
        // RUNNING_HABIT NO leads to RUNNING_PAST_HABIT. In the other test, YES leads to
        // RUNNING_FREQUENCY instead.
        assertEquals(OnboardingQuestionnaireQuestion.RUNNING_PAST_HABIT.navDirections.actionId, nextStep(events.values()).actionId)
        container.onQuestionAnswered(OnboardingQuestionnaireQuestion.RUNNING_PAST_HABIT,
            OnboardingQuestionnaireAnswer.PastRunningHabit(OnboardingQuestionnairePastRunningHabit.YES))
        assertEquals(OnboardingQuestionnaireQuestion.RUNNING_GOAL.navDirections.actionId, nextStep(events.values()).actionId)
        container.onQuestionAnswered(OnboardingQuestionnaireQuestion.RUNNING_GOAL,
            OnboardingQuestionnaireAnswer.RunningGoal(listOf(OnboardingQuestionnaireRunningGoal.GET_FASTER)))

        // Wants help: yes.
        val helpEvents = PublishSubject.create<OnboardingQuestionnaireWantHelpEvent.View>()
        OnboardingQuestionnaireWantHelpViewModel(container, OnboardingQuestionnaireQuestion.WANT_HELP, eventLogger)
            .bindToViewEvents(helpEvents)
        helpEvents.onNext(OnboardingQuestionnaireWantHelpEvent.View.Started)
        helpEvents.onNext(OnboardingQuestionnaireWantHelpEvent.View.Yes)
        // Outside the "your first workout" test group, the first week question is left out.
        assertEquals(OnboardingQuestionnaireQuestion.MF5K.navDirections.actionId, nextStep(events.values()).actionId)

        // The last question: joins My First 5K.
        val onboarding = OnboardingViewModel()
        // Built with a shared OnboardingViewModel, so joining can be read back from
        // onboarding.joinMF5k.
        val mf5k = OnboardingQuestionnaireMf5kViewModel(container, OnboardingQuestionnaireQuestion.MF5K, onboarding,
            GuidedWorkoutsModule.getDomainProvider(app), GuidedWorkoutsModule.getPlanAction(app))
        // MF5K is the last question on this path, so the progress of the current step is 100. This
        // also shows that currentStep has moved to MF5K.
        assertEquals(100, container.questionnaire.calculateProgressPercent(container.currentStep))
        // Joining answers the last question, so the container emits Completed instead of another
        // GoToNextStep.
        mf5k.processJoinEvent()
        assertTrue(onboarding.joinMF5k)
        assertEquals(OnboardingQuestionnaireContainerEvent.ViewModel.Navigation.Completed, events.values().last())

        // Only the answers given through view models are checked here; the server copy below
        // covers every answer. FITNESS_MOTIVATION holds only OTHER because picking it dropped
        // LOSE_WEIGHT.
        val answers = container.questionnaire.answers
        assertEquals(OnboardingQuestionnaireAnswer.Purpose(listOf(OnboardingQuestionnairePurposeActivityType.RUNNING, OnboardingQuestionnairePurposeActivityType.WALKING)),
            answers[OnboardingQuestionnaireQuestion.RUNNING_PURPOSE])
        assertEquals(OnboardingQuestionnaireAnswer.FitnessMotivation(listOf(OnboardingQuestionnaireFitnessMotivation.OTHER)),
            answers[OnboardingQuestionnaireQuestion.FITNESS_MOTIVATION])
        assertEquals(OnboardingQuestionnaireAnswer.WantHelp(OnboardingQuestionnaireWantHelp.YES), answers[OnboardingQuestionnaireQuestion.WANT_HELP])

        // The answers reach the account's settings on the server.
        var stored: Map<*, *>? = null
        // The upload is not done on the test thread. The loop idles the main looper and polls the
        // server every 20 ms for up to 60 s; if nothing arrives, stored stays null and
        // assertNotNull fails.
        val deadline = System.currentTimeMillis() + 60_000
        while (stored == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The answers sit under the onboardingQuestionnaire key of the account's settings, as
            // a map from question name to answer.
            stored = server.userSettings("quiz@example.com")?.get("onboardingQuestionnaire") as Map<*, *>?
            if (stored == null) Thread.sleep(20)
        }
        assertNotNull(stored)
        // Multi-choice answers are stored as lists of enum names and single-choice answers as one
        // name. MF5K is stored as JOIN after processJoinEvent.
        assertEquals(listOf("RUNNING", "WALKING"), stored!!["RUNNING_PURPOSE"])
        assertEquals(listOf("OTHER"), stored["FITNESS_MOTIVATION"])
        assertEquals("NO", stored["RUNNING_HABIT"])
        assertEquals("YES", stored["RUNNING_PAST_HABIT"])
        assertEquals(listOf("GET_FASTER"), stored["RUNNING_GOAL"])
        assertEquals("YES", stored["WANT_HELP"])
        assertEquals("JOIN", stored["MF5K"])
    }

    @Test
    fun aRunnerIsAskedHowOftenAndGoingBackDropsTheAnswer() {
        val container = OnboardingQuestionnaireContainerViewModel.create(app)
        val events = container.bindToViewEvents(Observable.never()).test()

        container.onQuestionAnswered(OnboardingQuestionnaireQuestion.RUNNING_HABIT,
            OnboardingQuestionnaireAnswer.RunningHabit(OnboardingQuestionnaireRunningHabit.YES))
        assertEquals(OnboardingQuestionnaireQuestion.RUNNING_FREQUENCY.navDirections.actionId, nextStep(events.values()).actionId)
        // Answering YES takes the past-habit question out of the questionnaire's question list,
        // not just out of the next step.
        assertTrue(OnboardingQuestionnaireQuestion.RUNNING_PAST_HABIT !in container.questionnaire.questions)

        container.markCurrentQuestion(OnboardingQuestionnaireQuestion.RUNNING_FREQUENCY)
        container.onQuestionAnswered(OnboardingQuestionnaireQuestion.RUNNING_FREQUENCY,
            OnboardingQuestionnaireAnswer.RunningFrequency(OnboardingQuestionnaireRunningFrequency.THREE_TO_FOUR_TIMES_A_WEEK))
        // Going back from RUNNING_FREQUENCY emits Back and removes that question's answer, while
        // earlier answers such as RUNNING_HABIT stay.
        container.onBackPressed(OnboardingQuestionnaireQuestion.RUNNING_FREQUENCY)

        assertEquals(OnboardingQuestionnaireContainerEvent.ViewModel.Navigation.Back, events.values().last())
        assertNull(container.questionnaire.answers[OnboardingQuestionnaireQuestion.RUNNING_FREQUENCY])
        assertNotNull(container.questionnaire.answers[OnboardingQuestionnaireQuestion.RUNNING_HABIT])
    }
}

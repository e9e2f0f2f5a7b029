package com.ixmevel.callevel.coaching

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask.CompletedStatus
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.io.sync.TrainingPlanPullSync
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.ixmevel.callevel.trips.TripsTestApplication
import stubserver.StandInServer

/**
 * The plan pull (TrainingPlanPullSync): the trainer-class plans the coaching side offers come in
 * from the server with their plans, tiers, plan types and sessions; a plan the server no longer
 * offers goes from the device at the next pull.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class TrainingPlanPullSyncTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun signIn() {
        TrainingScreensSetup.init(context as Application)
        server = TrainingPlans.serverWithUser(context, "puller@example.com")
        // Plan 51 runs 21 days with sessions on days 0, 2 and 4 under plan type 4. Plan 52 runs 84
        // days with sessions on days 0 and 3 under plan type 7, at visibility tier 1.
        server.addTrainingPlan(TrainingPlans.plan(51, "Couch to 5K", Goal.DIST_5K.persistenceValue, 0, listOf(4L), 21, listOf(0, 2, 4)), "plan.c25k")
        server.addTrainingPlan(TrainingPlans.plan(52, "Marathon Build", Goal.MARATHON.persistenceValue, 1, listOf(7L), 84, listOf(0, 3)), "plan.marathon")
    }

    @After
    fun stop() {
        RKURLCreator.switchServer(0)
        server.stop()
    }

    @Test
    fun theOfferedPlansComeInWithTheirTiersTypesAndSessions() {
        assertEquals(CompletedStatus.COMPLETED, TrainingPlanPullSync().doInBackground(context))

        val db = DatabaseManager.openDatabase(context)
        val plans = db.scheduledClasses.associateBy { it.trainingClass.name }
        assertEquals(setOf("Couch to 5K", "Marathon Build"), plans.keys)
        // Tier 0 comes out as a non-elite plan and tier 1 as an elite one.
        assertEquals(false, plans.getValue("Couch to 5K").trainingClass.isElitePlan)
        assertEquals(true, plans.getValue("Marathon Build").trainingClass.isElitePlan)
        assertEquals(3, db.getNumTrainingSessions(51))
        assertEquals(listOf(0, 2, 4), db.getTrainingSessionsForClass(51).map { it.dayOffset })
        // Workout names come from TrainingPlans ("Run " plus the session number), so index 1 is
        // the second session.
        assertEquals("Run 2", db.getTrainingSessionsForClass(51)[1].workout.nameInEnglish)
        // Only plan 52 lists the plan type the marathon onboarding type stands for; plan 51 lists
        // another.
        assertEquals(listOf(52L), db.getTrainingClassIdsForPlanId(TrainingPlanType.OnboardingTypes.MARATHON.id))
        // The first class the server sent names the plan product the user is shown.
        assertEquals("plan.c25k", RKPreferenceManager.getInstance(context).scheduledClassProductId)
    }

    @Test
    fun aPlanNoLongerOfferedLeavesTheDeviceAtTheNextPull() {
        assertEquals(CompletedStatus.COMPLETED, TrainingPlanPullSync().doInBackground(context))
        // The new server starts empty, so a new account is signed in and only plan 52 is served
        // for the second pull.
        server.stop()
        server = TrainingPlans.serverWithUser(context, "puller@example.com")
        server.addTrainingPlan(TrainingPlans.plan(52, "Marathon Build", Goal.MARATHON.persistenceValue, 1, listOf(7L), 84, listOf(0, 3)), "plan.marathon")

        assertEquals(CompletedStatus.COMPLETED, TrainingPlanPullSync().doInBackground(context))

        // Plan 51 was on the device after the first pull and is gone after the second.
        assertEquals(listOf("Marathon Build"), DatabaseManager.openDatabase(context).scheduledClasses.map { it.trainingClass.name })
    }

    @Test
    fun aPullWithTheServerUnreachableFails() {
        server.stop()

        // With nothing listening on the old port, the pull reports FAILED instead of throwing.
        assertEquals(CompletedStatus.FAILED, TrainingPlanPullSync().doInBackground(context))

        // A server is started again so @After has one to stop.
        server = TrainingPlans.serverWithUser(context, "puller@example.com")
    }
}

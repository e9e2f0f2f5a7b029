package com.ixmevel.callevel.coaching

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.component.TwoLineCell
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask.CompletedStatus
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.io.sync.TrainingPlanPullSync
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
import com.ixmevel.callevel.trips.TripsTestApplication
import stubserver.StandInServer

/**
 * Choosing a plan's start date (the plan screen's main action opens it with the plan): the start
 * dates the server offers are listed, the latest one already begun first as a quick start with the
 * workouts still ahead, then the coming ones with all the plan's workouts; tapping a coming date
 * opens the sign-up with that date.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class SelectPlanStartDateActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun signIn() {
        // Runs the app-start module setup first, so the sign-in, the pull and the screens below
        // find the modules initialized.
        TrainingScreensSetup.init(context as Application)
        server = TrainingPlans.serverWithUser(context, "dates@example.com")
        // Plan 71 runs 28 days (4 weeks) with 5 sessions on days 0, 2, 4, 8 and 10. Its four
        // GMT-midnight start dates are one a week ago and three a week apart starting next week.
        server.addTrainingPlan(
            TrainingPlans.plan(
                71, "10K Plan", Goal.DIST_10K.persistenceValue, 0, listOf(5L), 28, listOf(0, 2, 4, 8, 10),
                startDates = listOf(TrainingPlans.gmtDay(-7), TrainingPlans.gmtDay(7), TrainingPlans.gmtDay(14), TrainingPlans.gmtDay(21))
            ), "plan.10k"
        )
        // Pulls the served plans into the local database on this thread; the tests read the plan
        // back from there, so a failed pull stops the setup here.
        assertEquals(CompletedStatus.COMPLETED, TrainingPlanPullSync().doInBackground(context))
    }

    @After
    fun stop() {
        RKURLCreator.switchServer(0)
        server.stop()
    }

    @Test
    fun theOfferedDatesAreListedTheBegunOneAsAQuickStartAndAComingOneOpensTheSignUp() {
        // Setup pulled exactly one plan, so single() fails if the pull stored none or more than
        // one.
        val plan = DatabaseManager.openDatabase(context).scheduledClasses.single().trainingClass
        // The screen reads its plan from the "TrainingClass" extra.
        val intent = Intent(context, SelectPlanStartDateActivity::class.java).putExtra("TrainingClass", plan)
        val activity = Robolectric.buildActivity(SelectPlanStartDateActivity::class.java, intent).setup().get()
        // The list fragment is found by its "listFragment" tag; the cast fails if something else
        // was attached under that tag.
        val fragment = activity.supportFragmentManager.findFragmentByTag("listFragment") as SelectPlanListFragment

        var rows: List<String> = emptyList()
        // The adapter fills only after the start dates load, so the test polls. Each round runs
        // the main looper's pending work, then sleeps 25 ms, for at most 60 s. On timeout rows
        // stays empty and the assertion below fails.
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val adapter = fragment.listAdapter
            if (adapter != null && adapter.count > 0) {
                // Each row is built through the adapter with no view to recycle, and only its
                // second line, the workout count, is compared.
                rows = (0 until adapter.count).map { (adapter.getView(it, null, fragment.listView) as TwoLineCell).secondLineTextView.text.toString() }
                break
            }
            Thread.sleep(25)
        }
        // Started 7 days ago: the sessions of days 0, 2 and 4 are behind, 2 of 5 ahead.
        assertEquals(listOf("Quick start: 2 workouts left", "5 workouts", "5 workouts"), rows)

        val list: ListView = fragment.listView
        // The list's first row is the plan's header card.
        list.performItemClick(list, 2, 0)
        // The click starts PlanSignUpActivity; Robolectric records the intent instead of launching
        // it.
        val signUp = shadowOf(activity).nextStartedActivity
        assertEquals(PlanSignUpActivity::class.java.name, signUp.component!!.className)
        assertEquals("10K Plan", signUp.getParcelableExtra<TrainingClass>("trainingClass")!!.name)
        val range = signUp.getParcelableExtra<DateRange>("dateRange")!!
        // The range's start is the chosen date as a local midnight. Adding the default zone's
        // offset at that instant turns it back into the server's GMT midnight. For example, in a
        // UTC+2 zone the start is 22:00 GMT the day before, and plus 2 h gives gmtDay(7).
        assertEquals(TrainingPlans.gmtDay(7), range.startDate.time + java.util.TimeZone.getDefault().getOffset(range.startDate.time))
    }

    @Test
    fun aPlanWhoseDatesHaveAllBegunOffersTheLatestAsAQuickStart() {
        // Plan 72's two dates are two weeks and one week ago, so none of them is still to come.
        server.addTrainingPlan(
            TrainingPlans.plan(
                72, "5K Plan", Goal.DIST_5K.persistenceValue, 0, listOf(5L), 28, listOf(0, 2, 4, 8, 10),
                startDates = listOf(TrainingPlans.gmtDay(-14), TrainingPlans.gmtDay(-7))
            ), "plan.5k"
        )
        // A second pull adds plan 72 next to plan 71 from the setup, which is why the plan is
        // picked by id below.
        assertEquals(CompletedStatus.COMPLETED, TrainingPlanPullSync().doInBackground(context))
        val plan = DatabaseManager.openDatabase(context).scheduledClasses.map { it.trainingClass }.single { it.id == 72L }
        val intent = Intent(context, SelectPlanStartDateActivity::class.java).putExtra("TrainingClass", plan)
        val activity = Robolectric.buildActivity(SelectPlanStartDateActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("listFragment") as SelectPlanListFragment

        // Same polling as in the first test: up to 60 s, idling the main looper and sleeping 25 ms
        // between tries.
        var rows: List<String> = emptyList()
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val adapter = fragment.listAdapter
            if (adapter != null && adapter.count > 0) {
                rows = (0 until adapter.count).map { (adapter.getView(it, null, fragment.listView) as TwoLineCell).secondLineTextView.text.toString() }
                break
            }
            Thread.sleep(25)
        }
        // No coming date: the one begun 7 days ago is still offered, with 2 of its 5 workouts ahead.
        assertEquals(listOf("Quick start: 2 workouts left"), rows)
    }
}

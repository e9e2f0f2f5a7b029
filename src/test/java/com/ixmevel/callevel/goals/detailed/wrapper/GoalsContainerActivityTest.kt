/*
 * Sets up the app's modules by hand, runs IO work inline, binds a real LongRunningIOService
 * instance and points RKURLCreator at a local StandInServer. It then runs one goal through the
 * screens. A 10 km total distance goal is set on SelectGoalActivity, a run covering 40 % of it
 * goes through PostTripGoalsModalHandler, and GoalsContainerActivity is opened. The test waits for
 * the stored progress and for the goal list fragment, then checks the pager's single goal, its
 * percent and the texts it shows. tearDown undoes the scheduler hooks and the server switch.
 */
package com.ixmevel.callevel.goals.detailed.wrapper

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.io.LongRunningIOService
import com.ixmevel.callevel.web.RKURLCreator
import stubserver.StandInServer
import com.ixmevel.callevel.goals.GoalsPagerAdapter
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.detailed.PersonalGoalsFragment
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.selection.SelectGoalActivity
import com.ixmevel.callevel.goals.type.DistanceGoal
import com.ixmevel.callevel.trips.completetrip.modals.PostTripGoalsModalHandler
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The goals page the Me tab's goals cell opens (GoalsContainerActivity): a total distance goal set
 * on the goal screens, after a run that covered 40 % of it, shows in the page's goal list with
 * that progress.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoalsContainerActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // With both the io and main-thread schedulers on trampoline, Rx chains on either one
        // complete inside the call that subscribes.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Logging is set up first because the core module is handed LogUtil's crash logger on the
        // next line. The events function passes each batch through unchanged.
        ModuleFactory.initializeLoggingModule(app, java.util.function.Function<io.reactivex.Single<com.google.gson.JsonArray>, io.reactivex.Single<Any>> { events -> events.map { it as Any } }, object : com.ixmevel.callevel.logging.log.CrashLogger {
            // Every crash logger callback does nothing, so crash reports from the test are
            // dropped.
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        ModuleFactory.initializeCoreModule(app, com.ixmevel.callevel.logging.log.LogUtil.getCrashLogger())
        ModuleFactory.initializeUiModule(app)
        ModuleFactory.initializeTripsModule(app)
        ModuleFactory.initializeGoalsModule(app)
        // The app's IO tasks (the post-trip goal update, the goal syncs) run in its
        // LongRunningIOService, which they start and bind to.
        val io = Robolectric.buildService(LongRunningIOService::class.java).create().startCommand(0, 1).get()
        // Robolectric does not start a service on bindService. This hands every bind to
        // LongRunningIOService the binder of the instance created above, so the app's IO tasks
        // reach a running service.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LongRunningIOService::class.java),
            io.onBind(Intent(app, LongRunningIOService::class.java))
        )
        // Port 0 lets the server take a free port, which switchServer then makes the app's URLs
        // use.
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
    }

    private lateinit var server: StandInServer

    @After
    fun tearDown() {
        // Both scheduler hooks are reset so later tests see the default schedulers.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        RKURLCreator.switchServer(0)
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A RecyclerView or pager that was never measured binds no views, so
     * findViewHolderForAdapterPosition would return null. This sets an exact 1080 × 4000 size and
     * lays the view out.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aGoalSetByTheUserShowsInTheGoalListWithTheProgressOfARun() {
        // The goal: 10 km in total, set on the goal screens.
        val select = Robolectric.buildActivity(SelectGoalActivity::class.java).setup().get()
        idle()
        val types = select.findViewById<RecyclerView>(R.id.goalsRecyclerView)
        layOut(types)
        // Uses the type's index in supportedGoalTypes as its adapter position, which relies on the
        // list showing types in that order.
        types.findViewHolderForAdapterPosition(GoalType.supportedGoalTypes.indexOf(GoalType.TOTAL_DISTANCE))!!.itemView.performClick()
        idle()
        select.findViewById<EditText>(R.id.distanceEditText).setText("10")
        select.findViewById<View>(R.id.setGoalButton).performClick()
        idle()
        // single() throws unless exactly one current goal exists, so this also checks that the
        // button saved exactly one.
        val saved = GoalManager.newInstance(app).getCurrentGoalsAscTargetDate().blockingGet().single() as DistanceGoal

        // A run of 40 % of it (in the user's units) finished after it, through the post-trip goal
        // step, which stores the progress in the background.
        val run = HistoricalTrip().apply {
            activityType = ActivityType.RUN
            // Starting the run a minute in the future places it after the goal's start, so it
            // counts toward the goal.
            startDate = System.currentTimeMillis() + 60_000
            // Takes 40 % of the goal in metres. For the 10 km goal that is 10000 × 0.4 = 4000 m,
            // which the goal reports as 40 %.
            distance = saved.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS) * 0.4
        }
        // blockingGet waits only for the modal to be built. The progress is stored later, so the
        // loop below polls for it.
        PostTripGoalsModalHandler.newInstance(app).buildModal(run, Intent()).blockingGet()
        val deadline = System.currentTimeMillis() + 60_000
        // Polls for up to 60 seconds without failing on timeout. If the percent never reaches 40,
        // the assertion on completionPercent further down reports it.
        while (GoalManager.newInstance(app).getCurrentGoalsAscTargetDate().blockingGet().single().completionPercent != 40 &&
            System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(50)
        }

        val page = Robolectric.buildActivity(GoalsContainerActivity::class.java, GoalsContainerActivity.callingIntent(app)).setup().get()
        idle()
        val wrapper = page.supportFragmentManager.findFragmentById(R.id.goalsContainer)!!
        // The page loads the goals on an io thread and puts the goal list in once they are there.
        val listIn = System.currentTimeMillis() + 60_000
        // The goal list fragment is added only after the goals have loaded, so this polls for it
        // for up to 60 seconds. If it never appears, the cast below fails.
        while (wrapper.childFragmentManager.findFragmentByTag("personalGoalsFragment")?.isAdded != true && System.currentTimeMillis() < listIn) {
            idle()
            Thread.sleep(50)
        }
        val list = wrapper.childFragmentManager.findFragmentByTag("personalGoalsFragment") as PersonalGoalsFragment
        val pager = list.requireView().findViewById<ViewPager2>(R.id.pager)
        val adapter = pager.adapter as GoalsPagerAdapter
        assertEquals(1, adapter.itemCount)
        // The paged goal must be the same goal that was saved, matched by UUID.
        assertEquals(saved.uuid, adapter.getGoalAt(0).uuid)
        assertEquals(40, adapter.getGoalAt(0).completionPercent)

        // The pager's pages get their views only after layout, so texts would otherwise find
        // nothing.
        layOut(pager)
        idle()
        val shown = texts(pager)
        // The expected strings come from the goal's own summary and from the completion resource
        // formatted with 40, so the check follows the current locale and the user's units.
        assertTrue("page texts: $shown", shown.contains(saved.getSummary(page)))
        assertTrue("page texts: $shown", shown.contains(page.getString(R.string.goals_completionPercent, 40)))
    }
}

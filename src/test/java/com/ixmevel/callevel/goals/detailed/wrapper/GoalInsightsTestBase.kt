package com.ixmevel.callevel.goals.detailed.wrapper

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.GoalsPagerAdapter
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.detailed.PersonalGoalsFragment
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.selection.SelectGoalActivity
import com.ixmevel.callevel.goals.type.DistanceGoal
import org.junit.After
import com.ixmevel.callevel.ManualActivity
import com.ixmevel.callevel.ManualBaseActivityFragment
import com.ixmevel.callevel.trips.lander.LiveTripLanderActivity
import com.ixmevel.callevel.friends.SocialServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The goals page (GoalsContainerActivity) of a signed-in user with a 10 km total distance goal set
 * on the goal screens and a 4 km run logged by hand after it: its goal insight is for Go users (each test class runs in a JVM of its
 * own, with a goal store of its own).
 */
abstract class GoalInsightsTestBase {
    protected val app: Application = ApplicationProvider.getApplicationContext()

    protected val social = SocialServer()

    protected lateinit var me: SocialServer.Account

    /** The units the user reads distances in: kilometres unless a class says otherwise. */
    protected open val units = "km"

    @Before
    fun setUp() {
        // The user reads distances in these units (set on another device).
        me = social.createAccount("goals@example.com", "Goal Setter")
        social.setSettings(me, "{\"units\":\"$units\"}")
        social.logIn(me)
    }

    @After
    fun tearDown() = social.stop()

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
    }

    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A 10 km total distance goal set on the goal screens, then a run of 4 km, as above. */
    protected fun tenKilometreGoalWithAFourKilometreRun(): DistanceGoal {
        val select = Robolectric.buildActivity(SelectGoalActivity::class.java).setup().get()
        idle()
        val types = select.findViewById<RecyclerView>(R.id.goalsRecyclerView)
        layOut(types)
        types.findViewHolderForAdapterPosition(GoalType.supportedGoalTypes.indexOf(GoalType.TOTAL_DISTANCE))!!.itemView.performClick()
        idle()
        select.findViewById<EditText>(R.id.distanceEditText).setText("10")
        select.findViewById<View>(R.id.setGoalButton).performClick()
        com.ixmevel.callevel.friends.waitUntil { select.isFinishing }
        // A 4 km run logged by hand; its result goes on to the post-trip screens, which update the goals.
        // The entry starts the run its duration before now, so the run (a second long here) starts
        // after the goal once a few seconds have passed.
        val goalStart = GoalManager.newInstance(app).getCurrentGoalsAscTargetDate().blockingGet().single().startDate.time
        while (System.currentTimeMillis() < goalStart + 2_000) Thread.sleep(100)
        val manual = Robolectric.buildActivity(ManualActivity::class.java, ManualActivity.addRunningActivity(app)).setup().get()
        val entry = manual.supportFragmentManager.findFragmentByTag("ManualDistanceActivityFragment") as ManualBaseActivityFragment
        entry.requireView().findViewById<EditText>(com.ixmevel.callevel.pro.R.id.distance_editText).setText("4")
        entry.requireView().findViewById<EditText>(com.ixmevel.callevel.pro.R.id.duration_editText).setText("0:01")
        entry.requireView().findViewById<View>(com.ixmevel.callevel.pro.R.id.manual_input_save).performClick()
        com.ixmevel.callevel.friends.waitUntil { manual.isFinishing }
        Robolectric.buildActivity(LiveTripLanderActivity::class.java, Intent(app, LiveTripLanderActivity::class.java)
            .putExtra("handle_manual_completion", true).putExtras(shadowOf(manual).resultIntent)).setup()
        com.ixmevel.callevel.friends.waitUntil { GoalManager.newInstance(app).getCurrentGoalsAscTargetDate().blockingGet().single().completionPercent == 40 }
        return GoalManager.newInstance(app).getCurrentGoalsAscTargetDate().blockingGet().single() as DistanceGoal
    }

    protected fun openGoalList(): Pair<GoalsContainerActivity, PersonalGoalsFragment> {
        val page = Robolectric.buildActivity(GoalsContainerActivity::class.java, GoalsContainerActivity.callingIntent(app)).setup().get()
        idle()
        val wrapper = page.supportFragmentManager.findFragmentById(R.id.goalsContainer)!!
        // The page loads the goals on an io thread and puts the goal list in once they are there.
        com.ixmevel.callevel.friends.waitUntil { wrapper.childFragmentManager.findFragmentByTag("personalGoalsFragment")?.isAdded == true }
        val list = wrapper.childFragmentManager.findFragmentByTag("personalGoalsFragment") as PersonalGoalsFragment
        return page to list
    }

}

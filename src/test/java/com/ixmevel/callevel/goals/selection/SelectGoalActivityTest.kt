package com.ixmevel.callevel.goals.selection

import android.app.Application
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.database.managers.GoalsRepositoryImpl
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.DistanceGoal
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A goal created on the goal screens (type list, then the total distance form) is saved, and a
 * run finished afterwards counts towards it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectGoalActivityTest {

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val app = ApplicationProvider.getApplicationContext<Application>()
        ModuleFactory.initializeUiModule(app)
        ModuleFactory.initializeTripsModule(app)
        ModuleFactory.initializeGoalsModule(app)
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** Opens the goal screens and picks the total distance goal from the type list. */
    private fun totalDistanceForm(): SelectGoalActivity {
        val activity = Robolectric.buildActivity(SelectGoalActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.goalsRecyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val totalDistanceRow = GoalType.supportedGoalTypes.indexOf(GoalType.TOTAL_DISTANCE)
        list.findViewHolderForAdapterPosition(totalDistanceRow)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aDistanceTooLongToStoreGetsTheCodesMessageAndNoGoalIsSaved() {
        val activity = totalDistanceForm()

        activity.findViewById<EditText>(R.id.distanceEditText).setText("99999999")
        activity.findViewById<android.view.View>(R.id.setGoalButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.goals_invalidDistanceMessage), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertNull(GoalsRepositoryImpl.getInstance(activity).fetchCurrentGoalsDescTargetDate().blockingGet())
    }

    @Test
    fun aTotalDistanceGoalSetOnTheScreensGetsItsProgressFromAFinishedRun() {
        val activity = totalDistanceForm()

        activity.findViewById<EditText>(R.id.distanceEditText).setText("10")
        activity.findViewById<android.view.View>(R.id.setGoalButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)

        val repository = GoalsRepositoryImpl.getInstance(activity)
        val saved = repository.fetchCurrentGoalsDescTargetDate().blockingGet()!!.single() as DistanceGoal
        assertEquals(ActivityType.RUN, saved.activityType)
        val target = saved.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS)

        val run = HistoricalTrip().apply {
            activityType = ActivityType.RUN
            startDate = System.currentTimeMillis() + 60_000
            distance = target * 0.4
        }
        val updated = repository.getUpdatedGoalsForCompletedTrip(run).blockingGet()!!.single()
        assertEquals(saved.uuid, updated.uuid)
        assertEquals(40, updated.completionPercent)
        assertEquals(target * 0.4, updated.progressDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS), 0.01)
    }
}

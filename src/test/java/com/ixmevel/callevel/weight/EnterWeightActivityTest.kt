package com.ixmevel.callevel.weight

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.text.format.DateUtils
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.database.managers.WeightManager
import com.ixmevel.callevel.model.WeightMeasurement
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.TripsAppStart
import com.ixmevel.callevel.trips.TripsModule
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
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/**
 * The weight screen: a weight entered for today through its entry dialog is stored, and the
 * screen shows it with the change from yesterday's weight.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnterWeightActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        TripsAppStart.start(app)
        ModuleFactory.initializeGoalsModule(app)
        RKPreferenceManager.getInstance(app).weightUnits = Weight.WeightUnits.KILOGRAMS
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    @Test
    fun aWeightEnteredForTodayIsStoredAndShownAgainstYesterdays() {
        val yesterday = WeightMeasurement().apply {
            setWeight(Weight(74.0, Weight.WeightUnits.KILOGRAMS))
            setDate(Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS))
            setLastUpdated(Date())
            setIsSynced(true)
        }
        WeightManager.getInstance(app).saveOrUpdateWeight(yesterday).blockingAwait()

        val screen = Robolectric.buildActivity(EnterWeightActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        screen.findViewById<android.view.View>(R.id.enterWeight).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editWeightValue)!!.setText("72.5")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val stored = TripsModule.getWeightPersistor().getWeightHistory().blockingGet()
        // Today by the wall clock, as the screen's calendar takes it (DateUtils reads Robolectric's clock).
        val now = java.util.Calendar.getInstance()
        val today = stored.filter {
            val day = java.util.Calendar.getInstance().apply { time = it.getDate() }
            day[java.util.Calendar.YEAR] == now[java.util.Calendar.YEAR] && day[java.util.Calendar.DAY_OF_YEAR] == now[java.util.Calendar.DAY_OF_YEAR]
        }
        assertEquals(1, today.size)
        assertEquals(72.5, today[0].getWeight().getWeightMagnitude(Weight.WeightUnits.KILOGRAMS), 0.001)

        val change = screen.findViewById<android.view.View>(R.id.weightChange).findViewById<TextView>(R.id.rightText).text.toString()
        val expected = Weight(-1.5, Weight.WeightUnits.KILOGRAMS).toString(Weight.WeightUnits.KILOGRAMS, screen)
        assertEquals(expected, change)
        assertTrue(change, change.contains("1.5"))
    }

    @Test
    fun aWeightEnteredCountsTowardsTheWeightLossGoal() {
        // 80 kg at the start, 10 kg to lose.
        val goal = com.ixmevel.callevel.goals.type.loseWeight.LoseWeightGoal().apply {
            startWeight = Weight(80.0, Weight.WeightUnits.KILOGRAMS)
            amountToLose = Weight(10.0, Weight.WeightUnits.KILOGRAMS)
        }
        com.ixmevel.callevel.goals.GoalsModule.goalsPersister.save(goal)

        val screen = Robolectric.buildActivity(EnterWeightActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<android.view.View>(R.id.enterWeight)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editWeightValue)!!.setText("76")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val updated = com.ixmevel.callevel.goals.GoalsModule.getGoalsRepository(app).currentGoalsAscTargetDate.blockingGet()
            .single { it.uuid == goal.uuid }
        // 4 of the 10 kg lost.
        assertEquals(40, updated.completionPercent)
    }
}

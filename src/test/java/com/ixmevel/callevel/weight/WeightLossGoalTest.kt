package com.ixmevel.callevel.weight

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.TripsAppStart
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The weight screen: a weight entered there counts towards the weight-loss goal.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeightLossGoalTest {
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

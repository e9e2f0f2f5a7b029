package com.ixmevel.callevel.weight

import android.app.Application
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.type.loseWeight.LoseWeightGoal
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * The weight screen of a signed-in user: a weight entered there counts towards the weight-loss goal
 * (its goal type is on no goal screen, so the goal is stored through the app's goals persister).
 */
@RunWith(AndroidHostRunner::class)
class WeightLossGoalTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val social = SocialServer()

    @After
    fun tearDown() = social.stop()

    @Test
    fun aWeightEnteredCountsTowardsTheWeightLossGoal() {
        social.logIn(social.createAccount("lose@example.com", "Lou Loser"))
        // 80 kg at the start, 10 kg to lose.
        val goal = LoseWeightGoal().apply {
            startWeight = Weight(80.0, Weight.WeightUnits.KILOGRAMS)
            amountToLose = Weight(10.0, Weight.WeightUnits.KILOGRAMS)
        }
        GoalsModule.goalsPersister.save(goal)

        val screen = Robolectric.buildActivity(EnterWeightActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.enterWeight).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editWeightValue)!!.setText("76")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        fun percent() = GoalsModule.getGoalsRepository(app).currentGoalsAscTargetDate.blockingGet()
            .single { it.uuid == goal.uuid }.completionPercent
        // 4 of the 10 kg lost.
        waitUntil { percent() == 40 }
        assertEquals(40, percent())
    }
}

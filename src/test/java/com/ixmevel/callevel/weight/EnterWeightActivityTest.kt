package com.ixmevel.callevel.weight

import android.app.Application
import android.content.DialogInterface
import android.text.format.DateUtils
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.database.managers.WeightManager
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.TripsModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/**
 * The weight screen of a signed-in user: yesterday's weight from the user's other device comes in,
 * a weight entered for today through the entry dialog is stored and shown with the change from
 * yesterday's, and it goes up to the user's account once the user leaves the screen.
 */
@RunWith(AndroidHostRunner::class)
class EnterWeightActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val social = SocialServer()

    @After
    fun tearDown() = social.stop()

    @Test
    fun aWeightEnteredForTodayIsShownAgainstYesterdaysAndReachesTheAccount() {
        val me = social.createAccount("weigh@example.com", "Wes Weigher")
        social.post("setWeight", me.token, "dateStr=${System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS}&weight=74.0")
        social.logIn(me)
        val weights = TripsModule.getWeightPersistor()
        waitUntil { weights.getWeightHistory().blockingGet().isNotEmpty() }

        val controller = Robolectric.buildActivity(EnterWeightActivity::class.java).setup()
        val screen = controller.get()
        // The screen's own sync on resume runs first: while a sync runs, the one on leaving is skipped,
        // and one that began before the entry does not send it.
        waitUntil { !WeightManager.getInstance(app).inSync.blockingGet() }
        screen.findViewById<android.view.View>(R.id.enterWeight).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editWeightValue)!!.setText("72.5")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Today by the wall clock, as the screen's calendar takes it.
        val now = Calendar.getInstance()
        fun today() = weights.getWeightHistory().blockingGet().filter {
            val day = Calendar.getInstance().apply { time = it.getDate() }
            day[Calendar.YEAR] == now[Calendar.YEAR] && day[Calendar.DAY_OF_YEAR] == now[Calendar.DAY_OF_YEAR]
        }
        val change = screen.findViewById<android.view.View>(R.id.weightChange).findViewById<TextView>(R.id.rightText)
        val expected = Weight(-1.5, Weight.WeightUnits.KILOGRAMS).toString(Weight.WeightUnits.KILOGRAMS, screen)
        waitUntil { today().size == 1 && change.text.toString() == expected }
        assertEquals(72.5, today().single().getWeight().getWeightMagnitude(Weight.WeightUnits.KILOGRAMS), 0.001)
        assertEquals(expected, change.text.toString())

        // The user leaves the screen, whose weight sync sends it up to the account.
        controller.pause()
        fun sent() = social.server.weights(me.email).map { it["weight"].toString().toDouble() }
        waitUntil { 72.5 in sent() }
        assertTrue(sent().toString(), 72.5 in sent())
    }
}

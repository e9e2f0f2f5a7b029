package com.ixmevel.callevel.weight

import android.text.format.DateUtils
import android.widget.TextView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.TripsModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The weight screen of a signed-in user whose weights came from the user's other device: the change
 * over the past week is today's weight against the average of that week's weights as entered.
 */
@RunWith(AndroidHostRunner::class)
class EnterWeightChangeTest {
    private val social = SocialServer()

    @After
    fun tearDown() = social.stop()

    @Test
    fun theWeekChangeIsTakenFromTheWeightsAsEntered() {
        val me = social.createAccount("week@example.com", "Wendy Week")
        val now = System.currentTimeMillis()
        social.post("setWeight", me.token, "dateStr=$now&weight=72.5")
        social.post("setWeight", me.token, "dateStr=${now - 10 * DateUtils.DAY_IN_MILLIS}&weight=70.8")
        social.post("setWeight", me.token, "dateStr=${now - 11 * DateUtils.DAY_IN_MILLIS}&weight=71.4")
        social.logIn(me)
        val weights = TripsModule.getWeightPersistor()
        waitUntil { weights.getWeightHistory().blockingGet().size == 3 }

        val screen = Robolectric.buildActivity(EnterWeightActivity::class.java).setup().get()
        // 72.5 against the average of 70.8 and 71.4, which is 71.1.
        val expected = screen.getString(R.string.weight_positiveChange,
            Weight(1.4, Weight.WeightUnits.KILOGRAMS).toString(Weight.WeightUnits.KILOGRAMS, screen))
        val week = screen.findViewById<android.view.View>(R.id.weightChangeWeek).findViewById<TextView>(R.id.rightText)
        waitUntil { week.text.toString() == expected }
        assertEquals(expected, week.text.toString())
    }
}

package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.pro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/**
 * Race mode on a registered race's info page: the user turns it on in the race mode intro, the
 * fetch of the cues fails, and the switch goes back off without that counting as a toggle of the user.
 */
@RunWith(AndroidHostRunner::class)
class RaceModeFetchErrorTest : RegisteredRaceInfoTestBase() {
    @Test
    fun aRefusedCueFetchTurnsRaceModeOffWithoutAToggleTheUserDidNotMake() {
        // The organiser offers race mode but has published no cues, so the server refuses the fetch.
        val activity = registerAndOpenInfo(raceMode = true)!!
        val picker = activity.supportFragmentManager.findFragmentById(R.id.race_mode_elevated_container)!!
        settleUntil { picker.childFragmentManager.findFragmentByTag("race_mode_intro") != null }
        val intro = picker.childFragmentManager.findFragmentByTag("race_mode_intro") as DialogFragment
        intro.requireView().findViewById<View>(R.id.enable_cta).performClick()

        settleUntil { ShadowDialog.getLatestDialog().let { it != intro.dialog && it?.isShowing == true } }
        val switch = picker.requireView().findViewById<CompoundButton>(R.id.switchToggle)
        assertTrue(switch.isEnabled)
        assertFalse(switch.isChecked)
        // Only the user's own toggle (on, in the intro) is logged, not the reset after the error.
        Thread.sleep(1000)
        val amplitude = Amplitude.getInstance()
        val logged = synchronized(amplitude) {
            ArrayList(AmplitudeClient::class.java.getDeclaredField("loggedEvents").apply { isAccessible = true }.get(amplitude) as List<*>)
        }
        assertEquals(logged.toString(), 1, logged.count { it == "Race Mode Toggle Pressed" })
    }
}

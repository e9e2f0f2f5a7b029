/*
 * Drives the interval editor in two ways. The first test builds a workout from a distance-workout
 * deep link with a 5000 target and opens the editor by clicking the first row of the interval
 * list. It turns that interval into a fast 2 min 30 s time interval, hands the editor's result
 * back to the workout screen, and checks both the workout model and the row text. The second test
 * opens the editor alone for a metric user, switches the type to time and back, saves, and reads
 * the serialized interval from the result intent. The main looper is idled after each UI step.
 */
package com.ixmevel.callevel.training

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.CalleVelApplication
import com.ixmevel.callevel.coaching.EditWorkoutListFragment
import com.ixmevel.callevel.component.SingleLineCell
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.deepLink.handlers.DeepLinkDistanceWorkoutHandler
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.EditIntervalLayoutBinding
import com.ixmevel.callevel.trips.training.IntervalFactory
import com.ixmevel.callevel.trips.training.model.DistanceInterval
import com.ixmevel.callevel.trips.training.model.IntervalPace
import com.ixmevel.callevel.trips.training.model.TimeInterval
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The interval editor, opened from a custom workout's interval list as the list opens it: the
 * distance interval of a deep-linked workout is changed into a fast 2 min 30 s time interval, and
 * the workout and its list show the edited interval in its place. The editor's interval types
 * label themselves through the running application.
 */
@RunWith(AndroidHostRunner::class)
class EditIntervalActivityTest {

    private val app = ApplicationProvider.getApplicationContext<CalleVelApplication>()

    /**
     * Runs every task queued on the main looper, so spinner selections, dialog clicks and fragment
     * work take effect before the next step reads the views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun anEditedIntervalReplacesTheOneInTheWorkout() {
        // The handler must answer with an intent redirect; otherwise the cast on the next line
        // fails the test.
        val link = DeepLinkDistanceWorkoutHandler().getResult(true, "workout", mapOf(DeepLinkOption.TARGET_DISTANCE.toString() to "5000"))
        val intent = ((link as DeepLinkResult.IntentRedirect).intentWrapper).buildIntent(app)
        val workoutScreen = Robolectric.buildActivity(EditWorkoutActivity::class.java, intent).setup().get()
        idle()
        // single() fails if the screen holds no EditWorkoutListFragment or more than one.
        val list = workoutScreen.supportFragmentManager.fragments.filterIsInstance<EditWorkoutListFragment>().single()
        val rows = workoutScreen.findViewById<RecyclerView>(R.id.intervalRecyclerView)
        // The RecyclerView has no view holders until it is measured and laid out. Without this
        // step, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // Robolectric does not launch the started activity itself. The test takes the intent the
        // workout screen started for a result and builds the editor from it, and that same intent
        // is later passed to receiveResult.
        val editIntent = shadowOf(workoutScreen).nextStartedActivityForResult.intent
        assertEquals(EditIntervalActivity::class.java.name, editIntent.component!!.className)
        val editor = Robolectric.buildActivity(EditIntervalActivity::class.java, editIntent).setup().get()
        idle()
        // The editor's layout root is the first child of the content frame, and binding it gives
        // typed access to the editor's cells.
        val binding = EditIntervalLayoutBinding.bind((editor.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0))
        // Fast pace (the third choice), then the time type (the second), then its size in the dialog.
        binding.intervalPaceCell.spinner.setSelection(2)
        binding.intervalTypeCell.spinner.setSelection(1)
        idle()
        binding.intervalDistanceTimeCell.performClick()
        idle()
        // The size dialog is the latest dialog shown after the distance/time cell is clicked. With
        // the time type chosen, it has minute and second fields.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editIntervalTimeMinutes)!!.setText("2")
        dialog.findViewById<EditText>(R.id.editIntervalTimeSeconds)!!.setText("30")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        binding.saveButton.performClick()
        idle()
        assertTrue(editor.isFinishing)

        // Delivers the editor's result code and intent to the workout screen as the answer to the
        // request made from the list.
        shadowOf(workoutScreen).receiveResult(editIntent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        idle()

        val interval = list.workout.intervalList.single() as TimeInterval
        // 2 minutes and 30 seconds is 150 seconds, whatever unit the interval keeps its length in.
        assertEquals(150.0, Time(interval.length, interval.units as Time.TimeUnits).getTimeMagnitude(Time.TimeUnits.SECONDS), 0.01)
        assertEquals(IntervalPace.FAST, interval.pace)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView as SingleLineCell
        // The row's left text is the interval's value string, a space, then its pace text, so the
        // row shows the edited interval.
        assertEquals(interval.valueString + " " + interval.getPaceUiString(false, false, app), row.findViewById<TextView>(R.id.leftText).text.toString())
    }

    @Test
    fun aNewDistanceIntervalOfAMetricUserIsOneKilometre() {
        // The user is set to metric units, so the check below expects kilometres.
        RKPreferenceManager.getInstance(app).metricUnits = true
        val editor = Robolectric.buildActivity(EditIntervalActivity::class.java, EditIntervalActivity.newIntent(app)).setup().get()
        idle()
        val binding = EditIntervalLayoutBinding.bind((editor.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0))
        // The time type (the second), then back to the distance type (the first).
        binding.intervalTypeCell.spinner.setSelection(1)
        idle()
        // After switching to time and back to distance, the saved interval is expected to be the
        // default distance, which is 1 km for a metric user.
        binding.intervalTypeCell.spinner.setSelection(0)
        idle()
        binding.saveButton.performClick()
        idle()

        // The editor returns the interval as a string under its result key, and IntervalFactory
        // turns it back into a typed interval.
        val saved = shadowOf(editor).resultIntent.getStringExtra(EditIntervalActivity.SERIALIZED_INTERVAL_INTENT_KEY)!!
        val interval = IntervalFactory.deserialize(saved) as DistanceInterval
        assertEquals(Distance.DistanceUnits.KILOMETERS, interval.units)
        assertEquals(1.0, interval.length, 0.001)
    }
}

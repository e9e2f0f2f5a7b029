package com.ixmevel.callevel.training

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.coaching.CoachingActivity
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.deepLink.handlers.DeepLinkDistanceWorkoutHandler
import com.ixmevel.callevel.pro.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A custom workout opened from the custom workouts list shows its interval with the interval's pace. */
@RunWith(AndroidHostRunner::class)
class ViewWorkoutActivityTest {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Idles the main looper until the list has laid out rows; returns it. */
    private fun rows(list: () -> RecyclerView?): RecyclerView {
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idle()
            val view = list()
            if (view != null && (view.adapter?.itemCount ?: 0) > 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
                view.layout(0, 0, 1080, 2000)
                return view
            }
            Thread.sleep(25)
        }
        throw AssertionError("no rows")
    }

    @Test
    fun aCustomWorkoutOpenedFromTheListShowsItsIntervalsPace() {
        val app = RuntimeEnvironment.getApplication()
        val link = DeepLinkDistanceWorkoutHandler().getResult(true, "workout", mapOf(DeepLinkOption.TARGET_DISTANCE.toString() to "5000"))
        val editor = Robolectric.buildActivity(EditWorkoutActivity::class.java, (link as DeepLinkResult.IntentRedirect).intentWrapper.buildIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        editor.findViewById<EditText>(R.id.workoutNameEditText).setText("Long 5k")
        editor.findViewById<View>(R.id.saveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val choice = Robolectric.buildActivity(CoachingActivity::class.java).setup().get()
        val list = rows { choice.findViewById(R.id.recycler_view) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Long 5k") }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val workout = Robolectric.buildActivity(ViewWorkoutActivity::class.java, shadowOf(choice).nextStartedActivity).setup().get()
        val intervals = rows { workout.findViewById(R.id.intervalRecyclerView) }
        assertEquals(listOf(listOf("3.11 mi", "Steady")), (0 until intervals.childCount).map { row -> texts(intervals.getChildAt(row)).filter { it.isNotEmpty() } })
    }
}

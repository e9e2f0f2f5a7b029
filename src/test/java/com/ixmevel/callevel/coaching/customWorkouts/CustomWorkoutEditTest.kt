/*
 * Drives the custom workout editor end to end under Robolectric: a distance deep link becomes an
 * intent, the edit screen is filled and saved, and the result is read back through the workout id
 * in the preference manager and the workouts persistor. The coaching screen's list is then polled
 * for the saved name, and the editor is reopened by id and deleted through its options menu and
 * confirmation dialog. The second test recreates the editor before saving. Every click or setup is
 * followed by idling the main looper, so posted work has run before anything is read.
 */
package com.ixmevel.callevel.coaching.customWorkouts

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.coaching.CoachingActivity
import android.view.Window
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.deepLink.handlers.DeepLinkDistanceWorkoutHandler
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.training.EditWorkoutActivity
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.training.model.DistanceInterval
import com.ixmevel.callevel.core.measurement.Distance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/**
 * A custom workout from a distance deep link: the edit screen opens with the link's distance as
 * its interval; named, with a warm-up, and saved, it is stored, becomes the next run's workout and
 * is listed among the custom workouts. Opened again for editing, it can be deleted.
 */
@RunWith(AndroidHostRunner::class)
class CustomWorkoutEditTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Collects the text of every TextView under the view, depth first in child order, so a row's
     * labels can be read without knowing its layout; views that are neither TextView nor ViewGroup
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aDeepLinkedDistanceWorkoutIsSavedAsTheNextRunsWorkoutAndCanBeDeleted() {
        // The target distance is given in meters: the check below expects 5000 to come back as 5.0
        // km.
        val link = DeepLinkDistanceWorkoutHandler().getResult(true, "workout", mapOf(DeepLinkOption.TARGET_DISTANCE.toString() to "5000"))
        // The cast fails the test with a ClassCastException if the handler answers with anything
        // other than an intent redirect.
        val intent = ((link as DeepLinkResult.IntentRedirect).intentWrapper).buildIntent(app)

        val editor = Robolectric.buildActivity(EditWorkoutActivity::class.java, intent).setup().get()
        // Runs whatever the editor posted during setup, so its views are settled before they are
        // edited.
        shadowOf(Looper.getMainLooper()).idle()
        editor.findViewById<EditText>(R.id.workoutNameEditText).setText("Long 5k")
        editor.findViewById<View>(R.id.warmupCheckBox).performClick()
        editor.findViewById<View>(R.id.saveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // RESULT_OK shows that the save completed; the storage checks below depend on it.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        // The saved workout is the one the next run uses: one 5 km (in the user's miles) interval and the warm-up.
        val id = RKPreferenceManager.getInstance(app).workoutId
        // The !! fails the test at once if the id stored in preferences names no saved workout.
        val saved = TripsModule.getWorkoutsPersistor().getWorkoutById(id)!!
        assertEquals("Long 5k", saved.getName(app))
        assertEquals(1, saved.intervalList.size)
        val interval = saved.intervalList[0] as DistanceInterval
        // The 0.01 tolerance allows for rounding in the stored unit: 5000 m must read back between
        // 4.99 and 5.01 km.
        assertEquals(5.0, interval.getLength(Distance.DistanceUnits.KILOMETERS), 0.01)
        assertTrue(saved.isDefaultWarmupEnabled)

        // The custom workouts list (the first page of the workout choice) shows it.
        val choice = Robolectric.buildActivity(CoachingActivity::class.java).setup().get()
        // Stays empty if the list never fills, so the assertion below fails and its message shows
        // what was found.
        var names: List<String> = emptyList()
        // Polls for up to 60 s, idling the looper and sleeping 25 ms between tries, because the
        // list may fill only after asynchronous loading; the loop stops at the first layout with
        // any rows.
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val rows = choice.findViewById<RecyclerView>(R.id.recycler_view)
            if (rows != null && rows.childCount > 0) {
                names = (0 until rows.childCount).flatMap { texts(rows.getChildAt(it)) }
                break
            }
            Thread.sleep(25)
        }
        assertTrue(names.toString(), names.contains("Long 5k"))

        // Opened for editing as the workouts list opens it, then deleted through its menu.
        val edit = Robolectric.buildActivity(EditWorkoutActivity::class.java, Intent(app, EditWorkoutActivity::class.java).putExtra("workoutId", id)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = RoboMenu(edit)
        // No window decor inflates a menu here, so the panel menu is built directly into a
        // RoboMenu. The delete item is found by its title string rather than by its position.
        edit.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        val delete = (0 until menu.size()).map { menu.getItem(it) as RoboMenuItem }.first { it.title == app.getString(R.string.global_delete) }
        delete.click()
        // Lets the confirmation dialog show, so getLatestDialog returns it rather than an earlier
        // dialog or null.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(TripsModule.getWorkoutsPersistor().getWorkoutById(id))
        // A delete finishes the editor with result code 2, which is distinct from the RESULT_OK
        // (-1) that a save sets.
        assertEquals(2, shadowOf(edit).resultCode)
    }

    @Test
    fun aDeepLinkedWorkoutSavedAfterItsScreenIsRecreatedIsStillTheNextRunsWorkout() {
        val link = DeepLinkDistanceWorkoutHandler().getResult(true, "workout", mapOf(DeepLinkOption.TARGET_DISTANCE.toString() to "5000"))
        val intent = ((link as DeepLinkResult.IntentRedirect).intentWrapper).buildIntent(app)

        val controller = Robolectric.buildActivity(EditWorkoutActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // A rotation before saving.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate the controller holds a new activity instance, so the editor is fetched
        // only now; a reference taken before recreate would point at the destroyed one.
        val editor = controller.get()
        editor.findViewById<EditText>(R.id.workoutNameEditText).setText("Turned 5k")
        editor.findViewById<View>(R.id.saveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        val saved = TripsModule.getWorkoutsPersistor().getWorkoutById(RKPreferenceManager.getInstance(app).workoutId)
        // The safe call turns a missing workout into a name mismatch instead of a
        // NullPointerException.
        assertEquals("Turned 5k", saved?.getName(app))
    }
}

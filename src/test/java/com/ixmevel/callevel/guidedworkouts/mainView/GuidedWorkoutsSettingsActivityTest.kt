/*
 * Checks leaving a plan from the guided workouts settings screen, under plain Robolectric with a
 * bare Application. The test starts logging, WorkManager and the UI module itself, then enrolls in
 * "plan-settings" before it opens the screen for that plan. It finds the exit button by laying out
 * each row with rowAt and collecting its buttons. It clicks that button, confirms the AlertDialog
 * with its positive button, and waits until the activity is finishing. idleUntil drives the main
 * looper so that results from io-thread work reach the UI.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AppModulesForTests
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedworkouts.R
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The guided workouts plan settings screen: leaving the plan asks first, then leaves it and closes
 * the screen with the result its caller reads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidedWorkoutsSettingsActivityTest {
    /**
     * The Robolectric application context, which serves as the Context for every module and intent
     * in this test.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun leavingThePlanAsksThenStoresTheExitAndClosesWithTheResult() {
        // These three set-up calls run before the plan action and the activity are created in this
        // test.
        AppModulesForTests.startLogging(app)
        AppModulesForTests.startWorkManager(app)
        ModuleFactory.initializeUiModule(app)
        // The enrollment runs on an io thread, and blockingAwait holds the test until it
        // completes, so the screen opens on an enrolled plan.
        GuidedWorkoutsModule.getPlanAction(app).enrollInPlan("plan-settings").subscribeOn(Schedulers.io()).blockingAwait()

        // The intent carries the same plan uuid "plan-settings" that was enrolled above.
        val controller = Robolectric.buildActivity(GuidedWorkoutsSettingsActivity::class.java,
            GuidedWorkoutsSettingsActivity.newIntent(app, true, "plan-settings", "First 5K", "first-5k", "multi")).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows may arrive after setup, so the test waits until the adapter reports at least one.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Every row is searched. first throws NoSuchElementException if no button's text equals
        // the app's own exit-plan string.
        val exit = (0 until list.adapter!!.itemCount).flatMap { buttons(rowAt(list, it)) }
            .first { it.text.toString() == app.getString(R.string.guided_workouts_exit_plan) }

        exit.performClick()
        // The click shows a confirmation dialog, not the exit itself, so the test waits for a
        // dialog to appear.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        // The cast fails if the latest dialog is not an appcompat AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The exit runs through the plan action, so the test polls until the activity starts
        // finishing.
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default is false, so the check fails if the extra is missing.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("guidedWorkoutsPlanExitSuccess", false))
    }

    /** The row of the list at the position, laid out (each row may fill the list's height). */
    private fun rowAt(list: RecyclerView, position: Int): View {
        // Scrolling makes the list bind a view holder for the position.
        list.scrollToPosition(position)
        // An exact 1080 by 4000 size gives the list room to lay out a full-height row in the
        // test's virtual display.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        // The !! throws if no view holder is bound for that position after layout.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Collects buttons depth-first from the view and all its descendants.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main thread's work until the condition holds (the plan action runs on the io threads). */
    private fun idleUntil(condition: () -> Boolean) {
        // At the 60-second deadline the loop ends quietly, and the following assertion reports the
        // failure.
        val deadline = System.currentTimeMillis() + 60_000
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}

/*
 * Shows IntervalWorkoutBottomSheetFragment on a plain AppCompatActivity, passing it a
 * PublishSubject as its event sink, and records that subject's emissions with a TestObserver.
 * Tapping the sheet's delete item must emit one DeleteWorkoutConfirmed event with the given uuid
 * and null.
 */
package com.ixmevel.callevel.training.creator

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkoutBottomSheetFragment
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkoutViewEvent
import io.reactivex.subjects.PublishSubject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The saved workout's sheet: its delete item asks the screen to delete that workout. */
@RunWith(AndroidHostRunner::class)
class IntervalWorkoutBottomSheetFragmentTest {

    @Test
    fun tappingDeleteInTheSheetDeletesTheWorkout() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val events = PublishSubject.create<IntervalWorkoutViewEvent>()
        // Subscribes before the sheet is shown, because a PublishSubject does not replay earlier
        // events to later subscribers.
        val seen = events.test()
        val sheet = IntervalWorkoutBottomSheetFragment("8f0c2a3e-1b7d-4c55-9a41-2d6e0f3b7c90", events)
        sheet.show(screen.supportFragmentManager, "CW_BS_TAG")
        // Drains the main looper so the show transaction commits and the dialog exists before
        // requireDialog is called.
        shadowOf(Looper.getMainLooper()).idle()

        sheet.requireDialog().findViewById<View>(R.id.delete_workout_bs).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // assertValue passes only if exactly one event was emitted and it equals this one.
        seen.assertValue(IntervalWorkoutViewEvent.DeleteWorkoutConfirmed("8f0c2a3e-1b7d-4c55-9a41-2d6e0f3b7c90", null))
    }
}

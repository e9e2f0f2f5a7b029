/*
 * Builds a horizontal RecyclerView over a mutable list of three workout titles, with
 * WorkoutCellAnimator as its item animator. Each test changes the list, sends the matching adapter
 * notification and then runs the main looper two seconds forward. It checks the carousel only
 * after that run, so the animator's removal and change animations have had time to finish. JUnit
 * builds a new instance for each test, so every test starts from the same three titles.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.AndroidHostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A cell removed from a carousel animated by the workout cell animator leaves the carousel; a changed
 * cell leaves no old view behind and can be recycled.
 */
@RunWith(AndroidHostRunner::class)
class WorkoutCellAnimatorTest {

    /**
     * The adapter reads this list directly on every bind, so a test must change it before sending
     * the matching notify call.
     */
    private val workouts = mutableListOf("Week 1 Day 1", "Week 1 Day 2", "Week 1 Day 3")

    /** A carousel of [workouts] with the workout cell animator, laid out. */
    private fun carousel(): RecyclerView {
        // setup() drives the activity to resumed, so the carousel gets attached and laid out once
        // it becomes the content view.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val carousel = RecyclerView(activity)
        carousel.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        carousel.itemAnimator = WorkoutCellAnimator()
        carousel.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = workouts.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = workouts[position]
            }
        }
        activity.setContentView(carousel)
        // Idling runs the pending layout pass, so all three cells are children when the carousel
        // is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return carousel
    }

    @Test
    fun aRemovedCellLeavesTheCarousel() {
        val carousel = carousel()
        assertEquals(3, carousel.childCount)

        workouts.removeAt(0)
        carousel.adapter!!.notifyItemRemoved(0)
        // Two seconds of looper time let the removal animation end and its view be detached;
        // counted earlier, the removed view could still be a child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(2, carousel.childCount)
    }

    @Test
    fun aChangedCellLeavesNoOldViewInTheCarousel() {
        val carousel = carousel()

        workouts[1] = "Week 1 Day 2 (done)"
        carousel.adapter!!.notifyItemChanged(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // A changed cell may animate with an old and a new holder; after the run only three
        // children may remain.
        assertEquals(3, carousel.childCount)
    }

    @Test
    fun aCellChangedWithAnActionCanBeRecycledAfterwards() {
        val carousel = carousel()

        // The payload sends the change through the animator's cell-selected action instead of a
        // plain change.
        carousel.adapter!!.notifyItemChanged(1, WorkoutCellAnimator.WorkoutAnimationAction.ACTION_CELL_SELECTED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertTrue(carousel.findViewHolderForAdapterPosition(1)!!.isRecyclable)
    }
}

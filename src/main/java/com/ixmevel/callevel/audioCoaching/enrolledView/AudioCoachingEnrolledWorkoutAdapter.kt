/*
 * A RecyclerView adapter that draws one row per AcEnrolledWorkoutItemState and keeps each row's
 * expanded or collapsed state keyed by workoutUuid in AudioCoachingExpandedWorkoutHandler. Every
 * view holder gets the same two subjects on bind, so CTA clicks and download errors from any row
 * reach the single buttonClicks and downloadError streams. Calling updateWorkouts swaps the list,
 * syncs the handler, then redraws all rows.
 */
package com.ixmevel.callevel.audioCoaching.enrolledView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.AudioCoachingWorkoutItemBinding

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class AudioCoachingEnrolledWorkoutAdapter : RecyclerView.Adapter<AudioCoachingEnrolledWorkoutViewHolder>() {

    private var workoutsState: List<AcEnrolledWorkoutItemState> = listOf()
    /**
     * A PublishSubject only delivers events emitted after a subscriber attaches, so earlier clicks
     * are not replayed.
     */
    private val buttonClickSubject: Subject<AudioCoachingEnrolledAdapterEvent.CtaClicked> = PublishSubject.create()
    private val downloadSubject: Subject<AudioCoachingEnrolledAdapterEvent.DownloadError> = PublishSubject.create()
    /**
     * Exposed as Observable, so callers can subscribe but cannot emit.
     */
    val buttonClicks: Observable<AudioCoachingEnrolledAdapterEvent.CtaClicked> = buttonClickSubject
    val downloadError: Observable<AudioCoachingEnrolledAdapterEvent.DownloadError> = downloadSubject

    private val expandedWorkoutsHandler = AudioCoachingExpandedWorkoutHandler()

    /**
     * An empty list yields zero rows, so onBindViewHolder is not called.
     */
    override fun getItemCount(): Int = workoutsState.size

    override fun onBindViewHolder(holder: AudioCoachingEnrolledWorkoutViewHolder, position: Int) {
        // The expanded flag is read from the handler by uuid, so a rebound or recycled row shows
        // the stored state, not the view's old visibility.
        holder.bindViewHolder(
            workoutsState[position], buttonClickSubject, downloadSubject,
            expandedWorkoutsHandler.isWorkoutExpanded(workoutsState[position].workoutUuid))

        // Tapping an item toggles its expanded sub view and remembers the new state
        holder.itemView.setOnClickListener {
            val viewToExpand = holder.itemBinding.acEnrolledWorkoutSubView
            viewToExpand.visibility = if (viewToExpand.visibility == View.GONE)
                View.VISIBLE else View.GONE

            // This must run before notifyItemChanged, because the rebind reads the expanded state
            // back from the handler.
            expandedWorkoutsHandler.updateWorkoutExpandedState(
                workoutsState[position].workoutUuid,
                viewToExpand.visibility == View.VISIBLE
            )

            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioCoachingEnrolledWorkoutViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val audioCoachingWorkoutBinding = AudioCoachingWorkoutItemBinding.inflate(layoutInflater, parent, false)
        return AudioCoachingEnrolledWorkoutViewHolder(audioCoachingWorkoutBinding)
    }

    override fun onViewRecycled(holder: AudioCoachingEnrolledWorkoutViewHolder) {
        // Lets the holder release what it set up during bind before the view is reused.
        holder.cleanUp()
        super.onViewRecycled(holder)
    }

    fun updateWorkouts(newWorkouts: List<AcEnrolledWorkoutItemState>) {
        workoutsState = newWorkouts
        // The handler is synced before notifyDataSetChanged, so the rebinds that follow read
        // expanded states for the new list.
        expandedWorkoutsHandler.updateExpandedWorkouts(newWorkouts)
        notifyDataSetChanged()
    }
}

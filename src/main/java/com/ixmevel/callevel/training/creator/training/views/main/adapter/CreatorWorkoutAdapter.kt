/*
 * Shows a list of creator workouts, keeping its own copy of the items and inflating a row binding
 * for each holder. On each bind it subscribes the row's click stream to one PublishSubject, which
 * callers read through creatorWorkoutEvents. Being a PublishSubject, it delivers only the clicks
 * that happen after a caller subscribes. updateWorkouts replaces the whole list and redraws every
 * row.
 */
package com.ixmevel.callevel.training.creator.training.views.main.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingWorkout
import com.ixmevel.callevel.training.creator.training.views.main.CreatorTrainingViewEvent
import com.ixmevel.callevel.pro.databinding.CreatorTrainingWorkoutItemBinding

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class CreatorWorkoutAdapter : RecyclerView.Adapter<CreatorWorkoutViewHolder>() {

    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * addAll copies the incoming elements, so later changes to the caller's list don't reach the
     * rows until the next updateWorkouts.
     */
    private val creatorWorkoutsState: MutableList<CreatorTrainingWorkout> = mutableListOf()
    private val eventSubject: PublishSubject<CreatorTrainingViewEvent> = PublishSubject.create()

    private fun getWorkoutListSize(): Int {
        return creatorWorkoutsState.size
    }

    /**
     * Exposed as a plain Observable so callers can listen but can't push events into the subject.
     */
    val creatorWorkoutEvents: Observable<CreatorTrainingViewEvent>
        get() = eventSubject

    override fun getItemCount(): Int = getWorkoutListSize()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreatorWorkoutViewHolder {
        return CreatorWorkoutViewHolder(
            CreatorTrainingWorkoutItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(
        holder: CreatorWorkoutViewHolder,
        position: Int
    ) {
        // position indexes this list directly, so it must stay below the size getItemCount
        // reports.
        val creatorTrainingPhaseWorkout = creatorWorkoutsState[position]
        // Each bind subscribes the row's click stream to the shared subject, so all rows emit
        // through creatorWorkoutEvents.
        holder.bindViewHolder(
            holder.itemView.context,
            creatorTrainingPhaseWorkout
        ).subscribe(eventSubject)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // clear disposes whatever the container holds but leaves it usable if the adapter is
        // attached again.
        disposables.clear()
    }

    /**
     * The list is cleared, refilled, then fully redrawn. For example, going from 3 workouts to 5
     * rebinds all 5 rows, and an empty list leaves zero rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateWorkouts(creatorTrainingPhaseWorkouts: List<CreatorTrainingWorkout>) {
        creatorWorkoutsState.clear()
        creatorWorkoutsState.addAll(creatorTrainingPhaseWorkouts)
        notifyDataSetChanged()
    }
}

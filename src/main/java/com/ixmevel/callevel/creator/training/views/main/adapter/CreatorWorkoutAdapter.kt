/*
 * Shows a list of CreatorTrainingWorkout rows and gathers every row's click events into one
 * stream. updateWorkouts replaces the whole list and redraws every row. onBindViewHolder binds a
 * holder to the item at its position and subscribes eventSubject to that holder's click
 * observable, so creatorWorkoutEvents carries taps from all rows.
 */
package com.ixmevel.callevel.creator.training.views.main.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.creator.training.views.main.CreatorTrainingViewEvent
import com.ixmevel.callevel.pro.databinding.CreatorTrainingWorkoutItemBinding
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingWorkout

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class CreatorWorkoutAdapter : RecyclerView.Adapter<CreatorWorkoutViewHolder>() {
    private val disposables = CompositeDisposable()
    /**
     * The adapter owns this list: updateWorkouts copies the given items in, so later changes to
     * the caller's list do not reach it.
     */
    private val creatorWorkoutsState = mutableListOf<CreatorTrainingWorkout>()
    /**
     * A PublishSubject delivers only events that occur after a subscriber joins, so taps made
     * before anyone subscribes to creatorWorkoutEvents are dropped.
     */
    private val eventSubject = PublishSubject.create<CreatorTrainingViewEvent>()

    private val workoutListSize
        get() = creatorWorkoutsState.size

    /**
     * Typed as Observable so callers can subscribe but cannot push events into the subject.
     */
    val creatorWorkoutEvents: Observable<CreatorTrainingViewEvent>
        get() = eventSubject

    override fun getItemCount(): Int = workoutListSize

    override fun onBindViewHolder(holder: CreatorWorkoutViewHolder, position: Int) {
        val context = holder.itemView.context
        holder.bindViewHolder(context, creatorWorkoutsState[position]).subscribe(eventSubject)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreatorWorkoutViewHolder {
        val binding = CreatorTrainingWorkoutItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CreatorWorkoutViewHolder(binding)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // clear disposes whatever the container holds but leaves it usable if the adapter is
        // attached again.
        disposables.clear()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateWorkouts(creatorTrainingPhaseWorkouts: List<CreatorTrainingWorkout>) {
        creatorWorkoutsState.clear()
        creatorWorkoutsState.addAll(creatorTrainingPhaseWorkouts)
        // Every row is redrawn because the old and new lists are never compared.
        notifyDataSetChanged()
    }
}

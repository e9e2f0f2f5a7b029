/*
 * Builds one row per training series, each holding a four-column grid of phase chips and a
 * horizontal list of that phase's workouts. Events from each row, from its workout adapter and
 * from its phase clicks are pushed into one PublishSubject and exposed as creatorSeriesEvents.
 * Every subscription made while binding is kept in disposables until the adapter is detached from
 * its RecyclerView.
 */
package com.ixmevel.callevel.creator.training.views.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.creator.training.views.main.CreatorTrainingViewEvent
import com.ixmevel.callevel.pro.databinding.CreatorTrainingSeriesItemBinding
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingSeries

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * RecyclerView adapter for the list of CreatorTrainingSeries
 */
class CreatorSeriesAdapter(
    private val creatorTrainingSeries: List<CreatorTrainingSeries>
) : RecyclerView.Adapter<CreatorSeriesViewHolder>() {
    private val disposables = CompositeDisposable()

    private val eventSubject: PublishSubject<CreatorTrainingViewEvent> = PublishSubject.create()

    val creatorSeriesEvents: Observable<CreatorTrainingViewEvent>
        get() = eventSubject

    override fun getItemCount(): Int = creatorTrainingSeries.size

    override fun onBindViewHolder(holder: CreatorSeriesViewHolder, position: Int) {
        // Subscriptions added here are released only by the clear in onDetachedFromRecyclerView,
        // not when a holder is rebound.
        disposables.add(
            holder.bindViewHolder(creatorTrainingSeries[position])
                .subscribe(eventSubject::onNext, eventSubject::onError)
        )
        val context = holder.itemView.context
        val defaultFilterLayoutManager =
            LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)

        holder.binding.workoutsRecyclerView.layoutManager = defaultFilterLayoutManager
        val workoutAdapter = CreatorWorkoutAdapter()
        val phasesLayoutManager = GridLayoutManager(context, 4)
        defaultFilterLayoutManager.orientation = RecyclerView.HORIZONTAL
        holder.binding.phaseRecyclerView.layoutManager = phasesLayoutManager

        holder.binding.workoutsRecyclerView.adapter = workoutAdapter
        // Starts with the first phase's workouts to match the chip adapter's initial
        // checkedPosition of 0, so each series needs at least one phase here.
        workoutAdapter.updateWorkouts(creatorTrainingSeries[position].phases[0].workouts)
        disposables.add(
            workoutAdapter.creatorWorkoutEvents.subscribe(eventSubject::onNext, eventSubject::onError)
        )

        // On a phase click the event goes out first. Then the workout list is swapped in place on
        // the same adapter and scrolled back to its start.
        holder.binding.phaseRecyclerView.adapter =
            CreatorPhaseAdapter(creatorTrainingSeries[position].phases) { creatorTrainingPhase ->
                eventSubject.onNext(CreatorTrainingViewEvent.CreatorPhaseClicked(creatorTrainingPhase))
                workoutAdapter.updateWorkouts(creatorTrainingPhase.workouts)
                // Scrolling is skipped for an empty phase, which has no position 0.
                if (creatorTrainingPhase.workouts.isNotEmpty()) {
                    holder.binding.workoutsRecyclerView.scrollToPosition(0)
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreatorSeriesViewHolder {
        val binding = CreatorTrainingSeriesItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CreatorSeriesViewHolder(binding)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposables.clear()
    }
}

/*
 * Lists training series, each row with a grid of phase chips and a horizontal strip of the chosen
 * phase's workouts. Row holder events, workout events and phase taps all feed one subject that
 * outside code subscribes to. Picking a phase emits an event, swaps the strip's workouts and
 * scrolls back to the start. Subscriptions made while binding build up until the adapter is
 * detached.
 */
package com.ixmevel.callevel.training.creator.training.views.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingSeries
import com.ixmevel.callevel.training.creator.training.views.main.CreatorTrainingViewEvent
import com.ixmevel.callevel.pro.databinding.CreatorTrainingSeriesItemBinding

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class CreatorSeriesAdapter(private val creatorTrainingSeries: List<CreatorTrainingSeries>): RecyclerView.Adapter<CreatorSeriesViewHolder>() {

    private val disposables = CompositeDisposable()
    private val eventSubject: PublishSubject<CreatorTrainingViewEvent> = PublishSubject.create()

    /**
     * Exposed as a plain Observable so callers can subscribe but cannot push events.
     */
    val creatorSeriesEvents: Observable<CreatorTrainingViewEvent>
        get() = eventSubject


    override fun getItemCount(): Int {
        return creatorTrainingSeries.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreatorSeriesViewHolder {
        return CreatorSeriesViewHolder(CreatorTrainingSeriesItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ))
    }

    override fun onBindViewHolder(holder: CreatorSeriesViewHolder, position: Int) {
        // Forwards the holder's events into the shared subject; an error from any source
        // terminates that PublishSubject for every subscriber.
        disposables.add(
            holder.bindViewHolder(creatorTrainingSeries[position])
                .subscribe(eventSubject::onNext, eventSubject::onError)
        )

        val context = holder.itemView.context
        val linearLayoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)

        holder.binding.workoutsRecyclerView.layoutManager = linearLayoutManager

        val workoutAdapter = CreatorWorkoutAdapter()
        val gridLayoutManager = GridLayoutManager(context, 4)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL

        holder.binding.phaseRecyclerView.layoutManager = gridLayoutManager
        holder.binding.workoutsRecyclerView.adapter = workoutAdapter

        // Each series needs at least one phase here; the strip starts with the first phase's
        // workouts, which matches the chip adapter highlighting index 0.
        workoutAdapter.updateWorkouts(creatorTrainingSeries[position].phases[0].workouts)

        disposables.add(
            workoutAdapter.creatorWorkoutEvents.subscribe(eventSubject::onNext, eventSubject::onError)
        )

        // A fresh chip adapter on every bind means a rebound row starts again with its first phase
        // selected.
        holder.binding.phaseRecyclerView.adapter = CreatorPhaseAdapter(creatorTrainingSeries[position].phases) {
                eventSubject.onNext(CreatorTrainingViewEvent.CreatorPhaseClicked(it))
                workoutAdapter.updateWorkouts(it.workouts)
                // Scrolling is skipped for an empty list, which has no position 0.
                if (it.workouts.isNotEmpty()) {
                    holder.binding.workoutsRecyclerView.scrollToPosition(0)
                }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposables.clear()
    }
}

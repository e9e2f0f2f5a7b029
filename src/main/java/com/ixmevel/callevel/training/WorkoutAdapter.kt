/*
 * Shows workouts as titled cells in a RecyclerView and turns taps into workout ids on an Rx
 * stream. Each bind sets a cell's title and a click listener that pushes that item's id to
 * itemClicks, and setItems replaces the whole list and redraws it.
 */
package com.ixmevel.callevel.training

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.WorkoutListItemLayoutBinding

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class WorkoutAdapter(private var items: List<WorkoutItem>) : RecyclerView.Adapter<WorkoutAdapter.WorkoutViewHolder>() {

    /**
     * A PublishSubject delivers only to current subscribers, so taps made before anyone subscribes
     * are lost.
     */
    private val eventRelay: PublishSubject<Long> = PublishSubject.create<Long>()
    val itemClicks: Observable<Long> = eventRelay

    class WorkoutViewHolder(val binding: WorkoutListItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    data class WorkoutItem(val name: String, val id: Long)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: WorkoutViewHolder, position: Int) {
        val item = items[position]
        val actionCell = holder.binding.item

        actionCell.setTitle(item.name)

        // Set again on every bind, so a recycled holder emits the id of the item it now shows.
        actionCell.setOnClickListener {
            eventRelay.onNext(item.id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkoutViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = WorkoutListItemLayoutBinding.inflate(layoutInflater)

        return WorkoutViewHolder(binding)
    }

    fun setItems(items: List<WorkoutItem>) {
        this.items = items
        notifyDataSetChanged()
    }
}

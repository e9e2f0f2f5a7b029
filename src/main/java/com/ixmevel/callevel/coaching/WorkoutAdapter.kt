/*
 * Shows workouts in a RecyclerView and turns row taps into a stream of workout ids. Binding sets
 * each row's title and a click listener that pushes the item's id into a subject, exposed
 * read-only as itemClicks; setItems swaps the whole list.
 */
package com.ixmevel.callevel.coaching

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.WorkoutListItemLayoutBinding
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class WorkoutAdapter(private var items: List<WorkoutItem>) : RecyclerView.Adapter<WorkoutAdapter.WorkoutViewHolder>() {
    data class WorkoutItem(
        val name: String,
        val id: Long,
    )

    /**
     * A PublishSubject delivers only ids emitted after subscription, so taps made before anyone
     * subscribes to itemClicks are lost.
     */
    private val eventRelay: PublishSubject<Long> = PublishSubject.create()
    val itemClicks: Observable<Long> = eventRelay

    class WorkoutViewHolder(val binding: WorkoutListItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkoutViewHolder {
        val binding = WorkoutListItemLayoutBinding.inflate(LayoutInflater.from(parent.context))
        return WorkoutViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: WorkoutViewHolder, position: Int) {
        val item = items[position]
        holder.binding.item.apply {
            title = item.name
            // The listener captures the item bound now, so when a recycled row is rebound it is
            // replaced and emits the new item's id.
            setOnClickListener { eventRelay.onNext(item.id) }
        }
    }

    fun setItems(items: List<WorkoutItem>) {
        this.items = items
        // No diff is computed, so every visible row is rebound.
        this.notifyDataSetChanged()
    }
}

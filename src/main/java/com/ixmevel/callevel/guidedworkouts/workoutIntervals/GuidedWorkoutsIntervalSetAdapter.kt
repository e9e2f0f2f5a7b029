/*
 * Feeds a fixed list of IntervalSet items into a RecyclerView, one row per set, each row rendered
 * by an IntervalSetViewHolder. The list is captured at construction, so showing different sets
 * means creating a new adapter.
 */
package com.ixmevel.callevel.guidedworkouts.workoutIntervals

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsIntervalsSetBinding
import com.ixmevel.callevel.guidedworkouts.domain.IntervalSet

class GuidedWorkoutsIntervalSetAdapter(
    private val gwIntervalsSet: List<IntervalSet>
) : RecyclerView.Adapter<IntervalSetViewHolder>() {
    override fun getItemCount(): Int {
        return gwIntervalsSet.size
    }
    override fun onBindViewHolder(holder: IntervalSetViewHolder, position: Int) {
        holder.bindViewHolder(gwIntervalsSet[position])
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntervalSetViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself; attaching it
        // here would add it twice.
        val binding = GuidedWorkoutsIntervalsSetBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IntervalSetViewHolder(binding)
    }
}

package com.ixmevel.callevel.guidedworkouts.workoutIntervals

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsIntervalsItemBinding
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsIntervalsSetBinding
import com.ixmevel.callevel.guidedworkouts.domain.Interval
import com.ixmevel.callevel.guidedworkouts.domain.IntervalSet

/**
 * One interval set of the intervals screen: its position, repetitions and description, and, once
 * its accordion cell is tapped open, one row per interval with that interval's fields.
 */
class IntervalSetViewHolder(private val binding: GuidedWorkoutsIntervalsSetBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindViewHolder(intervalSet: IntervalSet) {
        binding.intervalsSetsPreviewCell.gwIntervalSetsTitle.text = intervalSet.position.toString()
        binding.gwPositionHeader.setTitleStart("position")
        binding.gwPositionHeader.setTitleEnd(intervalSet.position.toString())
        binding.gwRepetitionHeader.setTitleStart("repetitions")
        binding.gwRepetitionHeader.setTitleEnd(intervalSet.repetitions.toString())
        binding.gwDescriptionHeader.setTitleStart("description")
        binding.gwDescriptionHeader.setTitleEnd(intervalSet.description.orEmpty())

        binding.gwIntervalsRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
        binding.gwIntervalsRecyclerView.adapter = IntervalAdapter(intervalSet.intervals)

        setExpanded(false)
        binding.intervalsSetsPreviewCell.root.setOnClickListener {
            setExpanded(binding.gwIntervalsExpandedView.visibility != View.VISIBLE)
        }
    }

    private fun setExpanded(expanded: Boolean) {
        binding.gwIntervalsExpandedView.visibility = if (expanded) View.VISIBLE else View.GONE
        binding.intervalsSetsPreviewCell.gwAccordionIcon.rotation = if (expanded) 180f else 0f
    }

    private class IntervalAdapter(private val intervals: List<Interval>) : RecyclerView.Adapter<IntervalAdapter.ViewHolder>() {
        override fun getItemCount(): Int = intervals.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(GuidedWorkoutsIntervalsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val interval = intervals[position]
            with(holder.binding) {
                nameDisplayCell.setTitle("name")
                nameDisplayCell.setEndText(interval.name)
                positionDisplayCell.setTitle("position")
                positionDisplayCell.setEndText(interval.position.toString())
                descriptionDisplayCell.setTitle("description")
                descriptionDisplayCell.setEndText(interval.description)
                typeDisplayCell.setTitle("type")
                typeDisplayCell.setEndText(interval.type.stringValue)
                targetValueDisplayCell.setTitle("target value")
                targetValueDisplayCell.setEndText(interval.target.value.toString())
                targetValueUnitDisplayCell.setTitle("target value unit")
                targetValueUnitDisplayCell.setEndText(interval.target.valueUnit.toString())
                levelEffortDisplayCell.setTitle("level of effort")
                levelEffortDisplayCell.setEndText(interval.levelOfEffort.type.toString())
                levelEffortDescriptionDisplayCell.setTitle("level of effort description")
                levelEffortDescriptionDisplayCell.setEndText(interval.levelOfEffort.description)
                levelEffortDisplayUnitDisplayCell.setTitle("level of effort display unit")
                levelEffortDisplayUnitDisplayCell.setEndText(interval.levelOfEffort.displayUnit?.toString().orEmpty())
            }
        }

        class ViewHolder(val binding: GuidedWorkoutsIntervalsItemBinding) : RecyclerView.ViewHolder(binding.root)
    }
}

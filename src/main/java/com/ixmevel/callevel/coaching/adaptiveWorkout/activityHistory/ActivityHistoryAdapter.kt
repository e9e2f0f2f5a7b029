package com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.pro.databinding.ActivityPreviewItemBinding

/**
 * The list reference is only ever reassigned, in updateActivityList; positions index straight into
 * it.
 */
class ActivityHistoryAdapter(private var activities: List<ActivityModel>) : RecyclerView.Adapter<ActivityHistoryViewHolder>() {

    override fun getItemCount(): Int {
        return activities.size
    }

    override fun onBindViewHolder(holder: ActivityHistoryViewHolder, position: Int) {
        val current = activities[position]
        val previous = if (position > 0) activities[position - 1] else null
        // Show the date header when this is the first item or the day differs from the previous item
        val showHeader = previous?.let {
            // Only neighbouring items are compared, so each day gets one header only if same-day
            // activities sit next to each other. Both dates are reduced to local midnight so the
            // time of day is ignored.
            DateTimeUtils.getLocalDateAtMidnight(current.startDate) != DateTimeUtils.getLocalDateAtMidnight(it.startDate)
        } ?: true
        holder.bind(current, showHeader)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityHistoryViewHolder {
        val binding = ActivityPreviewItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return ActivityHistoryViewHolder(binding, parent.context)
    }

    /**
     * This swaps the backing list reference and redraws the rows, which bind from the new list.
     */
    fun updateActivityList(activities: List<ActivityModel>) {
        this.activities = activities
        notifyDataSetChanged()
    }
}

/*
 * Lists activity types under section headers, with the current type checked. Each element maps to
 * a header or an activity-row view type. onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder casts both the holder and the element to that type. Row holders are handed the
 * relay, so selections reach callers through events.
 */
package com.ixmevel.callevel.postActivityType

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.ActivityTypeRowBinding
import com.ixmevel.callevel.trips.extensions.getIconResourceId
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.databinding.GenericListOneLineHeaderCellBinding
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class PostActivityTypeRecyclerViewAdapter(
    private val context: Context,
    private val activityTypeElementsList: List<ActivityTypeElements>,
    private val activityType: ActivityType
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One relay is shared by every bound row holder. A relay cannot be completed or errored, so it
     * keeps emitting across rebinds.
     */
    private val viewModelEventRelay = PublishRelay.create<PostActivityTypeAdapterEvent>()
    /**
     * Exposed only as an Observable, so callers can subscribe but cannot push events.
     */
    val events: Observable<PostActivityTypeAdapterEvent> = viewModelEventRelay
    override fun getItemCount(): Int {
        return activityTypeElementsList.size
    }

    override fun getItemViewType(position: Int): Int {
        val element = activityTypeElementsList[position]
        // This when has no else branch, so it must cover every element type. A new element type
        // needs its own view type here.
        return when (element) {
            is ActivityTypeElements.HeaderActivityTypeData -> VIEW_TYPE_HEADER
            is ActivityTypeElements.ActivityTypeData -> VIEW_TYPE_ACTIVITY_TYPE
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder.itemViewType) {
            VIEW_TYPE_HEADER -> {
                val holder = viewHolder as SectionHeaderViewHolder
                // These casts hold because getItemViewType derived the view type from this same
                // element.
                val element = activityTypeElementsList[position] as ActivityTypeElements.HeaderActivityTypeData
                holder.bindView(element.header)
            }
            VIEW_TYPE_ACTIVITY_TYPE -> {
                val holder = viewHolder as RecentActivityTypeViewHolder
                val element = activityTypeElementsList[position] as ActivityTypeElements.ActivityTypeData
                val activityType = element.activityType
                val drawable = ContextCompat.getDrawable(context, activityType.getIconResourceId())
                // Only rows equal to the type given to the constructor are checked.
                val currentActivitySelected = activityType == this.activityType
                holder.bindView(activityType, currentActivitySelected, viewModelEventRelay, drawable)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType){
            VIEW_TYPE_HEADER -> SectionHeaderViewHolder(
                    GenericListOneLineHeaderCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            VIEW_TYPE_ACTIVITY_TYPE -> RecentActivityTypeViewHolder(
                    ActivityTypeRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> SectionHeaderViewHolder(
                    GenericListOneLineHeaderCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ACTIVITY_TYPE = 1
    }
}

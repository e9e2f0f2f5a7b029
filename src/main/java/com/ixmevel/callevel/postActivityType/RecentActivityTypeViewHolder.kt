/*
 * Fills one activity-type row of a RecyclerView with an icon, a localized title and a checked
 * state, and reports taps through a shared relay.
 */
package com.ixmevel.callevel.postActivityType

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.ActivityTypeRowBinding
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay

class RecentActivityTypeViewHolder(private val itemBinding: ActivityTypeRowBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {
    fun bindView(activityType: ActivityType, isChecked: Boolean, viewModelEventRelay: PublishRelay<PostActivityTypeAdapterEvent>, activityTypeIcon: Drawable?) {
        itemBinding.item.startIcon = activityTypeIcon
        itemBinding.item.title = activityType.getActivityUiString(itemBinding.item.context)
        itemBinding.item.isChecked = isChecked
        // Rebinding replaces the listener, so a recycled row always reports the activity type it
        // currently shows.
        itemBinding.item.setOnClickListener { viewModelEventRelay.accept(PostActivityTypeAdapterEvent.ActivityTypeSelected(activityType)) }
    }
}

/*
 * Binds an event card the same way as RunningGroupsEventsListEventsViewHolder: name,
 * locale-formatted time, status label and header image. The difference is that it uses
 * running_walking_banner for the placeholder, for load errors and for a null image URL.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.text.format.DateFormat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RunningGroupsEventListItemBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RunningGroupsEventsViewHolder(private val binding: RunningGroupsEventListItemBinding): RecyclerView.ViewHolder(binding.root) {
    private fun formatEventDate(date: Date): String {
        // The default locale decides the field order and punctuation of this skeleton, and each
        // call builds a new SimpleDateFormat.
        val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE MMM d hh:mm")
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        return sdf.format(date)
    }

    fun bindViewHolder(data: RunningGroupsEventItemState) {
        binding.root.setAccessibilityId("Event Card")
        binding.rgEventItemName.text = data.name
        // Date treats data.time as epoch milliseconds.
        binding.rgEventItemTime.text = formatEventDate(Date(data.time))
        // This when is an expression, so it has to stay exhaustive over the attending states.
        binding.rgEventItemStatus.text = when (data.attendingStatus) {
            RunningGroupsEventAttendingState.OPEN -> binding.root.context.getString(R.string.running_groups_event_open_text)
            RunningGroupsEventAttendingState.ATTENDING -> binding.root.context.getString(R.string.running_groups_event_attending_text)
            RunningGroupsEventAttendingState.FULL -> binding.root.context.getString(R.string.running_groups_event_full_text)
        }
        // Glide ties the request to the root view's context. The banner covers loading, failure
        // and a null URL alike.
        Glide
            .with(binding.root.context)
            .load(data.headerImgUrl)
            .placeholder(R.drawable.running_walking_banner)
            .error(R.drawable.running_walking_banner)
            .fallback(R.drawable.running_walking_banner)
            .into(binding.rgEventItemPhoto)
    }
}

/*
 * Fills one event card from a RunningGroupsEventItemState with its name, a locale-formatted start
 * time, an attending-status label and a header image. Each attending state maps to its own string
 * resource. The image shows ic_rg_default_event_banner while loading, when loading fails, or when
 * the URL is null.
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

class RunningGroupsEventsListEventsViewHolder(private val binding: RunningGroupsEventListItemBinding): RecyclerView.ViewHolder(binding.root) {
    private fun formatEventDate(date: Date): String {
        // The platform reorders and punctuates the weekday, month, day and 12-hour time skeleton
        // to suit the default locale. A new formatter is built on every call.
        val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE MMM d hh:mm")
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        return sdf.format(date)
    }

    fun bindViewHolder(data: RunningGroupsEventItemState) {
        binding.root.setAccessibilityId("Event Card")
        binding.rgEventItemName.text = data.name
        // Date treats data.time as milliseconds since the epoch.
        binding.rgEventItemTime.text = formatEventDate(Date(data.time))
        // This when is used as an expression, so it must cover every state. Adding a new attending
        // state will not compile until a label is chosen for it here.
        binding.rgEventItemStatus.text = when (data.attendingStatus) {
            RunningGroupsEventAttendingState.OPEN -> binding.root.context.getString(R.string.running_groups_event_open_text)
            RunningGroupsEventAttendingState.ATTENDING -> binding.root.context.getString(R.string.running_groups_event_attending_text)
            RunningGroupsEventAttendingState.FULL -> binding.root.context.getString(R.string.running_groups_event_full_text)
        }
        Glide
            .with(binding.root.context)
            .load(data.headerImgUrl)
            .placeholder(R.drawable.ic_rg_default_event_banner)
            .error(R.drawable.ic_rg_default_event_banner)
            .fallback(R.drawable.ic_rg_default_event_banner)
            .into(binding.rgEventItemPhoto)
    }
}

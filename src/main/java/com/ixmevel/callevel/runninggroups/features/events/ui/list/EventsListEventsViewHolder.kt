/*
 * Fills one event card from an EventItemState: the name, a start time formatted for the device
 * locale, a status label from string resources, and a header image loaded with Glide that falls
 * back to a banner drawable.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.list

import android.text.format.DateFormat

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.RgEventListItemBinding
import com.ixmevel.callevel.runninggroups.features.events.domain.EventAttendingState
import com.ixmevel.callevel.runninggroups.features.events.domain.EventItemState
import com.ixmevel.callevel.ui.extensions.setAccessibilityId

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EventsListEventsViewHolder(val binding: RgEventListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    private fun formatEventDate(date: Date): String {
        // The skeleton lists only the fields wanted; getBestDateTimePattern orders them and picks
        // separators for the default locale. The pattern and the formatter are rebuilt on every
        // bind.
        val format = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE MMM d hh:mm")
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        return formatter.format(date)
    }

    fun bindViewHolder(event: EventItemState) {
        // Every card gets the same id string.
        binding.root.setAccessibilityId("Event Card")
        binding.rgEventItemName.text = event.name
        // event.time is treated as epoch milliseconds, as Date(Long) expects.
        binding.rgEventItemTime.text = formatEventDate(Date(event.time))

        val context = binding.root.context
        // The when covers each EventAttendingState value, so adding a state requires a label here.
        binding.rgEventItemStatus.text = when (event.attendingStatus) {
            EventAttendingState.OPEN -> context.getString(R.string.running_groups_event_open_text)
            EventAttendingState.ATTENDING -> context.getString(R.string.running_groups_event_attending_text)
            EventAttendingState.FULL -> context.getString(R.string.running_groups_event_full_text)
        }

        // One drawable serves three cases: it is shown while loading, when the load fails, and
        // when the URL is null.
        val placeholder = R.drawable.running_walking_banner
        Glide.with(binding.root.context)
            .load(event.headerImgUrl)
            .placeholder(placeholder)
            .error(placeholder)
            .fallback(placeholder)
            .into(binding.rgEventItemPhoto)
    }
}

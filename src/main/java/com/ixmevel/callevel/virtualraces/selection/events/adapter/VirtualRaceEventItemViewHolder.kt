/*
 * Fills one event row of a RecyclerView list from either a completed or an incomplete race event.
 * Each public bind method works out its own row data, with date text only for completed events and
 * a click listener that passes the event to the click handler, then hands everything to bindItem,
 * which writes the views. The holder keeps one Calendar and one short date-time formatter and
 * reuses them on every rebind.
 */
package com.ixmevel.callevel.virtualraces.selection.events.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceEventItemBinding
import com.ixmevel.callevel.virtualraces.selection.events.CompletedVirtualRaceEvent
import com.ixmevel.callevel.virtualraces.selection.events.IncompleteVirtualRaceEvent
import com.squareup.picasso.Picasso
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

internal class VirtualRaceEventItemViewHolder(private val binding: VirtualRaceEventItemBinding, locale: Locale) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Reused on every bind: only timeInMillis is reset before each format.
     */
    private val calendar = Calendar.getInstance()
    private val dateFormat: DateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale)

    private fun bindItem(
        picasso: Picasso,
        primaryName: String,
        secondaryName: String,
        dateText: String?,
        eventArt: String,
        chevronVisibility: Int,
        listener: View.OnClickListener?
    ) {
        binding.primaryEventName.text = primaryName
        binding.secondaryEventName.text = secondaryName
        // A null date hides the view with GONE, so it takes no space in the row.
        if (dateText != null) {
            binding.dateTextView.visibility = View.VISIBLE
            binding.dateTextView.text = dateText
        } else {
            binding.dateTextView.visibility = View.GONE
        }
        // Blank art becomes null, so Picasso skips the request and shows the race-flag
        // placeholder; a failed load shows the same drawable.
        picasso.load(eventArt.takeIf { it.isNotBlank() })
            .placeholder(R.drawable.ic_raceflag_blue)
            .error(R.drawable.ic_raceflag_blue)
            .into(binding.eventLogo)
        binding.chevron.visibility = chevronVisibility
        // Clickability is set in both branches because a recycled row may still carry the previous
        // row's setting.
        if (listener != null) {
            binding.eventItemContent.isClickable = true
            binding.eventItemContent.setOnClickListener(listener)
        } else {
            binding.eventItemContent.isClickable = false
        }
    }

    fun bindCompleteEvent(
        event: CompletedVirtualRaceEvent,
        picasso: Picasso,
        context: Context,
        clickHandler: VirtualRaceEventItemClickHandler
    ) {
        // The completed date is epoch milliseconds, formatted as a short date and time in the
        // constructor's locale, then placed into the completed-date string.
        calendar.timeInMillis = event.completedDate
        val dateText = context.getString(R.string.virtual_races_event_completed_date, dateFormat.format(calendar.time))
        bindItem(
            picasso,
            event.subEventName,
            event.eventName,
            dateText,
            event.eventArt,
            View.VISIBLE,
            View.OnClickListener {
                clickHandler.onClick(event)
            }
        )
        binding.chevron.visibility = View.VISIBLE
    }

    fun bindIncompleteEvent(
        event: IncompleteVirtualRaceEvent,
        picasso: Picasso,
        clickHandler: VirtualRaceEventItemClickHandler
    ) {
        bindItem(
            picasso,
            event.subEventName,
            event.eventName,
            null,
            event.eventArt,
            View.VISIBLE,
            View.OnClickListener {
                clickHandler.onClick(event)
            }
        )
    }
}

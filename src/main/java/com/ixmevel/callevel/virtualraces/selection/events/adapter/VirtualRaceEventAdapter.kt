/*
 * Flattens three event lists into one sectioned RecyclerView list. Each non-empty list is placed
 * after its own header, in the order active, upcoming, completed. The list is built once at
 * construction and never changes, so new data needs a new adapter. getItemViewType returns the int
 * value of each item's type. onCreateViewHolder makes a section header holder for HEADER and an
 * event row holder for anything else. onBindViewHolder checks the item class together with the
 * holder class to choose the header text or the row bind method, and passes Picasso and the click
 * handler along.
 */
package com.ixmevel.callevel.virtualraces.selection.events.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.pro.databinding.VirtualRaceEventItemBinding
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder
import com.ixmevel.callevel.virtualraces.selection.events.ActiveVirtualRaceEvent
import com.ixmevel.callevel.virtualraces.selection.events.CompletedVirtualRaceEvent
import com.ixmevel.callevel.virtualraces.selection.events.UpcomingVirtualRaceEvent
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.Locale

class VirtualRaceEventAdapter(
        activeEvents: List<ActiveVirtualRaceEvent>,
        upcomingEvents: List<UpcomingVirtualRaceEvent>,
        completeEvents: List<CompletedVirtualRaceEvent>,
        private val picasso: Picasso,
        private val clickHandler: VirtualRaceEventItemClickHandler,
        private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once from preferences and handed to every event row holder.
     */
    private val locale: Locale = RKPreferenceManager.getInstance(context).appLocale
    private val items: List<VirtualRaceEventListItem>

    init {
        // Turns off Picasso's debug source indicators on the instance passed in.
        picasso.setIndicatorsEnabled(false)

        items = buildListItems(activeEvents, upcomingEvents, completeEvents)
    }

    /**
     * Example: active [a1], upcoming [], completed [c1, c2] gives [ActiveHeader, a1,
     * CompleteHeader, c1, c2]. Three empty lists give an empty list and an item count of 0.
     */
    private fun buildListItems(activeEvents: List<ActiveVirtualRaceEvent>, upcomingEvents: List<UpcomingVirtualRaceEvent>, completeEvents: List<CompletedVirtualRaceEvent>): ArrayList<VirtualRaceEventListItem> {
        val activeEventItems : List<ActiveEventItem> = activeEvents.map { ActiveEventItem(it) }
        val upcomingEventItems = upcomingEvents.map { UpcomingEventItem(it) }
        val completedEventItems = completeEvents.map { CompleteEventItem(it) }

        val allItems = mutableListOf<VirtualRaceEventListItem>()

        if (activeEventItems.isNotEmpty()) {
            allItems.add(ActiveVirtualEventHeader)
            allItems.addAll(activeEventItems)
        }

        if (upcomingEventItems.isNotEmpty()) {
            allItems.add(UpcomingVirtualEventHeader)
            allItems.addAll(upcomingEventItems)
        }

        if (completedEventItems.isNotEmpty()) {
            allItems.add(CompleteVirtualEventHeader)
            allItems.addAll(completedEventItems)
        }

        return ArrayList(allItems)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {

        // A position out of range gives -1. onCreateViewHolder treats -1 as a non-header and makes
        // an event row holder.
        return items
                .getOrNull(position)
                ?.type
                ?.intValue
                ?: -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val eventListItem = items.getOrNull(position)

        // All three headers share the HEADER view type, so a recycled header holder can land in
        // any section. The header object, not the view type, chooses the text. An item and holder
        // that don't match leave the holder unbound.
        if (eventListItem is ActiveVirtualEventHeader && holder is SectionHeaderViewHolder) {
            val string = context.getString(R.string.active_events_header)
            holder.bind(string)
        } else if (eventListItem is UpcomingVirtualEventHeader && holder is SectionHeaderViewHolder) {
            val string = context.getString(R.string.upcoming_events_header)
            holder.bind(string)
        } else if (eventListItem is CompleteVirtualEventHeader && holder is SectionHeaderViewHolder) {
            val string = context.getString(R.string.virtual_races_completed_section_header)
            holder.bind(string)
        } else if (eventListItem is ActiveEventItem && holder is VirtualRaceEventItemViewHolder) {
            holder.bindIncompleteEvent(eventListItem.event, picasso, clickHandler)
        } else if (eventListItem is UpcomingEventItem && holder is VirtualRaceEventItemViewHolder) {
            holder.bindIncompleteEvent(eventListItem.event, picasso, clickHandler)
        } else if (eventListItem is CompleteEventItem && holder is VirtualRaceEventItemViewHolder) {
            holder.bindCompleteEvent(eventListItem.event, picasso, context, clickHandler)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Only HEADER is told apart, so all three event item types share one layout and holder
        // class.
        return if (viewType == VirtualRaceEventListItemType.HEADER.intValue) {
            val itemBinding = SectionHeaderListItemBinding.inflate(inflater, parent, false)
            SectionHeaderViewHolder(itemBinding)
        } else {
            val itemBinding = VirtualRaceEventItemBinding.inflate(inflater, parent, false)
            VirtualRaceEventItemViewHolder(itemBinding, locale)
        }
    }
}

/*
 * Shows virtual race events as one flat list of section headers and cards, and reports card
 * clicks. updateWithEvents rebuilds the list through buildListItems and asks RecyclerView to
 * redraw everything. The view type comes from each item's type value: headers get a header holder
 * and every other type gets a card holder. At bind time each card's click stream is mapped back
 * into a list item and pushed into itemRelay, which callers read as itemClicks.
 */
package com.ixmevel.callevel.virtualraces.racestab

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceCardHeaderViewBinding
import com.ixmevel.callevel.pro.databinding.VirtualRaceCardViewBinding
import com.jakewharton.rxrelay.PublishRelay
import java.util.Locale
import rx.Observable

/**
 * RecyclerView adapter that binds VirtualRaceEventListItems
 */
class VirtualRacesEventsAdapter(private val context: Context, private val locale: Locale) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The only backing store for the adapter, kept in display order and replaced as a whole by
     * updateWithEvents.
     */
    private val items = mutableListOf<VirtualRaceEventListItem>()

    /**
     * PublishRelay passes clicks on only to subscribers present at the time; onBackpressureBuffer
     * below queues them when a subscriber requests fewer than arrive.
     */
    private val itemRelay = PublishRelay.create<VirtualRaceEventListItem>()
    val itemClicks: Observable<VirtualRaceEventListItem> = itemRelay.onBackpressureBuffer()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A position outside the list yields -1, which onCreateViewHolder treats as a card type
     * because it is not HEADER.
     */
    override fun getItemViewType(i: Int) = items.getOrNull(i)?.type?.intValue ?: -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        // There is no else branch, so an item and holder pair that matches no case leaves the
        // holder unbound.
        when {
            // Both header objects share the HEADER type and holder; only the title string differs.
            item is AvailableVirtualEventHeader && holder is RaceEventHeaderViewHolder -> {
                val sectionTitle = context.getString(R.string.virtualRaces_discoverNewEvents)
                holder.bind(sectionTitle)
            }
            item is YourRacesVirtualEventHeader && holder is RaceEventHeaderViewHolder -> {
                val sectionTitle = context.getString(R.string.virtualRaces_yourEvents)
                holder.bind(sectionTitle)
            }
            item is AvailableEventItem && holder is RaceEventCardViewHolder -> {
                // The emitted event is wrapped again so click subscribers get the same wrapper
                // kind as the list item.
                holder.bindAvailableEvent(item.event)
                        .map { AvailableEventItem(it) }
                        .subscribe(itemRelay)
            }
            item is ActiveEventItem && holder is RaceEventCardViewHolder -> {
                holder.bindActiveEvent(item.event).map { ActiveEventItem(it) }.subscribe(itemRelay)
            }
            item is UpcomingEventItem && holder is RaceEventCardViewHolder -> {
                holder.bindUpcomingEvent(item.event).map { UpcomingEventItem(it) }.subscribe(itemRelay)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Cards are not split by view type here; the available, active or upcoming layout is
        // chosen by the bind method that onBindViewHolder calls.
        return if (viewType == VirtualRaceEventListItemType.HEADER.intValue) {
            val binding = VirtualRaceCardHeaderViewBinding.inflate(inflater, parent, false)
            RaceEventHeaderViewHolder(binding)
        } else {
            val binding = VirtualRaceCardViewBinding.inflate(inflater, parent, false)
            RaceEventCardViewHolder(binding, context, locale)
        }
    }

    private fun buildListItems(
        availableEvents: List<AvailableVirtualRaceEvent>,
        activeEvents: List<ActiveVirtualRaceEvent>,
        upcomingEvents: List<UpcomingVirtualRaceEvent>
    ): List<VirtualRaceEventListItem> {
        // Transform each event into a VirtualRaceEventListItem wrapper for displaying in the adapter
        val displayableAvailableEvents = availableEvents.map {
            AvailableEventItem(it)
        }
        val displayableActiveEvents = activeEvents.map {
            ActiveEventItem(it)
        }
        val displayableUpcomingEvents = upcomingEvents.map {
            UpcomingEventItem(it)
        }

        // Example: two available, zero active and one upcoming give [AvailableVirtualEventHeader,
        // A1, A2, YourRacesVirtualEventHeader, U1]. All three lists empty give an empty list.
        // Active items always come before upcoming ones.
        return mutableListOf<VirtualRaceEventListItem>().also { returnItems ->

            // If we have available events add the available events section items
            if (availableEvents.isNotEmpty()) {
                returnItems.add(AvailableVirtualEventHeader)
                returnItems.addAll(displayableAvailableEvents)
            }

            // If we have active or upcoming events add a header and the respective items
            if (activeEvents.isNotEmpty() || upcomingEvents.isNotEmpty()) {
                returnItems.add(YourRacesVirtualEventHeader)
                returnItems.addAll(displayableActiveEvents)
                returnItems.addAll(displayableUpcomingEvents)
            }
        }
    }

    class RaceEventHeaderViewHolder(
        private val binding: VirtualRaceCardHeaderViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("DefaultLocale")
        fun bind(sectionTitle: String) {
            // Splits on single spaces and capitalizes the first character of each word, leaving
            // the rest unchanged, so "new events" becomes "New Events".
            binding.headerTextView.text = sectionTitle.split(" ").joinToString(" ") { it.capitalize() }
        }
    }

    /**
     * updates the adapter with all events and visual separator items for the differing event types
     */
    fun updateWithEvents(
            availableEvents: List<AvailableVirtualRaceEvent>,
            activeEvents: List<ActiveVirtualRaceEvent>,
            upcomingEvents: List<UpcomingVirtualRaceEvent>
    ) {
        // The list is cleared and refilled in place, so the adapter keeps the same list object.
        items.clear()
        items.addAll(buildListItems(availableEvents, activeEvents, upcomingEvents))
        // A full refresh rebinds every visible row, and each rebind subscribes that card's click
        // stream to itemRelay again.
        notifyDataSetChanged()
    }
}

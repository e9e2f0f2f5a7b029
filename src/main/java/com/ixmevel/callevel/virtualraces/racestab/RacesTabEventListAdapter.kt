/*
 * Shows virtual race events as cards grouped under section headers and turns card taps into one
 * stream. updateWithEvents rebuilds the whole row list and redraws it. getItemViewType picks a
 * header or card layout for each row. onBindViewHolder then fills the holder and feeds the card's
 * click stream, re-wrapped in the row's own kind, into a shared relay that callers read through
 * itemClicks.
 */
package com.ixmevel.callevel.virtualraces.racestab

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceCardHeaderViewBinding
import com.ixmevel.callevel.pro.databinding.VirtualRaceCardViewBinding
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

import java.util.Locale

class RacesTabEventListAdapter(
    private val context: Context,
    private val locale: Locale
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order, headers included; the list is replaced on each update, so a position
     * is only valid until the next updateWithEvents.
     */
    private val items = mutableListOf<VirtualRaceEventListItem>()
    private val itemRelay = PublishRelay.create<VirtualRaceEventListItem>()

    /**
     * Emits the VirtualRaceEventListItem object when clicked.
     */
    val itemClicks: Observable<VirtualRaceEventListItem> = itemRelay

    /**
     * Replaces the rows rather than merging them, and redraws everything because no per-row diff
     * is computed; two empty lists leave an empty adapter with no headers.
     */
    fun updateWithEvents(availableEvents: List<AvailableVirtualRaceEvent>, registeredEvents: List<RegisteredVirtualRaceEvent>) {
        items.apply {
            clear()
            addAll(buildListItems(availableEvents, registeredEvents))
        }

        notifyDataSetChanged()
    }

    /**
     * Example: 2 available, 1 upcoming and 1 other registered event give [available header, A1,
     * A2, your-races header, other, upcoming], six rows; a header is added only when its section
     * has at least one row.
     */
    private fun buildListItems(availableVirtualRaceEvents: List<AvailableVirtualRaceEvent>, registeredVirtualRaceEvents: List<RegisteredVirtualRaceEvent>): List<VirtualRaceEventListItem> {
        val availableItems = availableVirtualRaceEvents.map { event ->
            VirtualRaceEventListItem.AvailableEventItem(event)
        }

        // Split into two groups: upcoming and active
        val raceEvents = registeredVirtualRaceEvents.partition { it.validityStatus == VirtualRaceValidityStatus.UPCOMING }
        val upcomingItems = raceEvents.first.map { VirtualRaceEventListItem.UpcomingEventItem(it) }
        // The second half of the partition holds every status other than UPCOMING, so all of those
        // show as active rows, placed before the upcoming ones.
        val activeItems = raceEvents.second.map { VirtualRaceEventListItem.ActiveEventItem(it) }

        val aggregatedItems = mutableListOf<VirtualRaceEventListItem>()

        if (availableItems.isNotEmpty()) {
            aggregatedItems.add(VirtualRaceEventListItem.AvailableVirtualEventHeader)
            aggregatedItems.addAll(availableItems)
        }

        if (activeItems.isNotEmpty() || upcomingItems.isNotEmpty()) {
            aggregatedItems.add(VirtualRaceEventListItem.YourRacesVirtualEventHeader)
            aggregatedItems.addAll(activeItems)
            aggregatedItems.addAll(upcomingItems)
        }

        return aggregatedItems
    }

    /**
     * A position past the end yields -1, which onCreateViewHolder treats like any non-header type.
     */
    override fun getItemViewType(position: Int) =
        items.getOrNull(position)?.type?.intValue ?: -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only the header type gets the header layout; every other value, -1 included, gets the
        // card layout, so all three event row kinds share one card holder.
        return when (viewType) {
            VirtualRaceEventListItemType.HEADER.intValue -> RaceEventHeaderViewHolder(VirtualRaceCardHeaderViewBinding.inflate(inflater, parent, false), locale)
            else -> {
                val cardView = VirtualRaceCardViewBinding.inflate(inflater, parent, false)
                RaceEventCardViewHolder(cardView, context, locale)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * A branch runs only when both the row kind and the holder kind match; any other pairing binds
     * nothing and leaves the holder's previous content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        when {
            item is VirtualRaceEventListItem.AvailableVirtualEventHeader && holder is RaceEventHeaderViewHolder -> {
                val sectionText = context.getString(R.string.virtualRaces_discoverNewEvents)

                holder.bind(sectionText)
            }
            item is VirtualRaceEventListItem.YourRacesVirtualEventHeader && holder is RaceEventHeaderViewHolder -> {
                val sectionText = context.getString(R.string.virtualRaces_yourEvents)

                holder.bind(sectionText)
            }
            // Re-wrapping the clicked event in the same row kind lets itemClicks subscribers tell
            // available, active and upcoming taps apart.
            item is VirtualRaceEventListItem.AvailableEventItem && holder is RaceEventCardViewHolder -> {
                holder.bindAvailableEvent(item.event)
                    .map { VirtualRaceEventListItem.AvailableEventItem(it) }
                    .subscribe(itemRelay)
            }
            item is VirtualRaceEventListItem.ActiveEventItem && holder is RaceEventCardViewHolder -> {
                holder.bindRegisteredEvent(item.event)
                    .map { VirtualRaceEventListItem.ActiveEventItem(it) }
                    .subscribe(itemRelay)
            }
            item is VirtualRaceEventListItem.UpcomingEventItem && holder is RaceEventCardViewHolder -> {
                holder.bindRegisteredEvent(item.event)
                    .map { VirtualRaceEventListItem.UpcomingEventItem(it) }
                    .subscribe(itemRelay)
            }
        }
    }

    class RaceEventHeaderViewHolder(private val binding: VirtualRaceCardHeaderViewBinding, private val locale: Locale) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Upper-cases the first character of each space-separated word using the adapter's locale,
         * e.g. "new races near you" becomes "New Races Near You"; empty pieces from repeated
         * spaces stay empty, so spacing is kept.
         */
        fun bind(sectionTitle: String) {
            binding.headerTextView.text = sectionTitle.split(" ")
                .joinToString(separator = " ") { word ->
                    word.replaceFirstChar { firstC ->
                        if (firstC.isLowerCase())
                            firstC.titlecase(locale)
                        else
                            firstC.toString()
                    }
                }
        }
    }
}

/*
 * Shows registered virtual race events as cards, with active ones before upcoming ones, and
 * republishes card taps as list items. updateData replaces the whole list and redraws.
 * onBindViewHolder binds each card and pipes its click stream into a shared relay, which is
 * exposed as itemClicks.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrations

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.ixmevel.callevel.pro.databinding.VirtualRaceCardViewBinding
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import java.util.Locale

class VirtualRaceRegistrationsListAdapter(context: Context, locale: Locale) :
    RecyclerView.Adapter<ViewHolder>() {

    private val items: MutableList<VirtualRaceEventListItem> = mutableListOf()
    /**
     * Relays never emit completion or error, and a PublishRelay gives a subscriber only the taps
     * that happen after it subscribes.
     */
    private val itemRelay: PublishRelay<VirtualRaceEventListItem> = PublishRelay.create()
    val itemClicks: Observable<VirtualRaceEventListItem> = itemRelay

    /**
     * partition returns (matching, rest), so upcoming events come first in the pair and anything
     * not UPCOMING becomes active; for example, [U1, A1, U2] becomes [Active A1, Upcoming U1,
     * Upcoming U2], keeping the order within each group.
     */
    private fun buildListItems(list: List<RegisteredVirtualRaceEvent>) =
        list.partition { it.validityStatus == VirtualRaceValidityStatus.UPCOMING }
            .let { (upcomingList, activeList) ->
                val upcomingItems = upcomingList.map { VirtualRaceEventListItem.UpcomingEventItem(it) }
                val activeItems = activeList.map { VirtualRaceEventListItem.ActiveEventItem(it) }

                val finalList = mutableListOf<VirtualRaceEventListItem>()
                if (activeItems.isNotEmpty() || upcomingItems.isNotEmpty()) {
                    finalList.addAll(activeItems)
                    finalList.addAll(upcomingItems)
                }

                finalList
            }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items.getOrNull(position)?.type?.intValue ?: -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each tapped event is rewrapped in its row's type, so itemClicks subscribers can tell
        // active taps from upcoming ones.
        when (val item = items.getOrNull(position)) {
            is VirtualRaceEventListItem.ActiveEventItem -> (holder as? VirtualRaceRegistrationsEventCardViewHolder)
                ?.bind(item.event)
                ?.map { VirtualRaceEventListItem.ActiveEventItem(it) }
                ?.subscribe(itemRelay)
            is VirtualRaceEventListItem.UpcomingEventItem -> (holder as? VirtualRaceRegistrationsEventCardViewHolder)
                ?.bind(item.event)
                ?.map { VirtualRaceEventListItem.UpcomingEventItem(it) }
                ?.subscribe(itemRelay)
            else -> Unit
        }
    }

    /**
     * viewType is ignored; both row types inflate the same card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = VirtualRaceCardViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VirtualRaceRegistrationsEventCardViewHolder(binding)
    }

    /**
     * Swaps in the full list and redraws every row, with no diffing.
     */
    fun updateData(registeredEvents: List<RegisteredVirtualRaceEvent>) {
        items.clear()
        items.addAll(buildListItems(registeredEvents))
        notifyDataSetChanged()
    }
}

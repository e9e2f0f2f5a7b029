/*
 * Turns registered virtual race events into list rows and forwards each card's output to one
 * shared stream. updateData rebuilds the rows with buildListItems, putting active events before
 * upcoming ones, then redraws the whole list. On each bind, the stream that the card's bind
 * returns is rewrapped in the row's own item kind and subscribed to itemRelay, which callers read
 * as itemClicks.
 */
package com.ixmevel.callevel.races.ui.registrations

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.VirtualRaceCardViewBinding
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

import java.util.Objects

internal class VirtualRaceRegistrationsListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val itemRelay = PublishRelay.create<VirtualRaceEventListItem>()
    /**
     * PublishRelay passes on only the items emitted after a caller subscribes, so nothing is
     * replayed to late subscribers.
     */
    val itemClicks: Observable<VirtualRaceEventListItem> = itemRelay
    private val items: MutableList<VirtualRaceEventListItem> = mutableListOf()

    private fun buildListItems(registeredEvents: List<RegisteredVirtualRaceEvent>): List<VirtualRaceEventListItem> {
        // Anything whose status is not UPCOMING counts as active. For example, [A upcoming, B
        // other] gives upcoming [A] and active [B].
        val (upcomingRegistrations, activeRegistrations) = registeredEvents.partition {
            it.validityStatus == VirtualRaceValidityStatus.UPCOMING
        }
        val upcomingEventList = upcomingRegistrations.map {
            VirtualRaceEventListItem.UpcomingEventItem(it)
        }
        val activeEventList = activeRegistrations.map {
            VirtualRaceEventListItem.ActiveEventItem(it)
        }

        // Active events are listed before upcoming ones
        val eventList = mutableListOf<VirtualRaceEventListItem>()
        if (activeEventList.isNotEmpty() || upcomingEventList.isNotEmpty()) {
            eventList.addAll(activeEventList)
            eventList.addAll(upcomingEventList)
        }
        return eventList
    }

    override fun getItemCount(): Int = items.size
    /**
     * Returns -1 for a position outside the list, so that row maps to no item type.
     */
    override fun getItemViewType(position: Int): Int = items.getOrNull(position)?.type?.intValue ?: -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items.getOrNull(position)) {
            is VirtualRaceEventListItem.ActiveEventItem -> {
                if (holder is VirtualRaceRegistrationsEventCardViewHolder) {
                    holder.bind(item.event).map {
                        VirtualRaceEventListItem.ActiveEventItem(it)
                    }.subscribe(itemRelay)
                }
            }
            is VirtualRaceEventListItem.UpcomingEventItem -> {
                if (holder is VirtualRaceRegistrationsEventCardViewHolder) {
                    holder.bind(item.event).map {
                        VirtualRaceEventListItem.UpcomingEventItem(it)
                    }.subscribe(itemRelay)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = VirtualRaceCardViewBinding.inflate(inflater, parent, false)
        // Every viewType gets the same holder and layout, so active and upcoming rows share one
        // card type.
        return VirtualRaceRegistrationsEventCardViewHolder(Objects.requireNonNull(binding))
    }

    fun updateData(registeredEvents: List<RegisteredVirtualRaceEvent>) {
        items.clear()
        items.addAll(buildListItems(registeredEvents))
        // The whole list is redrawn, because items was replaced in full.
        notifyDataSetChanged()
    }
}

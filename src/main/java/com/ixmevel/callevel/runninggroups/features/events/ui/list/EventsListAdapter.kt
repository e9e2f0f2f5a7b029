/*
 * Shows event item states as cards and turns each card tap into an EventCardClicked action on the
 * relay shared with the view. Each action carries the card's uuid and the access level the card
 * was mapped with. updateEventsState replaces the whole list and redraws every row.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.databinding.RgEventListItemBinding
import com.ixmevel.callevel.runninggroups.features.events.domain.EventItemState
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay

class EventsListAdapter(private val eventSubject: PublishRelay<EventListActions.View>) : RecyclerView.Adapter<EventsListEventsViewHolder>() {

    /**
     * Starts empty, so the item count is 0 until the first update arrives.
     */
    private var eventsState = listOf<EventItemState>()

    override fun getItemCount(): Int {
        return eventsState.size
    }

    override fun onBindViewHolder(holder: EventsListEventsViewHolder, position: Int) {
        val event = eventsState[position]
        holder.bindViewHolder(event)
        // RxView.clicks installs a click listener on the row view, replacing the one from an
        // earlier bind. A tap therefore reports the item bound last to that recycled holder.
        RxView.clicks(holder.itemView).map(AnyToUnit)
            .subscribe({ eventSubject.accept(EventListActions.View.EventCardClicked(event.uuid, event.groupAccessLevel)) })
            { error -> logE("Error in event adapter subscription", error) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsListEventsViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself.
        val binding = RgEventListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EventsListEventsViewHolder(binding)
    }

    fun updateEventsState(events: List<EventItemState>) {
        // The caller's list reference is stored as given; positions index straight into it.
        eventsState = events
        // Redraws every row, so each visible holder is rebound and gets a fresh click listener.
        notifyDataSetChanged()
    }
}

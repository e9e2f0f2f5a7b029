/*
 * Keeps an in-memory list of relay registered events for a RecyclerView and gathers delete taps
 * from every row into two adapter-level streams. onCreateViewHolder subscribes each new holder's
 * event-delete and segment-delete streams into the adapter's relays, so a caller subscribes once
 * to deleteEventClicks and deleteSegmentClicks instead of once per row. The list changes only
 * through addEvent, removeEvent and clearItems, and each sends the matching insert, remove or
 * full-refresh notification.
 */
package com.ixmevel.callevel.races.debug.relay

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.RelayVirtualEventDebugItemBinding
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRaceSegment
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

internal class DebugRelayEventAdapter : RecyclerView.Adapter<DebugRelayEventViewHolder>() {

    private val events: ArrayList<RelayRegisteredEvent> = ArrayList()
    private val deleteEventRelay: PublishRelay<RelayRegisteredEvent> = PublishRelay.create()
    private val deleteSegmentRelay: PublishRelay<VirtualRaceSegment> = PublishRelay.create()

    val deleteEventClicks: Observable<RelayRegisteredEvent> = deleteEventRelay
    val deleteSegmentClicks: Observable<VirtualRaceSegment> = deleteSegmentRelay

    fun addEvent(event: RelayRegisteredEvent) {
        events.add(event)
        // The event is appended, so its position is the new last index; adding to a list of 3
        // notifies position 3.
        notifyItemInserted(events.lastIndex)
    }

    fun removeEvent(event: RelayRegisteredEvent) {
        val index = events.indexOf(event)
        // indexOf compares with equals and returns -1 when the event is absent, so an unknown
        // event changes nothing and sends no notification; only the first equal entry is removed.
        if (index > -1) {
            events.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun clearItems() {
        events.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = events.size

    override fun onBindViewHolder(holder: DebugRelayEventViewHolder, position: Int) {
        holder.bind(events[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugRelayEventViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = RelayVirtualEventDebugItemBinding.inflate(inflater, parent, false)
        val holder = DebugRelayEventViewHolder(itemBinding)
        // Each holder's click streams are subscribed into the adapter relays once, when it is created.
        holder.deleteEventClicks.subscribe(deleteEventRelay)
        holder.deleteSegmentClicks.subscribe(deleteSegmentRelay)
        return holder
    }

}

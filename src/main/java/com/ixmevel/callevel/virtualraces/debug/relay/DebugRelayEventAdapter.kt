/*
 * Keeps the list of registered relay events for a RecyclerView and offers two streams: whole-event
 * delete clicks and single-segment delete clicks. The streams are fed by each row holder, which is
 * wired to the adapter's relays once when it is created. Adding appends at the end, removeEvent
 * drops the first equal event, and clearItems empties the list. Every change is followed by its
 * notify call so rows stay aligned with the list.
 */
package com.ixmevel.callevel.virtualraces.debug.relay

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.RelayVirtualEventDebugItemBinding
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegment
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class DebugRelayEventAdapter : RecyclerView.Adapter<DebugRelayEventViewHolder>() {
    private val events = mutableListOf<RelayRegisteredEvent>()

    /**
     * These relays outlive any single holder, so one subscription from a caller covers every row,
     * including rows created later.
     */
    private val deleteEventRelay = PublishRelay.create<RelayRegisteredEvent>()
    private val deleteSegmentRelay = PublishRelay.create<VirtualRaceSegment>()

    /**
     * Both are cast to Observable so that outside code can only subscribe.
     */
    val deleteEventClicks = deleteEventRelay as Observable<RelayRegisteredEvent>
    val deleteSegmentClicks = deleteSegmentRelay as Observable<VirtualRaceSegment>

    fun addEvent(relayRegisteredEventEvent: RelayRegisteredEvent) {
        events.add(relayRegisteredEventEvent)
        notifyItemInserted(events.lastIndex)
    }

    fun clearItems() {
        events.clear()
        // After clearing there are no rows, so a full refresh is simpler than reporting a removed
        // range.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = events.size

    override fun onBindViewHolder(holder: DebugRelayEventViewHolder, position: Int) {
        holder.bind(events[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugRelayEventViewHolder =
            RelayVirtualEventDebugItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
                DebugRelayEventViewHolder(it).also { holder ->
                    // Both holder streams feed the adapter-wide relays once, when the holder is
                    // created, so callers need no per-row subscriptions.
                    holder.deleteEventClicks.subscribe(deleteEventRelay)
                    holder.deleteSegmentClicks.subscribe(deleteSegmentRelay)
                }
            }

    fun removeEvent(relayRegisteredEvent: RelayRegisteredEvent) {
        val index = events.indexOf(relayRegisteredEvent)

        // If the event is not in the list, indexOf returns -1 and nothing is removed or notified.
        if (index > -1) {
            events.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}

/*
 * Keeps a mutable list of individual debug events for a RecyclerView and exposes the delete taps
 * from its rows as observables. Events are appended one at a time with addEvent, removed by
 * equality with removeEvent, or dropped together with clearItems. Each change fires the matching
 * notify call so only the affected rows redraw. Each holder's event and race delete clicks are
 * forwarded into adapter-level relays, which the fragment reads through deleteEventClicks and
 * deleteRaceClicks.
 */
package com.ixmevel.callevel.virtualraces.debug.individual

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.VirtualEventDebugItemBinding
import com.ixmevel.callevel.virtualraces.IndividualVirtualEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class DebugIndividualVirtualEventAdapter : RecyclerView.Adapter<DebugIndividualVirtualEventViewHolder>() {
    private val events = ArrayList<IndividualVirtualEvent>()
    /**
     * The relays are passed to subscribe as plain consumers, so only click items reach them and
     * they never terminate.
     */
    private val deleteEventRelay = PublishRelay.create<IndividualVirtualEvent>()
    private val deleteRaceRelay = PublishRelay.create<IndividualVirtualRace>()

    /**
     * These are exposed as Observable so outside code can listen but cannot push values into the
     * relays.
     */
    val deleteEventClicks: Observable<IndividualVirtualEvent> = deleteEventRelay
    val deleteRaceClicks: Observable<IndividualVirtualRace> = deleteRaceRelay

    fun addEvent(virtualEvent: IndividualVirtualEvent) {
        events.add(virtualEvent)
        // After the add, lastIndex is the new item's position; for example, a list that held 2
        // items inserts at position 2.
        notifyItemInserted(events.lastIndex)
    }

    fun removeEvent(virtualEvent: VirtualEvent) {
        // indexOf compares with equals and returns -1 when the event is absent, so removing an
        // unknown event does nothing. Only the first matching entry is removed.
        events.indexOf(virtualEvent)
            .takeIf { it > -1 }?.also { position ->
                events.removeAt(position)
                notifyItemRemoved(position)
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugIndividualVirtualEventViewHolder {
        return DebugIndividualVirtualEventViewHolder(
            VirtualEventDebugItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ).also { holder ->
            // Each new holder feeds its click streams into these relays once. The fragment
            // subscribes to the relays once, however many holders are created.
            holder.deleteEvents.subscribe(deleteEventRelay)
            holder.deleteRaceClicks.subscribe(deleteRaceRelay)
        }
    }

    override fun getItemCount(): Int = events.size

    override fun onBindViewHolder(holder: DebugIndividualVirtualEventViewHolder, position: Int) {
        holder.bind(events[position])
    }

    fun clearItems() {
        events.clear()
        // Every position becomes invalid at once, so a full refresh is used instead of per-item
        // removals.
        notifyDataSetChanged()
    }
}

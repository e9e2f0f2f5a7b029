/*
 * Backs a RecyclerView of individual debug events kept in insertion order, and funnels the delete
 * clicks of every row into two adapter-wide streams. Each holder's click streams are wired into
 * the relays once, when the holder is created, so callers subscribe only to deleteEventClicks and
 * deleteRaceClicks.
 */
package com.ixmevel.callevel.virtualraces.debug.individual

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.VirtualEventDebugItemBinding
import com.ixmevel.callevel.virtualraces.model.IndividualRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class DebugIndividualRegisteredEventAdapter :
    RecyclerView.Adapter<DebugIndividualRegisteredEventViewHolder>() {
    private val events = arrayListOf<IndividualRegisteredEvent>()
    private val deleteEventRelay = PublishRelay.create<IndividualRegisteredEvent>()
    private val deleteRaceRelay = PublishRelay.create<IndividualVirtualRace>()
    /**
     * The relays are exposed only as Observable, so outside code can listen but not emit.
     */
    val deleteEventClicks: Observable<IndividualRegisteredEvent> = deleteEventRelay
    val deleteRaceClicks: Observable<IndividualVirtualRace> = deleteRaceRelay

    fun addEvent(registeredEvent: IndividualRegisteredEvent) {
        events.add(registeredEvent)
        notifyItemInserted(events.lastIndex)
    }

    fun removeEvent(registeredEvent: RegisteredEvent) {
        // indexOf compares with equals and finds the first match; an event not in the list gives
        // -1 and is ignored.
        val index = events.indexOf(registeredEvent)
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

    override fun onBindViewHolder(
        holder: DebugIndividualRegisteredEventViewHolder,
        position: Int
    ) {
        holder.bind(events[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DebugIndividualRegisteredEventViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = DebugIndividualRegisteredEventViewHolder(
            VirtualEventDebugItemBinding.inflate(inflater, parent, false)
        )
        // Holders are recycled, so this runs once per holder, not per bind; the event emitted is
        // whichever one was last bound to that holder.
        holder.deleteEvents.subscribe(deleteEventRelay)
        holder.deleteRaceClicks.subscribe(deleteRaceRelay)
        return holder
    }
}

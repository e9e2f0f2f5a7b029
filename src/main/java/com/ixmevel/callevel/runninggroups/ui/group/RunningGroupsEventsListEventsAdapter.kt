/*
 * Shows running-group event cards in a RecyclerView and reports taps on them into a relay shared
 * with the caller. Callers replace the whole list through updateEventsState. Each bind has the
 * view holder render one item, then wires that row's clicks to an EventCardClicked event carrying
 * the item's uuid and group access level.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.pro.databinding.RunningGroupsEventListItemBinding
import com.ixmevel.callevel.runningGroups.ui.event.RunningGroupEventListViewEvent
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay

class RunningGroupsEventsListEventsAdapter(
    private val eventSubject: PublishRelay<RunningGroupEventListViewEvent>
) : RecyclerView.Adapter<RunningGroupsEventsListEventsViewHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 and no rows bind until updateEventsState is called.
     */
    private var eventsState: List<RunningGroupsEventItemState> = emptyList()

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RunningGroupsEventsListEventsViewHolder, position: Int) {
        val thisEventState = eventsState[position]
        holder.bindViewHolder(thisEventState)
        // The lambda captures thisEventState, so a tap reports the item that was bound to this
        // holder at bind time. Stream errors are only logged and are not passed on to the relay.
        RxView.clicks(holder.itemView).map(AnyToUnit).subscribe(
            { eventSubject.accept(RunningGroupEventListViewEvent.EventCardClicked(thisEventState.uuid, thisEventState.groupAccessLevel)) },
            { error -> logE("Error in event adapter subscription", error) }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RunningGroupsEventsListEventsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return RunningGroupsEventsListEventsViewHolder(
            RunningGroupsEventListItemBinding.inflate(inflater, parent, false)
        )
    }

    override fun getItemCount(): Int =
        eventsState.size

    fun updateEventsState(events: List<RunningGroupsEventItemState>) {
        eventsState = events
        // This is a full refresh with no diffing, so every visible row is rebound and its click
        // subscription is set up again.
        notifyDataSetChanged()
    }
}

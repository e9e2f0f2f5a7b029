/*
 * Shows a group's events as a nested list, or shows an empty-state view when there are none. The
 * events adapter gets the shared event subject, so its items can post view events into the same
 * stream.
 */
package com.ixmevel.callevel.runningGroups.ui.components

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.RunningGroupsEventsComponentViewHolderBinding
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsEventItemState
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsEventsAdapter
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupViewEvent

import io.reactivex.subjects.PublishSubject

internal class RunningGroupEventsComponentViewHolder(
    private val binding: RunningGroupsEventsComponentViewHolderBinding,
    private val eventSubject: PublishSubject<RunningGroupsGroupViewEvent>
): RecyclerView.ViewHolder(binding.root) {

    fun bind(eventsState: List<RunningGroupsEventItemState>) {
        // A new adapter is built on every bind, so no events from an earlier row remain when this
        // holder is reused.
        val adapter = RunningGroupsEventsAdapter(eventSubject)

        if (eventsState.isEmpty()) {
            binding.rgGroupEmptyEventsView.isVisible = true
            // The list still gets an adapter, one with no events, so it shows no leftover items.
            binding.rgGroupEventsList.adapter = adapter

        } else {
            binding.rgGroupEmptyEventsView.isVisible = false
            adapter.updateEventsState(eventsState)
            binding.rgGroupEventsList.adapter = adapter
        }
    }
    
}

/*
 * Shows a running-group screen as a list of RGComponent sections in a RecyclerView.
 * getItemViewType hands out the integer from each item's view type, and onCreateViewHolder maps it
 * back to the enum to inflate the matching holder. onBindViewHolder then pairs each item with its
 * holder by type. Every holder shares eventSubject for user actions, and only the header holder
 * also gets viewModelEvents and autoDisposable.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.components

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.runninggroups.databinding.RgEventsComponentViewHolderBinding
import com.ixmevel.callevel.runninggroups.databinding.RgGroupDetailsLayoutBinding
import com.ixmevel.callevel.runninggroups.databinding.RgInfoCardsComponentViewHolderBinding
import com.ixmevel.callevel.runninggroups.features.events.ui.EventsComponentViewHolder
import com.ixmevel.callevel.runninggroups.features.groups.ui.groupDetails.RunningGroupActions
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RGComponentsAdapter(
    private val eventSubject: PublishSubject<RunningGroupActions.View>,
    private val autoDisposable: AutoDisposable,
    private val viewModelEvents: Observable<RunningGroupActions.ViewModel>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list, and positions index straight into it.
     */
    private val components = mutableListOf<RGComponent>()

    override fun getItemCount() = components.size

    override fun getItemViewType(position: Int) = components[position].viewType.value

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = components[position]

        // An item whose holder is of a different type falls through every branch and is left
        // unbound.
        when {
            item is RGComponent.Header && holder is RGHeaderComponentViewHolder -> {
                holder.bind(item.content)
            }
            item is RGComponent.Events && holder is EventsComponentViewHolder -> {
                holder.bind(item.eventState)
            }
            item is RGComponent.Info && holder is RGInfoCardsComponentViewHolder -> {
                holder.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // This when covers every enum entry with no else, so adding a ViewType requires a new
        // branch here.
        return when(RGComponent.ViewType.valueOf(viewType)) {
            RGComponent.ViewType.HEADER -> {
                val binding = RgGroupDetailsLayoutBinding.inflate(inflater, parent, false)
                RGHeaderComponentViewHolder(binding, eventSubject, autoDisposable, viewModelEvents)
            }
            RGComponent.ViewType.EVENTS -> {
                val binding = RgEventsComponentViewHolderBinding.inflate(inflater, parent, false)
                EventsComponentViewHolder(binding, eventSubject)
            }
            RGComponent.ViewType.INFO_LIST -> {
                val binding = RgInfoCardsComponentViewHolderBinding.inflate(inflater, parent, false)
                RGInfoCardsComponentViewHolder(binding, eventSubject)
            }
        }
    }

    fun updateComponents(components: List<RGComponent>) {
        // The items are copied in rather than keeping the caller's list. No notify method is
        // called here, so RecyclerView shows the change only after the caller notifies it.
        this.components.clear()
        this.components.addAll(components)
    }
}

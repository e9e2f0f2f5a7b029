/*
 * Holds the list of completed events for a RecyclerView and builds row holders that share the app
 * locale. Clicks from every bound row are merged into one relay, which outside code observes
 * through clickEvents. New data arrives only through updateWithEvents, which replaces the whole
 * list and redraws every row.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.databinding.CompletedRaceItemBinding
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class CompletedRaceEventsAdapter(private val context: Context) : 
    RecyclerView.Adapter<CompleteVirtualRaceEventItemViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * The app locale is read once, when the adapter is created, and is then passed to every
     * holder.
     */
    private val locale = LocaleFactory.provider(context).appLocale
    private val completedEvents: MutableList<CompletedVirtualRaceEvent> = mutableListOf()

    private val clickRelay = PublishRelay.create<CompletedVirtualRaceEvent>()

    /**
     * Exposed as a plain Observable, so callers can only observe clicks and cannot push events
     * into the relay.
     */
    val clickEvents: Observable<CompletedVirtualRaceEvent>
        get() = clickRelay

    override fun getItemCount() = completedEvents.size

    override fun onBindViewHolder(holder: CompleteVirtualRaceEventItemViewHolder, position: Int) {
        // Each bind subscribes that row's click stream to the shared relay, so a tap on any row
        // reaches clickEvents subscribers.
        holder.bindItem(completedEvents[position]).subscribe(clickRelay)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompleteVirtualRaceEventItemViewHolder {
        val binding = CompletedRaceItemBinding.inflate(layoutInflater, parent, false)
        return CompleteVirtualRaceEventItemViewHolder(
            binding,
            context,
            locale
        )
    }

    /**
     * The incoming elements are copied into the adapter's own list, so the adapter does not keep
     * the caller's list. notifyDataSetChanged then rebinds every row, because no finer change is
     * computed.
     */
    fun updateWithEvents(events: List<CompletedVirtualRaceEvent>) {
        completedEvents.clear()
        completedEvents.addAll(events)
        notifyDataSetChanged()
    }
}

/*
 * Shows a replaceable list of race registrations in a RecyclerView and merges every row's click
 * events into one stream. onCreateViewHolder builds a SectionRaceCellViewHolder for each row, and
 * onBindViewHolder pipes that holder's bound events into a shared relay exposed as itemEvents.
 * Each holder keeps one SerialDisposable registered with viewAutoDisposable. update swaps the
 * backing list and redraws every row.
 */
package com.ixmevel.callevel.virtualraces.racestab.moreresults

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.pro.databinding.ItemSectionRaceBinding
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents
import com.ixmevel.callevel.virtualraces.racestab.viewholder.SectionRaceCellViewHolder
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable

class DiscoverRacesMoreResultsAdapter(
    private val viewAutoDisposable: AutoDisposable,
    private val items: MutableList<AvailableEventRegistration>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A PublishRelay keeps no history, so clicks emitted before anyone subscribes to itemEvents
     * are lost.
     */
    private val itemClickRelay: PublishRelay<ListComponentEvents.ClickedRace> = PublishRelay.create()
    val itemEvents: Observable<ListComponentEvents.ClickedRace> = itemClickRelay

    /**
     * Keyed by holder instance, so a recycled holder reuses the SerialDisposable created on its
     * first bind.
     */
    private val holderSubscriptions = mutableMapOf<RecyclerView.ViewHolder, SerialDisposable>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates SectionRaceCellViewHolder,
        // whatever the viewType. Each bind replaces the holder's previous subscription, and all
        // holder subscriptions are disposed when viewAutoDisposable disposes.
        val trackingRaceModel = items[position]

        val subscription = holderSubscriptions.getOrPut(holder) {
            SerialDisposable().also { it.addTo(viewAutoDisposable) }
        }
        // ofType drops any non-click events that bind emits, so only ClickedRace reaches the
        // relay.
        subscription.set(
            (holder as SectionRaceCellViewHolder).bind(trackingRaceModel)
                .ofType(ListComponentEvents.ClickedRace::class.java)
                .subscribe(itemClickRelay)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemContestBinding = ItemSectionRaceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SectionRaceCellViewHolder(itemContestBinding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun update(events: List<AvailableEventRegistration>) {
        // This mutates the list given to the constructor, so the caller's list changes too.
        items.clear()
        items.addAll(events)
        // Every visible row is rebound, and each bind replaces that holder's previous
        // subscription.
        notifyDataSetChanged()
    }
}

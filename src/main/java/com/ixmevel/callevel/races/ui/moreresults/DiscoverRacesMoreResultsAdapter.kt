/*
 * Shows a list of AvailableEventRegistration rows with SectionRaceCellViewHolder and merges every
 * row's ClickedRace events into one stream, itemEvents. Each holder has at most one live
 * subscription, kept in a map keyed by the holder. Binding a holder swaps out its old
 * subscription. The whole map is disposed when viewAutoDisposable is disposed. update overwrites
 * the backing list in place and redraws every row.
 */
package com.ixmevel.callevel.races.ui.moreresults

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.races.databinding.ItemSectionRaceBinding
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents
import com.ixmevel.callevel.virtualraces.racestab.viewholder.SectionRaceCellViewHolder
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class DiscoverRacesMoreResultsAdapter(
    private val viewAutoDisposable: AutoDisposable,
    private val items: MutableList<AvailableEventRegistration>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every holder's stream subscribes this relay as its consumer, so one observer of itemEvents
     * sees clicks from any row. As a PublishRelay it emits no terminal events, so disposing a
     * holder never completes itemEvents.
     */
    private val itemClickRelay: PublishRelay<DiscoverRacesListComponents.ListComponentEvents.ClickedRace> = PublishRelay.create()
    val itemEvents: Observable<DiscoverRacesListComponents.ListComponentEvents.ClickedRace> = itemClickRelay

    /**
     * Keyed by holder instance, not by position, because RecyclerView reuses holders across
     * positions.
     */
    private val holderSubscriptions = mutableMapOf<RecyclerView.ViewHolder, Disposable>()

    /**
     * Registered at construction, this disposes every holder subscription and empties the map.
     */
    init {
        Disposables.fromAction {
            holderSubscriptions.values.forEach { it.dispose() }
            holderSubscriptions.clear()
        }.addTo(viewAutoDisposable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is ignored, so every row gets the same holder and layout.
        return SectionRaceCellViewHolder(ItemSectionRaceBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Each bind replaces the holder's previous subscription; all are disposed with viewAutoDisposable.
        val raceEvent = items[position]
        holderSubscriptions.remove(viewHolder)?.dispose()
        // The cast relies on onCreateViewHolder only ever creating SectionRaceCellViewHolder.
        // Events from bind that are not ClickedRace are filtered out and never reach itemEvents.
        holderSubscriptions[viewHolder] = (viewHolder as SectionRaceCellViewHolder).bind(raceEvent)
            .ofType(DiscoverRacesListComponents.ListComponentEvents.ClickedRace::class.java)
            .subscribe(itemClickRelay)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Clears and refills the list passed to the constructor, so the caller holding that reference
     * sees the new contents too. notifyDataSetChanged rebinds the visible rows, and each rebind
     * replaces that holder's subscription.
     */
    fun update(events: List<AvailableEventRegistration>) {
        items.clear()
        items.addAll(events)
        notifyDataSetChanged()
    }

}

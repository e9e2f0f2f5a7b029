/*
 * Shows a titled list of search-result races in a nested RecyclerView and passes race clicks out
 * as an Observable. Each bind builds a fresh inner adapter, and all of its rows forward their
 * click streams into one PublishRelay. The caller must subscribe to what bind returns to receive
 * those clicks.
 */
package com.ixmevel.callevel.virtualraces.racestab.search.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ItemRacesSearchResultsBinding
import com.ixmevel.callevel.pro.databinding.ItemSectionRaceBinding
import com.ixmevel.callevel.virtualraces.racestab.search.DiscoverRacesSearchListComponent
import com.ixmevel.callevel.virtualraces.racestab.search.SearchableAvailableEventRegistration
import com.ixmevel.callevel.virtualraces.racestab.viewholder.SectionRaceCellViewHolder
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class RacesSearchResultViewHolder(
    private val binding: ItemRacesSearchResultsBinding
) : RecyclerView.ViewHolder(binding.root) {

    private var racesAdapter: RaceSearchResultListAdapter? = null

    fun bind(
        item: DiscoverRacesSearchListComponent.RaceSearchResultsView
    ): Observable<DiscoverRacesSearchListComponent.SearchListComponentEvents.ClickedRace>? {
        val context = binding.root.context

        binding.searchResultTitle.text = context.getString(R.string.virtualRaces_search_results_for, item.searchTerms)

        // A new adapter per bind replaces the old one, and with it the old relay, so a
        // subscription to an earlier bind's result gets no clicks from the new rows.
        racesAdapter = RaceSearchResultListAdapter(item.races)
        binding.racesSectionList.adapter = racesAdapter
        binding.racesSectionList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        return racesAdapter?.itemEvents
    }

    private class RaceSearchResultListAdapter(
        private val items: List<SearchableAvailableEventRegistration>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * A PublishRelay never completes or errors, and it only delivers clicks made after a
         * subscriber attaches.
         */
        private val itemClickRelay: PublishRelay<DiscoverRacesSearchListComponent.SearchListComponentEvents.ClickedRace> =
            PublishRelay.create()
        val itemEvents: Observable<DiscoverRacesSearchListComponent.SearchListComponentEvents.ClickedRace> = itemClickRelay

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            val item = items[i]
            // The cast holds because onCreateViewHolder only creates SectionRaceCellViewHolder.
            val sectionRaceHolder = holder as SectionRaceCellViewHolder
            // Each row's click stream feeds the shared relay, so itemEvents carries clicks from
            // every row.
            sectionRaceHolder.bindSearchItem(item.availableEventRegistration).subscribe(itemClickRelay)
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): SectionRaceCellViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)

            val binding = ItemSectionRaceBinding.inflate(layoutInflater, parent, false)
            return SectionRaceCellViewHolder(binding)
        }
    }
}

/*
 * Feeds a RecyclerView from a mutable list of search rows and picks a layout for each row by its
 * subtype. getItemViewType maps each row to a SearchListComponentTypes int, onCreateViewHolder
 * turns that int back into a view holder, and onBindViewHolder casts the holder and binds the row.
 * Click streams from result and suggestion rows feed one relay, which is exposed as itemEvents,
 * and each subscription is added to the view's AutoDisposable. update replaces the list contents
 * in place and rebinds every row.
 */
package com.ixmevel.callevel.races.ui.search

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.races.databinding.ItemEmptySearchResultsViewBinding
import com.ixmevel.callevel.races.databinding.ItemLoadingViewBinding
import com.ixmevel.callevel.races.databinding.ItemRaceSearchSuggestionBinding
import com.ixmevel.callevel.races.databinding.ItemRacesSearchResultsBinding
import com.ixmevel.callevel.races.ui.search.DiscoverRacesSearchListComponent.SearchListComponentEvents
import com.ixmevel.callevel.races.ui.search.DiscoverRacesSearchListComponent.SearchListComponentTypes
import com.ixmevel.callevel.virtualraces.racestab.search.viewholders.EmptySearchResultsViewHolder
import com.ixmevel.callevel.virtualraces.racestab.search.viewholders.RacesSearchResultViewHolder
import com.ixmevel.callevel.virtualraces.racestab.search.viewholders.RacesSearchSuggestionItemViewHolder
import com.ixmevel.callevel.virtualraces.racestab.search.viewholders.SearchResultsLoadingViewHolder
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class DiscoverRacesSearchResultsAdapter(
    private val viewAutoDisposable: AutoDisposable,
    private val items: MutableList<DiscoverRacesSearchListComponent>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every bound row's click stream uses this relay as its onNext consumer, so clicks from all
     * rows merge into one stream. Subscribers see only the clicks that happen after they
     * subscribe.
     */
    private val itemClickRelay: PublishRelay<SearchListComponentEvents> = PublishRelay.create()
    val itemEvents: Observable<SearchListComponentEvents> = itemClickRelay

    override fun getItemCount(): Int = items.size

    /**
     * The when covers every subtype of the sealed class, so adding a row subtype forces a new
     * branch here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is DiscoverRacesSearchListComponent.EmptySearchView -> SearchListComponentTypes.EMPTY_SEARCH_RESULT.intValue
            is DiscoverRacesSearchListComponent.RaceSearchResultsView -> SearchListComponentTypes.RACE_SEARCH_RESULTS.intValue
            is DiscoverRacesSearchListComponent.LoadingRaceSearchResultsView -> SearchListComponentTypes.RACE_SEARCH_LOADING.intValue
            is DiscoverRacesSearchListComponent.RaceSearchSuggestionCell -> SearchListComponentTypes.RACE_SEARCH_SUGGESTION.intValue
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The casts depend on onCreateViewHolder having built the holder for this row's view type.
        // Result and suggestion rows return click streams that go to the relay and are tied to
        // viewAutoDisposable. The loading row has nothing to bind.
        when (item) {
            is DiscoverRacesSearchListComponent.EmptySearchView -> {
                (holder as EmptySearchResultsViewHolder).bind(item)
            }
            is DiscoverRacesSearchListComponent.RaceSearchResultsView -> {
                (holder as RacesSearchResultViewHolder).bind(item)?.subscribe(itemClickRelay)?.addTo(viewAutoDisposable)
            }
            is DiscoverRacesSearchListComponent.RaceSearchSuggestionCell -> {
                (holder as RacesSearchSuggestionItemViewHolder).bind(item).subscribe(itemClickRelay)?.addTo(viewAutoDisposable)
            }
            is DiscoverRacesSearchListComponent.LoadingRaceSearchResultsView -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // from returns null for an unknown int, and that null falls through to the else branch.
        return when (SearchListComponentTypes.from(viewType)) {
            SearchListComponentTypes.EMPTY_SEARCH_RESULT -> EmptySearchResultsViewHolder(
                ItemEmptySearchResultsViewBinding.inflate(inflater, parent, false)
            )
            SearchListComponentTypes.RACE_SEARCH_RESULTS -> RacesSearchResultViewHolder(
                ItemRacesSearchResultsBinding.inflate(inflater, parent, false)
            )
            SearchListComponentTypes.RACE_SEARCH_SUGGESTION -> RacesSearchSuggestionItemViewHolder(
                ItemRaceSearchSuggestionBinding.inflate(inflater, parent, false)
            )
            SearchListComponentTypes.RACE_SEARCH_LOADING -> SearchResultsLoadingViewHolder(
                ItemLoadingViewBinding.inflate(inflater, parent, false)
            )
            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * Copies the new rows into the held list instead of replacing the reference, then
     * notifyDataSetChanged rebinds every visible row. Passing the held list itself would clear it
     * before the copy and leave it empty.
     */
    fun update(items: List<DiscoverRacesSearchListComponent>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}

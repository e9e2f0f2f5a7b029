/*
 * Feeds a RecyclerView from a mutable list of search list components: each component subtype maps
 * to a view type, onCreateViewHolder builds the matching holder, and onBindViewHolder binds the
 * component into it. Result and suggestion holders return event streams from bind, and each is
 * subscribed into one shared relay exposed as itemEvents, so callers watch clicks from every row
 * through a single Observable. Each holder's subscription sits in its own SerialDisposable
 * registered with the view's AutoDisposable, so rebinding a recycled holder replaces its old
 * subscription. update swaps the list contents and redraws all rows.
 */
package com.ixmevel.callevel.virtualraces.racestab.search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.pro.databinding.ItemEmptySearchResultsViewBinding
import com.ixmevel.callevel.pro.databinding.ItemLoadingViewBinding
import com.ixmevel.callevel.pro.databinding.ItemRaceSearchSuggestionBinding
import com.ixmevel.callevel.pro.databinding.ItemRacesSearchResultsBinding
import com.ixmevel.callevel.virtualraces.racestab.search.viewholders.EmptySearchResultsViewHolder
import com.ixmevel.callevel.virtualraces.racestab.search.viewholders.RacesSearchResultViewHolder
import com.ixmevel.callevel.virtualraces.racestab.search.viewholders.RacesSearchSuggestionItemViewHolder
import com.ixmevel.callevel.virtualraces.racestab.search.viewholders.SearchResultsLoadingViewHolder
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable

/**
 * The items list is kept by reference and cleared and refilled in place by update, so the caller's
 * list object changes with it.
 */
class DiscoverRacesSearchResultsAdapter(
    private val viewAutoDisposable: AutoDisposable,
    private val items: MutableList<DiscoverRacesSearchListComponent>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A PublishRelay is a Consumer, so row streams subscribe it directly as their onNext. A relay
     * never completes or errors, so one row stream ending does not end itemEvents, and subscribers
     * only see events sent after they subscribe.
     */
    private val itemClickRelay: PublishRelay<DiscoverRacesSearchListComponent.SearchListComponentEvents> =
        PublishRelay.create()

    val itemEvents: Observable<DiscoverRacesSearchListComponent.SearchListComponentEvents> = itemClickRelay

    /**
     * Holds one SerialDisposable per holder instance, created the first time that holder is bound.
     */
    private val rowDisposables = mutableMapOf<RecyclerView.ViewHolder, SerialDisposable>()

    /**
     * getOrPut creates the disposable on first use and adds it to viewAutoDisposable, so every row
     * subscription is disposed when that AutoDisposable is.
     */
    private fun rowDisposable(holder: RecyclerView.ViewHolder): SerialDisposable =
        rowDisposables.getOrPut(holder) { SerialDisposable().also { it.addTo(viewAutoDisposable) } }

    override fun getItemCount(): Int = items.count()

    /**
     * onCreateViewHolder maps these intValues back through SearchListComponentTypes.from, so both
     * mappings must change together.
     */
    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is DiscoverRacesSearchListComponent.EmptySearchView -> DiscoverRacesSearchListComponent.SearchListComponentTypes.EMPTY_SEARCH_RESULT.intValue
            is DiscoverRacesSearchListComponent.RaceSearchResultsView -> DiscoverRacesSearchListComponent.SearchListComponentTypes.RACE_SEARCH_RESULTS.intValue
            is DiscoverRacesSearchListComponent.LoadingRaceSearchResultsView -> DiscoverRacesSearchListComponent.SearchListComponentTypes.RACE_SEARCH_LOADING.intValue
            is DiscoverRacesSearchListComponent.RaceSearchSuggestionCell -> DiscoverRacesSearchListComponent.SearchListComponentTypes.RACE_SEARCH_SUGGESTION.intValue
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The casts rely on the holder having been created for this item's view type by
        // getItemViewType and onCreateViewHolder.
        when (item) {
            is DiscoverRacesSearchListComponent.EmptySearchView -> (holder as EmptySearchResultsViewHolder).bind(item)
            is DiscoverRacesSearchListComponent.RaceSearchResultsView -> {
                // set disposes the holder's previous subscription, so a recycled holder stops
                // forwarding clicks for its old item; if bind returns null, set(null) just drops
                // the old one.
                rowDisposable(holder).set((holder as RacesSearchResultViewHolder).bind(item)?.subscribe(itemClickRelay))
            }
            is DiscoverRacesSearchListComponent.RaceSearchSuggestionCell -> {
                rowDisposable(holder).set((holder as RacesSearchSuggestionItemViewHolder).bind(item).subscribe(itemClickRelay))
            }
            is DiscoverRacesSearchListComponent.LoadingRaceSearchResultsView -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // Any result of from not listed here throws UnsupportedOperationException.
        return when (DiscoverRacesSearchListComponent.SearchListComponentTypes.from(viewType)) {
            DiscoverRacesSearchListComponent.SearchListComponentTypes.EMPTY_SEARCH_RESULT -> EmptySearchResultsViewHolder(
                ItemEmptySearchResultsViewBinding.inflate(layoutInflater, parent, false)
            )
            DiscoverRacesSearchListComponent.SearchListComponentTypes.RACE_SEARCH_RESULTS -> RacesSearchResultViewHolder(
                ItemRacesSearchResultsBinding.inflate(layoutInflater, parent, false)
            )
            DiscoverRacesSearchListComponent.SearchListComponentTypes.RACE_SEARCH_LOADING -> SearchResultsLoadingViewHolder(
                ItemLoadingViewBinding.inflate(layoutInflater, parent, false)
            )
            DiscoverRacesSearchListComponent.SearchListComponentTypes.RACE_SEARCH_SUGGESTION -> RacesSearchSuggestionItemViewHolder(
                ItemRaceSearchSuggestionBinding.inflate(layoutInflater, parent, false)
            )
            else -> throw UnsupportedOperationException()
        }
    }

    /**
     * Every change is reported as a full data set change, which rebinds all visible rows and so
     * resets each row subscription through onBindViewHolder.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun update(items: List<DiscoverRacesSearchListComponent>) {
        this.items.clear()
        this.items.addAll(items)
        this.notifyDataSetChanged()
    }
}

/*
 * Shows the Discover Races screen as a RecyclerView list with five kinds of rows, one for each
 * DiscoverRacesListComponents subtype. getItemViewType turns each item into a ListComponentTypes
 * int, and onCreateViewHolder turns that int back into the matching inflated holder.
 * onBindViewHolder then casts the holder back and binds the item. Each holder's bind stream is
 * subscribed into one shared relay, so callers get every row's events through itemEvents. All
 * subscriptions are added to viewAutoDisposable.
 */
package com.ixmevel.callevel.races.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle.Event
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.races.databinding.ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding
import com.ixmevel.callevel.races.databinding.ItemDiscoverRacesEmptySectionsViewBinding
import com.ixmevel.callevel.races.databinding.ItemFeaturedRacesCarouselBinding
import com.ixmevel.callevel.races.databinding.ItemRaceRegistrationsHistoryBannerBinding
import com.ixmevel.callevel.races.databinding.ItemRacesSectionBinding
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentTypes
import com.ixmevel.callevel.virtualraces.racestab.viewholder.EmptyFilteredRaceResultsViewHolder
import com.ixmevel.callevel.virtualraces.racestab.viewholder.EmptyRaceSectionsViewHolder
import com.ixmevel.callevel.races.ui.viewholder.FeaturedRacesCarouselViewHolder
import com.ixmevel.callevel.virtualraces.racestab.viewholder.RaceRegistrationsHistoryBannerViewHolder
import com.ixmevel.callevel.virtualraces.racestab.viewholder.RacesSectionViewHolder
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

import java.util.Objects

class DiscoverRacesAdapter(
    private val viewAutoDisposable: AutoDisposable,
    private val parentLifeCycleObserver: Observable<Event>,
    private val items: MutableList<DiscoverRacesListComponents>
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * A PublishRelay keeps no past values and never ends, so an event reaches only those
     * subscribed to itemEvents at the moment the row emits it.
     */
    private val itemClickRelay: PublishRelay<ListComponentEvents> =
        PublishRelay.create<ListComponentEvents>()
    /**
     * The declared Observable type lets outside code subscribe but offers no way to push events
     * in.
     */
    val itemEvents: Observable<ListComponentEvents> = itemClickRelay

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * The int returned here must be one that ListComponentTypes.from maps back in
     * onCreateViewHolder. For example, a RacesSection item yields RACES_SECTION.intValue, which
     * builds a RacesSectionViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is DiscoverRacesListComponents.FeaturedRacesCarousel ->
                ListComponentTypes.FEATURED_RACES_CAROUSEL.intValue
            is DiscoverRacesListComponents.RaceRegistrationsHistoryBanner ->
                ListComponentTypes.RACE_REGISTRATIONS_HISTORY_BANNER.intValue
            is DiscoverRacesListComponents.RacesSection ->
                ListComponentTypes.RACES_SECTION.intValue
            is DiscoverRacesListComponents.EmptyRaceSectionsView ->
                ListComponentTypes.EMPTY_RACE_SECTIONS.intValue
            is DiscoverRacesListComponents.EmptyFilteredRaceResultsView ->
                ListComponentTypes.EMPTY_FILTERED_RACE_RESULTS.intValue
        }
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each branch casts the holder to the class that onCreateViewHolder built for this item's
        // view type. If the two mappings drift apart, the cast throws ClassCastException.
        when (val item = items[position]) {
            is DiscoverRacesListComponents.FeaturedRacesCarousel -> {
                val fcvh: FeaturedRacesCarouselViewHolder = holder as FeaturedRacesCarouselViewHolder
                // The safe calls skip subscribing when bind returns null. Otherwise the carousel's
                // events feed the shared relay.
                fcvh.bind(item)?.subscribe(itemClickRelay)?.addTo(viewAutoDisposable)

                // Auto-scroll follows the parent lifecycle: ON_START and ON_RESUME start it,
                // ON_STOP and ON_PAUSE pause it, and other events do nothing. This subscription is
                // made on every bind and lasts until viewAutoDisposable disposes it.
                parentLifeCycleObserver.subscribe {
                    when (it) {
                        Event.ON_START, Event.ON_RESUME -> {
                            (holder as FeaturedRacesCarouselViewHolder).startCarouselAutoScroll()
                        }
                        Event.ON_STOP, Event.ON_PAUSE -> {
                            (holder as FeaturedRacesCarouselViewHolder).pauseCarouselAutoScroll()
                        }
                        else -> {
                        }
                    }
                }.addTo(viewAutoDisposable)
            }
            is DiscoverRacesListComponents.RaceRegistrationsHistoryBanner -> {
                (holder as RaceRegistrationsHistoryBannerViewHolder).bind(item)
                    .subscribe(itemClickRelay).addTo(viewAutoDisposable)
            }
            is DiscoverRacesListComponents.RacesSection -> {
                (holder as RacesSectionViewHolder).bind(item)
                    .subscribe(itemClickRelay).addTo(viewAutoDisposable)
            }
            is DiscoverRacesListComponents.EmptyRaceSectionsView -> {
                (holder as EmptyRaceSectionsViewHolder).bind()
                    .subscribe(itemClickRelay).addTo(viewAutoDisposable)
            }
            is DiscoverRacesListComponents.EmptyFilteredRaceResultsView -> {
                // This row has no bind step and sends no events; the cast only checks the holder's
                // type.
                holder as EmptyFilteredRaceResultsViewHolder
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The five branches cover every type that getItemViewType produces. Any other result from
        // ListComponentTypes.from ends in NoWhenBranchMatchedException.
        when (ListComponentTypes.from(viewType)) {
            // requireNonNull throws at once if the inflated binding is null, so a null binding
            // never reaches the holder.
            ListComponentTypes.FEATURED_RACES_CAROUSEL -> return FeaturedRacesCarouselViewHolder(
                Objects.requireNonNull(
                    ItemFeaturedRacesCarouselBinding.inflate(
                        inflater, parent, false
                    )
                )
            )
            ListComponentTypes.RACE_REGISTRATIONS_HISTORY_BANNER -> return RaceRegistrationsHistoryBannerViewHolder(
                Objects.requireNonNull(
                    ItemRaceRegistrationsHistoryBannerBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            )
            ListComponentTypes.RACES_SECTION -> return RacesSectionViewHolder(
                Objects.requireNonNull(
                    ItemRacesSectionBinding.inflate(inflater, parent, false)
                )
            )
            ListComponentTypes.EMPTY_RACE_SECTIONS -> return EmptyRaceSectionsViewHolder(
                Objects.requireNonNull(
                    ItemDiscoverRacesEmptySectionsViewBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            )
            ListComponentTypes.EMPTY_FILTERED_RACE_RESULTS -> return EmptyFilteredRaceResultsViewHolder(
                Objects.requireNonNull(
                    ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Replaces the contents of the list given to the constructor, so its owner sees the change
     * too. Passing that same list back leaves it empty, because clear runs before addAll.
     */
    fun update(items: List<DiscoverRacesListComponents>) {
        val currentItems = this.items

        currentItems.clear()
        currentItems.addAll(items)

        // No per-item diff is computed, so RecyclerView treats every row as changed and rebinds
        // all visible rows.
        notifyDataSetChanged()
    }
}

/*
 * Feeds a RecyclerView from a mutable list of DiscoverRacesListComponents. It maps each component
 * subtype to a view type, inflates the matching view holder and binds it. Every bound holder's
 * event stream is subscribed into one PublishRelay, exposed as itemEvents, so the screen observes
 * events from all rows through a single Observable. All subscriptions are added to the injected
 * viewAutoDisposable, which owns their disposal. Featured carousels also listen to the parent
 * lifecycle so they can stop auto-scrolling, and update swaps the whole list and redraws every
 * row.
 */
package com.ixmevel.callevel.virtualraces.racestab

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.pro.databinding.ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding
import com.ixmevel.callevel.pro.databinding.ItemDiscoverRacesEmptySectionsViewBinding
import com.ixmevel.callevel.races.databinding.ItemFeaturedRacesCarouselBinding
import com.ixmevel.callevel.pro.databinding.ItemRaceRegistrationsHistoryBannerBinding
import com.ixmevel.callevel.pro.databinding.ItemRacesSectionBinding
import com.ixmevel.callevel.virtualraces.racestab.viewholder.EmptyFilteredRaceResultsViewHolder
import com.ixmevel.callevel.virtualraces.racestab.viewholder.EmptyRaceSectionsViewHolder
import com.ixmevel.callevel.races.ui.viewholder.FeaturedRacesCarouselViewHolder
import com.ixmevel.callevel.virtualraces.racestab.viewholder.RaceRegistrationsHistoryBannerViewHolder
import com.ixmevel.callevel.virtualraces.racestab.viewholder.RacesSectionViewHolder
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * The items list is held by reference and mutated in place by update, so the list passed in
 * becomes the adapter's backing store.
 */
class DiscoverRacesAdapter(
    private val viewAutoDisposable: AutoDisposable,
    private val parentLifeCycleObserver: Observable<Lifecycle.Event>,
    private val items: MutableList<DiscoverRacesListComponents>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holder streams push only their values into this relay; a PublishRelay does not replay, so a
     * listener that subscribes late misses earlier events.
     */
    private val itemClickRelay: PublishRelay<DiscoverRacesListComponents.ListComponentEvents> = PublishRelay.create()

    /**
     * Exposed as a plain Observable so callers can listen but cannot push events into the relay.
     */
    val itemEvents: Observable<DiscoverRacesListComponents.ListComponentEvents> = itemClickRelay

    /**
     * Records carousel holders already wired to the parent lifecycle; because Set.add returns
     * false for a holder seen before, rebinding the same holder does not add a second pause
     * subscription.
     */
    private val carouselLifecycleHolders = mutableSetOf<FeaturedRacesCarouselViewHolder>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so a new component subtype needs a branch here, in
        // onBindViewHolder and in onCreateViewHolder.
        return when(items[position]) {
            is DiscoverRacesListComponents.FeaturedRacesCarousel -> {
                DiscoverRacesListComponents.ListComponentTypes.FEATURED_RACES_CAROUSEL.intValue
            }
            is DiscoverRacesListComponents.RaceRegistrationsHistoryBanner -> {
                DiscoverRacesListComponents.ListComponentTypes.RACE_REGISTRATIONS_HISTORY_BANNER.intValue
            }
            is DiscoverRacesListComponents.RacesSection -> {
                DiscoverRacesListComponents.ListComponentTypes.RACES_SECTION.intValue
            }
            is DiscoverRacesListComponents.EmptyRaceSectionsView -> {
                DiscoverRacesListComponents.ListComponentTypes.EMPTY_RACE_SECTIONS.intValue
            }
            is DiscoverRacesListComponents.EmptyFilteredRaceResultsView -> {
                DiscoverRacesListComponents.ListComponentTypes.EMPTY_FILTERED_RACE_RESULTS.intValue
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on onCreateViewHolder having built the holder for the same view type; a
        // mismatch throws ClassCastException.
        when(val item = items[position]) {
            is DiscoverRacesListComponents.FeaturedRacesCarousel -> {
                val featuredRacesCarousel = holder as FeaturedRacesCarouselViewHolder
                // The safe calls mean that if bind returns null, nothing is subscribed and nothing
                // is added to viewAutoDisposable.
                featuredRacesCarousel.bind(item)?.subscribe(itemClickRelay)?.addTo(viewAutoDisposable)
                // Each holder adds one lifecycle subscription to viewAutoDisposable, so it
                // pauses the carousel auto-scroll whenever the parent reports ON_PAUSE.
                if (carouselLifecycleHolders.add(featuredRacesCarousel)) {
                    parentLifeCycleObserver.subscribe {
                        // Only ON_PAUSE acts; ON_RESUME, ON_STOP and every other event reaching
                        // this subscriber are ignored.
                        if (it == Lifecycle.Event.ON_PAUSE) {
                            featuredRacesCarousel.pauseCarouselAutoScroll()
                        }
                    }.addTo(viewAutoDisposable)
                }
            }
            is DiscoverRacesListComponents.RaceRegistrationsHistoryBanner -> {
                val raceRegistrationBanner = holder as RaceRegistrationsHistoryBannerViewHolder
                raceRegistrationBanner.bind(item).subscribe(itemClickRelay).addTo(viewAutoDisposable)
            }
            is DiscoverRacesListComponents.RacesSection -> {
                val racesSection = holder as RacesSectionViewHolder
                racesSection.bind(item).subscribe(itemClickRelay).addTo(viewAutoDisposable)
            }
            is DiscoverRacesListComponents.EmptyRaceSectionsView -> {
                val emptyRaceSectionsView = holder as EmptyRaceSectionsViewHolder
                emptyRaceSectionsView.bind().subscribe(itemClickRelay).addTo(viewAutoDisposable)
            }
            is DiscoverRacesListComponents.EmptyFilteredRaceResultsView -> {
                // The cast only checks the holder type; this row is not bound and contributes no
                // events to itemEvents.
                holder as EmptyFilteredRaceResultsViewHolder
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // from turns the int back into an enum entry; an int with no entry yields null, which is
        // handled by the last branch.
        return when(DiscoverRacesListComponents.ListComponentTypes.from(viewType)) {
            DiscoverRacesListComponents.ListComponentTypes.FEATURED_RACES_CAROUSEL -> {
                val binding = ItemFeaturedRacesCarouselBinding.inflate(inflater, parent, false)
                FeaturedRacesCarouselViewHolder(binding)
            }
            DiscoverRacesListComponents.ListComponentTypes.RACE_REGISTRATIONS_HISTORY_BANNER -> {
                val binding = ItemRaceRegistrationsHistoryBannerBinding.inflate(inflater, parent, false)
                RaceRegistrationsHistoryBannerViewHolder(binding)
            }
            DiscoverRacesListComponents.ListComponentTypes.RACES_SECTION -> {
                val binding = ItemRacesSectionBinding.inflate(inflater, parent, false)
                RacesSectionViewHolder(binding)
            }
            DiscoverRacesListComponents.ListComponentTypes.EMPTY_RACE_SECTIONS -> {
                val binding = ItemDiscoverRacesEmptySectionsViewBinding.inflate(inflater, parent, false)
                EmptyRaceSectionsViewHolder(binding)
            }
            DiscoverRacesListComponents.ListComponentTypes.EMPTY_FILTERED_RACE_RESULTS -> {
                val binding = ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding.inflate(inflater, parent, false)
                EmptyFilteredRaceResultsViewHolder(binding)
            }
            // Reached only when getItemViewType produced an int that ListComponentTypes.from
            // cannot map.
            null -> throw UnsupportedOperationException()
        }
    }

    /**
     * notifyDataSetChanged is used instead of a diff, so all visible rows are rebound and no item
     * animations run.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun update(items: List<DiscoverRacesListComponents>) {
        // Clearing and refilling keeps the same list instance the constructor received, rather
        // than assigning a new one.
        this.items.clear()
        this.items.addAll(items)
        this.notifyDataSetChanged()
    }
}

/*
 * Binds one races section: a header, a nested vertical list of races, an optional see-more button,
 * and a location-permission prompt that replaces the list when required. bind builds a fresh inner
 * adapter each time. It merges the section's two button click streams with the adapter's relay of
 * cell events into one Observable. Cell events reach the caller only while it is subscribed, since
 * a PublishRelay does not replay earlier values.
 */
package com.ixmevel.callevel.virtualraces.racestab.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.ItemRacesSectionBinding
import com.ixmevel.callevel.pro.databinding.ItemSectionRaceBinding
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents.ClickedEnableLocationFromSection
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents.ClickedSeeMoreFromSection
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.RacesSection
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class RacesSectionViewHolder(private val binding: ItemRacesSectionBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Replaced on every bind and kept so that its itemEvents can be merged into the returned
     * stream.
     */
    private var racesAdapter: RaceSectionListAdapter? = null

    fun bind(item: RacesSection): Observable<ListComponentEvents> {
        val context = binding.root.context

        binding.racesSectionListHeader.setText(item.sectionType.stringResId)

        binding.racesSectionList.apply {
            // A new adapter per bind means cells from the previous item are no longer shown, and
            // only the new adapter's relay is merged.
            racesAdapter = RaceSectionListAdapter(item.races)
            adapter = racesAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        binding.racesSectionMoreResultsCta.visibility = if (item.shouldShowSeeMoreCta) View.VISIBLE else View.GONE

        // Exactly one of the list container and the permission prompt ends up visible. Both
        // branches set both views, so a recycled holder keeps no visibility from its last item.
        if (item.requiresLocationPermission) {
            binding.racesSectionListContainer.isVisible = false
            binding.racesSectionRequiresLocationPermissionContainer.root.isVisible = true
        } else {
            binding.racesSectionRequiresLocationPermissionContainer.root.isVisible = false
            binding.racesSectionListContainer.isVisible = true
        }

        val clickedSeeMoreCta = binding.racesSectionMoreResultsCta.clicks()
            .map { ClickedSeeMoreFromSection(item.sectionType) }

        val clickedEnableLocationCta = binding.racesSectionRequiresLocationPermissionContainer.requiresLocationPermissionCta.clicks()
            .map { ClickedEnableLocationFromSection }

        // racesAdapter is assigned a few lines above, so itemEvents is present when merged.
        return Observable.merge(clickedSeeMoreCta, clickedEnableLocationCta, racesAdapter?.itemEvents)
    }

    private class RaceSectionListAdapter(private val items: List<AvailableEventRegistration>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * A single relay is shared by every cell. It emits only to current subscribers and never
         * completes.
         */
        private val itemClickRelay: PublishRelay<ListComponentEvents> = PublishRelay.create()
        val itemEvents: Observable<ListComponentEvents> = itemClickRelay

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionRaceCellViewHolder {
            val itemBinding = ItemSectionRaceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SectionRaceCellViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val registration = items[position]
            // This cast holds because onCreateViewHolder only ever creates
            // SectionRaceCellViewHolder.
            val viewHolder = holder as SectionRaceCellViewHolder

            // Forward cell events to the adapter's shared relay
            viewHolder.bind(registration).subscribe(itemClickRelay)
        }
    }
}

/*
 * Flattens separate active and upcoming race lists into one RecyclerView list, putting a header
 * row before each group that is not empty, and turns row taps into two click streams. The list is
 * built once during construction and is not changed afterwards. The view type separates only
 * header rows from race rows. onBindViewHolder therefore checks the item's class to pick the
 * header text, or to decide whether the row binds as an active or an upcoming race. Each bound
 * race row's click stream is fed into the matching relay, which the hosting screen observes.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.pro.databinding.VirtualRaceItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class VirtualRaceAdapter(
    private val context: Context,
    activeRaces: List<ActiveVirtualRace>,
    upcomingRaces: List<UpcomingVirtualRace>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One Glide manager tied to the adapter's context is shared by every bound race row.
     */
    private val glideRequestManager: RequestManager = Glide.with(context)
    /**
     * Built during construction, so the section order is fixed: active first, then upcoming.
     * Example: 0 active and 2 upcoming races give [UpcomingVirtualRaceHeader, race, race], with no
     * active header.
     */
    private val items = buildListItems(activeRaces, upcomingRaces)

    /**
     * A PublishRelay passes on only the clicks made after a subscriber attaches. Because rows feed
     * it as a consumer, a row stream that completes does not end activeRaceClicks.
     */
    private val activeRaceRelay = PublishRelay.create<ActiveVirtualRace>()
    val activeRaceClicks: Observable<ActiveVirtualRace> = activeRaceRelay

    private val upcomingRaceRelay = PublishRelay.create<UpcomingVirtualRace>()
    val upcomingRaceClicks: Observable<UpcomingVirtualRace> = upcomingRaceRelay

    private fun buildListItems(
        activeRaces: List<ActiveVirtualRace>,
        upcomingRaces: List<UpcomingVirtualRace>
    ): List<VirtualRaceListItem> {
        val activeRaceItems: List<VirtualRaceListItemActiveRace> = activeRaces.map { VirtualRaceListItemActiveRace(it) }
        val upcomingRaceItems = upcomingRaces.map { VirtualRaceListItemUpcomingRace(it) }

        val items: MutableList<VirtualRaceListItem> = mutableListOf()

        if (activeRaceItems.isNotEmpty()) {
            items.add(ActiveVirtualRaceHeader)
            items.addAll(activeRaceItems)
        }

        if (upcomingRaceItems.isNotEmpty()) {
            items.add(UpcomingVirtualRaceHeader)
            items.addAll(upcomingRaceItems)
        }

        return items
    }

    /**
     * Returns -1 for a position outside the list. onCreateViewHolder treats -1 like any other
     * non-header value and builds a race row.
     */
    override fun getItemViewType(position: Int): Int = items.getOrNull(position)?.type?.intValue ?: -1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)

        // Both race kinds share one VirtualRaceViewHolder layout, so only HEADER needs its own
        // branch.
        return if (viewType == VirtualRaceListItemType.HEADER.intValue) {
            val binding: SectionHeaderListItemBinding = SectionHeaderListItemBinding.inflate(layoutInflater, parent, false)
            SectionHeaderViewHolder(binding)
        } else {
            val binding: VirtualRaceItemBinding = VirtualRaceItemBinding.inflate(layoutInflater, parent, false)
            VirtualRaceViewHolder(binding, parent.context)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the end of the list binds nothing instead of throwing.
        val listItem: VirtualRaceListItem = items.getOrNull(position) ?: return

        // A pairing with no matching branch, such as a header item in a race holder, leaves the
        // holder unbound.
        when {
            listItem is ActiveVirtualRaceHeader && holder is SectionHeaderViewHolder -> {
                holder.bind(context.getString(R.string.active_races_header))
            }
            listItem is UpcomingVirtualRaceHeader && holder is SectionHeaderViewHolder -> {
                holder.bind(context.getString(R.string.upcoming_races_header))
            }
            listItem is VirtualRaceListItemActiveRace && holder is VirtualRaceViewHolder -> {
                // Pushes this row's tap stream into activeRaceRelay, so subscribers receive the
                // tapped ActiveVirtualRace.
                holder.bindActiveRace(listItem.race, glideRequestManager)
                    .subscribe(activeRaceRelay)
            }
            listItem is VirtualRaceListItemUpcomingRace && holder is VirtualRaceViewHolder -> {
                // Same as the active branch, but upcoming rows feed the separate
                // upcomingRaceRelay.
                holder.bindUpcomingRace(listItem.race, glideRequestManager)
                    .subscribe(upcomingRaceRelay)
            }
        }
    }
}

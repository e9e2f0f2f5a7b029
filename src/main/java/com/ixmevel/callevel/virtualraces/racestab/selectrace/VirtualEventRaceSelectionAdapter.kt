/*
 * Builds a sectioned list of active and upcoming races once, at construction; each section has a
 * header and is left out entirely when empty. View types come from each item's type value: the
 * header type gets a SectionHeaderViewHolder and every other type gets a race row holder. Binding
 * a race row subscribes its returned click stream into one of two PublishRelays, exposed as
 * activeRaceClicks and upcomingRaceClicks for the hosting screen to observe.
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

class VirtualEventRaceSelectionAdapter(
    private val context: Context,
    activeRaces: List<ActiveVirtualRace>,
    upcomingRaces: List<UpcomingVirtualRace>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One Glide request manager, tied to the adapter's context, is shared by every bound race row.
     */
    private val glideRequestManager: RequestManager = Glide.with(context)

    private val items: List<VirtualEventRaceSelectionListItem> =
        buildListItems(activeRaces, upcomingRaces)

    private val activeRaceRelay = PublishRelay.create<ActiveVirtualRace>()
    val activeRaceClicks: Observable<ActiveVirtualRace> = activeRaceRelay

    private val upcomingRaceRelay = PublishRelay.create<UpcomingVirtualRace>()
    val upcomingRaceClicks: Observable<UpcomingVirtualRace> = upcomingRaceRelay

    /**
     * The order is fixed: active header, active rows, upcoming header, upcoming rows. For example,
     * 2 active and 0 upcoming races give [active header, race, race], so getItemCount returns 3
     * and no upcoming header is shown.
     */
    private fun buildListItems(
        activeRaces: List<ActiveVirtualRace>,
        upcomingRaces: List<UpcomingVirtualRace>
    ): List<VirtualEventRaceSelectionListItem> {

        val activeRacesItems = activeRaces.map {
            VirtualEventRaceSelectionListItem.VirtualRaceListItemActiveRace(it)
        }
        val upcomingRacesItems = upcomingRaces.map {
            VirtualEventRaceSelectionListItem.VirtualRaceListItemUpcomingRace(it)
        }

        val items = mutableListOf<VirtualEventRaceSelectionListItem>()

        if (activeRacesItems.isNotEmpty()) {
            items += VirtualEventRaceSelectionListItem.ActiveVirtualRaceHeader
            items += activeRacesItems
        }
        if (upcomingRacesItems.isNotEmpty()) {
            items += VirtualEventRaceSelectionListItem.UpcomingVirtualRaceHeader
            items += upcomingRacesItems
        }

        return items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions return RecyclerView.INVALID_TYPE instead of throwing.
        return items.getOrNull(position)?.type?.intValue ?: RecyclerView.INVALID_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        // The when has no else branch, so a null item, or an item paired with a holder of the
        // other kind, binds nothing.
        when {
            item is VirtualEventRaceSelectionListItem.ActiveVirtualRaceHeader
                    && holder is SectionHeaderViewHolder ->
                holder.bind(context.getString(R.string.active_races_header))
            item is VirtualEventRaceSelectionListItem.UpcomingVirtualRaceHeader
                    && holder is SectionHeaderViewHolder ->
                holder.bind(context.getString(R.string.upcoming_races_header))
            item is VirtualEventRaceSelectionListItem.VirtualRaceListItemActiveRace
                    && holder is VirtualEventRaceSelectionViewHolder ->
                holder.bindActiveRace(item.race, glideRequestManager).subscribe(activeRaceRelay)
            item is VirtualEventRaceSelectionListItem.VirtualRaceListItemUpcomingRace
                    && holder is VirtualEventRaceSelectionViewHolder ->
                holder.bindUpcomingRace(item.race, glideRequestManager).subscribe(upcomingRaceRelay)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Only the header type is matched explicitly. Any other value, including INVALID_TYPE,
        // inflates a race row, which onBindViewHolder then fills as active or upcoming according
        // to the item's class.
        return when (viewType) {
            VirtualRaceListItemType.HEADER.intValue -> {
                val binding = SectionHeaderListItemBinding.inflate(layoutInflater, parent, false)
                SectionHeaderViewHolder(binding)
            }
            else -> {
                val binding = VirtualRaceItemBinding.inflate(layoutInflater, parent, false)
                VirtualEventRaceSelectionViewHolder(binding, parent.context)
            }
        }
    }
}

/*
 * Flattens the active and upcoming races into one fixed row list, built once at construction, with
 * a section header before each non-empty group. There are two row kinds: rows whose type is HEADER
 * get a section header holder, and every other row gets a race holder. On bind, each race holder's
 * returned stream is subscribed with the relay for its section. The activity observes clicks only
 * through the two public streams.
 */
package com.ixmevel.callevel.races.ui.selectrace

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceItemBinding
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import java.util.Objects

/**
 * The adapter for the virtual races recycler view
 */
class VirtualEventRaceSelectionAdapter(
    private val context: Context,
    activeRaces: List<ActiveVirtualRace>,
    upcomingRaces: List<UpcomingVirtualRace>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A single Glide request manager tied to the context is shared by every race row for image
     * loading.
     */
    private val glideRequestManager: RequestManager = Glide.with(context)
    /**
     * The list is fixed after construction; the adapter has no way to replace or update it.
     */
    private val items = buildListItems(activeRaces, upcomingRaces)

    private val activeRaceRelay: PublishRelay<ActiveVirtualRace> = PublishRelay.create()
    /**
     * Exposed as a plain Observable, so outside code can listen but cannot push values into the
     * relay.
     */
    val activeRaceClicks: Observable<ActiveVirtualRace> = activeRaceRelay

    private val upcomingRaceRelay: PublishRelay<UpcomingVirtualRace> = PublishRelay.create()
    val upcomingRaceClicks: Observable<UpcomingVirtualRace> = upcomingRaceRelay

    /**
     * Example: two active races and no upcoming ones give [active header, A1, A2]. With both lists
     * empty the result is empty and no header is shown.
     */
    private fun buildListItems(
        activeRaces: List<ActiveVirtualRace>,
        upcomingRaces: List<UpcomingVirtualRace>
    ): List<VirtualEventRaceSelectionListItem> {

        val activeRaceListItems = activeRaces.map {
            VirtualEventRaceSelectionListItem.VirtualRaceListItemActiveRace(it)
        }

        val upcomingRaceListItems = upcomingRaces.map {
            VirtualEventRaceSelectionListItem.VirtualRaceListItemUpcomingRace(it)
        }

        val virtualRaceItems = mutableListOf<VirtualEventRaceSelectionListItem>().apply {
            if (activeRaceListItems.isNotEmpty()) {
                add(VirtualEventRaceSelectionListItem.ActiveVirtualRaceHeader)
                addAll(activeRaceListItems)
            }

            if (upcomingRaceListItems.isNotEmpty()) {
                add(VirtualEventRaceSelectionListItem.UpcomingVirtualRaceHeader)
                addAll(upcomingRaceListItems)
            }
        }

        return virtualRaceItems
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position yields -1, which onCreateViewHolder treats as a race row
        // because it is not HEADER.
        return items.getOrNull(position)?.type?.intValue ?: -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // There is no else branch and the holder casts are safe casts, so a null item or a
        // mismatched holder binds nothing.
        when (val item = items.getOrNull(position)) {
            is VirtualEventRaceSelectionListItem.ActiveVirtualRaceHeader -> {
                (holder as? SectionHeaderViewHolder)
                    ?.bind(context.getString(R.string.active_races_header))
            }
            is VirtualEventRaceSelectionListItem.UpcomingVirtualRaceHeader -> {
                (holder as? SectionHeaderViewHolder)
                    ?.bind(context.getString(R.string.upcoming_races_header))
            }
            is VirtualEventRaceSelectionListItem.VirtualRaceListItemActiveRace -> {
                (holder as? VirtualEventRaceSelectionViewHolder)
                    ?.bindActiveRace(item.race, glideRequestManager)
                    ?.subscribe(activeRaceRelay)
            }
            is VirtualEventRaceSelectionListItem.VirtualRaceListItemUpcomingRace -> {
                (holder as? VirtualEventRaceSelectionViewHolder)
                    ?.bindUpcomingRace(item.race, glideRequestManager)
                    ?.subscribe(upcomingRaceRelay)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Both section headers share the HEADER type; any other value, including -1, creates a
        // race row holder.
        return if (viewType == VirtualRaceListItemType.HEADER.intValue) {
            val binding = SectionHeaderListItemBinding.inflate(inflater, parent, false)
            SectionHeaderViewHolder(binding)
        } else {
            val binding = VirtualRaceItemBinding.inflate(inflater, parent, false)
            // requireNonNull throws if the parent's context is null, before the holder is built.
            VirtualEventRaceSelectionViewHolder(binding, Objects.requireNonNull(parent.context))
        }
    }
}

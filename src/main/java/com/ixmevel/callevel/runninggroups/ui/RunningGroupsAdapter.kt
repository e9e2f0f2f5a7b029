/*
 * Turns four input lists into one flat list of section headers and rows, then shows it in a
 * RecyclerView. Construction runs buildListItems, which sets items, and getItemCount,
 * getItemViewType and onBindViewHolder all read that list by position. onCreateViewHolder picks a
 * header holder or a row holder by view type. onBindViewHolder fills the holder and attaches click
 * listeners that push ItemPressedEventSubject values to eventRelay. Because buildListItems is
 * private and only init calls it, the rows stay fixed for the adapter's lifetime.
 */
package com.ixmevel.callevel.runningGroups.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RunningGroupListItemBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroup
import com.ixmevel.callevel.runningGroups.domain.RunningGroupJoinStatus
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder

import io.reactivex.subjects.PublishSubject

internal class RunningGroupsAdapter(
    private val context: Context,
    activeChallenges: List<Challenge>,
    groupChallengeInvitations: List<Challenge>,
    groupsNearBy: List<RunningGroup>,
    activeGroups: List<RunningGroup>,
    private val eventRelay: PublishSubject<ItemPressedEventSubject>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order, replaced once by buildListItems during init.
     */
    private var items: List<RunningGroupsListItem> = listOf()

    init {
        buildListItems(activeChallenges, groupChallengeInvitations, groupsNearBy, activeGroups)
    }

    private fun buildListItems(
        activeChallenges: List<Challenge>,
        groupChallengeInvitations: List<Challenge>,
        groupsNearBy: List<RunningGroup>,
        activeGroups: List<RunningGroup>
    ) {
        // Invitations reuse the challenge row type, so only the header above them sets them apart.
        val listItemsChallenges = activeChallenges.map { RunningGroupsListItem.RunningGroupsListItemChallenges(it) }
        val listItemsInvitations = groupChallengeInvitations.map { RunningGroupsListItem.RunningGroupsListItemChallenges(it) }
        val activeGroupsList = activeGroups.map { RunningGroupsListItem.RunningGroupsListItemActiveGroups(it) }
        // Nearby groups that are already joined are dropped: nearby [A joined, B open] yields one
        // row, B.
        val listItemsGroups = groupsNearBy.filter { it.joinStatus !is RunningGroupJoinStatus.JOINED }.map { RunningGroupsListItem.RunningGroupsListItemNearByGroups(it) }

        val newList = mutableListOf<RunningGroupsListItem>()

        // A header is added only when its section has rows. With 2 challenges, no active groups,
        // no invitations and 3 open nearby groups, the list is ActiveGroupsHeader, C1, C2,
        // NearByGroupsHeader, G1, G2, G3, a count of 7.
        if (listItemsChallenges.isNotEmpty() || activeGroupsList.isNotEmpty()) {
            newList.add(RunningGroupsListItem.ActiveGroupsHeader)
            newList.addAll(listItemsChallenges)
            newList.addAll(activeGroupsList)
        }
        if (listItemsInvitations.isNotEmpty()) {
            newList.add(RunningGroupsListItem.AvailableGroupsHeader)
            newList.addAll(listItemsInvitations)
        }
        if (listItemsGroups.isNotEmpty()) {
            newList.add(RunningGroupsListItem.NearByGroupsHeader)
            newList.addAll(listItemsGroups)
        }

        items = newList
    }

    override fun getItemCount() = items.count()

    /**
     * Out-of-range positions report -1, which onCreateViewHolder treats like any non-header type.
     */
    override fun getItemViewType(position: Int) =
        items.getOrNull(position)?.type?.intValue ?: -1


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull turns an out-of-range position into null. Each branch also checks the holder's
        // class, so a mismatched holder is left unbound rather than cast.
        when (val item = items.getOrNull(position)) {

            is RunningGroupsListItem.ActiveGroupsHeader -> {
                if (holder is SectionHeaderViewHolder) {
                    holder.bind(context.getString(R.string.community_activeGroupsHeader))
                }
            }

            is RunningGroupsListItem.AvailableGroupsHeader -> {
                if (holder is SectionHeaderViewHolder) {
                    holder.bind(context.getString(R.string.community_availableGroupsHeader))
                }
            }

            is RunningGroupsListItem.NearByGroupsHeader -> {
                if (holder is SectionHeaderViewHolder) {
                    holder.bind(context.getString(R.string.community_groupsNearByHeader))
                }
            }

            is RunningGroupsListItem.RunningGroupsListItemChallenges -> {
                if (holder is RunningGroupsViewHolder) {
                    holder.bindItem(item.challenge)
                    // Holders are recycled, so the listener is set again on every bind and
                    // captures this row's challenge.
                    holder.itemView.setOnClickListener {
                        eventRelay.onNext(ItemPressedEventSubject.ChallengeSelected(item.challenge))
                    }
                }
            }

            is RunningGroupsListItem.RunningGroupsListItemActiveGroups -> {
                if (holder is RunningGroupsViewHolder) {
                    holder.bindItem(item.runningGroup)
                    holder.itemView.setOnClickListener {
                        // The label string tells the receiver which section was tapped, since both
                        // group sections use the same event type.
                        eventRelay.onNext(ItemPressedEventSubject.RunningGroupSelected("Active Groups", item.runningGroup))
                    }
                }
            }

            is RunningGroupsListItem.RunningGroupsListItemNearByGroups -> {
                if (holder is RunningGroupsViewHolder) {
                    holder.bindItem(item.runningGroup)
                    holder.itemView.setOnClickListener {
                        eventRelay.onNext(ItemPressedEventSubject.RunningGroupSelected("Groups Near You", item.runningGroup))
                    }
                }
            }

            // No row at this position, or one of the top-level item copies that the list never holds.
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only the HEADER value yields a header holder, so header rows bind only if their type
        // reports that value. Every other value, -1 included, gets a group row holder.
        return when (viewType) {
            RunningGroupsItemType.HEADER.intValue -> {
                val binding = SectionHeaderListItemBinding.inflate(inflater, parent, false)
                SectionHeaderViewHolder(binding)
            }
            else -> {
                val binding = RunningGroupListItemBinding.inflate(inflater, parent, false)
                RunningGroupsViewHolder(binding, parent.context)
            }
        }
    }
}

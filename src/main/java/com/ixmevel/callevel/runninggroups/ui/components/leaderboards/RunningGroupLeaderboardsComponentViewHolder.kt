/*
 * Binds a leaderboards section inside a RecyclerView row. With no entries the whole wrapper is
 * hidden; otherwise it is shown with a section header and a nested list. Clicks from the nested
 * list reach the eventSubject and AutoDisposable passed in here.
 */
package com.ixmevel.callevel.runningGroups.ui.components.leaderboards

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RunningGroupsLeaderboardComponentBinding
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupLeaderboardInfo
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupViewEvent
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.header.HeaderData
import io.reactivex.subjects.PublishSubject

internal class RunningGroupLeaderboardsComponentViewHolder(
    private val binding: RunningGroupsLeaderboardComponentBinding,
    private val eventSubject: PublishSubject<RunningGroupsGroupViewEvent>,
    private val autoDisposable: AutoDisposable
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(leaderboardsViewState: List<RunningGroupLeaderboardInfo>) {

        if (leaderboardsViewState.isEmpty()) {
            // GONE rather than INVISIBLE, so an empty section takes up no space in the parent
            // list.
            binding.rgLeaderboardsLayoutWrapper.visibility = View.GONE
        } else {
            // show views
            binding.rgLeaderboardsLayoutWrapper.visibility = View.VISIBLE

            // set up section header
            binding.rgLeaderboardsSectionHeader.setAccessibilityId("Section Header Title: Leaderboards")
            // The title is resolved through the item view's context on each bind.
            val headerTitle = itemView.context.getString(R.string.running_groups_leaderboards_section_header_title)
            val headerData = HeaderData(headerTitle)
            binding.rgLeaderboardsSectionHeader.setData(headerData)

            // configure and bind adapter on view holder
            val leaderboardAdapter = RunningGroupLeaderboardsAdapter(eventSubject, autoDisposable)
            // The data is set before the adapter is attached. Every non-empty bind builds a fresh
            // adapter, which replaces the previous item's entries instead of updating them.
            leaderboardAdapter.updateLeaderboardViewState(leaderboardsViewState)
            binding.rgLeaderboardsList.adapter = leaderboardAdapter
        }
    }
}

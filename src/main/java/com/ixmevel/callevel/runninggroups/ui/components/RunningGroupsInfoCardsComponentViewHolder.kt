/*
 * Binds one info section of a running group screen: a title, an optional subtitle and a nested
 * list of info cards. The section's subject is passed to the card adapter, so card clicks reach
 * the same event stream.
 */
package com.ixmevel.callevel.runningGroups.ui.components

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.RunningGroupsInfoCardsComponentViewHolderBinding
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupViewEvent
import io.reactivex.subjects.PublishSubject

class RunningGroupsInfoCardsComponentViewHolder(
    private val binding: RunningGroupsInfoCardsComponentViewHolderBinding,
    private val eventSubject: PublishSubject<RunningGroupsGroupViewEvent>,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(info: RunningGroupComponent.Info) {
        binding.rgGroupInfoListTitle.text = info.title

        // Visibility is set in both branches so that a recycled holder never keeps an earlier
        // section's subtitle.
        if (info.subTitle != null) {
            binding.rgGroupInfoListSubtitle.text = info.subTitle
            binding.rgGroupInfoListSubtitle.isVisible = true
        } else {
            binding.rgGroupInfoListSubtitle.isVisible = false
        }

        // A fresh adapter is built on every bind because the adapter's card list cannot change
        // after it is constructed.
        binding.rgGroupInfoCardList.adapter =
            RunningGroupsInfoCardsAdapter(
                info.cards,
                eventSubject
            )
    }

}

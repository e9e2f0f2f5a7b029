/*
 * Fills the shared reward-and-benefit row layout from one benefit and turns taps anywhere on the
 * row into that benefit.
 */
package com.ixmevel.callevel.loyalty.presentation.membership

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.loyalty.databinding.LoyaltyItemRewardsAndBenefitsBinding
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

internal class LoyaltyMembershipBenefitsItemViewHolder(
    private val binding: LoyaltyItemRewardsAndBenefitsBinding
): RecyclerView.ViewHolder(binding.root) {

    /**
     * Observable to be subscribed to for future item click events
     */
    fun bind(item: LoyaltyMembershipBenefits): Observable<LoyaltyMembershipBenefits> = with(binding) {
        itemCell.setStartIconAvatarUrl(item.icon)
        itemCell.setTitle(item.name)
        itemCell.setSubtitle(item.note)
        // Each tap on the root emits the item captured at this bind; the caller subscribes and
        // owns disposal.
        root.clicks().map { item }
    }

}

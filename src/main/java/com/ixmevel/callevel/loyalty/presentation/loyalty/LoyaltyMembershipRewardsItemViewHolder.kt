/*
 * Fills one row cell with a reward's icon, name and optional note, and turns taps on the row into
 * a stream of that reward.
 */
package com.ixmevel.callevel.loyalty.presentation.loyalty

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.loyalty.databinding.ItemRewardsAndBenefitsBinding
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

class LoyaltyMembershipRewardsItemViewHolder(private val binding: ItemRewardsAndBenefitsBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: LoyaltyMembershipRewards): Observable<LoyaltyMembershipRewards> {
        binding.itemCell.run {
            setStartIconAvatarUrl(item.icon)
            setTitle(item.name)
            setSubtitle(item.note)
        }

        // Each click maps to the item passed to this bind call.
        return binding.root.clicks()
            .map { item }
    }
}

/*
 * Fills one benefit row and turns taps anywhere on the row into a stream of that row's benefit.
 */
package com.ixmevel.callevel.loyalty.presentation.loyalty

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.loyalty.databinding.ItemRewardsAndBenefitsBinding
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable

class LoyaltyMembershipBenefitsItemViewHolder(
    private val binding: ItemRewardsAndBenefitsBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: LoyaltyMembershipBenefits): Observable<LoyaltyMembershipBenefits> {
        with(binding) {
            itemCell.setStartIconAvatarUrl(item.icon)
            itemCell.setTitle(item.name)
            itemCell.setSubtitle(item.note)
        }

        // Each call makes a fresh click stream, which the caller must subscribe to and dispose, as
        // the adapter does per bind.
        return RxView.clicks(binding.root)
            .map(AnyToUnit)
            .map { item }
    }
}

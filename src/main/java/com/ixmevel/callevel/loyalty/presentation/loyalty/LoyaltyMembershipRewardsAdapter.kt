/*
 * Shows a fixed list of rewards in a RecyclerView and merges every row's click stream into one
 * relay, exposed as itemEvents. Each bind subscribes the row's clicks to that relay and keeps the
 * subscription per holder, so a rebound holder drops its old one first.
 */
package com.ixmevel.callevel.loyalty.presentation.loyalty

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.loyalty.databinding.ItemRewardsAndBenefitsBinding
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class LoyaltyMembershipRewardsAdapter(private val items: List<LoyaltyMembershipRewards>) :
    RecyclerView.Adapter<LoyaltyMembershipRewardsItemViewHolder>() {

    private val disposables = CompositeDisposable()
    /**
     * Each holder maps to its current click subscription, so a recycled holder emits only for the
     * item it now shows.
     */
    private val holderDisposables = mutableMapOf<LoyaltyMembershipRewardsItemViewHolder, Disposable>()
    private val itemClickRelay = PublishRelay.create<LoyaltyMembershipRewards>()

    val itemEvents: Observable<LoyaltyMembershipRewards> = itemClickRelay

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: LoyaltyMembershipRewardsItemViewHolder, position: Int) {
        // CompositeDisposable.remove also disposes the old subscription, which stops a reused
        // holder from still emitting its previous item.
        holderDisposables.remove(holder)?.let { disposables.remove(it) }
        val disposable = holder.bind(items[position])
            .subscribe(itemClickRelay)
        holderDisposables[holder] = disposable
        disposables.add(disposable)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LoyaltyMembershipRewardsItemViewHolder {
        val binding = ItemRewardsAndBenefitsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return LoyaltyMembershipRewardsItemViewHolder(binding)
    }
}

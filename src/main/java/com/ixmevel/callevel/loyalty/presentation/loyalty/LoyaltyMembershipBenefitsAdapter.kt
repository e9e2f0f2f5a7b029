/*
 * Shows a fixed list of benefits and forwards row clicks on itemEvents as the clicked benefit.
 * Each bind subscribes the holder's click stream into one shared relay. It records that
 * subscription per holder so a rebind of a recycled holder drops the old one first. All
 * subscriptions end when the adapter is detached from its RecyclerView.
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

class LoyaltyMembershipBenefitsAdapter(private val items: List<LoyaltyMembershipBenefits>) :
    RecyclerView.Adapter<LoyaltyMembershipBenefitsItemViewHolder>() {

    private val disposables = CompositeDisposable()
    /**
     * Keeps at most one live click subscription per holder, replaced each time the holder is bound
     * again.
     */
    private val holderDisposables = HashMap<LoyaltyMembershipBenefitsItemViewHolder, Disposable>()
    private val itemClickRelay = PublishRelay.create<LoyaltyMembershipBenefits>()
    /**
     * Typed as Observable so callers can only observe clicks, not push values into the relay.
     */
    val itemEvents: Observable<LoyaltyMembershipBenefits> = itemClickRelay

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoyaltyMembershipBenefitsItemViewHolder {
        return LoyaltyMembershipBenefitsItemViewHolder(
            ItemRewardsAndBenefitsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: LoyaltyMembershipBenefitsItemViewHolder, position: Int) {
        // Removing from the composite disposes the old subscription, so a recycled holder stops
        // emitting its previous item.
        holderDisposables.remove(holder)?.let { disposables.remove(it) }
        disposables.add(
            holder.bind(items[position])
                .subscribe(itemClickRelay)
                .also { holderDisposables[holder] = it }
        )
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clearing disposes every subscription but leaves the composite usable if the adapter is
        // attached again.
        holderDisposables.clear()
        disposables.clear()
    }

    override fun getItemCount(): Int {
        return items.size
    }
}

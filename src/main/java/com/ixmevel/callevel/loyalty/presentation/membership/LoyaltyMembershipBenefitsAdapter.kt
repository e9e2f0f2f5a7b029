/*
 * Shows a fixed list of benefits and republishes row taps through one shared click stream. Each
 * bind subscribes the holder's click Observable into a relay. A map of per-holder subscriptions
 * lets a rebind drop the old subscription before adding the new one, so a recycled row emits only
 * its current item.
 */
package com.ixmevel.callevel.loyalty.presentation.membership

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.loyalty.databinding.LoyaltyItemRewardsAndBenefitsBinding
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

internal class LoyaltyMembershipBenefitsAdapter(
    private val items: List<LoyaltyMembershipBenefits>
): RecyclerView.Adapter<LoyaltyMembershipBenefitsItemViewHolder>() {

    /**
     * Observable to be subscribed to for future item click events
     */
    val itemEvents: Observable<LoyaltyMembershipBenefits>
        get() = itemClickRelay

    // disposable container for managing recycler event stream
    private val disposables = CompositeDisposable()

    // current click subscription of each view holder
    private val holderDisposables = mutableMapOf<LoyaltyMembershipBenefitsItemViewHolder, Disposable>()

    // internal item click relay for forwarding view click events
    private val itemClickRelay: PublishRelay<LoyaltyMembershipBenefits> = PublishRelay.create()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LoyaltyMembershipBenefitsItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the row view itself; the parent only
        // supplies layout params.
        val binding = LoyaltyItemRewardsAndBenefitsBinding.inflate(inflater, parent, false)
        return LoyaltyMembershipBenefitsItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LoyaltyMembershipBenefitsItemViewHolder, position: Int) {
        // A recycled holder still carries the subscription made for its previous item.
        // CompositeDisposable.remove disposes it, so taps no longer report the stale benefit.
        holderDisposables[holder]?.let { disposables.remove(it) }
        val disposable = holder.bind(items[position]).subscribe(itemClickRelay)
        holderDisposables[holder] = disposable
        disposables.add(disposable)
    }

}

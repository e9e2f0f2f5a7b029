/*
 * Shows a fixed list of rewards and republishes row taps through one shared click stream. Each
 * bind subscribes the holder's click Observable into a relay and records that subscription per
 * holder. A rebind replaces the recorded subscription, and detaching from the RecyclerView
 * disposes them all while the relay stays open for existing subscribers.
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

internal class LoyaltyMembershipRewardsAdapter(
    private val items: List<LoyaltyMembershipRewards>
): RecyclerView.Adapter<LoyaltyMembershipRewardsItemViewHolder>() {

    /**
     * Observable to be subscribed to for future item click events
     */
    val itemEvents: Observable<LoyaltyMembershipRewards>
        get() = itemClickRelay

    // disposable container for managing recycler event stream
    private val disposables = CompositeDisposable()

    // subscription currently held for each bound row
    private val rowDisposables = mutableMapOf<LoyaltyMembershipRewardsItemViewHolder, Disposable>()

    // internal item click relay for forwarding view click events
    private val itemClickRelay: PublishRelay<LoyaltyMembershipRewards> = PublishRelay.create()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LoyaltyMembershipRewardsItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the row view itself; the parent only
        // supplies layout params.
        val binding = LoyaltyItemRewardsAndBenefitsBinding.inflate(inflater, parent, false)
        return LoyaltyMembershipRewardsItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LoyaltyMembershipRewardsItemViewHolder, position: Int) {
        // Taking the entry out of the map and removing it from the composite disposes the
        // subscription left from the holder's previous item.
        rowDisposables.remove(holder)?.let { disposables.remove(it) }
        val disposable = holder.bind(items[position]).subscribe(itemClickRelay)
        rowDisposables[holder] = disposable
        disposables.add(disposable)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Every row subscription is disposed here. clear, unlike dispose, leaves the composite
        // usable, so a later reattach and rebind can subscribe again.
        rowDisposables.clear()
        disposables.clear()
    }

}

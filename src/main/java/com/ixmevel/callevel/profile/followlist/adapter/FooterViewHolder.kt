/*
 * Binds the footer view: a tap anywhere on the footer is mapped to a FindFriendsClicked event and
 * pushed into the item's relay, while the close button only hides the footer.
 */
package com.ixmevel.callevel.profile.followlist.adapter

import android.view.View

import com.ixmevel.callevel.pro.databinding.FriendsLeaderboardFooterBinding
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowListEvent
import com.ixmevel.callevel.ui.util.recyclerviewutils.GenericRecyclerAdapter
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.disposables.CompositeDisposable

internal class FooterViewHolder(private val binding: FriendsLeaderboardFooterBinding) : GenericRecyclerAdapter.BaseViewHolder(binding.root) {

    private val disposable = CompositeDisposable()

    fun bindData(data: FooterRecyclerItem) {
        // Clearing first drops subscriptions from any earlier bind, so a recycled holder neither
        // sends clicks to an old item's relay nor subscribes twice.
        disposable.clear()
        disposable.add(binding.root.clicks()
            .map { FollowListEvent.View.FindFriendsClicked }
            .subscribe(
                { data.viewEvents.accept(it) },
                { e: Throwable -> LogUtil.e(UserAdapter.TAG_LOG, "Error in Footer click subscription", e) }
            )
        )
        disposable.add(
            binding.closeButton.clicks().subscribe(
                {
                    // Only the view is hidden; no event is sent and no list data is changed here.
                    binding.root.visibility = View.GONE
                },
                { t: Throwable? -> LogUtil.e(UserAdapter.TAG_LOG, "Error in Footer close click subscription", t) }
            )
        )
    }
}

/*
 * Declares what the feed screen calls on its presenter: lifecycle hooks, refresh and paging
 * returned as Completables, and per-item actions for shop hiding, likes and carousel pages.
 */
package com.ixmevel.callevel.friends.tab

import io.reactivex.Completable

/**
 * What the feed screen asks of its presenter ([FeedPresenter]).
 */
interface IFeedPresenter {
    val hasFollowers: Boolean

    fun init()

    fun onViewInForeground()

    fun onViewDestroyed()

    fun refreshFeed(): Completable

    fun getMoreFeedItems(): Completable

    fun hideEcomProduct(ecomProduct: EcomFeedItemViewData)

    fun updateLike(tripFeedItemViewData: TripFeedItemViewData)

    fun updateSelectedCarouselPage(tripFeedItemViewData: TripFeedItemViewData, position: Int)
}

/*
 * Builds a feed tab that merges trip feed items, e-commerce products and flex media cards into one
 * list for IFeedView. Cached trips are shown first, then refreshFeed zips all three sources and
 * passes them to FeedItemCombiner. The three mutable lists hold the latest data from each source,
 * so a cache-only rebuild reuses whatever products and cards were stored before. init subscribes
 * to banner and item-update streams, onViewInForeground starts fetching, and onViewDestroyed
 * clears every subscription. Results are switched to the main thread before they change state or
 * the view.
 */
package com.ixmevel.callevel.friends.tab

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.ecomm.domain.EcomFeedProductInfo
import com.ixmevel.callevel.ecomm.service.EcomFeedProductsProvider
import com.ixmevel.callevel.ecomm.service.EcomProductHideHandler
import com.ixmevel.callevel.feedcontent.service.FlexMediaCardProvider
import com.ixmevel.callevel.feedcontent.service.HiddenMediaCardFilter
import com.ixmevel.callevel.friends.feed.CurrentUserInfo
import com.ixmevel.callevel.friends.feed.TripFeedItemProvider
import com.ixmevel.callevel.friends.feed.TripFeedItemUpdateProvider
import com.ixmevel.callevel.friends.feed.TripFeedItemUpdater
import com.ixmevel.callevel.friends.feed.domain.TripFeedItem
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.promo.feed.base.RacePromoDiscoverFeedBannerManagerType
import com.ixmevel.callevel.virtualraces.promo.feed.base.RacePromoFeedBannerManagerEvent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3

class FeedPresenter(
    private val view: IFeedView,
    private val racePromoFeedDiscoverBannerManager: RacePromoDiscoverFeedBannerManagerType,
    private val currentUserInfo: CurrentUserInfo,
    private val feedItemViewDataMapper: Mapper<TripFeedItem, TripFeedItemViewData, Unit>,
    private val tripFeedItemProvider: TripFeedItemProvider,
    private val tripFeedItemUpdateProvider: TripFeedItemUpdateProvider,
    private val tripFeedItemUpdater: TripFeedItemUpdater,
    private val ecomProductsProvider: EcomFeedProductsProvider,
    private val flexItemProvider: FlexMediaCardProvider,
    private val feedItemCombiner: FeedItemCombiner,
    private val productHideHandler: EcomProductHideHandler,
    private val hiddenMediaCardFilter: HiddenMediaCardFilter
) : IFeedPresenter {
    /**
     * Holds every subscription. clear() is used instead of dispose(), so the same container still
     * accepts new subscriptions if init runs again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Latest trip items. They are used to look up domain items by uuid and as the cursor for
     * getMoreFeedItems, and an empty list selects the full initial fetch.
     */
    private val tripFeedItems: MutableList<TripFeedItem> = mutableListOf()

    /**
     * Filled only by refreshFeed, so a cache rebuild before the first refresh combines zero
     * products.
     */
    private val ecomFeedItems: MutableList<EcomFeedProductInfo> = mutableListOf()
    /**
     * Replaced by getFlexItemSingle and shrunk by hideFlexCard.
     */
    private val flexFeedItems = mutableListOf<FlexFeedItemViewData>()

    override var hasFollowers: Boolean = false
        private set

    private fun animateRacePromoEntrance() {
        view.showRacePromoBanner()
    }

    private fun animateRacePromoExit() {
        view.dismissRacePromoBanner()
    }

    /**
     * Emits cached items, then replaces tripFeedItems and re-renders on the main thread.
     * ignoreElement completes once that is done, and an error from cachedItems propagates to the
     * caller.
     */
    private fun fetchItemsFromCache(): Completable =
        tripFeedItemProvider
            .cachedItems
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                LogUtil.d(TAG, "Fetched ${it.size} cached items")
            }
            .doOnSuccess { handleTripFeedItemsFetched(it) }
            .ignoreElement()

    /**
     * Returns null when the view data's uuid is no longer in the current list, for example after a
     * refresh dropped that item.
     */
    private fun findAssociatedTripFeedItem(viewData: TripFeedItemViewData) =
        tripFeedItems.firstOrNull { it.feedItemUuid == viewData.uuid }

    private fun getFlexItemSingle() = flexItemProvider.getFlexCards()
        .map {
            // Each card's hide callback captures that card's own uuid and internalName and ignores
            // the two callback arguments.
            it.map { it.toFeedViewData().apply { setOnHiddenItem { _, _ -> hideFlexCard(uuid.toString(), internalName) } } }
        }
        .doOnSuccess {
            // Replacing the list rather than appending means repeated refreshes never duplicate
            // cards.
            flexFeedItems.clear()
            flexFeedItems.addAll(it)
        }

    /**
     * Banner entrance and exit map directly to view calls, while Finished is only logged.
     */
    private fun handleRacePromoEvents(bannerEvent: RacePromoFeedBannerManagerEvent) {
        when (bannerEvent) {
            is RacePromoFeedBannerManagerEvent.AnimateBannerEntrance -> {
                animateRacePromoEntrance()
            }
            is RacePromoFeedBannerManagerEvent.AnimateBannerExit -> {
                animateRacePromoExit()
            }
            is RacePromoFeedBannerManagerEvent.Finished -> {
                LogUtil.d(TAG, "Race Promo Feed Banner dismissed")
            }
        }
    }

    /**
     * Rebuilds the whole feed from new trip items plus the stored products and cards. For example,
     * 3 cached trips, no products yet and 2 cards give combineItems lists of 3, 0 and 2.
     */
    private fun handleTripFeedItemsFetched(items: List<TripFeedItem>) {
        tripFeedItems.clear()
        tripFeedItems.addAll(items)

        val ecomViewData = ecomFeedItems.map {
            EcomFeedItemViewDataMapper()
                .mapItem(it, Unit)
        }

        val tripFeedItemViewData = tripFeedItems.map {
            feedItemViewDataMapper.mapItem(it, Unit)
        }

        val combinedItemViewData = feedItemCombiner.combineItems(
            tripFeedItemViewData,
            ecomViewData,
            flexFeedItems
        )

        // The view always receives the complete combined list, not a diff.
        view.setFeedItems(items = combinedItemViewData)
    }

    private fun hideFlexCard(uuid: String, internalName: String) {
        // An unknown uuid returns early, so the filter is never told to hide a card that is not
        // stored.
        val cardToHide = flexFeedItems.firstOrNull { it.uuid.toString() == uuid } ?: return
        hiddenMediaCardFilter.hide(internalName)
        // Only local state changes here, so the card disappears from the screen the next time the
        // feed is combined and set.
        flexFeedItems.remove(cardToHide)
    }

    /**
     * Each update replaces the stored item with the same uuid before it is mapped and pushed to
     * the view. An update for an unknown item is still sent to the view but is not stored. An
     * error is logged and ends this subscription.
     */
    private fun listenOnItemUpdateEvents() =
        tripFeedItemUpdateProvider.updates
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Replace the stored item with its updated version, if present
                val feedItemIndex = tripFeedItems.indexOfFirst { item ->
                    item.feedItemUuid == it.feedItemUuid
                }

                // indexOfFirst returns -1 when no item matches.
                if (feedItemIndex > -1) {
                    tripFeedItems[feedItemIndex] = it
                }
            }
            .map { feedItemViewDataMapper.mapItem(it, Unit) }
            .subscribe(
                { view.updateFeedItem(it) },
                { error -> LogUtil.e(TAG, "Error in like update events", error) }
            )

    /**
     * Events are moved to the main thread because the handlers drive view animations.
     */
    private fun listenOnRacePromoBannerEvents() =
        racePromoFeedDiscoverBannerManager
            .getEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleRacePromoEvents(it) },
                { error -> LogUtil.e(TAG, "Error with RacePromoFeedBannerPresenterEvent", error) }
            )

    /**
     * The cache loads first for a quick display, then the network refresh runs. If the cache read
     * fails, andThen skips the refresh.
     */
    private fun performInitialFetch() =
        fetchItemsFromCache()
            .andThen(refreshFeed())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate {
                // Runs after success or error, passing true when any trip items exist.
                view.toggleBlankSlate(tripFeedItems.isNotEmpty())
            }
            .subscribe(
                { LogUtil.d(TAG, "Finished performing initial fetch") },
                { error -> LogUtil.e(TAG, "Error performing initial fetch", error) }
            )

    /**
     * The returned list replaces tripFeedItems entirely. The refresh spinner is cleared after
     * success or error, and nothing happens until the caller subscribes.
     */
    override fun getMoreFeedItems(): Completable =
        tripFeedItemProvider
            .fetchItemsBeforeAndInclude(tripFeedItems)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { handleTripFeedItemsFetched(it) }
            .doAfterTerminate { view.markRefreshComplete() }
            .ignoreElement()

    override fun hideEcomProduct(ecomProduct: EcomFeedItemViewData) {
        // Products are matched by uuid. The handler hides the product by internalName, and the
        // view is not re-rendered here.
        val index = ecomFeedItems.indexOfFirst { it.uuid == ecomProduct.uuid }
        if (index >= 0) {
            val itemToRemove = ecomFeedItems[index]
            productHideHandler.hide(itemToRemove.internalName)
            ecomFeedItems.remove(itemToRemove)
        }
    }

    override fun init() {
        // Each call adds another pair of subscriptions, so calling this twice would handle every
        // event twice.
        disposables.addAll(listenOnRacePromoBannerEvents(), listenOnItemUpdateEvents())
    }

    override fun onViewDestroyed() {
        // Cancels the update streams along with any in-flight fetch, like or carousel request.
        disposables.clear()
        racePromoFeedDiscoverBannerManager.dispose()
    }

    override fun onViewInForeground() {
        // An empty list triggers the cache-then-network fetch, while later visits re-read only the
        // cache.
        if (tripFeedItems.isEmpty()) {
            disposables.add(performInitialFetch())
        } else {
            disposables.add(
                fetchItemsFromCache().subscribe(
                    { LogUtil.d(TAG, "Finished fetch from cache") },
                    { error -> LogUtil.e(TAG, "Error fetching from cache", error) }
                )
            )
        }
    }

    /**
     * zip emits only when all three sources succeed. If any one fails, the view is not updated,
     * although the lists of sources that already succeeded have already been replaced. The lambda
     * parameters shadow the fields with the same names.
     */
    override fun refreshFeed(): Completable =
        Single.zip(
            tripFeedItemProvider
                .refreshAllItems()
                .map { result ->
                    when (result) {
                        is TripFeedItemProvider.RefreshResult.RateLimited -> {
                            LogUtil.i(TAG, "Feed refresh is rate limited")
                            // A rate-limited refresh still yields the cached list, so zip can
                            // complete.
                            result.cachedItems
                        }
                        is TripFeedItemProvider.RefreshResult.Response -> {
                            LogUtil.d(TAG, "Refreshed feed")
                            result.items
                        }
                    }
                }
                .doOnSuccess { items ->
                    tripFeedItems.clear()
                    tripFeedItems.addAll(items)
                }
                .map { items -> items.map { feedItemViewDataMapper.mapItem(it, Unit) } },
            ecomProductsProvider.getFeedProducts().doOnSuccess {
                // Storing products lets later cache rebuilds in handleTripFeedItemsFetched include
                // them.
                ecomFeedItems.clear()
                ecomFeedItems.addAll(it)
            }.map { ecomList ->
                ecomList.map { EcomFeedItemViewDataMapper().mapItem(it, Unit) }
            },
            getFlexItemSingle(),
            Function3<List<TripFeedItemViewData>, List<EcomFeedItemViewData>, List<FlexFeedItemViewData>, List<FeedViewItem>>
            { tripFeedItems, ecomFeedItems, flexFeedItems ->
                feedItemCombiner.combineItems(
                    tripFeedItems,
                    ecomFeedItems,
                    flexFeedItems
                )
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { view.setFeedItems(items = it) }
            .doAfterTerminate { view.markRefreshComplete() }
            .ignoreElement()

    override fun updateLike(tripFeedItemViewData: TripFeedItemViewData) {
        // View data whose trip item is no longer stored is ignored.
        val associatedFeedItem = findAssociatedTripFeedItem(tripFeedItemViewData) ?: return

        // The current user counts as having liked the item if either id or rkId matches userId,
        // and in that case the like is removed instead of added.
        if (tripFeedItemViewData.likes.any {
                it.user.id == currentUserInfo.userId || it.user.rkId == currentUserInfo.userId
            }) {
            disposables.add(
                tripFeedItemUpdater.removeLike(associatedFeedItem, currentUserInfo.userId)
                    .subscribe(
                        { LogUtil.d(TAG, "Removed like") },
                        { error -> LogUtil.e(TAG, "Error removing like", error) }
                    )
            )
        } else {
            disposables.add(
                tripFeedItemUpdater.addLike(
                    item = associatedFeedItem,
                    currentUserName = currentUserInfo.name,
                    currentUserId = currentUserInfo.userId,
                    currentUserProfilePictureUrl = currentUserInfo.profilePictureUrl
                ).subscribe(
                    { LogUtil.d(TAG, "Added like") },
                    { error -> LogUtil.e(TAG, "Error adding like", error) }
                )
            )
        }
    }

    override fun updateSelectedCarouselPage(tripFeedItemViewData: TripFeedItemViewData, position: Int) {
        // Does nothing when the trip item is not found. The position is passed through unchecked.
        findAssociatedTripFeedItem(tripFeedItemViewData)?.let {
            disposables.add(
                tripFeedItemUpdater
                    .updateSelectedCarouselIndex(it, position)
                    .subscribe(
                        { LogUtil.d(TAG, "Updated carousel index") },
                        { error -> LogUtil.e(TAG, "Error updating carousel index", error) }
                    )
            )
        }
    }

    companion object {
        /**
         * Log tag, derived from the class's simple name.
         */
        private val TAG = FeedPresenter::class.java.simpleName
    }
}

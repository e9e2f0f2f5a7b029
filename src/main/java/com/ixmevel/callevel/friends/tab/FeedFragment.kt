/*
 * Builds the feed presenter from its sources and the adapter, connects scrolling and
 * pull-to-refresh to the presenter, and sends the adapter's click streams to screens or presenter
 * calls. The presenter reports back through the IFeedView methods at the end of the class.
 * Subscriptions are added to viewAutoDisposable. The presenter, adapter and binding are cleared in
 * onDestroyView, and the view methods check for null, so calls that arrive after that do nothing.
 */
package com.ixmevel.callevel.friends.tab

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.ecomm.EcomFactory
import com.ixmevel.callevel.ecomm.service.EcomProductFilterImpl
import com.ixmevel.callevel.ecomm.ui.EcomFeedOptionMenu
import com.ixmevel.callevel.feed.CommentsActivity
import com.ixmevel.callevel.feedcontent.FeedContentModule
import com.ixmevel.callevel.friends.add.FindFriendsActivity
import com.ixmevel.callevel.friends.feed.CurrentUserInfo
import com.ixmevel.callevel.friends.feed.TripFeedItemFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.maps.TripRouteMapBitmapProviderImpl
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FeedBinding
import com.ixmevel.callevel.profile.friend.FriendProfileActivity
import com.ixmevel.callevel.trips.tripSummary.FriendTripSummaryActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.virtualraces.promo.feed.base.RacePromoFeedDiscoverBannerManager

/**
 * The feed sub-tab of the Community tab: the posts of the users one follows, with shop products and
 * media cards between them ([FeedPresenter] combines them). Pull to refresh, scroll to the end for
 * older posts; with no posts the no-friends blank slate shows.
 */
class FeedFragment : BaseFragment(), IFeedView, INoFriendsParent {

    /**
     * The binding is null outside the time between onCreateView and onDestroyView.
     */
    private var binding: FeedBinding? = null
    private var presenter: IFeedPresenter? = null
    private var adapter: FeedAdapter? = null
    /**
     * Set while an older-posts fetch is running, so scrolling cannot start a second fetch.
     * doFinally clears it whether the fetch succeeds or fails.
     */
    private var isFetchingMore = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FeedBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView always sets the binding before this runs.
        val binding = checkNotNull(binding)
        // The presenter's sources get the application context, so they hold no reference to the
        // Activity.
        val context = requireContext().applicationContext
        val preferenceManager = RKPreferenceManager.getInstance(context)
        // A user without a profile picture gets an empty string here.
        val currentUserInfo = CurrentUserInfo(
            preferenceManager.userId,
            preferenceManager.fullName,
            preferenceManager.profilePictureUrl?.toString() ?: ""
        )
        val presenter = FeedPresenter(
            this,
            RacePromoFeedDiscoverBannerManager.create(this, childFragmentManager, requireActivity(), R.id.feedRacePromoContainer),
            currentUserInfo,
            TripFeedItemViewDataMapper(currentUserInfo),
            TripFeedItemFactory.provider(context),
            TripFeedItemFactory.updateProvider(context),
            TripFeedItemFactory.updater(context),
            EcomFactory.getFeedProductsProvider(context),
            FeedContentModule.getFlexMediaCardProvider(context),
            FeedItemCombiner(),
            EcomProductFilterImpl(UserSettingsFactory.getInstance(context)),
            FeedContentModule.getMediaCardFilter(context)
        )
        this.presenter = presenter

        // The adapter starts with no rows. Rows arrive through setFeedItems.
        val adapter = FeedAdapter(emptyList(), requireContext(), TripRouteMapBitmapProviderImpl(), viewAutoDisposable)
        this.adapter = adapter
        val layoutManager = LinearLayoutManager(requireContext())
        binding.feedList.layoutManager = layoutManager
        binding.feedList.adapter = adapter
        binding.feedList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Example: with 20 rows, a fetch starts only when row 19 is the last visible one and
            // dy is positive. Calls with dy at zero or below, such as scrolling back up, never
            // fetch.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // At the last row while scrolling down, older posts are fetched, one fetch at a time.
                if (dy > 0 && !isFetchingMore &&
                    layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1
                ) {
                    // The flag is set before subscribing, so more onScrolled calls during the
                    // fetch are ignored.
                    isFetchingMore = true
                    binding.footerView.visibility = View.VISIBLE
                    viewAutoDisposable.add(
                        presenter.getMoreFeedItems()
                            .doFinally {
                                isFetchingMore = false
                                binding.footerView.visibility = View.GONE
                            }
                            .subscribe({}, { LogUtil.e(TAG, "Error fetching more feed items", it) })
                    )
                }
            }
        })
        // Refresh errors are only logged here. The spinner stops only in markRefreshComplete.
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewAutoDisposable.add(
                presenter.refreshFeed().subscribe({}, { LogUtil.e(TAG, "Error refreshing feed", it) })
            )
        }
        // The adapter's streams are subscribed before presenter.init() starts loading.
        listenToAdapter(adapter, presenter)
        presenter.init()
    }

    private fun listenToAdapter(adapter: FeedAdapter, presenter: IFeedPresenter) {
        viewAutoDisposable.add(adapter.likeButtonClicks.subscribe(
            { presenter.updateLike(it) }, { LogUtil.e(TAG, "Error in like clicks", it) }))
        viewAutoDisposable.add(adapter.carouselPageSelectionChanges.subscribe(
            { presenter.updateSelectedCarouselPage(it.second, it.first) }, { LogUtil.e(TAG, "Error in carousel changes", it) }))
        viewAutoDisposable.add(adapter.baseItemClicks.subscribe(
            { openTrip(it) }, { LogUtil.e(TAG, "Error in item clicks", it) }))
        viewAutoDisposable.add(adapter.commentClicks.subscribe(
            { openComments(it) }, { LogUtil.e(TAG, "Error in comment clicks", it) }))
        viewAutoDisposable.add(adapter.profileClicks.subscribe(
            { startActivity(FriendProfileActivity.showFriendsProfile(it.ownerRkId, requireContext())) },
            { LogUtil.e(TAG, "Error in profile clicks", it) }))
        // Only the HIDE option of a shop row's menu is acted on; every other item event is
        // ignored. The presenter is told first, then the row is removed from the adapter by its
        // internal name, without waiting for a new list.
        viewAutoDisposable.add(adapter.itemEvents.subscribe(
            { event ->
                if (event is FeedItemEvent.EcomOptionMenuClicked && event.option == EcomFeedOptionMenu.HIDE) {
                    presenter.hideEcomProduct(event.item)
                    adapter.removeEcomFeedItem(event.item.internalName)
                }
            },
            { LogUtil.e(TAG, "Error in feed item events", it) }))
    }

    /**
     * A post with a trip uuid opens by uuid. Other posts fall back to the external trip id.
     */
    private fun openTrip(item: TripFeedItemViewData) {
        val intent = Intent(requireContext(), FriendTripSummaryActivity::class.java)
        if (item.tripUUID != null) {
            intent.putExtra("tripUUID", item.tripUUID.toString())
        } else {
            intent.putExtra("externalTripID", item.tripId)
        }
        startActivity(intent)
    }

    /**
     * The comments screen is keyed by the post's uuid, and the owner's name and the title are
     * passed along for display.
     */
    private fun openComments(item: TripFeedItemViewData) {
        startActivity(
            Intent(requireContext(), CommentsActivity::class.java)
                .putExtra("feedItemId", item.uuid.toString())
                .putExtra("feedItemSourceUserDisplayName", item.ownerName)
                .putExtra("feedItemHeadline", item.title)
        )
    }

    /**
     * The presenter is notified on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        presenter?.onViewInForeground()
    }

    /**
     * The presenter is told before the references are dropped and before super runs.
     */
    override fun onDestroyView() {
        presenter?.onViewDestroyed()
        presenter = null
        adapter = null
        binding = null
        super.onDestroyView()
    }

    /**
     * An empty list switches the screen to the no-friends blank slate.
     */
    override fun setFeedItems(items: List<FeedViewItem>) {
        adapter?.setFeedItems(items)
        toggleBlankSlate(items.isNotEmpty())
    }

    override fun updateFeedItem(item: TripFeedItemViewData) {
        adapter?.updateFeedItem(item)
    }

    /**
     * This also hides the first-load spinner, in case no list ever arrived.
     */
    override fun markRefreshComplete() {
        binding?.swipeRefreshLayout?.isRefreshing = false
        binding?.loadingView?.visibility = View.GONE
    }

    /**
     * This does nothing once the view is gone.
     */
    override fun toggleBlankSlate(hasItems: Boolean) {
        val binding = binding ?: return
        binding.loadingView.visibility = View.GONE
        binding.swipeRefreshLayout.visibility = if (hasItems) View.VISIBLE else View.GONE
        binding.emptyFriendsContainer.visibility = if (hasItems) View.GONE else View.VISIBLE
        // The check for an existing fragment keeps repeated empty lists from adding the no-friends
        // fragment again. commitAllowingStateLoss lets this run after the state was saved without
        // throwing.
        if (!hasItems && childFragmentManager.findFragmentById(R.id.empty_friends_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.empty_friends_container, FeedNoFriendsFragment(this))
                .commitAllowingStateLoss()
        }
    }

    override fun showRacePromoBanner() {
        binding?.feedRacePromoContainer?.visibility = View.VISIBLE
    }

    override fun dismissRacePromoBanner() {
        binding?.feedRacePromoContainer?.visibility = View.GONE
    }

    /**
     * TAG is passed to the find-friends screen as the place it was opened from.
     */
    override fun findFriendsClicked() {
        startActivity(FindFriendsActivity.newIntent(requireContext(), TAG))
    }

    companion object {
        private const val TAG = "FeedFragment"

        @JvmStatic
        fun newInstance(): FeedFragment = FeedFragment()
    }
}

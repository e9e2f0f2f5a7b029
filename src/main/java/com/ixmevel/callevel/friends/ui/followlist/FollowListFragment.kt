/*
 * Shows one user's followers or following as a paged list, driven by an activity-scoped view
 * model. Clicks, scroll-to-end and item events go into viewEventRelay, which bindToViewEvents
 * turns into view-model events. Those events are handled on the main thread and update two
 * adapters joined by a ConcatAdapter. totalUserCount and userItemCount are shared between the
 * scroll listener and the list updates, and they decide when another page is requested. The
 * binding exists only between onCreateView and onDestroyView, so handlers reach it through
 * binding?.let and skip view work when it is null.
 */
package com.ixmevel.callevel.friends.ui.followlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.friends.R
import com.ixmevel.callevel.friends.databinding.FollowListFragmentBinding
import com.ixmevel.callevel.profile.followlist.adapter.FooterRecyclerItem
import com.ixmevel.callevel.profile.followlist.adapter.SectionRecyclerItem
import com.ixmevel.callevel.profile.followlist.adapter.UserAdapter
import com.ixmevel.callevel.profile.followlist.adapter.UserRecyclerItem
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowList
import com.ixmevel.callevel.friends.ui.followlist.type.FollowListType
import com.ixmevel.callevel.profile.followlist.viewmodel.UserInformation
import com.ixmevel.callevel.friends.ui.followlist.viewmodel.FollowListEvent
import com.ixmevel.callevel.friends.ui.followlist.viewmodel.FollowListViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class FollowListFragment : BaseFragment() {

    private var binding: FollowListFragmentBinding? = null

    /**
     * Reads the stored id of the signed-in user. It is lazy, so the first read must happen while
     * the fragment has a context.
     */
    private val myUserId: Long by lazy {
        RKPreferenceManager.getInstance(context).userId
    }

    /**
     * Falls back to the signed-in user when USER_ID is absent, which is what newInstance does for
     * a null userId.
     */
    private val userId: Long by lazy {
        arguments?.getLong(USER_ID, myUserId) ?: myUserId
    }

    private val listType: FollowListType by lazy {
        // requireArguments throws without arguments, and the cast fails if LIST_TO_FOCUS is
        // missing, so the fragment must be built through newInstance.
        requireArguments().getSerializable(LIST_TO_FOCUS) as FollowListType
    }

    private val distanceUnits: Distance.DistanceUnits by lazy {
        RKPreferenceManager.getInstance(requireContext()).distanceUnits
    }

    /**
     * Scoped to the activity, so other fragments in the same activity get this same view model
     * instance.
     */
    private val viewModel: FollowListViewModel by activityViewModels()

    /**
     * Primary view event relay used in this class.
     */
    private val viewEventRelay: PublishRelay<FollowListEvent.View> = PublishRelay.create()

    /**
     * Users and the footer live in separate adapters, so users appended by later pages still come
     * before the footer.
     */
    private val userAdapter: UserAdapter by lazy { UserAdapter() }
    private val footerAdapter: UserAdapter by lazy { UserAdapter() }

    /**
     * Displays every userAdapter item first, then the footerAdapter items.
     */
    private val adapter: ConcatAdapter by lazy {
        ConcatAdapter(userAdapter, footerAdapter)
    }

    // Total amount of users that we are allowed to load in this section.
    internal var totalUserCount = 0

    // Current amount of users loaded in this section.
    internal var userItemCount = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FollowListFragmentBinding.inflate(inflater, container, false)
        return binding?.root as View
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view hierarchy; events that arrive later find a null binding and leave the
        // views alone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { binding ->
            binding.loadingAnimation.visibility = View.VISIBLE
            binding.followList.adapter = adapter
            binding.followList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            // The adapters are lazy fields of the fragment and outlive a recreated view, so they
            // are emptied before the header is added again.
            userAdapter.clearItems()
            footerAdapter.clearItems()

            // Picks the header text for your own list versus another user's list by comparing the
            // stored id with the target userId.
            val userHeaderString = if (RKPreferenceManager.getInstance(context).userId == userId) {
                listType.meHeaderString
            } else {
                listType.userHeaderString
            }
            // The header takes id -2L and the footer -1L, keeping both apart from each other.
            userAdapter.addItem(SectionRecyclerItem(userHeaderString, -2L))

            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val divider = ContextCompat.getDrawable(requireContext(), R.drawable.cell_divider)
            divider?.let { dividerItemDecoration.setDrawable(it) }
            binding.followList.addItemDecoration(dividerItemDecoration)

            binding.followList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // canScrollVertically(1) is false only at the bottom. With 50 users in total
                    // and 20 loaded, a request is sent; at 50 of 50 nothing is sent. Each
                    // scroll-state change at the bottom can send a request until userItemCount
                    // catches up.
                    if (!binding.followList.canScrollVertically(1) && userItemCount < totalUserCount) {
                        viewEventRelay.accept(FollowListEvent.View.LoadMoreUsers)
                    }
                }
            })

            // Each click on the add-friends button becomes a FindFriendsClicked view event, and
            // the subscription is released through autoDisposable.
            binding.noFriendsLayout.addFriendsButton.clicks()
                    .map { FollowListEvent.View.FindFriendsClicked }
                    .subscribe({
                        viewEventRelay.accept(it)
                    }, {
                        LogUtil.e(TAG_LOG, "Error in add friends click subscription", it)
                    }).also { autoDisposable.add(it) }
        }

        // PublishRelay does not replay, so view events are only delivered once this subscription
        // is in place.
        subscribeToViewModelEvents()
    }

    private fun subscribeToViewModelEvents() {
        viewModel
                .bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    processViewModelEvents(it)
                }, {
                    LogUtil.e(TAG_LOG, "Error in view model event subscription", it)
                }).also { autoDisposable.add(it) }
    }

    private fun processViewModelEvents(event: FollowListEvent.ViewModel) {
        when (event) {
            is FollowListEvent.ViewModel.UpdateFollowList -> {
                updateFollowList(event.followers, event.following, event.clearList)
            }
            is FollowListEvent.ViewModel.UserInfoUpdated -> {
                updateUserInformation(event.userInformation, event.addIfAbsentFollowers, event.addIfAbsentFollowing,
                        event.removeFromFollowing, event.isCurrentUser)
            }
            is FollowListEvent.ViewModel.UpdateFollowCount -> {
                updateFollowCount(event.followers, event.following)
            }
        }
    }

    /**
     * isVisible means the list is empty. The list is hidden whenever it is empty, but the
     * no-friends layout shows only when isCurrentUser is also true; otherwise both are hidden.
     */
    private fun handleEmptyViewVisibility(isVisible: Boolean, isCurrentUser: Boolean) {
        binding?.let {
            it.followList.visibility = if (!isVisible) View.VISIBLE else View.GONE
            it.noFriendsLayout.root.visibility = if (isCurrentUser && isVisible) View.VISIBLE else View.GONE
        }
    }

    private fun updateFollowCount(followers: Int, following: Int) {
        // Keeps only the total for the list type this fragment shows; the scroll listener compares
        // it with userItemCount.
        totalUserCount = when (listType) {
            FollowListType.FOLLOWERS -> followers
            FollowListType.FOLLOWING -> following
        }
    }

    private fun updateFollowList(followers: FollowList, following: FollowList, clearList: Boolean) {
        val listToUse = when (listType) {
            FollowListType.FOLLOWERS -> followers
            FollowListType.FOLLOWING -> following
        }

        // Refreshes the paging limit from the totals carried by this update.
        updateFollowCount(followers.totalUserCount, following.totalUserCount)

        // A clearing update empties both adapters and restarts the loaded count, so the page that
        // follows replaces the list instead of adding to it.
        if (clearList) {
            userAdapter.clearItems()
            footerAdapter.clearItems()
            userItemCount = 0
        }

        val userInfos = listToUse.users
        val showFindFriends = listToUse.showFindFriendsCell

        binding?.let {
            if (it.loadingAnimation.visibility == View.VISIBLE) {
                it.loadingAnimation.visibility = View.INVISIBLE
            }
        }

        // Adds up across pages: a page of 20 followed by a page of 15 gives 35.
        userItemCount += userInfos.size
        // showFindFriends is passed as isCurrentUser, so the empty-state layout depends on the
        // list's find-friends flag.
        handleEmptyViewVisibility(userItemCount == 0, showFindFriends)

        if (userInfos.isNotEmpty()) {
            for (user in userInfos) {
                userAdapter.addItem(UserRecyclerItem(user, distanceUnits, viewEventRelay))
            }

            //If there is a footer, there should only be one user with an id of -1.
            val canShowFooter = showFindFriends && footerAdapter.itemCount == 0
            if (canShowFooter) {
                footerAdapter.addItem(FooterRecyclerItem(viewEventRelay, -1L))
            }
        }

        // Rebinds both adapters completely after the batch of additions.
        userAdapter.notifyDataSetChanged()
        footerAdapter.notifyDataSetChanged()
    }

    private fun updateUserInformation(userInformation: UserInformation, addIfAbsentFollowers: Boolean,
                                      addIfAbsentFollowing: Boolean, removeFromFollowing: Boolean,
                                      isCurrentUser: Boolean) {

        // Any user update shows the list and hides the empty-state layout.
        handleEmptyViewVisibility(false, isCurrentUser)

        // The add-if-absent flag that matches this list's type is negated before it is passed to
        // addOrUpdateItem.
        val addIfAbsent = when (listType) {
            FollowListType.FOLLOWERS -> !addIfAbsentFollowers
            FollowListType.FOLLOWING -> !addIfAbsentFollowing
        }

        // A fresh item is built from the updated information and handed to the adapter to remove,
        // add or update.
        val user = UserRecyclerItem(userInformation, distanceUnits, viewEventRelay)

        // Removal applies only to a FOLLOWING list; every other case adds or updates the item.
        if (removeFromFollowing && listType == FollowListType.FOLLOWING) {
            userAdapter.removeItem(user)
        } else {
            userAdapter.addOrUpdateItem(user, addIfAbsent)
        }
    }

    companion object {
        private const val LIST_TO_FOCUS = "ListToFocus"
        private const val USER_ID = "UserId"
        private val TAG_LOG = FollowListEvent::class.java.simpleName

        /**
         * Generates the `FollowListFragment`
         * @param listType Type of data to display (i.e. followers/following)
         * @param userId Id of the user being focused. A null value uses the current user.
         */
        fun newInstance(listType: FollowListType, userId: Long?): FollowListFragment {
            // Builds the fragment with the arguments that the lazy properties read.
            val fragment = FollowListFragment()
            val args = Bundle()
            // Always stored, because listType reads it without a default.
            args.putSerializable(LIST_TO_FOCUS, listType)

            // Left out for a null userId, so userId falls back to the signed-in user.
            if (userId != null) {
                args.putLong(USER_ID, userId)
            }

            fragment.arguments = args
            return fragment
        }
    }
}

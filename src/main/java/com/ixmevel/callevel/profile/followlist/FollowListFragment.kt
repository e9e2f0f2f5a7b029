/*
 * Shows one page-by-page list, either followers or following, for the user whose id is in the
 * arguments, inside a screen whose view model is shared with the hosting activity. View actions
 * (rows, footer, the add-friends button and scrolling to the bottom) are pushed into one relay.
 * The view model gets that relay and sends back events that rebuild or patch the list. The user
 * adapter holds a section header followed by user rows, and the footer adapter holds at most one
 * find-friends cell. The two running counters decide whether scrolling to the end asks for another
 * page.
 */
package com.ixmevel.callevel.profile.followlist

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
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FollowListFragmentBinding
import com.ixmevel.callevel.profile.followlist.adapter.FooterRecyclerItem
import com.ixmevel.callevel.profile.followlist.adapter.SectionRecyclerItem
import com.ixmevel.callevel.profile.followlist.adapter.UserAdapter
import com.ixmevel.callevel.profile.followlist.adapter.UserRecyclerItem
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowList
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowListEvent
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowListViewModel
import com.ixmevel.callevel.profile.followlist.viewmodel.ListType
import com.ixmevel.callevel.profile.followlist.viewmodel.UserInformation
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class FollowListFragment : BaseFragment() {

    private var binding: FollowListFragmentBinding? = null

    /**
     * Falls back to this id as the viewed user when newInstance was given a null user id and so
     * stored no argument.
     */
    private val myUserId: Long by lazy { RKPreferenceManager.getInstance(context).userId }

    private val userId: Long by lazy { arguments?.getLong(UserArgument, myUserId) ?: myUserId }

    private val listType: ListType by lazy {
        // Throws if the fragment was created without arguments, so the fragment must be built
        // through newInstance.
        requireArguments().getSerializable(ListTypeArgument) as ListType
    }

    private val distanceUnits: Distance.DistanceUnits by lazy {
        RKPreferenceManager.getInstance(requireContext()).distanceUnits
    }

    private val viewModel: FollowListViewModel by activityViewModels()
    /**
     * Total size of the selected list as reported by the view model, compared with userItemCount
     * to decide whether more pages exist.
     */
    private var totalUserCount = 0
    /**
     * Counts user rows only, never the header or footer, so it can be compared directly with
     * totalUserCount.
     */
    private var userItemCount = 0

    /**
     * Single event stream shared by every row, the footer, the scroll listener and the add-friends
     * button, and handed to the view model in subscribeToViewModelEvents.
     */
    private val viewEventRelay = PublishRelay.create<FollowListEvent.View>()

    private val userAdapter by lazy { UserAdapter() }
    private val footerAdapter by lazy { UserAdapter() }
    /**
     * The footer comes after all user rows because its adapter is second, so later pages appended
     * to userAdapter stay above it.
     */
    private val adapter by lazy { ConcatAdapter(userAdapter, footerAdapter) }

    companion object {
        val TAG_LOG = FollowListEvent::class.java.simpleName
        const val ListTypeArgument = "ListToFocus"
        private const val UserArgument = "UserId"

        fun newInstance(listType: ListType, userId: Long?) =
            FollowListFragment().apply {
                val bundle = Bundle().apply {
                    putSerializable(ListTypeArgument, listType)
                    userId?.let {putLong(UserArgument, it)}
                }
                arguments = bundle
            }
    }

    /**
     * The list is shown only when not empty. The no-friends layout needs both empty and
     * showFindFriendsCell, so an empty list without that flag hides both views.
     */
    private fun handleEmptyViewVisibility(isEmpty: Boolean, showFindFriendsCell: Boolean) {
        binding?.let {
            it.followList.visibility = if(!isEmpty) View.VISIBLE else View.GONE
            it.noFriendsLayout.root.visibility = if(showFindFriendsCell && isEmpty) View.VISIBLE else View.GONE
        }
    }

    private fun processViewModelEvents(event: FollowListEvent.ViewModel) {
        when(event) {
            is FollowListEvent.ViewModel.UpdateFollowList -> {
                updateFollowList(event.followers, event.following, event.clearList)
            }
            is FollowListEvent.ViewModel.UserInfoUpdated -> {
                updateUserInformation(
                    event.userInformation,
                    event.addIfAbsentFollowers,
                    event.addIfAbsentFollowing,
                    event.removeFromFollowing,
                    event.isCurrentUser
                    )
            }
            is FollowListEvent.ViewModel.UpdateFollowCount -> {
                updateFollowCount(event.followers, event.following)
            }
            // The hosting tab fragment handles the navigation and dialog events.
            else -> Unit
        }
    }

    private fun subscribeToViewModelEvents() {
        // Results are moved to the main thread because every handler changes views or adapters.
        autoDisposable.add(
            viewModel
                .bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvents(it) },
                    { LogUtil.e(TAG_LOG, "Error in view model event subscription", it) }
                )
        )
    }

    private fun updateFollowCount(followersCount: Int, followingCount: Int) {
        totalUserCount = when(listType) {
            ListType.FOLLOWERS -> followersCount
            ListType.FOLLOWING -> followingCount
        }
    }

    /**
     * Picks the data for this fragment's list type but updates the total from both counts. A
     * clearList event starts again from just a header, and other events append a page.
     */
    private fun updateFollowList(
        followers: FollowList,
        following: FollowList,
        clearList: Boolean
    ) {
        val followListData = when(listType) {
            ListType.FOLLOWERS -> followers
            ListType.FOLLOWING -> following
        }
        updateFollowCount(followers.totalUserCount, following.totalUserCount)

        if(clearList) {
            userAdapter.clearItems()
            footerAdapter.clearItems()
            userItemCount = 0
            // The header text depends on whether the viewed user is the signed-in user.
            val headerStringRes = if(myUserId == userId) listType.meHeaderString else listType.userHeaderString
            userAdapter.addItem(SectionRecyclerItem(headerStringRes, -2L))
        }

        val userList = followListData.users
        val showFindFriends = followListData.showFindFriendsCell

        binding?.let {
            if(it.loadingAnimation.visibility == View.VISIBLE) {
                it.loadingAnimation.visibility = View.INVISIBLE
            }
        }

        // For example, an earlier page of 50 plus a new page of 20 gives 70. An empty first page
        // gives 0 and triggers the empty-state handling.
        userItemCount += userList.size
        handleEmptyViewVisibility(userItemCount == 0, showFindFriends)

        if(userList.isNotEmpty()) {
            userList.forEach { userInfo ->
                userAdapter.addItem(UserRecyclerItem(userInfo, distanceUnits, viewEventRelay))
            }

            // Adds the footer at most once, and only once there is at least one user row below
            // which it can sit.
            if(showFindFriends && footerAdapter.itemCount == 0) {
                footerAdapter.addItem(FooterRecyclerItem(viewEventRelay, -1L))
            }
        }

        userAdapter.notifyDataSetChanged()
        footerAdapter.notifyDataSetChanged()
    }

    private fun updateUserInformation(
        userInfo: UserInformation,
        addIfAbsentFollowers: Boolean,
        addIfAbsentFollowing: Boolean,
        removeFromFollowing: Boolean,
        isCurrentUser: Boolean
    ) {
        // Called with isEmpty false, so the list becomes visible and the no-friends layout is
        // hidden whatever isCurrentUser is.
        handleEmptyViewVisibility(isEmpty = false, showFindFriendsCell = isCurrentUser)

        // The double negation means isBatchUpdate ends up equal to the add-if-absent flag for this
        // list type. For example, for FOLLOWERS with addIfAbsentFollowers true, isBatchUpdate is
        // true.
        val addIfAbsentUserInfo = when(listType) {
            ListType.FOLLOWERS -> !addIfAbsentFollowers
            ListType.FOLLOWING -> !addIfAbsentFollowing
        }

        val recyclerItem =
            UserRecyclerItem(userInfo, distanceUnits, viewEventRelay)
        val itemCountBefore = userAdapter.itemCount
        // Removal only applies when viewing the following list. Every other case goes through
        // addOrUpdateItem.
        if(removeFromFollowing && listType == ListType.FOLLOWING) {
            userAdapter.removeItem(recyclerItem)
        } else {
            userAdapter.addOrUpdateItem(recyclerItem, isBatchUpdate = !addIfAbsentUserInfo)
        }
        // The change in adapter size keeps the row counter in step. An added row gives +1, a
        // removed row gives -1 and an in-place update gives 0.
        userItemCount += userAdapter.itemCount - itemCountBefore
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        binding = FollowListFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            binding.loadingAnimation.visibility = View.VISIBLE
            binding.followList.adapter = adapter
            binding.followList.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )

            // The adapters belong to the fragment, not the view, so they are cleared before the
            // header is added again when the view is recreated. This avoids a duplicate header.
            userAdapter.clearItems()
            footerAdapter.clearItems()
            val headerStringRes = if(RKPreferenceManager.getInstance(context).userId == userId) {
                listType.meHeaderString
            } else {
                listType.userHeaderString
            }
            userAdapter.addItem(SectionRecyclerItem(headerStringRes, -2L))

            val dividerItemDecoration =
                    DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(requireContext(), R.drawable.cell_divider)?.let {
                dividerItemDecoration.setDrawable(it)
            }
            binding.followList.addItemDecoration(dividerItemDecoration)
            binding.followList.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // canScrollVertically(1) is false once the list is at its bottom. With 50 rows
                    // loaded out of 120, reaching the bottom requests another page. At 120 out of
                    // 120 nothing is sent.
                    if (!binding.followList.canScrollVertically(1) && userItemCount < totalUserCount) {
                        viewEventRelay.accept(FollowListEvent.View.LoadMoreUsers)
                    }
                }
            })

            autoDisposable.add(
                binding.noFriendsLayout.addFriendsButton.clicks()
                    .map { FollowListEvent.View.FindFriendsClicked }
                    .subscribe(
                        { viewEventRelay.accept(it) },
                        { LogUtil.e(TAG_LOG, "Error in add friends click subscription", it) }
                    )
            )
        }
        // Subscribes only after the adapters and header are ready, so the first list event has
        // somewhere to go.
        subscribeToViewModelEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding makes every binding?.let guard skip view work for events that
        // arrive after the view is gone.
        binding = null
    }
}

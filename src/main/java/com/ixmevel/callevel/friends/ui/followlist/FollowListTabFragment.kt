/*
 * Shows one user's follow lists as tabs in a pager and connects them to a view model shared with
 * the host activity. View events such as tab resume and tab selection go through viewEventRelay
 * into viewModel.bindToViewEvents. The view model's events come back on the main thread to
 * processViewModelEvent, which sets tab titles with counts, opens profiles or find users, starts
 * an invite chooser, or shows or dismisses the unfollow dialog. The subscription is made in
 * onViewCreated before the initial tab is selected, because a PublishRelay does not replay events
 * to later subscribers. Unfollow requests are pushed into unfollowModalManager's click stream and
 * shown by the pipeline started in listenForUnfollowEvents.
 */
package com.ixmevel.callevel.friends.ui.followlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.friends.R
import com.ixmevel.callevel.friends.databinding.FollowListTabFragmentBinding
import com.ixmevel.callevel.profile.followlist.adapter.FollowListPagerAdapter
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowButtonLocationCTA
import com.ixmevel.callevel.friends.ui.followlist.type.FollowListType
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDialogFragment
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto
import com.ixmevel.callevel.profile.followlist.UnfollowModalDisplayer
import com.ixmevel.callevel.friends.ui.followlist.viewmodel.FollowListEvent
import com.ixmevel.callevel.friends.ui.followlist.viewmodel.FollowListViewModel
import com.ixmevel.callevel.profile.friend.FriendProfileActivity
import com.ixmevel.callevel.users.FindUsersActivity
import com.ixmevel.callevel.users.SearchType
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.modals.ModalDisplayer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

internal class FollowListTabFragment : BaseFragment() {
    companion object {
        private const val LIST_TO_FOCUS = "ListToFocus"
        private const val USER_ID = "UserId"
        private val TAG_LOG = FollowListTabFragment::class.java.simpleName

        /**
         * When userId is null the key is left out, so the lazy userId falls back to the logged-in
         * user's id.
         */
        fun newInstance(listToFocus: FollowListType, userId: Long?): FollowListTabFragment {
            return FollowListTabFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(LIST_TO_FOCUS, listToFocus)
                    userId?.let {
                        putLong(USER_ID, it)
                    }
                }
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view; callers use safe calls.
     */
    var binding: FollowListTabFragmentBinding? = null

    /**
     * Read lazily because context is only available once the fragment is attached.
     */
    private val myUserId: Long by lazy {
        RKPreferenceManager.getInstance(context).userId
    }

    private val userId: Long by lazy {
        // The default covers a missing key. For example, newInstance(FOLLOWERS, null) gives
        // myUserId, so the pager shows the current user's own lists.
        arguments?.getLong(USER_ID, myUserId) ?: myUserId
    }

    private val listToFocus: FollowListType by lazy {
        // Throws if the fragment has no arguments or no list type, so instances must come from
        // newInstance.
        requireArguments().getSerializable(LIST_TO_FOCUS) as FollowListType
    }

    private val viewModel: FollowListViewModel by activityViewModels()

    /**
     * Only delivers events to current subscribers and never terminates, so events sent before
     * subscribeToViewModelEvents are dropped.
     */
    private val viewEventRelay = PublishRelay.create<FollowListEvent.View>()

    /**
     * Registered at construction, since result launchers must be registered before the fragment is
     * started. The returned result is ignored.
     */
    private val findUserResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Reload the originally focused list after returning from find users
            viewEventRelay.accept(FollowListEvent.View.OnTabResume(listToFocus))
        }

    /**
     * Created on first use, in listenForUnfollowEvents. The location string is fixed from the
     * initial listToFocus and does not follow later tab switches.
     */
    private val unfollowModalManager: UnfollowModalDisplayer by lazy {
        UnfollowModalDisplayer.newInstance(
            childFragmentManager,
            lifecycle(),
            requireContext(),
            viewModel,
            if (listToFocus == FollowListType.FOLLOWERS) {
                FollowButtonLocationCTA.FOLLOWER_LIST.string
            } else {
                FollowButtonLocationCTA.FOLLOWING_LIST.string
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FollowListTabFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including returns from other activities. It comes after
        // onViewCreated, so the subscription already exists.
        viewEventRelay.accept(FollowListEvent.View.OnTabResume(listToFocus))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { binding ->
            val tabLayout = binding.tabLayout ?: return
            val viewPager = binding.viewPager ?: return

            // Swiping is turned off, so pages change only through the tabs.
            viewPager.isUserInputEnabled = false
            // Keeps every page alive beside the current one. For example, with two list types the
            // limit is 1.
            viewPager.offscreenPageLimit = FollowListType.values().size - 1

            subscribeToViewModelEvents()

            viewPager.adapter = FollowListPagerAdapter(childFragmentManager, lifecycle, userId)

            // The configuration block is empty because tab titles are set later by
            // updateHeaderText.
            TabLayoutMediator(tabLayout, viewPager) { _, _ ->
            }.attach()

            val tabListener = object : TabLayout.OnTabSelectedListener, View.OnTouchListener {
                // Starts false, so the initial programmatic selection is reported as not
                // user-driven. The first touch on any tab sets it, and it is never reset.
                var buttonPressWasUserInteraction = false

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let { tab ->
                        FollowListType.fromIndex(tab.position)?.let { focusedType ->
                            viewEventRelay.accept(
                                FollowListEvent.View.TabSelected(focusedType, buttonPressWasUserInteraction)
                            )
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}

                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    buttonPressWasUserInteraction = true
                    // Returning false leaves the touch unconsumed, so the tab still handles the
                    // click.
                    return false
                }
            }
            tabLayout.addOnTabSelectedListener(tabListener)
            for (i in 0 until tabLayout.tabCount) {
                tabLayout.getTabAt(i)?.view?.setOnTouchListener(tabListener)
            }
            // Sends TabSelected(listToFocus, false) through onTabSelected. If that tab is already
            // selected, TabLayout reports a reselection instead, and that is ignored.
            tabLayout.selectTab(tabLayout.getTabAt(listToFocus.idx))

            listenForUnfollowEvents()
        }
    }

    private fun listenForUnfollowEvents() {
        // Only Show results open a dialog. Each one is shown in turn through the
        // flatMapCompletable, and errors are logged.
        unfollowModalManager.buildDialogOnClicks()
            .filter { it is ModalDisplayer.BuildResult.Show }
            .map {
                it as ModalDisplayer.BuildResult.Show
            }.flatMapCompletable {
                unfollowModalManager.show(it.arguments)
            }.subscribe(
                RxUtils.LogErrorObserver(TAG_LOG, "Handle Unfollow Dialog Failed")
            )
    }

    private fun processViewModelEvent(event: FollowListEvent.ViewModel) {
        when (event) {
            is FollowListEvent.ViewModel.UpdateFollowCount -> {
                updateHeader(event.followers, event.following)
            }
            is FollowListEvent.ViewModel.UpdateFollowList -> {
                // The header uses each list's total count, not the number of loaded items.
                updateHeader(event.followers.totalUserCount, event.following.totalUserCount)
            }
            is FollowListEvent.ViewModel.ShowUserProfile -> {
                openUserProfile(event.user)
            }
            is FollowListEvent.ViewModel.ShowFindUsers -> {
                openFindUsers()
            }
            is FollowListEvent.ViewModel.InviteRequested -> {
                launchInviteActivity(event.requestCode, event.inviteLink)
            }
            is FollowListEvent.ViewModel.ConfirmUnfollow -> {
                showUnfollowConfirmationDialog(event.dialogInfo)
            }
            is FollowListEvent.ViewModel.DismissUnfollowDialog -> {
                dismissUnfollowConfirmationDialog()
            }
        }
    }

    private fun openFindUsers() {
        val intent = FindUsersActivity.startActivityIntent(requireContext().applicationContext, SearchType.FOLLOW)
        findUserResultLauncher.launch(intent)
    }

    private fun openUserProfile(friend: Friend) {
        // Tapping your own entry opens the me-profile screen. Other users are opened by rkId, not
        // by id.
        if (friend.id == RKPreferenceManager.getInstance(requireContext().applicationContext).userId) {
            FriendsModule.launchIntentsProvider.launchMeProfileActivity(requireActivity())
        } else {
            requireContext().run {
                startActivity(FriendProfileActivity.showFriendsProfileIntent(this, friend.rkId))
            }
        }
    }

    private fun launchInviteActivity(requestCode: Int, inviteLink: String) {
        val subject = resources.getString(R.string.findUsers_inviteEmailSubject)
        val body = resources.getString(R.string.findUsers_inviteSmsBody, inviteLink)
        // The request code comes from the view model's InviteRequested event.
        startActivityForResult(createInviteChooserIntent(subject, body), requestCode)
    }

    private fun createInviteChooserIntent(subject: String, body: String): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            // A plain-text send lets any sharing app receive the subject and the body, which holds
            // the invite link.
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }

        return Intent.createChooser(shareIntent, resources.getString(R.string.findUsers_inviteShareVia))
    }

    private fun showUnfollowConfirmationDialog(unfollowDialogInfo: UnfollowConfirmationDto) {
        // Pushing into clickEvents feeds buildDialogOnClicks, so the dialog is shown only after
        // listenForUnfollowEvents has subscribed.
        unfollowModalManager.clickEvents.onNext(unfollowDialogInfo)
    }

    private fun dismissUnfollowConfirmationDialog() {
        UnfollowConfirmationDialogFragment.dismissDialog(childFragmentManager)
    }

    private fun subscribeToViewModelEvents() {
        // After an error the Rx stream terminates, so no further view-model events reach this
        // fragment.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        processViewModelEvent(it)
                    },
                    {
                        LogUtil.e(TAG_LOG, "Error in view model event subscription", it)
                    }
                )
        )
    }

    private fun updateHeader(followerCount: Int, followingCount: Int) {
        updateHeaderText(FollowListType.FOLLOWERS, followerCount)
        updateHeaderText(FollowListType.FOLLOWING, followingCount)
    }

    private fun updateHeaderText(listType: FollowListType, userCount: Int) {
        // getQuantityString picks the plural form for the count and inserts it. For example, 1 and
        // 5 can give different wordings. Nothing happens when the binding is null.
        binding?.tabLayout?.getTabAt(listType.idx)?.text = resources.getQuantityString(
            listType.tabString,
            userCount,
            userCount
        )
    }
}

package com.ixmevel.callevel.profile.followlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.me.ui.MeProfileActivity
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FollowListTabFragmentBinding
import com.ixmevel.callevel.profile.followlist.adapter.FollowListPagerAdapter
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowButtonLocationCTA
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowListEvent
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowListViewModel
import com.ixmevel.callevel.profile.followlist.viewmodel.ListType
import com.ixmevel.callevel.profile.friend.FriendProfileActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.modals.ModalDisplayer
import com.ixmevel.callevel.users.FindUsersActivity
import com.ixmevel.callevel.users.SearchType
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Root level fragment that hosts both the Followers and the Following sub-fragments
 */
class FollowListTabFragment : BaseFragment() {

    private var binding: FollowListTabFragmentBinding? = null

    /** Which tab (following/follower list) to focus when first launching the screen */
    private val listToFocus by lazy { requireArguments().getSerializable(LIST_TO_FOCUS) as ListType }
    /** Used to get the current user's userId value when checking who to navigate and where */
    private val myUserId by lazy { RKPreferenceManager.getInstance(context).userId }
    /** The userId who's follower/following list is being viewed */
    private val userId: Long by lazy { arguments?.getLong(USER_ID, myUserId) ?: myUserId }
    /** The main View Model for this screen and almost all its children, shared via the Activity Scope */
    private val viewModel: FollowListViewModel by activityViewModels()
    /** The view event relay, used to push user-generated-action events into the view model */
    private val viewEventRelay = PublishRelay.create<FollowListEvent.View>()

    /** Launcher for the find users screen; refreshes the focused tab when it returns */
    private val findUserResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Refreshes on every return from find users, whatever the result code, since follows
            // may have changed there.
            viewEventRelay.accept(FollowListEvent.View.OnTabResume(listToFocus))
        }
    /** A helper that handles building and displaying the unfollow
     * confirmation dialog with the options to confirm, stay, or manage */
    private val unfollowModalManager by lazy {
        // Built on first use in onViewCreated, which needs a context and arguments. The CTA
        // location comes from the initially focused tab, not whichever tab is showing when the
        // dialog opens.
        UnfollowModalDisplayer.newInstance(
            this.childFragmentManager,
            this.lifecycle(),
            requireContext(),
            viewModel,
            if (listToFocus == ListType.FOLLOWERS) {
                FollowButtonLocationCTA.FOLLOWER_LIST
            } else {
                FollowButtonLocationCTA.FOLLOWING_LIST
            }.getString()
        )
    }

    companion object {
        private const val LIST_TO_FOCUS = "ListToFocus"
        private const val USER_ID = "UserId"

        @JvmStatic
        internal val TAG_LOG = FollowListTabFragment::class.java.simpleName

        fun newInstance(
            listToFocus: ListType,
            userId: Long?
        ) = FollowListTabFragment().apply {
            val args = Bundle().apply {
                putSerializable(LIST_TO_FOCUS, listToFocus)
                // Omitting the key, rather than storing a placeholder, is what makes the userId
                // getter fall back to myUserId.
                if (userId != null) putLong(USER_ID, userId)
            }
            arguments = args
        }
    }

    // region [Page & Tab Layout] //

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val screenBinding = FollowListTabFragmentBinding.inflate(inflater, container, false)
        binding = screenBinding
        return screenBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, updateHeaderText's safe calls silently drop any count updates that arrive
        // late.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Fetch follow/follower data when re-opening the screen / resuming the fragment
        viewEventRelay.accept(FollowListEvent.View.OnTabResume(listToFocus))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the binding or either view is absent, no pager, tabs, subscriptions or unfollow
        // handling are set up.
        val screenBinding = binding ?: return
        val tabLayout = screenBinding.tabLayout ?: return
        val viewPager = screenBinding.viewPager ?: return

        // Initialize the pager layout to disallow scrolling
        viewPager.isUserInputEnabled = false
        // Keeps every page except the visible one alive off screen, so switching tabs does not
        // recreate the other list.
        viewPager.offscreenPageLimit = ListType.values().size - 1

        // Subscribes before the adapter is set and a tab is selected. The relay does not replay,
        // so TabSelected and OnTabResume events sent before this point would be lost.
        subscribeToViewModelEvents()

        viewPager.adapter = FollowListPagerAdapter(childFragmentManager, lifecycle, userId)
        // Tab titles are left blank here. updateHeaderText fills them in once follow counts
        // arrive.
        TabLayoutMediator(tabLayout, viewPager) { _, _ -> /* No Op */ }.attach()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) { /* No Op */ }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The `?: return` leaves onTabSelected, so a position with no matching ListType
                // sends nothing.
                tab?.position?.let { position ->
                    viewEventRelay.accept(FollowListEvent.View.TabSelected(ListType.fromIndex(position) ?: return))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) { /* No Op */ }
        })

        // Select the appropriate tab and start listening for popup events
        tabLayout.selectTab(tabLayout.getTabAt(listToFocus.idx))
        listenForUnfollowEvents()
    }

    // endregion //

    // region [Unfollow Modal & Related Helper Functions] //

    /** Builds intent for share chooser */
    private fun createInviteChooserIntent(subject: String, text: String): Intent {
        val emailIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        return Intent.createChooser(emailIntent, resources.getString(R.string.findUsers_inviteShareVia))
    }

    /** Launches the invite activity given a specified request code and invite link */
    private fun launchInviteActivity(requestCode: Int, inviteLink: String) {
        val subject = resources.getString(R.string.findUsers_inviteEmailSubject)
        val body = resources.getString(R.string.findUsers_inviteSmsBody, inviteLink)
        val intent = createInviteChooserIntent(subject, body)
        startActivityForResult(intent, requestCode)
    }

    /** Begins the chain of actions that listen for and react to a user requesting to show the unfollow confirmation */
    private fun listenForUnfollowEvents() {
        unfollowModalManager
            .buildDialogOnClicks()
            .filter { it is ModalDisplayer.BuildResult.Show }
            .map { it as ModalDisplayer.BuildResult.Show }
            .flatMapCompletable {
                unfollowModalManager.show(it.arguments)
            }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG_LOG, "Handle Unfollow Dialog Failed"))
    }

    // endregion //

    // region [Helper Functions For Processing View Model Events] //

    /** Navigates the user to find friends screen */
    private fun openFindUsers() {
        val intent = FindUsersActivity.startActivityIntent(requireContext().applicationContext, SearchType.FOLLOW)
        findUserResultLauncher.launch(intent)
    }

    /** Opens the current user's own profile or a friend's profile based on user id */
    private fun openUserProfile(friend: Friend) {
        // Matches the current user by friend.id but passes friend.rkId to the friend profile
        // screen.
        val profileActivityIntent = when (friend.id) {
            RKPreferenceManager.getInstance(requireContext().applicationContext).userId -> {
                Intent(context, MeProfileActivity::class.java)
            }
            else -> {
                Intent(context, FriendProfileActivity::class.java).apply {
                    putExtra("userId", friend.rkId)
                }
            }
        }
        startActivity(profileActivityIntent)
    }

    /** Show the unfollow confirmation dialog */
    private fun showUnfollowConfirmationDialog(dto: UnfollowConfirmationDto) {
        // Pushes the request to the modal helper, whose click stream is consumed by
        // listenForUnfollowEvents.
        unfollowModalManager.clickEvents.onNext(dto)
    }

    private fun processViewModelEvent(model: FollowListEvent.ViewModel) {
        when (model) {
            is FollowListEvent.ViewModel.UpdateFollowCount -> updateHeader(model.followers, model.following)
            is FollowListEvent.ViewModel.UpdateFollowList -> updateHeader(model.followers.totalUserCount, model.following.totalUserCount)
            is FollowListEvent.ViewModel.ShowUserProfile -> openUserProfile(model.user)
            is FollowListEvent.ViewModel.ShowFindUsers -> openFindUsers()
            is FollowListEvent.ViewModel.InviteRequested -> launchInviteActivity(model.requestCode, model.inviteLink)
            is FollowListEvent.ViewModel.ConfirmUnfollow -> showUnfollowConfirmationDialog(model.dialogInfo)
            // The list fragments apply user updates to their own rows.
            is FollowListEvent.ViewModel.UserInfoUpdated -> Unit
        }

    }

    /** Subscribes to the view model events and handles processing of the outbound data */
    private fun subscribeToViewModelEvents() {
        autoDisposable.add(
            viewModel
                .bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::processViewModelEvent) {
                    LogUtil.e(TAG_LOG, "Error in view model event subscription", it)
                }
        )
    }

    // endregion //

    // region [Helper Functions For Manipulating the Followers/Following Totals] //

    private fun updateHeader(
        followers: Int,
        following: Int
    ) {
        updateHeaderText(ListType.FOLLOWERS, followers)
        updateHeaderText(ListType.FOLLOWING, following)
    }

    private fun updateHeaderText(
        type: ListType,
        count: Int
    ) {
        // The count is both the plural selector and the format argument. For example, a count of 1
        // picks the singular form and shows "1".
        binding?.tabLayout?.getTabAt(type.idx)?.text = resources.getQuantityString(
            type.tabString,
            count,
            count
        )
    }

    // endregion //

}

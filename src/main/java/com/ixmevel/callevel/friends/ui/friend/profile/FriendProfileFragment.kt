/*
 * Shows a friend's profile screen. It listens to an activity-scoped view model and builds the
 * screen from child fragments placed into fixed containers. onCreateView hands the fragment's
 * relay to the view model and subscribes to its events on the main thread. A loaded profile drives
 * populateProfileInfo, which builds one transaction for the blocked, private or full layout, then
 * commits it. Menu presses go back to the view model as view events through the relay. The menu
 * items are lateinit, so onCreateOptionsMenu must run before any profile is populated.
 */
package com.ixmevel.callevel.friends.ui.friend.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import com.ixmevel.callevel.friends.R
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import com.ixmevel.callevel.friends.databinding.FragmentProfileFriendBinding
import com.ixmevel.callevel.friends.ui.friend.compare.FriendProfileStatsComparisonFragment
import com.ixmevel.callevel.profile.friend.UserPrivateProfileFragment
import com.ixmevel.callevel.profile.friend.UserProfileBlockedFragment
import com.ixmevel.callevel.friends.ui.friend.profile.activityHistory.FriendProfileActivitiesCellFragment
import com.ixmevel.callevel.friends.ui.friend.profile.goal.FriendProfilePrimaryGoalCellFragment
import com.ixmevel.callevel.profile.header.FriendProfileHeaderFragment
import com.ixmevel.callevel.friends.ui.friend.profile.pr.FriendProfilePersonalRecordFragment
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.RxMenuItem
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.ConcurrentHashMap

/**
 * Child fragments are found again by tag, so each population swaps or removes what the previous
 * one added instead of stacking copies.
 */
class FriendProfileFragment : BaseFragment() {

    companion object {
        const val PROFILE_PRIVATE_TAG = "PROFILE_PRIVATE_TAG"
        const val PROFILE_ACTIVITIES_FRAGMENT_TAG = "PROFILE_ACTIVITIES_FRAGMENT_TAG"
        const val PROFILE_RECORDS_FRAGMENT_TAG = "PROFILE_RECORDS_FRAGMENT_TAG"
        const val PROFILE_GOALS_FRAGMENT_TAG = "PROFILE_GOALS_FRAGMENT_TAG"
        const val PROFILE_STATS_FRAGMENT_TAG = "PROFILE_STATS_FRAGMENT_TAG"
        /**
         * Only this fragment adds or removes the stats comparison child, so its tag is kept
         * private; the other tags are public.
         */
        private const val FRIEND_PROFILE_STATS_COMPARISON_FRAGMENT_TAG = "FRIEND_PROFILE_STATS_COMPARISON_FRAGMENT_TAG"
        const val PROFILE_HEADER_TAG = "PROFILE_HEADER_TAG"
        const val BLOCKED_PROFILE_TAG = "BLOCKED_PROFILE_TAG"
    }

    /**
     * Scoped to the host activity, so this fragment and anything else in that activity share one
     * view model instance.
     */
    private val viewModel: FriendProfileViewModel by activityViewModels()
    /**
     * Carries user actions from this screen to the view model. A PublishRelay does not replay, so
     * events accepted before the view model subscribes are not delivered.
     */
    private val friendProfileViewModelRelay: PublishRelay<FriendProfileViewEvent> =
        PublishRelay.create<FriendProfileViewEvent>()
    /**
     * Nulled in onDestroyView, which is why every view access goes through a safe call.
     */
    private var binding: FragmentProfileFriendBinding? = null
    /**
     * Assigned in onCreateOptionsMenu and read in populateProfileInfo; reading it before the menu
     * is inflated throws UninitializedPropertyAccessException.
     */
    private lateinit var menuOptionRemoveFollower: MenuItem
    private lateinit var menuOptionBlockOrUnblockUserProfile: MenuItem
    /**
     * Holds only the menu click subscriptions. It is kept apart from autoDisposable so each
     * population can drop the old click handlers without touching the view model subscription.
     */
    private val menuClickDisposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Without this call onCreateOptionsMenu is never invoked, and the lateinit menu items stay
        // unset.
        setHasOptionsMenu(true)
        binding = FragmentProfileFriendBinding.inflate(inflater, container, false)
        // Connects the relay before any UI event can be sent, so dialog and menu events reach the
        // view model.
        viewModel.subscribeToViewEvents(friendProfileViewModelRelay)
        // Events are observed on the main thread because every handler changes views or runs
        // fragment transactions. Errors are only logged, and the error callback ends this
        // subscription.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    processViewModelEvent(event)
                }, { e ->
                    logE("Error processing friend profile view event", e)
                })
        )

        return binding?.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates the profile menu and keeps the two items whose visibility, title and click
        // streams populateProfileInfo controls.
        inflater.inflate(R.menu.user_profile_menu, menu)
        menuOptionRemoveFollower = menu.findItem(R.id.userProfileRemoveFollower)
        menuOptionBlockOrUnblockUserProfile = menu.findItem(R.id.userProfileBlockOrUnblockUserProfile)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references after the view is gone, and stops menu click handlers that would
        // otherwise open dialogs for a destroyed view.
        binding = null
        menuClickDisposables.clear()
    }

    /**
     * Routes each view model event: a loaded profile rebuilds the screen, and a load error swaps
     * the loading indicator for the error layout.
     */
    private fun processViewModelEvent(event: FriendProfileViewModelEvent) {
        when (event) {
            is FriendProfileViewModelEvent.ProfileLoaded -> {
                populateProfileInfo(event.profileInfo)
            }
            is FriendProfileViewModelEvent.OnProfileLoadError -> {
                showOnLoadErrorDialog()
            }
        }
    }

    /**
     * Rebuilds the whole screen for one profile. It hides the loading state, queues the header,
     * sets the menu from the relationship status and rewires the menu clicks. It then queues one
     * of three layouts and commits them all in a single transaction.
     */
    private fun populateProfileInfo(profileInfo: FriendProfileInformation) {

        // The loading indicator is hidden on success here and on failure in showOnLoadErrorDialog,
        // so it is cleared on either event.
        binding?.loadingAnimation?.visibility = View.GONE
        binding?.loadingText?.visibility = View.GONE

        // One transaction collects every add and remove below, so the screen switches between
        // layouts in a single commit.
        val fragmentTransaction = childFragmentManager.beginTransaction()

        // The header is shown in every layout, blocked and private included.
        addHeaderFragment(fragmentTransaction, profileInfo)

        // Both items are reset to their defaults first, so a repeat population can hide an item
        // that an earlier one showed.
        menuOptionRemoveFollower.isVisible = false
        menuOptionBlockOrUnblockUserProfile.isVisible = true

        // Find the target social network status
        val socialNetworkStatus = SocialNetworkStatus.COMPLETE

        // Determine whether this user is a follower
        val isFollower: Boolean = profileInfo.user.socialNetworkStatusTypeFollowed == socialNetworkStatus

        // The remove follower option appears only when the Followed status equals COMPLETE.
        if (isFollower) {
            menuOptionRemoveFollower.isVisible = true
        }

        // Helper function to display the menu option dialog
        fun displayMenuOptionDialog(
                userRelationshipRequest: UserRelationshipRequest,
                menuOption: FriendProfileMenuOption,
                dialogTitle: String,
                dialogText:  String,
                dialogConfirmText: String,
                dialogCancelText: String
        ) {
            // Present option dialog
            friendProfileViewModelRelay.accept(
                    FriendProfileViewEvent.OnProfileActionMenuOptionPressed(
                            menuOption.amplitudeEventMenuOption
                    )
            )

            // Both buttons send the same menu option, profile and relationship request; only the
            // confirm or cancel value differs, so the view model decides from that value whether
            // to act.
            RKAlertDialogBuilder(context)
                    .setTitle(dialogTitle)
                    .setMessage(dialogText)
                    .setPositiveButton(dialogConfirmText) { _, _ ->
                        friendProfileViewModelRelay.accept(
                                FriendProfileViewEvent.OnProfileActionMenuDialogButtonPressed(
                                        menuOption.menuOption,
                                        profileInfo,
                                        userRelationshipRequest,
                                        menuOption.amplitudeEventConfirm
                                )
                        )
                    }
                    .setNegativeButton(dialogCancelText) { _, _ ->
                        friendProfileViewModelRelay.accept(
                                FriendProfileViewEvent.OnProfileActionMenuDialogButtonPressed(
                                        menuOption.menuOption,
                                        profileInfo,
                                        userRelationshipRequest,
                                        menuOption.amplitudeEventCancel
                                )
                        )
                    }
                    .show()
        }

        // Handle remove follower menu option press
        menuClickDisposables.clear()
        // The clear just above drops the previous population's click subscriptions; otherwise one
        // press would open one dialog per earlier population.
        menuClickDisposables.add(
            RxMenuItem.clicks(menuOptionRemoveFollower)
                    .map { Unit }
                    .subscribe({
                        // Remove follower always goes through a confirm dialog, and the press
                        // itself is reported first by displayMenuOptionDialog.
                        displayMenuOptionDialog(
                                UserRelationshipRequest.REMOVE_FOLLOWER,
                                FriendProfileMenuOption.REMOVE_FOLLOWER,
                                getString(R.string.userProfile_remove_follower_menu),
                                getString(R.string.userProfile_remove_follower_dialog_message),
                                getString(R.string.global_confirm),
                                getString(R.string.global_cancel)
                        )
                    }, { e ->
                        logE("Remove Follower", e)
                    })
        )

        // Blocking is read from the Follow status, not the Followed status used for isFollower
        // above.
        val isBlocked: Boolean = profileInfo.user.socialNetworkStatusTypeFollow == SocialNetworkStatus.BLOCKED

        logD("populateProfileInfo: Is user blocked? - $isBlocked")

        // The same menu item is used for blocking and unblocking; its title reflects the current
        // status.
        if(isBlocked) {
            menuOptionBlockOrUnblockUserProfile.title = resources.getString(R.string.userProfile_unblock_profile_menu_option_title)
        } else {
            menuOptionBlockOrUnblockUserProfile.title = resources.getString(R.string.userProfile_block_profile_menu_option_title)
        }

        // Handle block/unblock profile option menu press.
        menuClickDisposables.add(
            RxMenuItem.clicks(menuOptionBlockOrUnblockUserProfile)
                    .map { Unit }
                    .subscribe({
                        // Show block/unblock dialog prompt based on target profile's block status.
                        if(isBlocked) {
                            // isBlocked is captured when the profile is populated, so a click acts
                            // on that status until the next population replaces this subscription.
                            displayMenuOptionDialog(
                                    UserRelationshipRequest.UNBLOCK,
                                    FriendProfileMenuOption.UNBLOCK_PROFILE,
                                    getString(R.string.userProfile_unblock_profile_dialog_title),
                                    getString(R.string.userProfile_unblock_profile_dialog_message),
                                    getString(R.string.global_confirm),
                                    getString(R.string.global_cancel)
                            )
                        } else {
                            displayMenuOptionDialog(
                                    UserRelationshipRequest.BLOCK,
                                    FriendProfileMenuOption.BLOCK_PROFILE,
                                    getString(R.string.userProfile_block_profile_dialog_title),
                                    getString(R.string.userProfile_block_profile_dialog_message),
                                    getString(R.string.global_confirm),
                                    getString(R.string.global_cancel)
                            )
                        }
                    }, { e ->
                        logE("Block/Unblock Profile", e)
                    })
        )

        // Blocked wins over private. A user who is both blocked and private gets only the blocked
        // view, and any private, activities, goals, records or stats children are removed.
        if(isBlocked) {
            removeActivitiesGoalsRecords(fragmentTransaction)
            removePrivateProfileFragment(fragmentTransaction)
            addBlockedProfileFragment(fragmentTransaction)
        } else if (profileInfo.user.isUserPrivate && profileInfo.user.socialNetworkStatusTypeFollow != socialNetworkStatus) {
            // Private profile shown when the user is private and the Follow status is not
            // COMPLETE; for example, a private user whose Follow status is COMPLETE goes to the
            // full layout instead.
            removeActivitiesGoalsRecords(fragmentTransaction)
            removeBlockedProfileFragment(fragmentTransaction)
            addPrivateProfileFragment(fragmentTransaction)
        } else {
            // Full profile: the private and blocked views are cleared, and each section is added
            // or removed depending on whether its data is present.
            removePrivateProfileFragment(fragmentTransaction)
            removeBlockedProfileFragment(fragmentTransaction)
            //add stats if available
            if (profileInfo.personalTotalMap.isNotEmpty()) {
                // Stats appear only when the totals map is non-empty. An empty map does not remove
                // a stats child from an earlier population or hide its container.
                addStatsComparisonFragment(fragmentTransaction, profileInfo.personalTotalMap)
            }

            // Activities are added in every full layout, with no data check, since the child
            // fragment is created without arguments.
            addActivitiesFragment(fragmentTransaction)
            // isNullOrEmpty covers both a null and an empty goals list; either one removes any
            // goals child left from an earlier population and hides its section.
            if(!profileInfo.goals.isNullOrEmpty()) {
                addPrimaryGoalFragment(fragmentTransaction, profileInfo.user, profileInfo.goals)
            } else {
                childFragmentManager.findFragmentByTag(PROFILE_GOALS_FRAGMENT_TAG)?.let { fragmentTransaction.remove(it) }
                binding?.primaryGoalContainer?.visibility = View.GONE
                binding?.goalsDivider?.visibility = View.GONE
            }
            // An empty records list removes a leftover records child by tag and hides its
            // container; unlike the goals section, there is no divider to hide here.
            if(profileInfo.personalRecordsList.isNotEmpty()) {
                addPersonalRecordsFragment(fragmentTransaction, profileInfo.personalRecordsList)
            } else {
                childFragmentManager.findFragmentByTag(PROFILE_RECORDS_FRAGMENT_TAG)?.let { fragmentTransaction.remove(it) }
                binding?.personalRecordContainer?.visibility = View.GONE
            }
        }
        // The removes and replaces run together when this commit is executed, after this method
        // returns.
        fragmentTransaction.commit()
        // Content is shown only after the transaction is queued, so the loading state and the
        // content are never visible together.
        binding?.content?.visibility = View.VISIBLE
    }

    /**
     * Passes the user, totals, suggestion, challenge-flow, invite-count and invited flags to the
     * header. replace swaps out any earlier header in the same container.
     */
    private fun addHeaderFragment(fragmentTransaction: FragmentTransaction, profileInfo: FriendProfileInformation) {
        val headerFragment = FriendProfileHeaderFragment.newInstance(
            profileInfo.user,
            profileInfo.personalTotalMap,
            profileInfo.requestSuggested,
            profileInfo.inGroupChallengeFlow,
            profileInfo.remainingInvites,
            profileInfo.isInvited
        )
        fragmentTransaction.replace(R.id.header_container, headerFragment, PROFILE_HEADER_TAG)
        binding?.headerContainer?.visibility = View.VISIBLE
        binding?.headerDivider?.visibility = View.VISIBLE
    }

    /**
     * The stats comparison child gets the totals map and false as its second argument, and three
     * related views are made visible with it.
     */
    private fun addStatsComparisonFragment(
        fragmentTransaction: FragmentTransaction,
        personalTotalMap: ConcurrentHashMap<String, Map<String, PersonalTotalStat>>
    ) {
        val statsFragment = FriendProfileStatsComparisonFragment.newInstance(personalTotalMap, false)
        fragmentTransaction.replace(R.id.stats_comparison_view, statsFragment, FRIEND_PROFILE_STATS_COMPARISON_FRAGMENT_TAG)
        binding?.statsComparisonView?.visibility = View.VISIBLE
        binding?.statsComparisonContainer?.visibility = View.VISIBLE
        binding?.statsDivider?.visibility = View.VISIBLE
    }



    /**
     * Uses replace so that a repeat population puts one fresh activities child in the container.
     */
    private fun addActivitiesFragment(fragmentTransaction: FragmentTransaction) {
        val activitiesFragment = FriendProfileActivitiesCellFragment.newInstance()
        fragmentTransaction.replace(R.id.activities_container, activitiesFragment, PROFILE_ACTIVITIES_FRAGMENT_TAG)
        binding?.activitiesContainer?.visibility = View.VISIBLE
        binding?.activitiesDivider?.visibility = View.VISIBLE
    }

    /**
     * Shows the private profile placeholder in its own container; the caller removes the other
     * sections in the same transaction.
     */
    private fun addPrivateProfileFragment(fragmentTransaction: FragmentTransaction) {
        val privateProfileFragment = UserPrivateProfileFragment.newInstance()
        fragmentTransaction.replace(R.id.private_profile_container, privateProfileFragment, PROFILE_PRIVATE_TAG)
        binding?.privateProfileContainer?.visibility = View.VISIBLE
    }

    /**
     * Shows the blocked placeholder in its own container; the caller removes the private view and
     * the content sections in the same transaction.
     */
    private fun addBlockedProfileFragment(fragmentTransaction: FragmentTransaction) {
        // Add blocked profile view.
        val blockedProfileFragment = UserProfileBlockedFragment.newInstance()
        fragmentTransaction.replace(R.id.blocked_profile_container, blockedProfileFragment, BLOCKED_PROFILE_TAG)
        binding?.blockedProfileContainer?.visibility = View.VISIBLE
    }

    /**
     * Removes the activities, goals, records and stats children by tag, then hides their
     * containers and dividers. findFragmentByTag returns null for a tag with no child, so a
     * missing child is skipped.
     */
    private fun removeActivitiesGoalsRecords(fragmentTransaction: FragmentTransaction) {
        childFragmentManager.findFragmentByTag(PROFILE_ACTIVITIES_FRAGMENT_TAG)?.let {
            fragmentTransaction.remove(it)
        }
        childFragmentManager.findFragmentByTag(PROFILE_GOALS_FRAGMENT_TAG)?.let {
            fragmentTransaction.remove(it)
        }
        childFragmentManager.findFragmentByTag(PROFILE_RECORDS_FRAGMENT_TAG)?.let {
            fragmentTransaction.remove(it)
        }
        childFragmentManager.findFragmentByTag(FRIEND_PROFILE_STATS_COMPARISON_FRAGMENT_TAG)?.let {
            fragmentTransaction.remove(it)
        }

        binding?.statsComparisonView?.visibility = View.GONE
        binding?.statsComparisonContainer?.visibility = View.GONE
        binding?.statsDivider?.visibility = View.GONE
        binding?.activitiesContainer?.visibility = View.GONE
        binding?.activitiesDivider?.visibility = View.GONE
        binding?.primaryGoalContainer?.visibility = View.GONE
        binding?.goalsDivider?.visibility = View.GONE
        binding?.personalRecordContainer?.visibility = View.GONE
    }

    /**
     * Removes the private placeholder if present and hides its container, so a profile that is no
     * longer private shows no leftover view.
     */
    private fun removePrivateProfileFragment(fragmentTransaction: FragmentTransaction) {
        childFragmentManager.findFragmentByTag(PROFILE_PRIVATE_TAG)?.let {
            fragmentTransaction.remove(it)
        }

        binding?.privateProfileContainer?.visibility = View.GONE
    }

    /**
     * Removes the blocked placeholder if present and hides its container, for example after the
     * user is unblocked and the profile is populated again.
     */
    private fun removeBlockedProfileFragment(fragmentTransaction: FragmentTransaction) {
        childFragmentManager.findFragmentByTag(BLOCKED_PROFILE_TAG)?.let {
            fragmentTransaction.remove(it)
        }

        binding?.blockedProfileContainer?.visibility = View.GONE
    }

    /**
     * The goals child gets both the goals list and the user, and the caller guarantees the list is
     * non-empty.
     */
    private fun addPrimaryGoalFragment(fragmentTransaction: FragmentTransaction, user: CalleVelFriend, goals: List<Goal>) {
        val primaryGoalFragment = FriendProfilePrimaryGoalCellFragment.newInstance(goals, user)
        fragmentTransaction.replace(R.id.primary_goal_container, primaryGoalFragment, PROFILE_GOALS_FRAGMENT_TAG)
        binding?.primaryGoalContainer?.visibility = View.VISIBLE
        binding?.goalsDivider?.visibility = View.VISIBLE
    }


    /**
     * Called only with a non-empty list; the records child is placed in its container under the
     * records tag.
     */
    private fun addPersonalRecordsFragment(fragmentTransaction: FragmentTransaction, personalRecordsList: List<PersonalRecordStat>) {
        val personalRecordsFragment = FriendProfilePersonalRecordFragment.newInstance(personalRecordsList)
        fragmentTransaction.replace(R.id.personal_record_container, personalRecordsFragment, PROFILE_RECORDS_FRAGMENT_TAG)
        binding?.personalRecordContainer?.visibility = View.VISIBLE
    }

    /**
     * Replaces the loading state with the error layout; the content container is left as it was.
     */
    private fun showOnLoadErrorDialog() {
        binding?.loadingAnimation?.visibility = View.GONE
        binding?.loadingText?.visibility = View.GONE
        binding?.errorLayout?.visibility = View.VISIBLE
    }

}

/*
 * Shows a friend's profile screen by filling child-fragment containers from a loaded profile. The
 * fragment sends user actions to the activity-scoped view model through a relay. It renders the
 * events the view model emits, switched to the main thread. Each ProfileLoaded event rebuilds the
 * child fragments in one transaction: a header, then either a blocked placeholder, a private
 * placeholder, or the full stats, activities, goal and records set. It also rebinds the two
 * overflow menu items to confirmation dialogs, which report the choice back through the same
 * relay. The menu must be inflated before a ProfileLoaded event is handled, because that path
 * reads the lateinit menu items.
 */
package com.ixmevel.callevel.profile.friend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentProfileFriendBinding
import com.ixmevel.callevel.profile.ProfileStatsComparisonFragment as FriendProfileStatsComparisonFragment
import com.ixmevel.callevel.profile.friend.FriendPersonalRecordListFragment as FriendPersonalRecordFragment
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import com.ixmevel.callevel.profile.header.FriendProfileHeaderFragment
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxMenuItem
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.ConcurrentHashMap

class FriendProfileFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so the same view model instance outlives this fragment's view
     * and can be shared with other fragments of that activity.
     */
    private val viewModel: FriendProfileViewModel by activityViewModels()

    /**
     * Carries every view event from this fragment to the view model; it is handed over in
     * onCreateView. Being a relay, it has no terminal error or complete state for a caller to
     * trip.
     */
    private val friendProfileViewModelRelay: PublishRelay<FriendProfileViewEvent> = PublishRelay.create()
    /**
     * Set in onCreateView and cleared in onDestroyView; every access goes through ?. so an event
     * arriving without a view only skips the view updates.
     */
    private var binding: FragmentProfileFriendBinding? = null
    /**
     * Assigned in onCreateOptionsMenu and read on every profile load, so that method must have run
     * first.
     */
    private lateinit var menuOptionRemoveFollower: MenuItem
    private lateinit var menuOptionBlockOrUnblockUserProfile: MenuItem
    /**
     * Kept apart from autoDisposable so the menu click subscriptions can be dropped and rebuilt on
     * each profile load without touching the view-model event subscription.
     */
    private val menuClickDisposables = CompositeDisposable()

    companion object {
        internal val TAG = FriendProfileFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call onCreateOptionsMenu is never invoked and the lateinit menu items stay
        // unset.
        setHasOptionsMenu(true)
        binding = FragmentProfileFriendBinding.inflate(inflater, container, false)
        viewModel.subscribeToViewEvents(friendProfileViewModelRelay)
        // Events are observed on the main thread because the handlers change views and run
        // fragment transactions; errors are only logged, which ends this subscription.
        viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { processViewModelEvent(it) },
                { LogUtil.e(TAG, "Error processing friend profile view event", it) }
            ).also { autoDisposable.add(it) }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Disposing the click subscriptions here stops a menu click after the view is gone from
        // opening a dialog with stale profile data.
        menuClickDisposables.clear()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.user_profile_menu, menu)
        menuOptionRemoveFollower = menu.findItem(R.id.userProfileRemoveFollower)
        menuOptionBlockOrUnblockUserProfile = menu.findItem(R.id.userProfileBlockOrUnblockUserProfile)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun processViewModelEvent(event: FriendProfileViewModelEvent) {
        when (event) {
            is FriendProfileViewModelEvent.ProfileLoaded -> populateProfileInfo(event.profileInfo)
            is FriendProfileViewModelEvent.OnProfileLoadError -> showOnLoadErrorDialog()
        }
    }

    /**
     * Runs once per ProfileLoaded event and fully resets what the previous load showed: menu
     * visibility, menu titles, click handlers and child fragments.
     */
    private fun populateProfileInfo(
        information: FriendProfileInformation
    ) {
        binding?.loadingAnimation?.visibility = GONE
        binding?.loadingText?.visibility = GONE

        val fragmentManager = childFragmentManager
        // All adds and removes below are queued on this one transaction and applied together by
        // the commit at the end, so the screen never shows a mix of two layouts.
        val transaction = fragmentManager.beginTransaction()

        addHeaderFragment(transaction, information)

        // Visibility is reset on every load because the same menu items persist across loads;
        // Remove Follower reappears only when the followed status is COMPLETE.
        menuOptionRemoveFollower.isVisible = false
        menuOptionBlockOrUnblockUserProfile.isVisible = true

        if (information.user.socialNetworkStatusTypeFollowed === SocialNetworkStatus.COMPLETE) {
            menuOptionRemoveFollower.isVisible = true
        }

        // Clearing before subscribing again keeps one click from opening one dialog per earlier
        // load.
        menuClickDisposables.clear()
        RxMenuItem.clicks(menuOptionRemoveFollower)
            .map(AnyToUnit)
            .subscribe(
                {
                    // Each click builds the dialog inputs from the REMOVE_FOLLOWER option: its
                    // menu name, its three analytics names and the shared confirm and cancel
                    // strings.
                    val userRelationshipRequest = UserRelationshipRequest.REMOVE_FOLLOWER
                    val selectedMenuOption = FriendProfileMenuOption.REMOVE_FOLLOWER
                    val menuOption = selectedMenuOption.menuOption
                    val amplitudeEventMenuOption = selectedMenuOption.amplitudeEventMenuOption
                    val amplitudeEventPressConfirm = selectedMenuOption.amplitudeEventConfirm
                    val amplitudeEventPressCancel = selectedMenuOption.amplitudeEventCancel
                    val dialogTitle = resources.getString(R.string.userProfile_remove_follower_menu)
                    val dialogMessage = resources.getString(R.string.userProfile_remove_follower_dialog_message)
                    val dialogRemoveFollowerConfirm = resources.getString(R.string.global_confirm)
                    val dialogRemoveFollowerCancel = resources.getString(R.string.global_cancel)
                    displayMenuOptionDialog(
                        information, userRelationshipRequest, menuOption,
                        amplitudeEventMenuOption, amplitudeEventPressConfirm,
                        amplitudeEventPressCancel, dialogTitle, dialogMessage,
                        dialogRemoveFollowerConfirm, dialogRemoveFollowerCancel
                    )
                },
                { LogUtil.e(TAG, "Remove Follower", it) }
            )
            .also { menuClickDisposables.add(it) }
        // Blocked state is read from socialNetworkStatusTypeFollow, while Remove Follower above
        // uses socialNetworkStatusTypeFollowed. It decides the menu title, the click branch and
        // the layout below.
        val isUserBlocked = information.user.socialNetworkStatusTypeFollow === SocialNetworkStatus.BLOCKED
        LogUtil.d(TAG, "populateProfileInfo: Is user blocked? - $isUserBlocked")
        if (isUserBlocked) {
            menuOptionBlockOrUnblockUserProfile.title =
                resources.getString(R.string.userProfile_unblock_profile_menu_option_title)
        } else {
            menuOptionBlockOrUnblockUserProfile.title =
                resources.getString(R.string.userProfile_block_profile_menu_option_title)
        }
        // The click handler captures isUserBlocked from this load, so a block or unblock only
        // changes what the next click does once a new ProfileLoaded event arrives.
        RxMenuItem.clicks(menuOptionBlockOrUnblockUserProfile)
            .map(AnyToUnit)
            .subscribe(
                {
                    // Both branches send the BLOCK_UNBLOCK request; they differ only in the
                    // FriendProfileMenuOption (UNBLOCK_PROFILE or BLOCK_PROFILE) and the dialog
                    // strings.
                    if (isUserBlocked) {
                        val userRelationshipRequest = UserRelationshipRequest.BLOCK_UNBLOCK
                        val selectedMenuOption = FriendProfileMenuOption.UNBLOCK_PROFILE
                        val menuOption = selectedMenuOption.menuOption
                        val amplitudeEventMenuOption = selectedMenuOption.amplitudeEventMenuOption
                        val amplitudeEventPressConfirm = selectedMenuOption.amplitudeEventConfirm
                        val amplitudeEventPressCancel = selectedMenuOption.amplitudeEventCancel
                        val dialogTitle = resources
                            .getString(R.string.userProfile_unblock_profile_dialog_title)
                        val dialogMessage = resources
                            .getString(R.string.userProfile_unblock_profile_dialog_message)
                        val dialogRemoveFollowerConfirm = resources
                            .getString(R.string.global_confirm)
                        val dialogRemoveFollowerCancel = resources
                            .getString(R.string.global_cancel)
                        displayMenuOptionDialog(
                            information, userRelationshipRequest, menuOption,
                            amplitudeEventMenuOption, amplitudeEventPressConfirm,
                            amplitudeEventPressCancel, dialogTitle, dialogMessage,
                            dialogRemoveFollowerConfirm, dialogRemoveFollowerCancel
                        )
                    } else if (!isUserBlocked) {
                        val userRelationshipRequest = UserRelationshipRequest.BLOCK_UNBLOCK
                        val selectedMenuOption = FriendProfileMenuOption.BLOCK_PROFILE
                        val menuOption = selectedMenuOption.menuOption
                        val amplitudeEventMenuOption = selectedMenuOption.amplitudeEventMenuOption
                        val amplitudeEventPressConfirm = selectedMenuOption.amplitudeEventConfirm
                        val amplitudeEventPressCancel = selectedMenuOption.amplitudeEventCancel
                        val dialogTitle = resources.getString(R.string.userProfile_block_profile_dialog_title)
                        val dialogMessage = resources.getString(R.string.userProfile_block_profile_dialog_message)
                        val dialogBlockConfirm = resources.getString(R.string.global_confirm)
                        val dialogBlockCancel = resources.getString(R.string.global_cancel)
                        displayMenuOptionDialog(
                            information, userRelationshipRequest, menuOption,
                            amplitudeEventMenuOption, amplitudeEventPressConfirm, amplitudeEventPressCancel,
                            dialogTitle, dialogMessage, dialogBlockConfirm, dialogBlockCancel
                        )
                    }
                },
                { LogUtil.e(TAG, "Block/Unblock Profile", it) }
            )
            .also { menuClickDisposables.add(it) }

        // Chooses one of three layouts. For a blocked user, only the header and the blocked
        // placeholder remain. For a private user whose follow status is not COMPLETE (for example
        // PENDING), only the header and the private placeholder remain. Every other case gets the
        // full profile.
        if (isUserBlocked) {
            removeActivitiesGoalsRecords(transaction)
            removePrivateProfileFragment(transaction)
            addBlockedProfileFragment(transaction)
        } else if (information.user.isUserPrivate && information.user.socialNetworkStatusTypeFollow !=
            SocialNetworkStatus.COMPLETE) {
            removeActivitiesGoalsRecords(transaction)
            removeBlockedProfileFragment(transaction)
            addPrivateProfileFragment(transaction)
        } else {
            // Both placeholders and all content fragments are cleared first, so each content
            // section is shown only if the checks below add it back.
            removePrivateProfileFragment(transaction)
            removeBlockedProfileFragment(transaction)
            removeActivitiesGoalsRecords(transaction)

            // An empty totals map leaves the stats section hidden, because the removal above
            // already set its views to GONE.
            if (information.personalTotalMap.isNotEmpty()) {
                addStatsComparisonFragment(transaction, information.personalTotalMap)
            }
            addActivitiesFragment(transaction)
            // A null goals list and an empty one both take the else branch and hide the goal
            // section.
            if (information.goals?.isNotEmpty() == true) {
                addPrimaryGoalFragment(transaction, information.user, information.goals)
            } else {
                childFragmentManager.findFragmentByTag("PROFILE_GOALS_FRAGMENT_TAG")?.let { transaction.remove(it) }
                binding?.primaryGoalContainer?.visibility = GONE
                binding?.goalsDivider?.visibility = GONE
            }
            if (information.personalRecordsList.isNotEmpty()) {
                addPersonalRecordsFragment(transaction, information.personalRecordsList)
            } else {
                childFragmentManager.findFragmentByTag("PROFILE_RECORDS_FRAGMENT_TAG")?.let { transaction.remove(it) }
                binding?.personalRecordContainer?.visibility = GONE
            }
        }
        // commit schedules the queued changes to run on the main thread rather than applying them
        // immediately.
        transaction.commit()
        binding?.content?.visibility = VISIBLE
    }

    /**
     * Always called, whatever the relationship status, so the header is present even on blocked
     * and private profiles.
     */
    private fun addHeaderFragment(
        transaction: FragmentTransaction,
        information: FriendProfileInformation
    ) {
        // replace with a fixed tag swaps out the header from an earlier load instead of stacking a
        // second one.
        transaction.replace(
            R.id.header_container, FriendProfileHeaderFragment.newInstance(
                information.user,
                information.personalTotalMap,
                information.requestSuggested,
                information.inGroupChallengeFlow,
                information.remainingInvites,
                information.isInvited),
            "PROFILE_HEADER_TAG")
        binding?.headerContainer?.visibility = VISIBLE
        binding?.headerDivider?.visibility = VISIBLE
    }

    private fun addStatsComparisonFragment(
        transaction: FragmentTransaction,
        statsComparisonMap: ConcurrentHashMap<String, Map<String, PersonalTotalStat>>
    ) {
        // The tag must match the one removeActivitiesGoalsRecords looks up, or a stale comparison
        // fragment would survive a switch to a blocked or private layout.
        transaction.replace(
            R.id.stats_comparison_view,
            FriendProfileStatsComparisonFragment(statsComparisonMap, false),
            "ProfileStatsComparisonFragment"
        )
        binding?.statsComparisonView?.visibility = VISIBLE
        binding?.statsComparisonContainer?.visibility = VISIBLE
        binding?.statsDivider?.visibility = VISIBLE
    }

    private fun addActivitiesFragment(transaction: FragmentTransaction) {
        // This tag, like the goal and record tags below, is shared with the removal helpers and
        // must stay identical there.
        transaction.replace(R.id.activities_container, FriendActivitiesCellFragment.newInstance(), "PROFILE_ACTIVITIES_FRAGMENT_TAG")
        binding?.activitiesContainer?.visibility = VISIBLE
        binding?.activitiesDivider?.visibility = VISIBLE
    }

    private fun addPrimaryGoalFragment(
        transaction: FragmentTransaction,
        userFriendProfile: CalleVelFriend,
        userGoals: List<Goal>
    ) {
        transaction.replace(R.id.primary_goal_container, FriendPrimaryGoalFragment.newInstance(userGoals, userFriendProfile), "PROFILE_GOALS_FRAGMENT_TAG")
        binding?.primaryGoalContainer?.visibility = VISIBLE
        binding?.goalsDivider?.visibility = VISIBLE
    }

    private fun addPersonalRecordsFragment(transaction: FragmentTransaction, personalRecordsList: List<PersonalRecordStat>) {
        transaction.replace(R.id.personal_record_container, FriendPersonalRecordFragment.newInstance(personalRecordsList), "PROFILE_RECORDS_FRAGMENT_TAG")
        binding?.personalRecordContainer?.visibility = VISIBLE
    }

    private fun addPrivateProfileFragment(transaction: FragmentTransaction) {
        transaction.replace(R.id.private_profile_container, UserPrivateProfileFragment.newInstance(), "PROFILE_PRIVATE_TAG")
        binding?.privateProfileContainer?.visibility = VISIBLE
    }

    private fun addBlockedProfileFragment(transaction: FragmentTransaction) {
        transaction.replace(R.id.blocked_profile_container, UserProfileBlockedFragment.newInstance(), "BLOCKED_PROFILE_TAG")
        binding?.blockedProfileContainer?.visibility = VISIBLE
    }

    /**
     * Reports the menu press for analytics, then shows a confirmation dialog. Both buttons send
     * the same event type with the same option, profile and request; only the last argument
     * differs, the confirm or cancel analytics name. The view model therefore learns the outcome
     * from that name.
     */
    internal fun displayMenuOptionDialog(
        friendProfileInfo: FriendProfileInformation,
        userRelationshipRequest: UserRelationshipRequest,
        menuOption: String,
        amplitudeEventMenuOption: String,
        amplitudeEventPressConfirm: String,
        amplitudeEventPressCancel: String,
        dialogTitle: String,
        dialogMessage: String,
        dialogConfirm: String,
        dialogCancel: String
    ) {
        // Sent before the dialog opens, so the press is recorded even if the user never answers.
        friendProfileViewModelRelay.accept(
            FriendProfileViewEvent.OnProfileActionMenuOptionPressed(amplitudeEventMenuOption)
        )
        // requireContext throws if the fragment is detached; this is reached only from a menu
        // click while the view exists.
        RKAlertDialogBuilder(requireContext())
            .setTitle(dialogTitle)
            .setMessage(dialogMessage)
            .setPositiveButton(dialogConfirm) { _, _ ->
                friendProfileViewModelRelay.accept(
                    FriendProfileViewEvent.OnProfileActionMenuDialogButtonPressed(
                        menuOption,
                        friendProfileInfo,
                        userRelationshipRequest,
                        amplitudeEventPressConfirm))
            }
            .setNegativeButton(dialogCancel) { _, _ ->
                friendProfileViewModelRelay.accept(
                    FriendProfileViewEvent.OnProfileActionMenuDialogButtonPressed(
                        menuOption,
                        friendProfileInfo,
                        userRelationshipRequest,
                        amplitudeEventPressCancel))
            }

            .show()
    }

    /**
     * Queues removal of the activities, goal, record and stats comparison child fragments,
     * skipping any whose tag is not found. It then hides their containers and dividers so no empty
     * space is left for them.
     */
    private fun removeActivitiesGoalsRecords(transaction: FragmentTransaction) {
        val activityFragment = childFragmentManager.findFragmentByTag("PROFILE_ACTIVITIES_FRAGMENT_TAG")
        if (activityFragment != null) {
            transaction.remove(activityFragment)
        }
        val primaryGoalFragment = childFragmentManager.findFragmentByTag("PROFILE_GOALS_FRAGMENT_TAG")
        if (primaryGoalFragment != null) {
            transaction.remove(primaryGoalFragment)
        }
        val personalRecordFragment = childFragmentManager.findFragmentByTag("PROFILE_RECORDS_FRAGMENT_TAG")
        if (personalRecordFragment != null) {
            transaction.remove(personalRecordFragment)
        }
        childFragmentManager.findFragmentByTag("ProfileStatsComparisonFragment")?.let { transaction.remove(it) }
        binding?.statsComparisonView?.visibility = GONE
        binding?.statsComparisonContainer?.visibility = GONE
        binding?.statsDivider?.visibility = GONE
        binding?.activitiesContainer?.visibility = GONE
        binding?.activitiesDivider?.visibility = GONE
        binding?.primaryGoalContainer?.visibility = GONE
        binding?.goalsDivider?.visibility = GONE
        binding?.personalRecordContainer?.visibility = GONE
    }

    /**
     * Queues removal of the blocked placeholder if present and hides its container; called
     * whenever the user is not blocked.
     */
    private fun removeBlockedProfileFragment(transaction: FragmentTransaction) {
        val blockFragment = childFragmentManager.findFragmentByTag("BLOCKED_PROFILE_TAG")
        if (blockFragment != null) {
            transaction.remove(blockFragment)
        }
        binding?.blockedProfileContainer?.visibility = GONE
    }

    /**
     * Same pattern for the private placeholder; called in the blocked case and in the full-profile
     * case.
     */
    private fun removePrivateProfileFragment(transaction: FragmentTransaction) {
        val privateFragment = childFragmentManager.findFragmentByTag("PROFILE_PRIVATE_TAG")
        if (privateFragment != null) {
            transaction.remove(privateFragment)
        }
        binding?.privateProfileContainer?.visibility = GONE
    }

    /**
     * Swaps the loading indicators for the error layout; the content layout and menu items are
     * left unchanged.
     */
    private fun showOnLoadErrorDialog() {
        binding?.loadingAnimation?.visibility = GONE
        binding?.loadingText?.visibility = GONE
        binding?.errorLayout?.visibility = VISIBLE
    }
}

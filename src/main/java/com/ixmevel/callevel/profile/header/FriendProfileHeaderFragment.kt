/*
 * Shows a friend's profile header with name, avatar, last-active text, lifetime distance, follower
 * and following counts, and one action button. newInstance packs the friend and the invite-flow
 * flags into fragment arguments. onCreate reads them back, builds a distance-only stat when no
 * lifetime overview was passed, and creates FriendProfileHeaderPresenter with this fragment as its
 * view. The presenter then drives the screen through the FriendProfileHeaderViewType callbacks
 * below, which are called after onViewCreated starts it. Outcomes are handed to the hosting
 * activity as result codes 3, 4 and 5, or as events on a relay read by the activity-scoped
 * FriendProfileViewModel.
 */
package com.ixmevel.callevel.profile.header

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.ProfileUtils
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.friends.FriendDisplayAvatarURIProvider
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ProfileFollowModelHeaderBinding
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.profile.followlist.FollowListActivity
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto
import com.ixmevel.callevel.profile.followlist.UnfollowModalDisplayer
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowButtonLocationCTA
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowListEvent
import com.ixmevel.callevel.profile.followlist.viewmodel.ListType
import com.ixmevel.callevel.profile.friend.FriendProfileViewEvent
import com.ixmevel.callevel.profile.friend.FriendProfileViewModel
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.modals.ModalDisplayer
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.ixmevel.callevel.users.FollowsFactory
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.Disposable
import java.text.NumberFormat
import java.util.Date

/**
 * Friend profile header fragment
 */
class FriendProfileHeaderFragment : BaseFragment(), FriendProfileHeaderViewType {
    /**
     * Cleared in onDestroyView; every use below either null-checks it or runs after
     * loadUserData/loadButtonData has checked it.
     */
    private var binding: ProfileFollowModelHeaderBinding? = null
    /**
     * Stays null when the arguments are missing or no application context was found in onCreate;
     * every use goes through ?. so the header is then left unfilled.
     */
    private var presenter: FriendProfileHeaderPresenter? = null

    private var nameOfUser: String? = null
    /**
     * -1 marks a missing friend or friend id; it is still passed as-is to the follow-list intents
     * and to the refresh event.
     */
    private var userId: Long = -1
    private var lifetimeStats: PersonalTotalStat? = null
    /**
     * These four flags are copied from the arguments in onCreate and sent back unchanged in every
     * refreshUser event.
     */
    private var suggested = false
    private var inGroupChallengeFlow = false
    private var remainingChallengeInvites = 0
    private var isInvitedToGroup = false
    private var pushNotificationDisposable: Disposable? = null
    private val viewEventRelay: PublishRelay<FollowListEvent.View> = PublishRelay.create()
    private val viewModel by activityViewModels<FriendProfileViewModel>()
    /**
     * Handed to the activity-scoped view model in onViewCreated; refreshUser pushes social-status
     * changes into it.
     */
    private val friendProfileViewModelRelay: PublishRelay<FriendProfileViewEvent> = PublishRelay.create()

    /**
     * Built on first access, which happens in onViewCreated after onCreate has set the presenter;
     * if the presenter was null at that moment, the lazy value is cached as null and unfollow
     * dialogs never show.
     */
    private val unfollowModalManager: UnfollowModalDisplayer? by lazy {
        val locationCta = FollowButtonLocationCTA.PROFILE.getString()
        presenter?.let { presentr ->
            UnfollowModalDisplayer.newInstance(
                childFragmentManager,
                lifecycle(),
                requireContext(),
                presentr,
                locationCta
            )
        }
    }

    companion object {
        fun newInstance(
            friend: CalleVelFriend,
            personalTotals: Map<String, Map<String, PersonalTotalStat>>,
            suggested: Boolean,
            inGroupChallengeFlow: Boolean,
            remainingChallengeInvites: Int,
            isInvitedToGroup: Boolean
        ): FriendProfileHeaderFragment {
            // The bundle keys written here must match the ones read in onCreate.
            return FriendProfileHeaderFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("rkFriend", friend)
                    putBoolean("requestSuggested", suggested)
                    putBoolean("inGroupChallengeInviteFlow", inGroupChallengeFlow)
                    putInt("remainingChallengeInviteKey", remainingChallengeInvites)
                    putBoolean("isInvitedToGroup", isInvitedToGroup)

                    //Use the lifetime overview stat when present. Otherwise, just grab the total distance off of the friend object.
                    val lifetimeTotals = personalTotals["LIFETIME"]
                    // The LIFETIME "Overview" entry is stored only when it is present.
                    if (lifetimeTotals?.get("Overview") != null) {
                        putSerializable(
                            "personalTotals",
                            lifetimeTotals["Overview"]
                        )
                    } else {
                        // Stored as a plain int and read back in onCreate as meters.
                        putInt("totalDistance", friend.totalDistance)
                    }
                }
            }
        }
    }

    // region Fragment Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val friend = it.getParcelable<CalleVelFriend>("rkFriend")
            // A null friend or null id gives -1.
            userId = friend?.rkId ?: -1L
            nameOfUser = friend?.name
            lifetimeStats =
                it.getSerializable("personalTotals") as? PersonalTotalStat
            if (lifetimeStats == null) {
                // getInt returns 0 when the key is absent, so the fallback stat then shows zero
                // distance.
                val totalMeters = Distance(
                    it.getInt("totalDistance").toDouble(),
                    Distance.DistanceUnits.METERS
                )
                // A true "units" setting selects kilometers, otherwise miles; for example, 5000
                // stored meters become 5 km or about 3.1 mi.
                val units = UserSettingsFactory.getInstance(requireContext())
                    .getBoolean("units")
                lifetimeStats = PersonalTotalStat().apply {
                    totalDistance =
                        totalMeters.getDistanceMagnitude(if (units) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES)
                }
            }
            suggested = it.getBoolean("requestSuggested")
            inGroupChallengeFlow = it.getBoolean("inGroupChallengeInviteFlow")
            remainingChallengeInvites = it.getInt("remainingChallengeInviteKey")
            isInvitedToGroup = it.getBoolean("isInvitedToGroup")

            // Bundles the four invite-flow flags so the presenter can choose which button and text
            // to show.
            val followInviteData = FriendProfileHeaderInviteData(
                suggested,
                inGroupChallengeFlow,
                remainingChallengeInvites,
                isInvitedToGroup
            )

            // Without a context the presenter is never created and the fragment shows only the
            // inflated layout.
            val applicationContext = context?.applicationContext
            if (applicationContext != null) {
                presenter = FriendProfileHeaderPresenter(
                    friend,
                    friend?.let { rkFriend ->
                        FriendDisplayAvatarURIProvider.fetchDisplayAvatarURI(rkFriend, applicationContext)
                    },
                    lifetimeStats,
                    followInviteData,
                    this,
                    preferenceManager,
                    FollowsFactory.getRepository(applicationContext),
                    LocalBroadcastManager.getInstance(applicationContext),
                    EventLoggerFactory.getEventLogger()
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProfileFollowModelHeaderBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes later presenter callbacks such as loadUserData and
        // loadButtonData return without touching views.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()

        pushNotificationDisposable?.dispose()

        binding = null
    }
    // endregion

    // region View Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //initialize presenter logic
        presenter?.initializeData()

        //Subscribe to the viewModel
        viewModel.subscribeToViewEvents(friendProfileViewModelRelay)
        // Must run after presenter initialization because the first access of unfollowModalManager
        // needs the presenter.
        listenForUnfollowEvents()
    }

    private fun listenForUnfollowEvents() {
        // Keeps only Show results from the modal's click stream and shows each one as a
        // Completable; errors are logged with this tag. When the manager is null no subscription
        // is made.
        unfollowModalManager?.buildDialogOnClicks()
            ?.filter { it is ModalDisplayer.BuildResult.Show }
            ?.map { it as ModalDisplayer.BuildResult.Show }
            ?.flatMapCompletable { unfollowModalManager?.show(it.arguments) }
            ?.subscribe(RxUtils.LogErrorObserver<Any>("FriendProfileHeaderFragment", "Handle Unfollow Dialog Failed"))
    }

    private fun openFollowerList() {
        // A null name is sent as an empty string.
        startActivity(FollowListActivity.callingIntent(requireContext(), ListType.FOLLOWERS, nameOfUser ?: "", userId))
    }

    private fun openFollowingList() {
        startActivity(FollowListActivity.callingIntent(requireContext(), ListType.FOLLOWING, nameOfUser ?: "", userId))
    }

    // endregion

    private fun setupProfilePic(profilePicUrl: String?) {
        val ctx = context
        // Skipped when the fragment is detached or its view has been destroyed.
        if (ctx != null && binding?.profileImage != null) {
            val errorDrawable = ContextCompat.getDrawable(ctx, R.drawable.ic_chat_avatar)

            // A null or empty URL sets the default avatar directly; otherwise Glide shows the same
            // avatar while loading and again if the load fails.
            if (!profilePicUrl.isNullOrEmpty()) {
                Glide.with(ctx)
                    .load(profilePicUrl)
                    .placeholder(R.drawable.ic_chat_avatar)
                    .error(errorDrawable)
                    .centerCrop()
                    .into(binding!!.profileImage)
            } else {
                binding?.profileImage?.setImageDrawable(errorDrawable)
            }
        }
    }

    /**
     * Feeds the dialog data into the modal's click stream, which the subscription from
     * listenForUnfollowEvents turns into a shown dialog; nothing happens when the manager is null.
     */
    override fun displayConfirmationDialog(dialogInfo: UnfollowConfirmationDto) {
        unfollowModalManager?.clickEvents?.onNext(dialogInfo)
    }

    override fun loadUserData(
        name: String,
        profilePicUrl: String?,
        distance: Int,
        isMetric: Boolean,
        lastActive: Date?,
        followers: Int,
        following: Int,
        showGoBadge: Boolean,
        statsClickable: Boolean
    ) {
        // A null binding means the view is gone, so the whole update is skipped.
        if (binding != null) {
            setupProfilePic(profilePicUrl)
            binding?.nameTextView?.text = name
            binding?.lastActiveTextView?.text =
                RKDisplayUtils.getLastActiveText(context, lastActive)

            val goBadge = binding?.goBadge
            goBadge?.visibility = if (showGoBadge) View.VISIBLE else View.GONE

            // Keep the profile image out of accessibility announcements
            binding?.profileImage?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

            // Uses the default locale's grouping, e.g. 12345 becomes "12,345" in a US locale.
            val numberFormat = NumberFormat.getNumberInstance()
            val distanceDescriptor = if (isMetric) getString(
                R.string.total_distance_descriptor,
                getString(R.string.global_kilometersAbbrev)
            ) else getString(
                R.string.total_distance_descriptor,
                getString(R.string.global_milesAbbrev)
            )

            // Joins the unit-specific descriptor and the emoji picked for this distance with one
            // space.
            binding!!.totalDistanceDescriptorTextView.text = String.format(
                "%s %s",
                distanceDescriptor,
                ProfileUtils.emojiForDistance(distance)
            )

            binding!!.totalDistanceTextView.text = numberFormat.format(distance)
            val distanceDescription = if (isMetric) getString(R.string.profile_total_distance_km)
            else getString(R.string.profile_total_distance_mi)

            // The chosen string is used as a format with the integer distance, so both resources
            // need a matching integer placeholder.
            binding?.totalDistanceTextView
                ?.contentDescription = String.format(distanceDescription, distance)

            // If the stats are clickable, set them to the Clickable style. Otherwise, the standard stat style
            val statStyle =
                if (statsClickable) R.style.MeScreen_Header_Stats_Title_Clickable else R.style.MeScreen_Header_Stats_Title
            binding!!.followingValueTextView.setTextAppearance(statStyle)
            binding!!.followingValueTextView.text = numberFormat.format(following)
            // The plural form follows the count, e.g. 1 picks the singular form and 0 or 2 the
            // plural form in English.
            binding!!.followingTitleTextView.text =
                resources.getQuantityText(R.plurals.following, following)

            binding!!.followingTitleTextView.contentDescription =
                resources.getQuantityText(R.plurals.following, following)

            binding!!.followersValueTextView.setTextAppearance(statStyle)
            binding!!.followersValueTextView.text = numberFormat.format(followers)
            binding!!.followersTitleTextView.text =
                resources.getQuantityText(R.plurals.followers, followers)

            binding!!.followersTitleTextView.contentDescription =
                resources.getQuantityText(R.plurals.followers, followers)

            // Clicks on a stat's title and value are merged into one stream per list; the
            // subscriptions are kept in autoDisposable from BaseFragment.
            if (statsClickable) {
                autoDisposable.add(
                    RxView.clicks(binding!!.followersTitleTextView)
                        .map(AnyToUnit)
                        .mergeWith(
                            RxView.clicks(binding!!.followersValueTextView)
                                .map(AnyToUnit)
                        )
                        .subscribe(
                            { openFollowerList() },
                            { e: Throwable? ->
                                LogUtil.e(
                                    "FriendProfileHeaderFragment",
                                    e
                                )
                            })
                )

                autoDisposable.add(
                    RxView.clicks(binding!!.followingTitleTextView)
                        .map(AnyToUnit)
                        .mergeWith(
                            RxView.clicks(binding!!.followingValueTextView)
                                .map(AnyToUnit)
                        )
                        .subscribe(
                            { openFollowingList() },
                            { e: Throwable? ->
                                LogUtil.e(
                                    "FriendProfileHeaderFragment",
                                    e
                                )
                            })
                )
            }
        }

    }

    override fun loadButtonData(
        shouldHidePrimaryAndSecondaryButtons: Boolean,
        shouldDisplayPrimary: Boolean,
        buttonTextId: Int,
        buttonClickListener: (() -> Unit)?
    ) {
        // Returns early once the view is destroyed.
        val holder = binding ?: return

        if (context != null) {
            if (shouldHidePrimaryAndSecondaryButtons) {
                holder.primaryButton.visibility = View.GONE
                holder.secondaryButton.visibility = View.GONE
            } else {
                // Exactly one of the two buttons is shown; shouldDisplayPrimary picks which one.
                val mainButton = if (shouldDisplayPrimary) holder.primaryButton else holder.secondaryButton
                val hidingButton = if (shouldDisplayPrimary) holder.secondaryButton else holder.primaryButton

                hidingButton.visibility = View.GONE
                mainButton.visibility = View.VISIBLE

                mainButton.setText(buttonTextId)
                if (buttonClickListener != null) {
                    // A null listener only makes the button unclickable; a listener set by an
                    // earlier call is not removed.
                    mainButton.isClickable = true
                    mainButton.setOnClickListener { buttonClickListener.invoke() }
                } else {
                    mainButton.isClickable = false
                }
            }
        }

    }

    /**
     * message is a string resource id shown in an alert dialog, skipped when detached.
     */
    override fun displayErrorMessage(message: Int) {
        context?.let {
            RKAlertDialogBuilder(it)
                .setMessage(message)
                .show()
        }
    }

    override fun displayConnectionError() {
        Toast.makeText(context, R.string.global_connectionErrorMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * Result code 3 with the friend under the "userId" extra tells the caller the user was
     * invited; the activity then finishes.
     */
    override fun userInvited(user: CalleVelFriend) {
        val data = Intent()
        data.putExtra("userId", user)
        activity?.setResult(3, data)
        activity?.finish()
    }

    /**
     * Same as userInvited but with result code 4, so the caller tells invite and uninvite apart by
     * code only.
     */
    override fun userUninvited(user: CalleVelFriend) {
        val data = Intent()
        data.putExtra("userId", user)
        activity?.setResult(4, data)
        activity?.finish()
    }

    /**
     * Notifies the view model that the social network status of this user has changed.
     */
    override fun refreshUser() {
        // The view model receives this through the relay it subscribed to in onViewCreated, using
        // the same flags the fragment was created with.
        friendProfileViewModelRelay.accept(
            FriendProfileViewEvent.OnSocialNetworkStatusChange(
                userId,
                suggested,
                inGroupChallengeFlow,
                remainingChallengeInvites,
                isInvitedToGroup
            )
        )
    }

    /**
     * Result code 5 carries the profile id under an add or remove key; the activity is not
     * finished, so the result is delivered only when it later finishes, and any later setResult
     * call replaces it.
     */
    override fun refreshFeed(profileId: Long?, isAdd: Boolean) {
        val data = Intent()
        val stateToAdd = if (isAdd) "onRefreshAdd" else "onRefreshRemove"
        data.putExtra(stateToAdd, profileId)
        activity?.setResult(5, data)
    }
}

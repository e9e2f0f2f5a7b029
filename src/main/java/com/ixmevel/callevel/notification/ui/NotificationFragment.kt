/*
 * Shows the notifications screen, with follow requests stacked above a paged list of other
 * updates. User actions, pull-to-refresh, reload clicks and resume events all go through one
 * PublishRelay into the view model. Its events come back on the main thread and either rebuild the
 * list, show the error or empty state, or open another screen. Four views (list, loading
 * animation, error layout and empty message) are switched by visibility so that one state shows at
 * a time.
 */
package com.ixmevel.callevel.notification.ui


import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.ui.infoPage.page.InformationPageContainerActivity
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.notification.service.NotificationsFactory
import com.ixmevel.callevel.pro.databinding.FragmentNotificationBinding
import com.ixmevel.callevel.me.profile.myfirststeps.MyFirstStepsActivity
import com.ixmevel.callevel.runninggroups.module.RunningGroupsModule
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.UUID

/**
 * Fragment for the Notification screen
 */
class NotificationFragment : BaseFragment() {
    companion object {
        /**
         * Tag passed to LogUtil for every error logged here.
         */
        internal val TAG = NotificationFragment::class.java.name
        const val GLOBAL_ACTIVITY: String = "global_distanceActivity"
    }

    /**
     * Single stream of view events shared by both adapters, the refresh listener and the reload
     * button. A PublishRelay keeps no values, so anything accepted before the view model
     * subscribes in initVM is lost.
     */
    private val publishRelay: PublishRelay<NotificationViewEvent> = PublishRelay.create()

    private var _binding: FragmentNotificationBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * The view model is built lazily on first use, which happens in initVM during onCreateView, so
     * requireContext and requireActivity are safe to call there.
     */
    private val viewModel by viewModelBuilder {
        val context = requireContext()
        NotificationViewModel(
            NotificationsFactory.getNotificationRepository(context),
            NotificationsFactory.getMarkViewedSource(context),
            FriendsModule.followsRepository(context),
            EventLoggerFactory.getEventLogger(),
            DisplayableNotificationMapperImpl(context),
            ChallengesModule.groupChallengeNotificationInvitationHandler(requireActivity())
        )
    }

    /**
     * Assigned only in displayNotifications, so it can be read only after the first
     * DisplayNotifications event has arrived.
     */
    private lateinit var notificationsAdapterFollowRequests: NotificationsFollowRequestsAdapter
    private lateinit var notificationsAdapterUpdates: NotificationsUpdatesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNotificationBinding.inflate(inflater)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        // The updates adapter is created once per view and reused; each ConcatAdapter built later
        // wraps this same instance.
        notificationsAdapterUpdates = NotificationsUpdatesAdapter(publishRelay, resources, requireContext())

        binding.run {
            notificationsRecyclerView.layoutManager = linearLayoutManager
            notificationsRecyclerView.addItemDecoration(DividerItemDecoration(context, linearLayoutManager.orientation))

            swipeRefreshLayout.apply {
                setColorSchemeResources(com.ixmevel.callevel.api.R.color.ctaBackground)
                // Pull-to-refresh only sends OnRefresh; the spinner is cleared when the next list
                // arrives in displayNotifications.
                setOnRefreshListener { publishRelay.accept(NotificationViewEvent.OnRefresh) }
            }
        }

        // initVM must run before setupUI so that the OnPageViewed event sent there reaches a
        // subscriber.
        initVM()
        setupUI()
        setupAdapterState()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Hides the list and shows the loading animation on every resume. The view stays that way
        // until a DisplayNotifications or failure event from the view model changes it.
        updateUIOnReloading()
    }

    /**
     * Switches to the list state and rebuilds the adapter chain from the new state.
     */
    private fun displayNotifications(notificationState: NotificationState) {
        val accountsList = notificationState.followRequestList
        binding.run {
            notificationsLayout.visibility = View.VISIBLE
            swipeRefreshLayout.visibility = View.VISIBLE
            emptyNotification.visibility = View.GONE
            internetErrorLayout.visibility = View.GONE
            loadingAnimation.visibility = View.GONE
        }

        // A new follow-requests adapter is built from each state's list rather than updated in
        // place.
        notificationsAdapterFollowRequests = NotificationsFollowRequestsAdapter(accountsList, publishRelay, resources, requireContext())
        binding.run {
            // Follow requests come first, then the paged updates, in one scrolling list.
            notificationsRecyclerView.adapter = ConcatAdapter(notificationsAdapterFollowRequests, notificationsAdapterUpdates)
        }
        // Paged updates are bound to the fragment's lifecycle, not the view's.
        notificationsAdapterUpdates.submitData(lifecycle, notificationState.pagingData)
        // Stops the pull-to-refresh spinner started by an OnRefresh event.
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun initVM() {
        viewModel.run {
            // Resume events from the lifecycle stream become OnResume view events.
            val onResumeEvents = lifecycle()
                .filter { it == Lifecycle.Event.ON_RESUME }
                .map { NotificationViewEvent.OnResume }

            // Relay events and resume events reach the view model as one stream.
            val viewEvents = publishRelay.mergeWith(onResumeEvents)

            autoDisposable.add(
                bindToViewEvents(viewEvents)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { processViewModelEvent(it) },
                        { LogUtil.e(TAG, "Error in view model event subscription", it) }
                    )
            )
        }
    }

    private fun openAnnouncements(groupUuid: String) {
        startActivity(RunningGroupsModule.announcementsActivity(requireContext(), groupUuid))
    }

    private fun processViewModelEvent(event: NotificationViewModelEvent) {
        // Each view model event either changes the visible state, updates one cell or starts
        // another screen.
        when (event) {
            is NotificationViewModelEvent.DisplayNotifications -> displayNotifications(event.state)
            is NotificationViewModelEvent.NotificationFetchingFailed -> updateUIFailure()
            is NotificationViewModelEvent.ShowTripForLikeOrComment -> showTripForLikeOrComment(event.tripUuid)
            is NotificationViewModelEvent.ShowUserProfilePage -> showUserProfile(event.userId)
            is NotificationViewModelEvent.ShowTrainingPage -> showTrainingPage()
            is NotificationViewModelEvent.ShowShoeTrackerPage -> showShoeTracker()
            is NotificationViewModelEvent.ShowInfoPage -> showInfoPage(event.internalName)
            is NotificationViewModelEvent.ShowRunningGroupPage -> showRunningGroupPage(event.groupUuid)
            is NotificationViewModelEvent.ShowRunningGroupAnnouncementPage -> openAnnouncements(event.groupUuid)
            is NotificationViewModelEvent.FollowRequestUpdated -> updateFollowRequestCell(event.notification)
            is NotificationViewModelEvent.ProgressAchievementsPage.ShowMyFirstStepsDetailsPage -> showMyFirstStepsDetails()
        }
    }

    private fun setupAdapterState() {
        notificationsAdapterUpdates.addLoadStateListener {
            // Only the refresh state matters here: Loading does nothing and an Error is just
            // logged, leaving the visible state as it is.
            when (val refreshLoadState = it.refresh) {
                is LoadState.NotLoading -> {
                    // Runs after each completed refresh, so the empty state can appear once paging
                    // ends with nothing loaded.
                    updateListsVisibility(it.append.endOfPaginationReached, notificationsAdapterUpdates.itemCount, notificationsAdapterFollowRequests.itemCount)
                }

                is LoadState.Loading -> {
                    // Nothing to do while the list is loading
                }

                is LoadState.Error -> {
                    LogUtil.e(TAG, "setupAdapterState: ", refreshLoadState.error)
                }
            }
        }
    }

    private fun setupUI() {
        autoDisposable.add(
            binding.notificationsReloadButton
                .clicks()
                .subscribe {
                    // Shows the loading animation right away, before the view model has answered
                    // the reload request.
                    updateUIOnReloading()
                    publishRelay.accept(NotificationViewEvent.ReloadClicked)
                }
        )

        // Sent once each time the view is created.
        publishRelay.accept(NotificationViewEvent.OnPageViewed)
    }

    private fun showInfoPage(internalName: String) {
        startActivity(InformationPageContainerActivity.newInstance(internalName, requireActivity()))
    }

    private fun showMyFirstStepsDetails() {
        startActivity(
            MyFirstStepsActivity
                .notificationIntentWrapper(requireContext())
        )
    }

    private fun showRunningGroupPage(groupUuid: String) {
        startActivity(RunningGroupsModule.runningGroupActivity(requireActivity(), groupUuid))
    }

    private fun showShoeTracker() {
        startActivity(
            ShoeTrackerModule.getShoeTrackerActivityIntent(
                requireActivity(),
                ShoeTrackerConstants.ShoeTrackerStartedFrom.NOTIFICATIONS,
                null,
                null
            )
        )
    }

    private fun showTrainingPage() {
        val intent = Intent(activity, CalleVelActivity::class.java)
        // The extra key must match what CalleVelActivity reads to pick the selected navigation
        // item.
        intent.putExtra("callevel.intent.extra.selectedNavItem", TrainingModule.trainingNavItem.internalName)
        // Opens the main activity on the training navigation item instead of starting a separate
        // screen.
        startActivity(intent)
    }

    private fun showTripForLikeOrComment(tripUuid: UUID) {
        val personalTripSummaryIntent = Intent(requireActivity(), PersonalTripSummaryActivity::class.java)
        // The trip UUID is passed as its string form, with a flag telling the summary screen to
        // scroll to likes and comments.
        personalTripSummaryIntent.putExtra("tripUUID", tripUuid.toString())
        personalTripSummaryIntent.putExtra("scrollToLikeAndComment", true)
        startActivity(personalTripSummaryIntent)
    }

    private fun showUserProfile(userId: Long) {
        FriendsModule.launchFriendProfileScreen(requireContext(), userId)
    }

    private fun updateFollowRequestCell(notification: DisplayableNotification) {
        // Changes only the matching follow-request cell, without rebuilding the list.
        notificationsAdapterFollowRequests.updateCell(notification)
    }

    private fun updateListsVisibility(
        endOfPagination: Boolean,
        updatesItemCount: Int,
        followRequestsItemCount: Int,
    ) {
        // The empty state needs all three conditions. For example, with pagination ended, 0
        // updates and 1 follow request, the list stays visible.
        if (endOfPagination && updatesItemCount == 0 && followRequestsItemCount == 0) {
            updateUINoNotifications()
        }
    }
    /**
     * Error state: the list container stays visible while the refresh layout inside it is hidden
     * and the error layout is shown.
     */
    private fun updateUIFailure() {
        binding.run {
            swipeRefreshLayout.visibility = View.GONE
            emptyNotification.visibility = View.GONE
            loadingAnimation.visibility = View.GONE
            notificationsLayout.visibility = View.VISIBLE
            internetErrorLayout.visibility = View.VISIBLE
            val spannableStringBuilder = SpannableString(getText(com.ixmevel.callevel.ui.R.string.notifications_connectionErrorTitle))
            // Characters 10 to 12 of the title are set in italics, so the title text must be at
            // least 13 characters long or setSpan throws.
            spannableStringBuilder.setSpan(StyleSpan(Typeface.ITALIC), 10, 13, 0)
            errorTitle.text = spannableStringBuilder
        }
    }

    /**
     * The list container's visibility is left as displayNotifications set it, and only the empty
     * message is shown.
     */
    private fun updateUINoNotifications() {
        binding.run {
            swipeRefreshLayout.visibility = View.GONE
            internetErrorLayout.visibility = View.GONE
            loadingAnimation.visibility = View.GONE
            emptyNotification.visibility = View.VISIBLE
        }
    }

    /**
     * Only the container and animation change here; the state that comes next resets the other
     * views.
     */
    private fun updateUIOnReloading() {
        binding.run {
            notificationsLayout.visibility = View.GONE
            loadingAnimation.visibility = View.VISIBLE
        }
    }
}

/*
 * Shows a list of notifications in a swipe-to-refresh RecyclerView and handles taps on them and
 * follow-request accept or deny actions. Rows come from NotificationsManager's
 * visibleNotifications stream, are filtered to supported entries, and fill
 * NotificationsRecyclerAdapter, which picks a text or accept/deny row for each notification and
 * binds a click action chosen by its type. Local broadcasts from NotificationPullSync and
 * ChallengesPullSync trigger reloads. User actions are saved to the notification store and
 * collected in notificationsChanged and actionsTaken, which go to NotificationViewModel as view
 * events; the view model answers through viewModelEvents, handled in processEvent.
 */
package com.ixmevel.callevel.notification

import com.ixmevel.callevel.notifications.data.NotificationType

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.challenges.RKBaseChallenge
import com.ixmevel.callevel.challenges.groupChallenges.RKGroupChallengeAcceptActivity
import com.ixmevel.callevel.challenges.groupChallenges.RKGroupChallengeActivity
import com.ixmevel.callevel.coaching.TrainingNavItem
import com.ixmevel.callevel.core.intent.CalleVelIntentFilter
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.database.managers.NotificationsManager
import com.ixmevel.callevel.friends.tab.CommunityNavItem
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.io.sync.NotificationPullSync
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.navigation.RKMenuNotificationsProvider
import com.ixmevel.callevel.navigation.SubTabNav.CommunityTab
import com.ixmevel.callevel.notification.viewholders.NotificationAcceptDenyViewHolder
import com.ixmevel.callevel.notification.viewholders.NotificationViewHolder
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AcceptOrDenyCellBinding
import com.ixmevel.callevel.pro.databinding.FragmentNotificationBinding
import com.ixmevel.callevel.pro.databinding.TextNotificationBinding
import com.ixmevel.callevel.profile.friend.FriendProfileActivity
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.users.FollowsFactory
import com.google.common.base.Optional

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Date
import java.util.stream.Collectors

import org.json.JSONArray
import org.json.JSONObject

/**
 * Lifecycle order matters here. onCreate registers the pull receiver and wires the view model, and
 * onCreateView builds the binding. onResume registers the challenge receiver and reloads. onPause,
 * onStop and onDestroyView send lifecycle events to the view model, and onDestroy unregisters the
 * receivers and disposes the subscriptions.
 */
class NotificationFragment : BaseFragment() {
    companion object {
        /**
         * Log tag built from the fully qualified class name.
         */
        val TAG: String = NotificationFragment::class.java.name
    }

    /**
     * The one channel that the fragment and the text row view holders use to send events to the
     * view model. A PublishSubject only delivers items emitted after a subscriber attaches, so
     * initialize must run in onCreate before any event is sent.
     */
    private val viewEventPublishSubject = PublishSubject.create<NotificationViewEvent>()
    /**
     * Built lazily on first use in onCreate; requireContext throws if the fragment is not attached
     * at that moment.
     */
    private val viewModel by lazy {
        NotificationViewModel(
            FollowsFactory.getRepository(requireContext()),
            NotificationsManager.getInstance(context),
            requireContext()
        )
    }

    private val eventLogger by lazy { EventLoggerFactory.getEventLogger() }

    /**
     * Null before onCreateView and after onDestroyView. Code that can run outside that window,
     * such as broadcast receivers and checkEmpty, reads _binding rather than binding.
     */
    private var _binding: FragmentNotificationBinding? = null
    /**
     * Throws if read while _binding is null, so use it only while the view exists.
     */
    private val binding get() = _binding!!

    // Notifications the user has viewed or hidden, keyed by notification id
    private var notificationsChanged = JSONObject()

    /**
     * Maps an old_NotificationPushTask key to a JSONArray of user ids that were accepted or
     * denied. It builds up over the fragment's life and is sent with FollowRequestDenied and
     * OnStop.
     */
    private var actionsTaken: MutableMap<String, Any> = hashMapOf()
    /**
     * Holds the view-model subscription and every refresh subscription. Once it is disposed in
     * onDestroy, RxJava disposes anything added to it at once.
     */
    private val compositeDisposable = CompositeDisposable()
    private val notificationsManager by lazy { NotificationsManager.getInstance(requireContext()) }
    /**
     * Created with the fragment rather than the view, so the same adapter and its list are
     * reattached each time onCreateView runs.
     */
    private val notificationAdapter: NotificationsRecyclerAdapter = NotificationsRecyclerAdapter(mutableListOf())
    /**
     * Listens for the end of a NotificationPullSync run, which onCreate registers for the
     * fragment's whole life.
     */
    private inner class NotificationsChangedBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Carries the name of a BaseLongRunningIOTask.CompletedStatus constant as a string.
            val extraStatus = intent.getStringExtra("completedStatus")

            // Only a COMPLETED pull refreshes the list. The swipe indicator stops on any status.
            if (extraStatus == BaseLongRunningIOTask.CompletedStatus.COMPLETED.name) {
                refreshNotificationView()
            }
            // A safe call is needed because the receiver stays registered until onDestroy, so a
            // broadcast can arrive after onDestroyView has cleared the binding.
            _binding?.swipeRefreshLayout?.isRefreshing = false
        }
    }
    /**
     * Lazy, so the same instance is passed to registerReceiver and unregisterReceiver.
     */
    private val notificationsChangedReceiver by lazy { NotificationsChangedBroadcastReceiver() }

    /**
     * Reloads the list when a ChallengesPullSync run finishes, whatever its status. It is
     * registered only between onResume and onPause.
     */
    private val onChallengeSyncComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) =
            refreshNotificationView()
    }

    /**
     * Swaps the list for the empty-state view based on the stored count in NotificationsManager,
     * not the adapter list. A count of 0 hides swipeRefreshLayout and shows emptyNotification; a
     * count of 3 does the reverse. It does nothing when there is no view.
     */
    private fun checkEmpty() {
        val binding = _binding ?: return
        val isEmpty = NotificationsManager.getInstance(activity).notificationCount == 0
        binding.swipeRefreshLayout.isGone = isEmpty
        binding.emptyNotification.isVisible = isEmpty
    }

    /**
     * The event name that BaseFragment uses for this screen's view logging.
     */
    override fun getViewEventName(): Optional<String> = Optional.of("app.profile.notification")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalBroadcastManager.getInstance(
            requireContext()
        ).registerReceiver(
            notificationsChangedReceiver,
            CalleVelIntentFilter(
                BaseLongRunningIOTask.getCompletedAction(
                    NotificationPullSync::class.java
                )
            )
        )

        // Hands the subject to the view model before viewModelEvents is subscribed, so the view
        // model is ready for the first view event.
        viewModel.initialize(viewEventPublishSubject)

        // Events are moved to the main thread because processEvent changes the adapter and shows a
        // Toast.
        compositeDisposable.add(
            viewModel.viewModelEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { viewModelEvent -> processEvent(viewModelEvent) },
                    { LogUtil.e(TAG, "Error occurred subscribing to view model events") }
                )
        )
    }

    /**
     * Clears any menu items from the host, so this screen shows no options menu.
     * setHasOptionsMenu(true) in onCreateView makes this callback run.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        // Inflated with no parent, so the layout is not attached by inflate.
        _binding = FragmentNotificationBinding.inflate(inflater)

        // Row changes do not resize the RecyclerView itself, which lets it skip a relayout on item
        // updates.
        binding.notificationsRecyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        binding.notificationsRecyclerView.layoutManager = linearLayoutManager
        binding.notificationsRecyclerView.adapter = notificationAdapter

        val dividerItemDecoration = DividerItemDecoration(context, linearLayoutManager.orientation)
        binding.notificationsRecyclerView.addItemDecoration(dividerItemDecoration)

        binding.swipeRefreshLayout.setColorSchemeResources(R.color.primaryColor)
        // A swipe reloads stored data and starts a pull. The spinner is stopped by
        // NotificationsChangedBroadcastReceiver when the pull finishes.
        binding.swipeRefreshLayout.setOnRefreshListener(swipeRefreshListener)
        val rootView = binding.root

        // Sets the first empty or list state before any refresh has run.
        checkEmpty()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireActivity())
            .unregisterReceiver(notificationsChangedReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(onChallengeSyncComplete)
        // After this, any later refreshNotificationView subscription is disposed as soon as it is
        // added.
        compositeDisposable.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Sent before the binding is cleared, while the view still exists.
        viewEventPublishSubject.onNext(NotificationViewEvent.OnDestroy)
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Challenge sync broadcasts are only handled while the fragment is resumed.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(onChallengeSyncComplete)
        viewEventPublishSubject.onNext(NotificationViewEvent.OnPause)
    }

    /**
     * Each return to the screen re-registers the challenge receiver, clears the matching
     * status-bar notification, refreshes the menu notification state, and reloads the list plus a
     * fresh pull.
     */
    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(onChallengeSyncComplete, IntentFilter(BaseLongRunningIOTask.getCompletedAction(
            ChallengesPullSync::class.java)))

        val notificationManager = NotificationManagerCompat.from(requireActivity())
        // Removes this app's posted notification with id 2 from the status bar, if one is showing.
        notificationManager.cancel(2)
        notifyPageViewed()
        refreshNotifications()
    }

    override fun onStop() {
        super.onStop()
        // Sends the collected view and hide changes and the accept or deny actions to the view
        // model when the screen stops.
        viewEventPublishSubject.onNext(NotificationViewEvent.OnStop(notificationsChanged, actionsTaken))
    }

    /**
     * Reacts to view model results. Any event type not matched in this when statement is dropped.
     */
    private fun processEvent(event: NotificationViewModelEvent) {
        when (event) {
            is NotificationViewModelEvent.UpdateAcceptedFollowRequestNotification -> {
                // For accepts, the row is swapped only after the view model reports success.
                // Declines swap the row right away in declineFollowListener.
                replaceFollowNotificationAfterActionTaken(event.notification, isAccept = true)
            }
            is NotificationViewModelEvent.ErrorOccurredAcceptingRequest -> {
                Toast.makeText(requireActivity(), R.string.global_internalError, Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Runs when a follow request is accepted. It hides and saves the notification, appends the
     * requester's id under rkAcceptedFollowRequests, sends FollowRequestAccepted to the view
     * model, and logs the accept. Accepting users 11 and then 42 leaves that key holding [11, 42].
     */
    private val acceptFollowListener: (old_Notification) -> Unit = { notification ->
        markNotificationAsHidden(notification)

        var blob = actionsTaken[old_NotificationPushTask.rkAcceptedFollowRequests] as JSONArray?
        if (blob == null) {
            // The array is created on first use and stored in the map, so later accepts append to
            // the same array.
            blob = JSONArray()
            actionsTaken[old_NotificationPushTask.rkAcceptedFollowRequests] = blob
        }

        try {
            blob.put(notification.userId)
            viewEventPublishSubject.onNext(NotificationViewEvent.FollowRequestAccepted(notification))
        } catch (e: Exception) {
            LogUtil.e(NotificationFragment::class.java.name, "Exception caught", e)
        }

        preferenceManager.setLastFeedPull(null)
        logFriendRequestResult(ResponseType.Accept, notification.userId)
    }

    /**
     * Runs when a follow request is declined. It hides the notification, appends the id under
     * rkDeniedFollowRequests, sends the whole notificationsChanged and actionsTaken maps to the
     * view model, and then replaces the row.
     */
    private val declineFollowListener: (old_Notification) -> Unit = { notification ->
        markNotificationAsHidden(notification)

        var blob = actionsTaken[old_NotificationPushTask.rkDeniedFollowRequests] as JSONArray?
        if (blob == null) {
            blob = JSONArray()
            actionsTaken[old_NotificationPushTask.rkDeniedFollowRequests] = blob
        }

        try {
            blob.put(notification.userId)
            viewEventPublishSubject.onNext(
                NotificationViewEvent.FollowRequestDenied(
                    notificationsChanged,
                    actionsTaken
                )
            )
            // Declines update the row at once instead of waiting for a view model event.
            replaceFollowNotificationAfterActionTaken(notification, isAccept = false)
        } catch (e: Exception) {
            LogUtil.e(NotificationFragment::class.java.name, "Exception caught", e)
        }

        logFriendRequestResult(ResponseType.Deny, notification.userId)
    }

    /**
     * Opens the shoe tracker screen with NOTIFICATIONS as where it was started from.
     */
    private val showShoeTracker: (old_Notification) -> Unit = { notification ->
        val intent =
            ShoeTrackerModule.getShoeTrackerActivityIntent(requireActivity(),
                ShoeTrackerConstants.ShoeTrackerStartedFrom.NOTIFICATIONS,
                null,
                null)
        startActivity(intent)
    }

    /**
     * Relaunches CalleVelActivity with the Training nav item chosen through an intent extra.
     */
    private val showTrainingPage: (old_Notification) -> Unit = { notification ->
        val intent = Intent(activity, CalleVelActivity::class.java)
        intent.putExtra("callevel.intent.extra.selectedNavItem", TrainingNavItem.internalName)
        startActivity(intent)
    }

    private val showFriend: (old_Notification) -> Unit = { notification ->
        val intent = FriendProfileActivity.showFriendsProfile(notification.userId, requireContext())
        startActivity(intent)
    }

    /**
     * Opens the trip summary for the notification's trip, scrolled to the like and comment
     * section.
     */
    private val showTrip: (old_Notification) -> Unit = { notification ->
        val intent = Intent(requireActivity(), PersonalTripSummaryActivity::class.java)
        intent.putExtra("tripUUID", notification.tripUUID)
        intent.putExtra("scrollToLikeAndComment", true)
        startActivity(intent)
    }

    /**
     * Does nothing when the notification has no challengeDetails. Otherwise it loads the challenge
     * on the io scheduler and continues on the main thread, because the next step starts
     * activities.
     */
    internal fun handleGroupChallengeInvitationClick(notification: old_Notification) {
        notification.challengeDetails?.let { challengeDetails ->
            val getChallengeMaybe =
                ChallengesManager.getInstance(activity)
                    .getChallengeObservableForId(challengeDetails.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())


            getChallengeMaybe.subscribe(
                { challenges: RKBaseChallenge? ->
                    progressGroupChallengeClickFlow(
                        challenges,
                        notification
                    )
                }
            ) { e: Throwable -> throw RuntimeException(e) }
        }
    }

    /**
     * Chooses where a group challenge tap leads. A missing challenge or one the user is not
     * enrolled in opens the accept flow; an enrolled challenge not quit opens the challenge
     * screen; an enrolled but quit challenge does nothing.
     */
    private fun progressGroupChallengeClickFlow(
        challenge: RKBaseChallenge?,
        notification: old_Notification
    ) {
        when {
            // Comparing with != true covers both a null challenge and a false enrolment flag.
            challenge?.isUserEnrolledInChallenge != true -> {
                showAcceptChallengeActivity(notification)
            }
            // challenge is known to be non-null here, because the branch above caught null.
            !challenge.didQuit() -> {
                startActivity(
                    RKGroupChallengeActivity.getStartingIntent(
                        requireActivity(),
                        challenge,
                        "Push Notification"
                    )
                )
            }
            else -> {
            }
        }
    }

    /**
     * Only accepts are sent to the external event logger; declines fall into the empty branch.
     */
    private fun logFriendRequestResult(type: ResponseType, userId: Long) {
        when (type) {
            ResponseType.Accept -> {
                val eventData = ActionEventNameAndProperties.FollowRequestAccepted(userId, "Notification")
                eventLogger.logEventExternal(eventData.name, eventData.properties)
            }
            else -> {}
        }
    }

    /**
     * Loads visible notifications on the io thread and logs a follow-request view when any
     * follow-type notification is present. It then drops null and unsupported entries and replaces
     * the adapter contents on the main thread. The follow check runs before the filter, so an
     * unsupported follow notification still triggers the log. For example, [FOLLOW_REQUEST,
     * unsupported LIKE] logs once and shows one row.
     */
    private fun refreshNotificationView() {
        compositeDisposable.add(
            notificationsManager.visibleNotifications
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { notifications ->
                    val hasFollowNotifications = notifications.stream().anyMatch {
                            notification ->
                        notification.notificationType in listOf(
                            NotificationType.FOLLOW_REQUEST,
                            NotificationType.FOLLOW_ACCEPTED,
                            NotificationType.FOLLOWED_BY
                        )
                    }
                    if (hasFollowNotifications) {
                        logHasFollowNotifications()
                    }
                }
                .map { visibleNotifications -> visibleNotifications.stream().filter { notification -> notification != null && notification.isSupported()}.collect(Collectors.toList()) }
                .subscribe(
                    { visibleNotification ->
                        notificationAdapter.notifications.clear()
                        // The adapter list is cleared and refilled in place, so it mirrors the
                        // latest emission rather than merging with old rows.
                        visibleNotification?.let { notificationAdapter.notifications.addAll(it) }
                        // A full rebind is needed because the whole list was replaced.
                        notificationAdapter.notifyDataSetChanged()
                    },
                    { e -> LogUtil.e(TAG, "Error refreshing Notification View", e) }
                )
        )

        // Runs right after subscribing, before the async result arrives, and reads the stored
        // count from the manager.
        checkEmpty()
    }

    /**
     * Sends the FollowRequestViewed event; refreshNotificationView calls it once for each emission
     * that contains a follow-type notification.
     */
    internal fun logHasFollowNotifications() {
        val eventNamePropertiesPair = ViewEventNameAndProperties.FollowRequestViewed()
        eventLogger.logEventExternal(eventNamePropertiesPair.name, eventNamePropertiesPair.properties)
    }

    /**
     * Marks the notification as deleted, saves it, and merges "hidden": true into any entry
     * already kept for its id. An entry {"viewedTime": 1000} for id 7 becomes {"viewedTime": 1000,
     * "hidden": true}.
     */
    private fun markNotificationAsHidden(notification: old_Notification) {
        try {
            val notificationId = notification.notificationId.toString()

            val jsonObject =
                if (notificationsChanged.has(notificationId)) {
                    notificationsChanged.getJSONObject(notificationId)
                } else {
                    JSONObject()
                }
            jsonObject.put("hidden", true)
            notification.deleted = true
            notificationsManager.save(notification)
            // Written only after the save succeeds; if save throws, the catch logs it and
            // notificationsChanged keeps its old entry.
            notificationsChanged.put(notificationId, jsonObject)
        } catch (e: Exception) {
            LogUtil.e(NotificationFragment::class.java.name, "Exception caught", e)
        }
    }

    /**
     * Stamps the notification with the current time, saves it, and records viewedTime under its id
     * in notificationsChanged. It is called from every bind, so each rebind of a row overwrites
     * the time with a later one.
     */
    private fun markNotificationAsViewed(notification: old_Notification) {
        val notificationId = notification.notificationId.toString()

        try {
            val jsonObject =
                if (notificationsChanged.has(notificationId)) {
                    notificationsChanged.getJSONObject(notificationId)
                } else {
                    JSONObject()
                }

            val date = Date()
            notification.viewedTime = date
            notificationsManager.save(notification)

            // Stored as milliseconds since the epoch.
            jsonObject.put("viewedTime", date.time)
            notificationsChanged.put(notification.notificationId.toString(), jsonObject)
        } catch (e: Exception) {
            LogUtil.e(NotificationFragment::class.java.name, "Exception caught", e)
        }
    }

    /**
     * Shows stored data at once, then starts a network pull; the pull's completion broadcast
     * reloads the list again.
     */
    private fun refreshNotifications() {
        refreshNotificationView()
        NotificationsManager.getInstance(activity).startNotificationPull(true)
    }

    /**
     * Refreshes the menu notification provider through the application context; it is skipped when
     * the fragment has no activity.
     */
    private fun notifyPageViewed() {
        activity?.applicationContext?.let {
            RKMenuNotificationsProvider.getInstance(it).refresh()
        }
    }

    private fun replaceFollowNotificationAfterActionTaken(
        notification: old_Notification,
        isAccept: Boolean
    ) {
        // Builds the follow row that replaces the acted-on one, using isAccept to choose the
        // updated form.
        val updatedNotification = old_Notification.followUpdatedFromNotification(notification, isAccept)
        // If the notification is no longer in the adapter list, matched by equals, nothing is
        // replaced. Replacing it at the same index rebinds only that row and keeps the others still.
        val index = notificationAdapter.notifications.indexOf(notification)
        if (index < 0) return
        notificationAdapter.notifications.removeAt(index)
        notificationAdapter.notifications.add(index, updatedNotification)
        notificationAdapter.notifyItemChanged(index)
    }

    /**
     * Created with the fragment so onCreateView can attach it to each new SwipeRefreshLayout.
     */
    private val swipeRefreshListener = SwipeRefreshLayout.OnRefreshListener { refreshNotifications() }

    /**
     * Builds the invitation text from the challenge details and opens the Groups tab with the
     * accept screen on top. It does nothing without challengeDetails, and a missing invitor is
     * passed as an empty string.
     */
    private fun showAcceptChallengeActivity(notification: old_Notification) {
        notification.challengeDetails?.let { challengeDetails ->
            val pauseMessage = ChallengesManager.getInvitedString(
                challengeDetails.name,
                challengeDetails.period,
                challengeDetails.target,
                challengeDetails.type,
                challengeDetails.duration,
                Optional.of(challengeDetails.invitor ?: "")
            )

            // A referral extra on the host activity's intent takes priority over the in-app
            // default.
            val referral =
                requireActivity().intent.getStringExtra("groupChallengeReferralExtra")
                    ?: "In-App Notifications"
            showCommunityGroupsTab(pauseMessage, referral, challengeDetails.id)
        }
    }

    /**
     * Builds a two-screen back stack: CalleVelActivity on the Community Groups sub-tab, with
     * RKGroupChallengeAcceptActivity above it. Pressing back from the accept screen therefore
     * lands on the Groups tab.
     */
    private fun showCommunityGroupsTab(
        description: String,
        referral: String,
        challengeId: String
    ) {
        // This nested bundle tells CalleVelActivity which Community sub-tab to open.
        val bundleForCommunityTab = Bundle().apply {
            this.putString("openSubTabExtraKey", CommunityTab.GroupsSubTab().intentValue)
        }

        val openTab = Intent(requireContext(), CalleVelActivity::class.java).apply {
            this.putExtra("callevel.intent.extra.selectedNavItem", CommunityNavItem.internalName)
            this.putExtra("callevel.intent.extra.selectedNavItem.Bundle", bundleForCommunityTab)
            // CLEAR_TOP reuses an existing CalleVelActivity instead of stacking a second one
            // under the accept screen.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val intent = RKGroupChallengeAcceptActivity.getStartingIntent(
            requireContext(),
            description,
            challengeId,
            referral
        )

        // Intents are added bottom to top, so the last one added is the screen shown.
        val taskStackBuilder = TaskStackBuilder.create(requireContext()).apply {
            this.addNextIntent(openTab)
            this.addNextIntent(intent)
        }

        taskStackBuilder.startActivities()
    }

    /**
     * Tells logFriendRequestResult which follow-request outcome to log.
     */
    private enum class ResponseType {
        Accept, Deny
    }

    /**
     * Links each row layout to the int view type that RecyclerView uses. identifier is what
     * getItemViewType returns, and fromIntValue turns it back into the enum.
     */
    private enum class ViewType (val identifier: Int) {
        TextOnly(0), AcceptDeny(1);

        companion object {
            /**
             * 0 gives TextOnly and 1 gives AcceptDeny; any other value throws.
             */
            fun fromIntValue(intValue: Int) : ViewType {
                return when (intValue) {
                    TextOnly.identifier -> TextOnly
                    AcceptDeny.identifier -> AcceptDeny
                    else -> throw Exception("Invalid value")
                }
            }
        }
    }

    /**
     * Its list is owned and changed in place by the fragment, through refreshNotificationView and
     * replaceFollowNotificationAfterActionTaken.
     */
    inner class NotificationsRecyclerAdapter(val notifications: MutableList<old_Notification>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Maps a notification type to its tap action. Follow types open the friend's profile,
         * comments and likes open the trip, and workout reminders open Training. An AGGREGATED
         * notification of LIKEs opens the trip; any unlisted type or aggregated subtype throws
         * when the row is bound.
         */
        private fun getViewAction(notification: old_Notification): (old_Notification) -> (Unit) {
            return when(notification.notificationType) {
                NotificationType.FOLLOW_REQUEST, NotificationType.FOLLOW_ACCEPTED, NotificationType.FOLLOWED_BY -> showFriend
                NotificationType.COMMENT, NotificationType.LIKE -> showTrip
                NotificationType.RX_WORKOUT_REMINDER, NotificationType.RX_WORKOUTS_WEEKLY_UPDATE -> showTrainingPage
                NotificationType.AGGREGATED -> {
                    notification as old_AggregatedNotification // It should be cast
                    // After the cast, aggregatedType decides the action.
                    when (notification.aggregatedType) {
                        NotificationType.COMMENT, NotificationType.LIKE -> showTrip
                        else -> throw Exception("This Aggregated Notification ${notification.aggregatedType} is not handled")
                    }
                }
                NotificationType.SHOE_TRACKER_SHOE_LIMIT -> showShoeTracker
                // The member function is wrapped in a lambda so it fits the (Notification) ->
                // Unit type of the other actions.
                NotificationType.GROUP_CHALLENGE_INVITATION -> {{n: old_Notification -> handleGroupChallengeInvitationClick(n)}}
                else -> throw Exception("This Notification ${notification.notificationType} is not handled")
            }
        }

        /**
         * An aggregated row marks each of its inner notifications as viewed rather than the
         * aggregate itself.
         */
        private fun processNotificationViewed(notification: old_Notification) {
            when (notification) {
                is old_AggregatedNotification -> {
                    notification.allNotifications.forEach { notification ->
                        markNotificationAsViewed(notification)
                    }
                }
                else -> {
                    this@NotificationFragment.markNotificationAsViewed(notification)
                }
            }
        }

        override fun getItemCount(): Int = notifications.size
        /**
         * FOLLOW_REQUEST rows get AcceptDeny (1). Every other type, FOLLOW_ACCEPTED included, gets
         * TextOnly (0).
         */
        override fun getItemViewType(position: Int): Int {
            val notification = notifications[position]

            if (notification != null) {
                return when (notification.notificationType) {
                    NotificationType.FOLLOW_REQUEST -> ViewType.AcceptDeny.identifier
                    else -> ViewType.TextOnly.identifier
                }
            } else {
                throw Exception("Not possible")
            }
        }

        /**
         * Marks the notification viewed on each bind, then hands it and its tap action to the
         * holder. The casts depend on onCreateViewHolder having built the matching holder class
         * for the same view type.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val type = ViewType.fromIntValue(getItemViewType(position))
            val notification = notifications[position]

            notification?.run {
                processNotificationViewed(notification)

                when (type) {
                    ViewType.AcceptDeny -> {
                        (holder as NotificationAcceptDenyViewHolder).apply {
                            this.notification = notification
                            this.setClickView(getViewAction(notification))
                        }
                    }
                    ViewType.TextOnly -> {
                        (holder as NotificationViewHolder).apply {
                            this.notification = notification
                            this.setClickView(getViewAction(notification))
                        }
                    }
                }
            }
        }

        /**
         * Text rows get the view model and the subject so they can send events themselves, while
         * accept/deny rows get the fragment's two follow listeners.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val viewTypeEnum = ViewType.fromIntValue(viewType)

            return when (viewTypeEnum) {
                ViewType.TextOnly -> {
                    NotificationViewHolder(
                        this@NotificationFragment.viewModel,
                        this@NotificationFragment.viewEventPublishSubject,
                        TextNotificationBinding.inflate(layoutInflater, parent, false)
                    )
                }
                ViewType.AcceptDeny -> {
                    // Inflated against the parent without attaching, as RecyclerView requires for
                    // item views.
                    val binding = AcceptOrDenyCellBinding.inflate(layoutInflater, parent, false)
                    NotificationAcceptDenyViewHolder(binding, acceptFollowListener, declineFollowListener)
                }
            }
        }

    }
}

/*
 * Builds the Me tab screen. It inflates one scrolling layout and fills its containers with child
 * fragments for stats, records, header, activities, goals, insights, weekly workouts and emoji
 * progress, and it drives cards, a banner and the toolbar menu from four view models. Each view
 * model reads a PublishRelay of view events, and its output is observed on the main thread and
 * routed through a process method to a UI action. Sync completions, a first goal,
 * first-day-of-week changes and a login/signup broadcast set two reset flags, and onResume clears
 * them by rebuilding the stats and records fragments. Loyalty placement needs both an async
 * support check and an A/B group, so setupLoyaltyLook runs again whenever either input, the header
 * or the menu item arrives.
 */
package com.ixmevel.callevel.me.ui

import android.annotation.SuppressLint

import com.ixmevel.callevel.me.profile.ui.MeTabEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.core.intent.CalleVelIntentFilter
import com.ixmevel.callevel.core.type.RateAppStatusType
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.dialog.RateAppDialogFragment
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.eventbus.MeRefreshEvent as ProfileRefreshEvent
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.me.abtest.LoyaltyEntryPointyVariantTestHolder
import com.ixmevel.callevel.me.activities.ActivityListFragment
import com.ixmevel.callevel.me.emoji.EmojiProgressHeaderFragment
import com.ixmevel.callevel.me.insights.InsightsFragment
import com.ixmevel.callevel.me.profile.ui.viewmodels.MeGoViewModel
import com.ixmevel.callevel.me.profile.ui.viewmodels.MeNotificationViewModel
import com.ixmevel.callevel.me.ui.viewmodels.MeWelcomeToRkViewModel
import com.ixmevel.callevel.me.ui.viewmodels.MeWorkoutReminderViewModel
import com.ixmevel.callevel.me.welcometork.abtest.WelcomeToRkVariantTestHolder
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkInfo
import com.ixmevel.callevel.me.welcometork.repository.WelcomeToRkFactory
import com.ixmevel.callevel.me.welcometork.ui.WelcomeToRkBigCard
import com.ixmevel.callevel.me.welcometork.ui.WelcomeToRkBottomSheetFragment
import com.ixmevel.callevel.me.welcometork.ui.WelcomeToRkSmallCard
import com.ixmevel.callevel.me.profile.workoutsPerWeek.WorkoutsPerWeekFragment
import com.ixmevel.callevel.navigation.RKMenuNotificationsProvider
import com.ixmevel.callevel.notifications.module.NotificationsModule
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentMeBinding
import com.ixmevel.callevel.profile.header.MeProfileHeaderFragment
import com.ixmevel.callevel.me.profile.prholder.PRHolderFragment
import com.ixmevel.callevel.me.profile.stats.ProfileStatsPresenterFragment
import com.ixmevel.callevel.reminders.ui.WorkoutReminderActivity
import com.ixmevel.callevel.reminders.ui.WorkoutReminderCell
import com.ixmevel.callevel.settings.SettingsActivity
import com.ixmevel.callevel.settings.connections.ManageConnectionsActivity
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.ui.BaseTextView
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.util.DisplayUtil
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements MenuProvider so its menu is attached through addMenuProvider in onViewCreated and
 * tied to the view lifecycle, rather than through the fragment's own options menu callbacks.
 */
class MeFragment : BaseFragment(), MenuProvider {
    /**
     * Set in addHeaderFragment to the existing or newly added header child. setupLoyaltyLook
     * reaches it through a safe call, so a loyalty decision made before the header exists skips it
     * and is applied on the call from addHeaderFragment.
     */
    private var headerFragment: MeProfileHeaderFragment? = null
    /**
     * True only between onResume and onPause. The sync subscription reads it to choose between
     * posting a refresh event right away and deferring a rebuild to the next onResume.
     */
    private val active = AtomicBoolean(false)
    /**
     * Set by first-goal, sync and login events. onResume rebuilds the personal records fragment
     * and clears this flag.
     */
    private var shouldResetAchievements = false
    /**
     * Set by sync, login and first-day-of-week events. onResume rebuilds the stats table fragment
     * and clears this flag.
     */
    private var shouldResetStatsTable = false
    /**
     * Only ever set to true, because checkIfLoyaltyIsSupported filters out false results before
     * they reach handleLoyaltySupport.
     */
    private var isLoyaltySupported = false
    /**
     * Lazy because requireContext needs an attached fragment. The first read happens in onCreate
     * through subscribeToLoyaltyEntryPointTest.
     */
    private val loyaltyEntryPointyTest: ABTest by lazy {
        LoyaltyEntryPointyVariantTestHolder.getTest(requireContext())
    }
    /**
     * Stays NONE until the test assignment arrives. Any value other than EXPERIMENT makes
     * setupLoyaltyLook fall back to the menu item.
     */
    private var loyaltyEntryPointyTestGroup: ABTest.AssignmentGroupInfo = ABTest.AssignmentGroupInfo.NONE
    /**
     * Captured in onPrepareMenu. While it is null, the menu changes in setupLoyaltyLook have no
     * effect.
     */
    private var loyaltyMenuItem: MenuItem? = null
    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }

    // ViewBinding members
    private var _binding: FragmentMeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Taken from the notification item's action view in setupNotificationsMenuItem. onResume
     * treats a non-null value as the sign that the menu has been prepared before it asks for
     * unread notifications.
     */
    private var notificationMenuItemCount: BaseTextView? = null
    private var notificationMenuItemContainer: FrameLayout? = null

    /**
     * Each relay carries lifecycle and click intents into one view model through bindToViewEvents.
     * Events accepted before a view model is bound are not replayed, which is why the binding is
     * done in onCreate.
     */
    private val notificationViewEvents = PublishRelay.create<MeTabEvent.Notification.View>()
    internal val workoutRemindersViewEvents = PublishRelay.create<MeTabEvent.WorkoutReminder.View>()
    private val welcomeToRkViewEvents = PublishRelay.create<MeTabEvent.WelcomeToRk.View>()
    private val goViewEvents = PublishRelay.create<MeTabEvent.Go.View>()

    /**
     * The builder lambda constructs the view model around the menu notifications provider. Its
     * first access comes from subscribeToViewModels in onCreate, when requireContext is valid.
     */
    private val notificationViewModel by viewModelBuilder {
        val menuNotificationsProvider = RKMenuNotificationsProvider.getInstance(requireContext())
        MeNotificationViewModel(menuNotificationsProvider)
    }

    private val workoutReminderViewModel by viewModelBuilder {
        MeWorkoutReminderViewModel(UserSettingsFactory.getInstance(requireContext()), eventLogger)
    }

    private val welcomeToRkViewModel by viewModelBuilder {
        MeWelcomeToRkViewModel(
            WelcomeToRkVariantTestHolder.getTest(requireContext()),
            WelcomeToRkFactory.getRepository(requireContext()),
            EventLoggerFactory.getEventLogger()
        )
    }

    private val goViewModel by viewModelBuilder {
        MeGoViewModel(
            PreferencesModule.goAccessSettings(requireContext()),
            eventLogger
        )
    }

    /**
     * Registered in onStart and unregistered in onStop, so it hears logins and signups only while
     * the fragment is started. It marks both sections stale and leaves the rebuild to onResume.
     */
    private val onSignupOrLogin: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            logD(this, "broadcast receiver got a LoginOrSignup intent")
            markShouldResetStatsTable()
            markShouldResetAchievements()
        }
    }

    /**
     * Reports ME_PAGE_NAME as this screen's view event name, wrapped in a Guava Optional.
     */
    override fun getViewEventName(): com.google.common.base.Optional<String> {
        return com.google.common.base.Optional.of(ME_PAGE_NAME)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes. The subscriptions made below and the
        // reset flags therefore survive recreation of the activity instead of being made again.
        retainInstance = true
        // View-model streams are bound here rather than in onCreateView, so they last for the
        // fragment's lifetime and not one view's. Their handlers write to binding when events
        // arrive.
        subscribeToViewModels()
        subscribeToActivityPullAndPushSyncEvents()
        subscribeToDayOfTheWeekPreferenceUpdates()
        subscribeToFirstGoalCreated()
        subscribeToLoyaltyEntryPointTest()
    }

    private fun subscribeToDayOfTheWeekPreferenceUpdates() {
        // Any emission of the firstDayOfWeek setting marks the stats table stale. The table is
        // rebuilt on the next onResume, not immediately.
        autoDisposable.add(
            userSettings.getIntObservableForKey("firstDayOfWeek")
                .subscribe(
                    { markShouldResetStatsTable() },
                    { e -> logE(this, "Error getting day of the week updates", e) }
                )
        )
    }

    private fun subscribeToActivityPullAndPushSyncEvents() {
        // Pull and push sync completions are merged, so either direction finishing counts as one
        // signal.
        autoDisposable.add(
            TripsModule.getActivityPullSyncComplete()
                .mergeWith(TripsModule.getActivityPushSyncComplete())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // While resumed, a refresh event is posted for listeners to update in
                        // place. Otherwise both flags are set for onResume. Example: a push sync
                        // that finishes while another activity is in front sets both flags, and
                        // returning to this tab replaces both fragments.
                        if (active.get()) {
                            EventBus.getInstance().post(ProfileRefreshEvent())
                        } else {
                            markShouldResetStatsTable()
                            markShouldResetAchievements()
                        }
                    },
                    { e -> logE(this, "Error getting push or pull sync events", e) }
                )
        )
    }

    private fun subscribeToFirstGoalCreated() {
        autoDisposable.add(
            AchievementsModule.syncTask(requireContext())
                .firstGoalCreated
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { markShouldResetAchievements() },
                    { e -> logE(this, "Error getting first goal created events", e) }
                )
        )
    }

    private fun subscribeToLoyaltyEntryPointTest() {
        autoDisposable.add(
            loyaltyEntryPointyTest.assignmentGroupInfo
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ -> loyaltyEntryPointyTest.logExposure() }
                .subscribe(
                    { result: ABTest.AssignmentGroupInfo ->
                        loyaltyEntryPointyTestGroup = result
                        // Re-applied here because the group can arrive before or after the support
                        // check, the header and the menu item.
                        setupLoyaltyLook()
                    },
                    { e: Throwable ->
                        logE(this, "Error in subscribeToLoyaltyEntryPointTest", e)
                    }
                )
        )
    }

    /**
     * Wires all four view models the same way: bindToViewEvents takes the view-event relay and
     * returns a stream of view-model events, which is moved to the main thread and passed to the
     * matching process method.
     */
    private fun subscribeToViewModels() {
        autoDisposable.add(
            notificationViewModel.bindToViewEvents(notificationViewEvents)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> processNotificationViewModelEvent(event) },
                    { e -> logE(this, "Error in notification viewmodel event subscription", e) }
                )
        )

        autoDisposable.add(
            workoutReminderViewModel.bindToViewEvents(workoutRemindersViewEvents)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> processWorkoutReminderViewModelEvent(event) },
                    { e -> logE(this, "Error in workout reminders viewmodel event subscription", e) }
                )
        )

        autoDisposable.add(
            welcomeToRkViewModel
                .bindToViewEvents(welcomeToRkViewEvents)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> processWelcomeToRkViewModelEvent(event) },
                    { e -> logE(this, "Error in welcome to rk viewmodel event subscription", e) }
                )
        )

        autoDisposable.add(
            goViewModel
                .bindToViewEvents(goViewEvents)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> processGoViewModelEvent(event) },
                    { e -> logE(this, "Error in go viewmodel event subscription", e) }
                )
        )
    }

    private fun processWorkoutReminderViewModelEvent(event: MeTabEvent.WorkoutReminder.ViewModel) {
        // The view model decides when the callout appears and when navigation happens. The
        // fragment only renders the callout or starts the activity.
        when (event) {
            is MeTabEvent.WorkoutReminder.ViewModel.ShowWorkoutReminder -> showNewWorkoutRemindersCallout(event.expanded)
            is MeTabEvent.WorkoutReminder.ViewModel.Navigation.MainScreen -> goToWorkoutReminderScreen()
        }
    }

    private fun goToWorkoutReminderScreen() {
        startActivity(WorkoutReminderActivity.newIntent(requireContext()))
    }

    /**
     * The only notification output is a new unread count, which updateNotificationBadge turns into
     * badge width, visibility and text.
     */
    private fun processNotificationViewModelEvent(event: MeTabEvent.Notification.ViewModel) {
        when (event) {
            is MeTabEvent.Notification.ViewModel.UpdateNotificationBadge -> updateNotificationBadge(event.count)
        }
    }

    /**
     * Both sheet events open the same bottom sheet. The confetti variant only passes showFireworks
     * = true.
     */
    private fun processWelcomeToRkViewModelEvent(event: MeTabEvent.WelcomeToRk.ViewModel) {
        when (event) {
            is MeTabEvent.WelcomeToRk.ViewModel.ShowWelcomeToRkCard -> showWelcomeToRkCard(event.isBig, event.welcomeToRkInfo)
            is MeTabEvent.WelcomeToRk.ViewModel.OpenWelcomeToRkBottomSheet -> openWelcomeToRkBottomSheet(event.welcomeToRkInfo)
            is MeTabEvent.WelcomeToRk.ViewModel.ShowBottomSheetWithConfetti -> openWelcomeToRkBottomSheet(event.welcomeToRkInfo, showFireworks = true)
        }
    }

    /**
     * The view model answers the ShouldShowUpgradeGoBanner request from onResume with show or
     * hide, and it answers a banner click with NavigateToPaywall.
     */
    private fun processGoViewModelEvent(event: MeTabEvent.Go.ViewModel) {
        when (event) {
            is MeTabEvent.Go.ViewModel.ShowUpgradeGoBanner -> setGoBannerVisibility(true)
            is MeTabEvent.Go.ViewModel.HideUpgradeGoBanner -> setGoBannerVisibility(false)
            is MeTabEvent.Go.ViewModel.NavigateToPaywall -> goToPaywallFromBanner()
        }
    }

    private fun setGoBannerVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden banner takes no space in the scroll layout.
        binding.meGoBanner.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun goToPaywallFromBanner() {
        val paywallLauncher = PaywallLauncherFactory.newInstance()
        // Opens the generic alternative paywall, attributed to the ME_HEADER purchase channel.
        val intent = paywallLauncher.intentForGenericAlternativePaywall(requireContext(), PurchaseChannel.ME_HEADER, "default")
        startActivityForResult(intent, PAYWALL_BANNER_REQUEST_CODE)
    }

    /**
     * Both card sizes get the same step numbers and the same click: log the WELCOME_TO_RK CTA,
     * then open the bottom sheet without fireworks. setContent replaces whatever was composed
     * before, so a later event switches the size in place.
     */
    private fun showWelcomeToRkCard(isBig: Boolean, welcomeToRkInfo: WelcomeToRkInfo) {
        binding.welcomeRkComposeCell.visibility = View.VISIBLE
        if (isBig) {
            binding.welcomeRkComposeCell.setContent {
                WelcomeToRkBigCard(
                    currentStep = welcomeToRkInfo.currentStepNumber,
                    totalSteps = welcomeToRkInfo.totalStepsNumber,
                    onClick = {
                        logCTA(MeEvents.MeCTA.WELCOME_TO_RK)
                        openWelcomeToRkBottomSheet(welcomeToRkInfo)
                    }
                )
            }
        } else {
            binding.welcomeRkComposeCell.setContent {
                WelcomeToRkSmallCard(
                    currentStep = welcomeToRkInfo.currentStepNumber,
                    totalSteps = welcomeToRkInfo.totalStepsNumber,
                    onClick = {
                        logCTA(MeEvents.MeCTA.WELCOME_TO_RK)
                        openWelcomeToRkBottomSheet(welcomeToRkInfo)
                    }
                )
            }
        }
    }

    private fun openWelcomeToRkBottomSheet(welcomeToRkInfo: WelcomeToRkInfo, showFireworks: Boolean = false) {
        // Avoid multiple bottom sheet showing at same time
        if (parentFragmentManager.findFragmentByTag(WTRK_FRAGMENT_TAG)?.isAdded == true) {
            return
        }
        // The sheet goes to parentFragmentManager, which is the same manager the tag check above
        // searches. After showing, BottomSheetOpened is sent back so the view model knows the
        // sheet is up.
        WelcomeToRkBottomSheetFragment(welcomeToRkInfo, showFireworks)
            .show(parentFragmentManager, WTRK_FRAGMENT_TAG)
        welcomeToRkViewEvents.accept(MeTabEvent.WelcomeToRk.View.BottomSheetOpened)
    }

    /**
     * The click stores hasInteractedWithWorkoutReminder before telling the view model. The view
     * model replies with Navigation.MainScreen when the reminder screen should open.
     */
    private fun showNewWorkoutRemindersCallout(expanded: Boolean) {
        binding.workoutsReminderComposeCell.visibility = View.VISIBLE

        binding.workoutsReminderComposeCell.setContent {
            WorkoutReminderCell(
                expanded = expanded,
                onClick = {
                    userSettings.setBoolean("hasInteractedWithWorkoutReminder", true)
                    workoutRemindersViewEvents.accept(MeTabEvent.WorkoutReminder.View.WorkoutsReminderClicked)
                }
            )
        }
    }

    @SuppressLint("NonConstantResourceId")
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.me_fragment_menu, menu)
    }

    @SuppressLint("NonConstantResourceId")
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returns true for any item, including ids not listed, so every click on this menu is
        // reported as handled.
        when (menuItem.itemId) {
            R.id.me_notifications -> openNotifications()
            R.id.me_settings -> openSettings()
            R.id.add_users -> launchFollowersListScreen()
            R.id.me_loyalty -> openLoyalty()
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Binds the view-scoped disposables to this view's lifecycle before
        // checkIfLoyaltyIsSupported below adds to them.
        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)
        _binding = FragmentMeBinding.inflate(inflater, container, false)
        // The stats and records add methods do not check their tag themselves, because the refresh
        // methods need an unconditional add after a removal, so the check is done here. Example:
        // on a second view of the retained fragment, the existing stats child is found and no copy
        // is added.
        if (childFragmentManager.findFragmentByTag(PROFILE_STATS_FRAGMENT_TAG) == null) addStatsTableFragment()
        addEmojiProgressFragment()
        addHeaderFragment()
        if (childFragmentManager.findFragmentByTag(PROFILE_RECORDS_FRAGMENT_TAG) == null) addAchievementsFragment()
        addActivitiesListFragment()
        addGoalsCellFragment()
        addInsightsFragment()
        addWorkoutsPerWeekCellFragment()
        setupClickListeners()
        // Runs after addHeaderFragment, so when support arrives, setupLoyaltyLook can already
        // reach the header.
        checkIfLoyaltyIsSupported()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view be collected. Any later binding access fails
        // until the next onCreateView.
        _binding = null
    }

    private fun setupClickListeners() {
        // The click is forwarded to the view model instead of opening the paywall directly.
        // Navigation comes back as NavigateToPaywall.
        binding.meGoBanner.setOnClickListener {
            goViewEvents.accept(MeTabEvent.Go.View.GoBannerClicked)
        }
    }

    private fun openNotifications() {
        logCTA(MeEvents.MeCTA.NOTIFICATION_TRAY)
        val intent = NotificationsModule.getNotificationActivity(requireContext())
        startActivity(intent)
    }

    private fun openManageConnections() {
        startActivity(Intent(activity, ManageConnectionsActivity::class.java))
    }

    /**
     * A false result is filtered out, so unsupported loyalty changes nothing and keeps the default
     * layout. The subscription lives in the view-scoped container and runs again for each new
     * view.
     */
    private fun checkIfLoyaltyIsSupported() {
        val disposable = LoyaltyModule.isFeatureSupportedRx()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { shouldShowIt -> shouldShowIt }
            .subscribe(
                { isLoyaltyEnabled: Boolean -> handleLoyaltySupport(isLoyaltyEnabled) },
                { throwable: Throwable -> logE(this, "error in fetching Loyalty isFeatureSupported", throwable) }
            )
        viewAutoDisposable.add(disposable)
    }

    private fun handleLoyaltySupport(isLoyaltyEnabled: Boolean) {
        isLoyaltySupported = isLoyaltyEnabled
        setupLoyaltyLook()
        // Invalidating the menu makes onPrepareMenu run again, which re-captures the loyalty item
        // and applies setupLoyaltyLook to it.
        activity?.invalidateOptionsMenu()
        // Now once we know if Loyalty is supported and parent activity
        // has indicated that Loyalty should be opened - we open it now
        if (arguments != null && isLoyaltyEnabled) {
            val bundle = arguments
            // Only the exact string OPEN_MEMBERSHIP_EXTRA stored under that key counts. The key is
            // removed before opening, so checkForNavigationRequest in a later onResume does not
            // open loyalty a second time.
            val isLoyalty = bundle!!.getString("OPEN_MEMBERSHIP_EXTRA")
            if (isLoyalty != null && isLoyalty == "OPEN_MEMBERSHIP_EXTRA") {
                bundle.remove("OPEN_MEMBERSHIP_EXTRA")
                openLoyalty(bundle)
            }
        }
    }

    private fun setupLoyaltyLook() {
        if (isLoyaltySupported) {
            // Now this is where we put the decision logic to keep Loyalty in Navigation or put it in Header
            // The Loyalty test controls which option we are going for
            if (loyaltyEntryPointyTestGroup == ABTest.AssignmentGroupInfo.EXPERIMENT) {
                // Put Loyalty in Header and hide it from navigation if already there
                headerFragment?.enableLoyaltyHeader()
                // Hidden even if an earlier call made it visible, for example when the test group
                // arrives after the menu was prepared.
                loyaltyMenuItem?.isVisible = false
            } else {
                // As the default option - put Loyalty in Navigation
                setupLoyaltyMenuItem(loyaltyMenuItem)
            }
        }
    }

    /**
     * Items with a custom action view do not dispatch selection on their own, so the click
     * listener routes taps back to onMenuItemSelected.
     */
    private fun setupNotificationsMenuItem(menuItem: MenuItem?) {
        if (menuItem != null) {
            notificationMenuItemCount = menuItem.actionView?.findViewById(R.id.text_menu_item_number)
            notificationMenuItemContainer = menuItem.actionView?.findViewById(R.id.menu_item_number_layout)
            menuItem.actionView?.setOnClickListener { onMenuItemSelected(menuItem) }
        }
    }

    private fun setupLoyaltyMenuItem(menuItem: MenuItem?) {
        // Does nothing without an action view, since both the click routing and the badge view
        // depend on it.
        if (menuItem != null && menuItem.actionView != null) {
            menuItem.isVisible = isLoyaltySupported
            val loyaltyBadgeHelper = LoyaltyModule.getLoyaltyBadgeHelper(requireContext())
            menuItem.actionView?.setOnClickListener { onMenuItemSelected(menuItem) }

            // Show Loyalty Badge if needed
            val disposable = loyaltyBadgeHelper.shouldShowBadge()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ shouldShow: Boolean ->
                    val loyaltyBadgeImage = menuItem.actionView?.findViewById<View>(R.id.badge)
                    if (shouldShow) {
                        loyaltyBadgeImage?.visibility = View.VISIBLE
                    } else {
                        loyaltyBadgeImage?.visibility = View.GONE
                    }
                }, { t: Throwable -> logE(this, "Error in isLoyaltyViewed subscription", t) })

            // Kept in the fragment-lifetime container rather than the view one. Each call to this
            // method adds one more badge subscription.
            autoDisposable.add(disposable)
        }
    }

    /**
     * Example: a count of 150 gives a 32dp container and the greater-than-99 string, a count of 12
     * gives 24dp and "12", and a count of 0 hides the container but still sets the text to "0".
     */
    private fun updateNotificationBadge(notificationCount: Int) {
        if (notificationCount > 0) {
            notificationMenuItemContainer?.layoutParams?.width = getWidthForBadgeUsingNotificationCount(notificationCount)
            notificationMenuItemContainer?.visibility = View.VISIBLE
        } else {
            notificationMenuItemContainer?.visibility = View.GONE
        }

        notificationMenuItemCount?.text = getBadgeCountFromNotificationCount(notificationCount)
    }

    /**
     * Widths step with digit count: 20dp for one digit, 24dp for two, and 32dp above 99, where the
     * text is the fixed greater-than-99 string. DisplayUtil converts each value and the result is
     * rounded to whole pixels.
     */
    private fun getWidthForBadgeUsingNotificationCount(notificationCount: Int): Int {
        return when {
            notificationCount > 99 -> {
                Math.round(
                    DisplayUtil.convertFloatToDp(
                        32f,
                        requireContext()
                    )
                )
            }
            notificationCount > 9 -> {
                Math.round(
                    DisplayUtil.convertFloatToDp(
                        24f,
                        requireContext()
                    )
                )
            }
            else -> {
                Math.round(
                    DisplayUtil.convertFloatToDp(
                        20f,
                        requireContext()
                    )
                )
            }
        }
    }

    private fun getBadgeCountFromNotificationCount(notificationCount: Int): String {
        return if (notificationCount > 99) {
            getString(com.ixmevel.callevel.ui.R.string.global_greater_than_99)
        } else {
            notificationCount.toString()
        }
    }

    /**
     * The bundle, when given, is the fragment's own arguments with the membership key already
     * removed, handed to the badge helper's click handling.
     */
    private fun openLoyalty(bundle: Bundle? = null) {
        logCTA(MeEvents.MeCTA.ONE_ASICS)
        LoyaltyModule.getLoyaltyBadgeHelper(requireContext()).handleClick(requireContext(), bundle)
    }

    private fun markShouldResetAchievements() {
        shouldResetAchievements = true
    }

    private fun markShouldResetStatsTable() {
        shouldResetStatsTable = true
    }

    /**
     * The order matters: stale sections are rebuilt first, then the rate prompt and the view-model
     * checks run, and navigation requests are handled last so they open over a refreshed screen.
     */
    override fun onResume() {
        super.onResume()
        active.set(true)
        // Analytics sending is resumed on each resume of this tab.
        analyticsTrackerDelegate.setPauseAnalyticsSending(false)
        analyticsTrackerDelegate.onResume(activity)

        if (shouldResetStatsTable) {
            refreshStatsTable()
        }

        if (shouldResetAchievements) {
            refreshAchievements()
        }

        showRateAppRequest()
        workoutRemindersViewEvents.accept(MeTabEvent.WorkoutReminder.View.ShouldShowWorkoutsReminderCallout)
        goViewEvents.accept(MeTabEvent.Go.View.ShouldShowUpgradeGoBanner)
        welcomeToRkViewEvents.accept(MeTabEvent.WelcomeToRk.View.CheckForUpdates)

        // Skipped before the menu is first prepared, because onPrepareMenu requests the fetch
        // itself once the badge views exist.
        if (notificationMenuItemCount != null) {
            notificationViewEvents.accept(MeTabEvent.Notification.View.FetchUnreadNotifications)
        }

        checkForNavigationRequest()
    }

    override fun onPause() {
        super.onPause()
        // From here on, sync completions set the reset flags instead of posting a refresh event.
        active.set(false)
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregistering in onStop, so the receiver is registered at most once at any
        // time.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(onSignupOrLogin, CalleVelIntentFilter("callevel.intent.action.loginSignup"))
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(onSignupOrLogin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu provider is added with RESUMED as its state and tied to viewLifecycleOwner, so
        // the items appear only while the view is resumed and are removed with the view.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // Sent once per created view, so a recreated view shows the welcome card again.
        welcomeToRkViewEvents.accept(MeTabEvent.WelcomeToRk.View.ShowWelcomeToRkCard)
    }

    override fun onPrepareMenu(menu: Menu) {
        super<MenuProvider>.onPrepareMenu(menu)

        setupNotificationsMenuItem(menu.findItem(R.id.me_notifications))
        // The unread count is requested every time the menu is prepared, so the new badge views
        // are filled immediately.
        notificationViewEvents.accept(MeTabEvent.Notification.View.FetchUnreadNotifications)

        // The item is captured before setupLoyaltyLook so the current support and test group apply
        // to this menu instance.
        loyaltyMenuItem = menu.findItem(R.id.me_loyalty)
        setupLoyaltyLook()
    }

    private fun checkForNavigationRequest() {
        // The keys read below are set through the fragment arguments, often by updateArguments.
        val navigationArguments = arguments ?: return // No Navigation request

        val isSettings = navigationArguments.getString("OPEN_SETTINGS_EXTRA")
        val isNotifications = navigationArguments.getString("OPEN_NOTIFICATIONS_EXTRA")
        val isConnections = navigationArguments.getString("OPEN_CONNECTIONS_EXTRA")
        val isLoyalty = navigationArguments.getString("OPEN_MEMBERSHIP_EXTRA")
        val toScroll = navigationArguments.getString("SCROLL_TO")

        // Only the first matching request is handled per resume, and the rest stay in the bundle
        // for a later onResume. Example: with both settings and notifications set, settings opens
        // now and notifications on the next resume. Loyalty waits for support, which
        // handleLoyaltySupport also checks when support arrives.
        if (isSettings != null && isSettings == "OPEN_SETTINGS_EXTRA") {
            navigationArguments.remove("OPEN_SETTINGS_EXTRA")
            openSettings()
        } else if (isNotifications != null && isNotifications == "OPEN_NOTIFICATIONS_EXTRA") {
            navigationArguments.remove("OPEN_NOTIFICATIONS_EXTRA")
            openNotifications()
        } else if (isConnections != null && isConnections == "OPEN_CONNECTIONS_EXTRA") {
            navigationArguments.remove("OPEN_CONNECTIONS_EXTRA")
            openManageConnections()
        } else if (isLoyaltySupported && isLoyalty != null && isLoyalty == "OPEN_MEMBERSHIP_EXTRA") {
            navigationArguments.remove("OPEN_MEMBERSHIP_EXTRA")
            openLoyalty(navigationArguments)
        } else if (toScroll != null) {
            navigationArguments.remove("SCROLL_TO")
            scrollTo(toScroll)
        }
    }

    /**
     * Any cell id other than shoe_tracker and goals is ignored. Each scroll is posted so it runs
     * after the current layout pass, when the target positions are known.
     */
    private fun scrollTo(cellId: String?) {
        if (cellId == "shoe_tracker") {
            val shoeStats: View = binding.root.findViewById(R.id.shoe_progress_view)
            // Scrolls to the bottom edge of the shoe progress view, unlike the goals case, which
            // uses the top of its container.
            Handler().post { binding.root.smoothScrollTo(0, shoeStats.bottom) }
        } else if (cellId == "goals") {
            Handler(Looper.getMainLooper()).post {
                binding.root.smoothScrollTo(
                    0,
                    binding.goalsCellContainer.top
                )
            }
        }
    }

    /**
     * Reads the user's full name and id from preferences, then replaces the transition with a
     * slide-left animation once the screen is launched.
     */
    private fun launchFollowersListScreen() {
        activity?.let { activity ->
            val userName = RKPreferenceManager.getInstance(context).fullName
            FriendsModule.launchFollowingListScreen(
                activity,
                userName,
                RKPreferenceManager.getInstance(context).userId
            )
            getActivity()?.overridePendingTransition(
                com.ixmevel.callevel.ui.R.anim.slide_in_left,
                com.ixmevel.callevel.ui.R.anim.slide_out_left
            ) // Override the animation
        }
    }

    private fun openSettings() {
        logCTA(MeEvents.MeCTA.SETTINGS)
        startActivity(Intent(requireContext(), SettingsActivity::class.java))
    }

    /**
     * Adds the child only when none with its tag exists, so a new view of this fragment reuses an
     * existing child instead of stacking a second one.
     */
    private fun addWorkoutsPerWeekCellFragment() {
        val fragment = childFragmentManager.findFragmentByTag(WORKOUTS_PER_WEEK_TAG)

        if (fragment == null) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.workouts_per_week_container, WorkoutsPerWeekFragment(), WORKOUTS_PER_WEEK_TAG)
                .commit()
        }
    }

    private fun addInsightsFragment() {
        val fragment = childFragmentManager.findFragmentByTag(INSIGHTS_FRAGMENT_TAG)

        if (fragment == null) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.insights_cell_container, InsightsFragment(), INSIGHTS_FRAGMENT_TAG)
                .commit()
        }
    }

    private fun addEmojiProgressFragment() {
        val fragment = childFragmentManager.findFragmentByTag(EMOJI_HEADER_TAG)

        if (fragment == null) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.emojiProgress, EmojiProgressHeaderFragment(), EMOJI_HEADER_TAG)
                .commit()
        }
    }

    /**
     * Has no tag check of its own. Callers check first, or remove the old child first as
     * refreshStatsTable does.
     */
    private fun addStatsTableFragment() {
        childFragmentManager
            .beginTransaction()
            .add(R.id.stats_comparison_container, ProfileStatsPresenterFragment(), PROFILE_STATS_FRAGMENT_TAG)
            .commit()
    }

    private fun addActivitiesListFragment() {
        val fragment = childFragmentManager.findFragmentByTag(PROFILE_ACTIVITIES_FRAGMENT_TAG)

        if (fragment == null) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.activity_summary_list, ActivityListFragment(), PROFILE_ACTIVITIES_FRAGMENT_TAG)
                .commit()
        }
    }

    /**
     * Has no tag check of its own, for the same reason as addStatsTableFragment.
     * refreshAchievements relies on that.
     */
    private fun addAchievementsFragment() {
        childFragmentManager
            .beginTransaction()
            .add(R.id.personal_record_container, PRHolderFragment(), PROFILE_RECORDS_FRAGMENT_TAG)
            .commit()
    }

    /**
     * A local of the same name shadows the field until the end of this method, where the field is
     * assigned.
     */
    private fun addHeaderFragment() {
        var headerFragment = childFragmentManager.findFragmentByTag(PROFILE_HEADER_TAG)

        if (headerFragment == null) {
            headerFragment = MeProfileHeaderFragment()
            childFragmentManager
                .beginTransaction()
                .add(R.id.header_container, headerFragment, PROFILE_HEADER_TAG)
                .commit()
        }
        // The safe cast leaves the field null if a fragment of another type holds the tag.
        // setupLoyaltyLook then skips the header.
        this.headerFragment = headerFragment as? MeProfileHeaderFragment
        setupLoyaltyLook()
    }

    private fun addGoalsCellFragment() {
        val goalsFragment = childFragmentManager.findFragmentByTag(PROFILE_GOALS_FRAGMENT_TAG)
        if (goalsFragment == null) {
            childFragmentManager
                .beginTransaction()
                .add(
                    R.id.goals_cell_container,
                    GoalsModule.getGoalsCell(),
                    PROFILE_GOALS_FRAGMENT_TAG
                )
                .commit()
        }
    }

    /**
     * Removal and re-add are committed as separate transactions. They run in order, so the
     * container ends up with one new stats fragment.
     */
    private fun refreshStatsTable() {
        val fragment = childFragmentManager.findFragmentByTag(PROFILE_STATS_FRAGMENT_TAG)
        if (fragment != null) {
            childFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commit()
        }

        addStatsTableFragment()
        // Cleared only after the new fragment is queued, so a flag set again by a later event
        // triggers another rebuild.
        shouldResetStatsTable = false
    }

    private fun refreshAchievements() {
        val fragment = childFragmentManager.findFragmentByTag(PROFILE_RECORDS_FRAGMENT_TAG)
        if (fragment != null) {
            childFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commit()
        }

        addAchievementsFragment()
        shouldResetAchievements = false
    }

    /**
     * Shown on every resume while the stored status is READY_TO_RATE and the user is not logged
     * out. Changing that status is left to other code.
     */
    private fun showRateAppRequest() {
        if (this.preferenceManager.rateAppStatus != null &&
            RateAppStatusType.READY_TO_RATE == this.preferenceManager.rateAppStatus &&
            !this.preferenceManager.isLoggedOut
        ) {
            RateAppDialogFragment.newInstance().show(childFragmentManager)
        }
    }

    internal fun logCTA(destination: MeEvents.MeCTA) {
        // Logs the CTA's button type under the Me tab button-pressed event through the external
        // logger.
        val nameAndProperties = ActionEventNameAndProperties.MeTabButtonPressed(destination.buttonType, null)
        eventLogger.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

    /**
     * Merges new keys into the existing bundle, so a key that is present in both takes the new
     * value. The requests are acted on at the next onResume through checkForNavigationRequest.
     */
    fun updateArguments(newArguments: Bundle) {
        if (arguments != null) {
            requireArguments().putAll(newArguments)
        } else {
            arguments = newArguments
        }
    }

    companion object {
        /**
         * Passed with the paywall launch so that its result can be told apart from other activity
         * results.
         */
        private const val PAYWALL_BANNER_REQUEST_CODE = 1000
        private const val PROFILE_RECORDS_FRAGMENT_TAG = "PROFILE_RECORDS_FRAGMENT_TAG"
        private const val PROFILE_HEADER_TAG = "PROFILE_HEADER_TAG"
        private const val PROFILE_STATS_FRAGMENT_TAG = "PROFILE_STATS_FRAGMENT_TAG"
        private const val PROFILE_ACTIVITIES_FRAGMENT_TAG = "PROFILE_ACTIVITIES_FRAGMENT_TAG"
        private const val PROFILE_GOALS_FRAGMENT_TAG = "PROFILE_GOALS_FRAGMENT_TAG"
        private const val EMOJI_HEADER_TAG = "EMOJI_HEADER_TAG"
        private const val INSIGHTS_FRAGMENT_TAG = "INSIGHTS_FRAGMENT_TAG"
        private const val WORKOUTS_PER_WEEK_TAG = "WORKOUTS_PER_WEEK_TAG"
        /**
         * Looked up on parentFragmentManager to prevent a second welcome bottom sheet.
         */
        private const val WTRK_FRAGMENT_TAG = "WelcomeBottomSheet"
        const val ME_PAGE_NAME = "app.profile"
        @JvmStatic
        fun newInstance(): MeFragment {
            return MeFragment()
        }
    }
}

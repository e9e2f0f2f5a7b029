/*
 * Builds the profile ("Me") tab and routes its events. On view creation it inflates the binding,
 * attaches child fragments into layout containers by tag and hosts Compose cells. It also adds a
 * toolbar menu with notification, loyalty, settings and add-users items. Three PublishRelays carry
 * view events into view models through bindToViewEvents; their replies are observed on the main
 * thread and dispatched by the process methods to view updates. Loyalty state and the red-dot flag
 * are fields written by Rx subscriptions and read by setupLoyaltyMenuItem. Subscriptions start in
 * onViewCreated and end with the view lifecycle, and onResume fires refresh events and consumes
 * one deep-link argument per call.
 */
package com.ixmevel.callevel.me.profile.ui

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
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.api.sso.SsoFactory
import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.core.type.RateAppStatusType
import com.ixmevel.callevel.dialog.RateAppDialogFragment
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.eventbus.MeRefreshEvent as ProfileRefreshEvent
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.loyalty.LoyaltyToolbarUiState
import com.ixmevel.callevel.me.activities.ActivityListFragment
import com.ixmevel.callevel.me.emoji.EmojiProgressHeaderFragment
import com.ixmevel.callevel.me.insights.InsightsFragment
import com.ixmevel.callevel.me.profile.header.MeProfileHeaderFragment
import com.ixmevel.callevel.me.profile.prholder.PRHolderFragment
import com.ixmevel.callevel.me.profile.stats.ProfileStatsLineGraphFragment
import com.ixmevel.callevel.me.profile.ui.viewmodels.MeGoViewModel
import com.ixmevel.callevel.me.profile.ui.viewmodels.MeNotificationViewModel
import com.ixmevel.callevel.me.profile.ui.viewmodels.MeWelcomeToRkViewModel
import com.ixmevel.callevel.me.runrank.MeRunRankEntryPointViewModel
import com.ixmevel.callevel.me.runrank.MeRunRankView
import com.ixmevel.callevel.me.welcometork.abtest.WelcomeToRkVariantTestHolder
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkInfo
import com.ixmevel.callevel.me.welcometork.repository.WelcomeToRkFactory
import com.ixmevel.callevel.me.welcometork.ui.WelcomeToRkBigCard
import com.ixmevel.callevel.me.welcometork.ui.WelcomeToRkBottomSheetFragment
import com.ixmevel.callevel.me.welcometork.ui.WelcomeToRkSmallCard
import com.ixmevel.callevel.navigation.RKMenuNotificationsProvider
import com.ixmevel.callevel.notifications.module.NotificationsModule
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentMeBinding
import com.ixmevel.callevel.runrank.ActivityComparisonActivity
import com.ixmevel.callevel.settings.SettingsActivity
import com.ixmevel.callevel.settings.connections.ManageConnectionsActivity
import com.ixmevel.callevel.streaks.StreaksActivity
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.ui.BaseTextView
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.util.DisplayUtil
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt

/**
 * The menu provider is registered against the view lifecycle at the RESUMED state. Its items
 * therefore exist only while the view is resumed, and every menu-item field below is filled in
 * onPrepareMenu.
 */
class MeFragment : BaseFragment(), MenuProvider {
    /**
     * This is non-null from onCreateView until onDestroyView, and each binding!! below depends on
     * being called inside that window.
     */
    private var binding: FragmentMeBinding? = null

    /**
     * These three fields stay null until onPrepareMenu finds the notification item, so the ?.
     * calls in updateNotificationBadge do nothing before that.
     */
    private var notificationMenuItem: MenuItem? = null
    private var notificationMenuItemCountContainer: FrameLayout? = null
    private var notificationMenuItemCount: BaseTextView? = null

    /**
     * Set in onPrepareMenu. setupLoyaltyMenuItem returns without effect while it is null or has no
     * action view.
     */
    private var loyaltyMenuItem: MenuItem? = null

    private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }

    /**
     * This holds the latest value from the loyalty red-dot stream. The dot is drawn only when this
     * and loyaltyToolbarUiState.isVisible are both true.
     */
    private var shouldShowLoyaltyRedDot: Boolean = false

    /**
     * It starts as hidden, so the loyalty item is hidden and deep links to membership are not
     * acted on until the first state arrives from subscribeToLoyaltyToolbarState.
     */
    private var loyaltyToolbarUiState: LoyaltyToolbarUiState = LoyaltyToolbarUiState.hidden

    /**
     * These view models are built lazily and call requireContext, so first access must happen
     * while the fragment is attached; here that is subscribeToViewModels in onViewCreated.
     */
    private val notificationViewModel: MeNotificationViewModel by viewModelBuilder {
        MeNotificationViewModel(
            RKMenuNotificationsProvider.getInstance(requireContext())
        )
    }
    private val welcomeToRkViewModel: MeWelcomeToRkViewModel by viewModelBuilder {
        MeWelcomeToRkViewModel(
            welcomeToRkTest = WelcomeToRkVariantTestHolder.getTest(requireContext()),
            welcomeToRkRepository = WelcomeToRkFactory.getRepository(requireContext()),
            eventLogger = EventLoggerFactory.getEventLogger()
        )
    }
    /**
     * This passes the fragment's own lazy eventLogger, while the welcome view model asks the
     * factory for its own logger.
     */
    private val goViewModel: MeGoViewModel by viewModelBuilder {
        MeGoViewModel(
            goAccessSettings = PreferencesModule.goAccessSettings(requireContext()),
            eventLogger = eventLogger
        )
    }

    private val runRankViewModel: MeRunRankEntryPointViewModel by viewModelBuilder {
        MeRunRankEntryPointViewModel(TripsModule.getTripsPersister())
    }

    // View events sent to the view models
    private val notificationViewEvents: PublishRelay<MeTabEvent.Notification.View> = PublishRelay.create()
    private val welcomeToRkViewEvents: PublishRelay<MeTabEvent.WelcomeToRk.View> = PublishRelay.create()
    /**
     * A PublishRelay delivers only to observers present at the time of accept, so an event
     * accepted while no view model is bound is not delivered.
     */
    private val goViewEvents: PublishRelay<MeTabEvent.Go.View> = PublishRelay.create()

    /**
     * An existing bundle is merged with putAll, so keys in the new bundle overwrite equal keys and
     * other keys are kept. For example, {SCROLL_TO} plus {OPEN_SETTINGS_EXTRA} holds both, and
     * checkForNavigationRequest handles settings first. With no bundle yet, the new one is adopted
     * as is.
     */
    fun updateArguments(newArguments: Bundle?) {
        if (arguments != null) {
            requireArguments().putAll(newArguments)
        } else {
            arguments = newArguments
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This must run before onViewCreated adds subscriptions, so that each one added to
        // viewAutoDisposable is disposed with this view's lifecycle rather than the fragment's.
        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)
        // attachToParent is false because the fragment machinery attaches the returned root to the
        // container itself.
        binding = FragmentMeBinding.inflate(inflater, container, false)
        // Each child is added only when its tag is absent, so a restored fragment manager does not
        // get duplicates. addAchievementsFragment always adds, so its tag is checked here.
        addStatsLineGraphFragment()
        addInsightsButton()
        addEmojiProgressFragment()
        addHeaderFragment()
        if (childFragmentManager.findFragmentByTag(PROFILE_RECORDS_FRAGMENT_TAG) == null) {
            addAchievementsFragment()
        }
        addActivitiesListFragment()
        // The run-rank cell is a Compose view inside the binding, not a child fragment, so it has
        // no tag check and is set up on every view creation.
        addRunRankCell()
        addGoalsCellFragment()
        addInsightsFragment()
        setupClickListeners()

        return binding!!.root
    }

    /**
     * Each stream hops to the main thread because its handler touches views. An error is logged,
     * and per Rx rules it ends that subscription, so later events from that view model are not
     * received until the view is recreated.
     */
    private fun subscribeToViewModels() {
        notificationViewModel.bindToViewEvents(notificationViewEvents)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { processNotificationViewModelEvent(it) },
                { logE("Error in notification viewmodel event subscription", it) },
            ).let { viewAutoDisposable.add(it) }

        welcomeToRkViewModel.bindToViewEvents(welcomeToRkViewEvents)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { processWelcomeToRkViewModelEvent(it) },
                { logE("Error in welcome to rk viewmodel event subscription", it) },
            ).let { viewAutoDisposable.add(it) }

        goViewModel.bindToViewEvents(goViewEvents)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { processGoViewModelEvent(it) },
                { logE("Error in go viewmodel event subscription", it) },
            ).let { viewAutoDisposable.add(it) }
    }

    private fun processNotificationViewModelEvent(event: MeTabEvent.Notification.ViewModel) {
        when (event) {
            is MeTabEvent.Notification.ViewModel.UpdateNotificationBadge -> updateNotificationBadge(event.count)
        }
    }

    /**
     * Both bottom-sheet events open the same sheet; only the confetti variant passes hasFireworks
     * as true.
     */
    private fun processWelcomeToRkViewModelEvent(event: MeTabEvent.WelcomeToRk.ViewModel) {
        when (event) {
            is MeTabEvent.WelcomeToRk.ViewModel.OpenWelcomeToRkBottomSheet -> openWelcomeToRkBottomSheet(event.welcomeToRkInfo)
            is MeTabEvent.WelcomeToRk.ViewModel.ShowBottomSheetWithConfetti -> openWelcomeToRkBottomSheet(
                event.welcomeToRkInfo,
                true
            )
            is MeTabEvent.WelcomeToRk.ViewModel.ShowWelcomeToRkCard -> showWelcomeToRkCard(
                event.isBig,
                event.welcomeToRkInfo
            )
        }
    }

    /**
     * A banner click is sent to the view model by setupClickListeners, and the view model answers
     * with NavigateToPaywall, which this routes to goToPaywallFromBanner.
     */
    private fun processGoViewModelEvent(event: MeTabEvent.Go.ViewModel) {
        when (event) {
            is MeTabEvent.Go.ViewModel.HideUpgradeGoBanner -> setGoBannerVisibility(false)
            is MeTabEvent.Go.ViewModel.ShowUpgradeGoBanner -> setGoBannerVisibility(true)
            is MeTabEvent.Go.ViewModel.NavigateToPaywall -> goToPaywallFromBanner()
        }
    }

    /**
     * Both card sizes get the same step numbers and the same click action: log the CTA, then open
     * the bottom sheet. setContent replaces any earlier content, so a later event can switch
     * between big and small.
     */
    private fun showWelcomeToRkCard(isBig: Boolean, welcomeToRkInfo: WelcomeToRkInfo) {
        binding!!.welcomeRkComposeCell.apply {
            visibility = View.VISIBLE
            if (isBig) {
                setContent {
                    WelcomeToRkBigCard(
                        currentStep = welcomeToRkInfo.currentStepNumber,
                        totalSteps = welcomeToRkInfo.totalStepsNumber,
                    ) {
                        logCTA(MeEvents.MeCTA.WELCOME_TO_RK)
                        openWelcomeToRkBottomSheet(welcomeToRkInfo)
                    }
                }
            } else {
                setContent {
                    WelcomeToRkSmallCard(
                        currentStep = welcomeToRkInfo.currentStepNumber,
                        totalSteps = welcomeToRkInfo.totalStepsNumber,
                    ) {
                        logCTA(MeEvents.MeCTA.WELCOME_TO_RK)
                        openWelcomeToRkBottomSheet(welcomeToRkInfo)
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        // The click is not handled here; it becomes a view event so the view model decides whether
        // to navigate.
        binding!!.meGoBanner.setOnClickListener { goViewEvents.accept(MeTabEvent.Go.View.GoBannerClicked) }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.me_fragment_menu, menu)
    }

    /**
     * The method returns true whatever the id, and ids without a branch are consumed without an
     * action.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.me_notifications -> openNotifications()
            R.id.me_loyalty -> openLoyalty()
            R.id.me_settings -> openSettings()
            R.id.add_users -> launchFollowersListScreen()
        }
        return true
    }

    /**
     * This runs each time the menu is prepared, including after invalidateOptionsMenu, so the item
     * references are taken again and the unread count is requested again each time.
     */
    override fun onPrepareMenu(menu: Menu) {
        super.onPrepareMenu(menu)
        setupNotificationsMenuItem(menu.findItem(R.id.me_notifications))
        notificationViewEvents.accept(MeTabEvent.Notification.View.FetchUnreadNotifications)

        loyaltyMenuItem = menu.findItem(R.id.me_loyalty)
        setupLoyalty()
    }

    /**
     * Clicks on a custom action view do not reach onMenuItemSelected by themselves, so a listener
     * forwards them. The badge views are found inside that same action view.
     */
    private fun setupNotificationsMenuItem(notificationMenuItem: MenuItem?) {
        if (notificationMenuItem != null) {
            this.notificationMenuItem = notificationMenuItem
            notificationMenuItemCount =
                notificationMenuItem.actionView?.findViewById(R.id.text_menu_item_number)
            notificationMenuItemCountContainer =
                notificationMenuItem.actionView?.findViewById(R.id.menu_item_number_layout)
            notificationMenuItem.actionView?.setOnClickListener {
                onMenuItemSelected(
                    notificationMenuItem
                )
            }
        }
    }

    private fun launchFollowersListScreen() {
        // When the fragment is detached, activity is null and nothing launches. The slide
        // animation is applied right after the launch call so it affects that transition.
        activity?.let { activity ->
            FriendsModule.launchFollowingListScreen(
                activity,
                RKPreferenceManager.getInstance(context).fullName,
                RKPreferenceManager.getInstance(context).userId
            )
            activity.overridePendingTransition(
                com.ixmevel.callevel.ui.R.anim.slide_in_left,
                com.ixmevel.callevel.ui.R.anim.slide_out_left
            )
        }
    }

    private fun openNotifications() {
        logCTA(MeEvents.MeCTA.NOTIFICATION_TRAY)
        startActivity(
            NotificationsModule.getNotificationActivity(
                requireContext()
            )
        )
    }

    /**
     * The red dot is marked viewed before any navigation. If the state asks for direct access and
     * has a non-empty URL, the dashboard opens and return leaves openLoyalty, since let is inline.
     * An empty or null URL falls through to the membership screen with the given arguments.
     */
    private fun openLoyalty(arguments: Bundle? = null) {
        logCTA(MeEvents.MeCTA.ONE_ASICS)
        LoyaltyModule.getLoyaltyRedDotBadgeHelper(requireContext()).markRedDotViewed()
        if (loyaltyToolbarUiState.isDirectToAsics) {
            loyaltyToolbarUiState.dashboardUrlWithUtmContent
                ?.takeUnless { it.isEmpty() }
                ?.let { dashboardUrl ->
                    openAsicsDashboard(dashboardUrl)
                    return
                }
        }

        startActivity(LoyaltyModule.getMembershipIntent(requireContext(), arguments))
    }

    /**
     * Open dashboard using in-app browser
     */
    private fun openAsicsDashboard(dashboardUrlWithUtmContent: String) {
        // The SSO URL stream is set to run on the io scheduler and is passed to the in-app
        // browser's launch method without being subscribed here.
        SsoFactory.getSsoAuthUrlProvider(requireContext())
            .getSsoAuthUrlRx(dashboardUrlWithUtmContent)
            .subscribeOn(Schedulers.io())
            .let { UIModule.inAppBrowser(this).launch(it) }
    }

    private fun openSettings() {
        logCTA(MeEvents.MeCTA.SETTINGS)
        val intent = Intent(requireContext(), SettingsActivity::class.java)
        startActivity(intent)
    }

    private fun openWelcomeToRkBottomSheet(welcomeToRkInfo: WelcomeToRkInfo, hasFireworks: Boolean = false) {
        // If a sheet with this tag is already added, nothing is shown and no BottomSheetOpened
        // event is sent. The lookup uses the same parentFragmentManager that show uses.
        if (parentFragmentManager.findFragmentByTag(WTRK_FRAGMENT_TAG)?.isAdded == true) return
        WelcomeToRkBottomSheetFragment(welcomeToRkInfo, hasFireworks).apply {
            show(this@MeFragment.parentFragmentManager, WTRK_FRAGMENT_TAG)
        }
        // This tells the welcome view model that the sheet was opened, after show has been called.
        welcomeToRkViewEvents.accept(MeTabEvent.WelcomeToRk.View.BottomSheetOpened)
    }

    private fun openStreaks() {
        val intent = StreaksActivity.newIntentForWidget(requireContext())
        startActivity(intent)
    }

    /**
     * Listen to pull and push sync events so the profile and the achievements are refreshed
     * when activities are synced.
     */
    private fun subscribeToActivityPullAndPushSyncEvents() {
        // Pull and push completions are merged, so either one triggers a refresh. isAdded guards
        // the bus post and the child transactions when the fragment is no longer attached.
        TripsModule.getActivityPullSyncComplete()
            .mergeWith(TripsModule.getActivityPushSyncComplete())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (isAdded) {
                        EventBus.getInstance().post(ProfileRefreshEvent())
                        refreshAchievements()
                    }
                },
                { logE("Error getting push or pull sync events", it) }
            )
            .let { viewAutoDisposable.add(it) }
    }

    /**
     * distinctUntilChanged stops a repeated value from rebuilding the menu item.
     */
    private fun subscribeToLoyaltyRedDot() {
        LoyaltyModule.getLoyaltyRedDotBadgeHelper(requireContext()).shouldShowRedDotBadge()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    shouldShowLoyaltyRedDot = it
                    setupLoyalty()
                },
                { logE("Error in loyalty red dot subscription", it) }
            )
            .let { viewAutoDisposable.add(it) }
    }

    private fun subscribeToLoyaltyToolbarState() {
        LoyaltyModule.getLoyaltyToolbarUiStateRx(requireContext())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { uiState -> handleLoyaltyToolbarUiState(uiState) },
                { logE("error in fetching Loyalty toolbar state", it) },
            ).let { viewAutoDisposable.add(it) }
    }

    /**
     * The new state is stored before setupLoyalty reads it. A pending membership extra is handled
     * here because checkForNavigationRequest in onResume skips it while the state is hidden. If
     * the visible state arrives later, the key is removed first and the screen opens once.
     */
    private fun handleLoyaltyToolbarUiState(loyaltyToolbarUiState: LoyaltyToolbarUiState) {
        this.loyaltyToolbarUiState = loyaltyToolbarUiState
        setupLoyalty()
        // Recreate the options menu so the loyalty item reflects the new state
        activity?.invalidateOptionsMenu()

        arguments?.let { responseArguments ->
            if (loyaltyToolbarUiState.isVisible && responseArguments.getString("OPEN_MEMBERSHIP_EXTRA") == "OPEN_MEMBERSHIP_EXTRA") {
                responseArguments.remove("OPEN_MEMBERSHIP_EXTRA")
                openLoyalty(responseArguments)
            }
        }
    }

    /**
     * The existing records fragment is removed, and a new PRHolderFragment is added under the same
     * tag so the records are rebuilt. Both transactions are queued in order on the child manager.
     */
    private fun refreshAchievements() {
        if (childFragmentManager.findFragmentByTag(PROFILE_RECORDS_FRAGMENT_TAG) != null) {
            val childToRemove =
                childFragmentManager.findFragmentByTag(PROFILE_RECORDS_FRAGMENT_TAG)
            childToRemove?.let {
                childFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
            }
        }
        addAchievementsFragment()
    }

    private fun addEmojiProgressFragment() {
        if (childFragmentManager.findFragmentByTag(EMOJI_HEADER_TAG) == null) {
            val emojiProgressFragment = EmojiProgressHeaderFragment()

            childFragmentManager.beginTransaction()
                .add(R.id.emojiProgress, emojiProgressFragment, EMOJI_HEADER_TAG)
                .commit()
        }
    }

    /**
     * This uses replace rather than add, so any fragment already in the stats container is swapped
     * out.
     */
    private fun addStatsLineGraphFragment() {
        if (childFragmentManager.findFragmentByTag(PROFILE_STATS_LINE_GRAPH_FRAGMENT_TAG) == null) {
            val fragment = ProfileStatsLineGraphFragment()

            childFragmentManager.beginTransaction()
                .replace(
                    R.id.stats_comparison_container,
                    fragment,
                    PROFILE_STATS_LINE_GRAPH_FRAGMENT_TAG
                )
                .commit()
        }
    }

    private fun addHeaderFragment() {
        if (childFragmentManager.findFragmentByTag(PROFILE_HEADER_TAG) == null) {
            val headerFragment = MeProfileHeaderFragment()

            childFragmentManager.beginTransaction()
                .add(R.id.header_container, headerFragment, PROFILE_HEADER_TAG)
                .commit()
        }
        // setupLoyalty runs even when the header already exists; it does nothing until the menu
        // item has been found.
        setupLoyalty()
    }

    private fun addInsightsButton() {
        if (childFragmentManager.findFragmentByTag(INSIGHTS_BUTTON_TAG) == null) {
            val insightsButtonFragment = InsightsFragment.newButtonInstance()

            childFragmentManager.beginTransaction()
                .add(R.id.insights_button_container, insightsButtonFragment, INSIGHTS_BUTTON_TAG)
                .commit()
        }
    }

    private fun addInsightsFragment() {
        if (childFragmentManager.findFragmentByTag(INSIGHTS_FRAGMENT_TAG) == null) {
            val insightsFragment = InsightsFragment()

            childFragmentManager.beginTransaction()
                .add(R.id.insights_cell_container, insightsFragment, INSIGHTS_FRAGMENT_TAG)
                .commit()
        }
    }

    private fun addActivitiesListFragment() {
        if (childFragmentManager.findFragmentByTag(PROFILE_ACTIVITIES_FRAGMENT_TAG) == null) {
            val activityListFragment = ActivityListFragment()

            childFragmentManager.beginTransaction()
                .add(R.id.activity_summary_list, activityListFragment, PROFILE_ACTIVITIES_FRAGMENT_TAG)
                .commit()
        }
    }

    /**
     * There is no tag check here. onCreateView guards the first add, and refreshAchievements
     * removes the old one first.
     */
    private fun addAchievementsFragment() {
        childFragmentManager.beginTransaction()
            .add(R.id.personal_record_container, PRHolderFragment(), PROFILE_RECORDS_FRAGMENT_TAG)
            .commit()
    }

    private fun addRunRankCell() {
        binding!!.runRank.apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, which
            // follows this fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // collectAsState without an initial value means hasTrips is a StateFlow. The cell
                // stays empty while it is false and shows the entry point once it is true.
                val state = runRankViewModel.hasTrips.collectAsState()
                if (state.value) {
                    MeRunRankView {
                        startActivity(ActivityComparisonActivity.callingIntentMeTab(requireContext()))
                        logCTA(MeEvents.MeCTA.COMPARE_PERSONAL_BESTS)
                    }
                }
            }
        }
    }

    private fun addGoalsCellFragment() {
        if (childFragmentManager.findFragmentByTag(PROFILE_GOALS_FRAGMENT_TAG) == null) {
            val goalsCellFragment = GoalsModule.getGoalsCell()

            childFragmentManager.beginTransaction()
                .add(R.id.goals_cell_container, goalsCellFragment, PROFILE_GOALS_FRAGMENT_TAG)
                .commit()
        }
    }

    /**
     * Analytics sending resumes before any events. The unread count is requested here only when
     * the badge view already exists, because before onPrepareMenu there is no badge, and
     * onPrepareMenu requests the count itself.
     */
    override fun onResume() {
        super.onResume()
        analyticsTrackerDelegate.setPauseAnalyticsSending(false)
        analyticsTrackerDelegate.onResume(activity)
        showRateAppRequest()

        goViewEvents.accept(MeTabEvent.Go.View.ShouldShowUpgradeGoBanner)
        welcomeToRkViewEvents.accept(MeTabEvent.WelcomeToRk.View.CheckForUpdates)
        if (notificationMenuItemCount != null) {
            notificationViewEvents.accept(MeTabEvent.Notification.View.FetchUnreadNotifications)
        }

        // Navigation runs last, after the refresh events have been sent.
        checkForNavigationRequest()
    }

    /**
     * The dialog is shown only when the status is READY_TO_RATE and the user is not logged out. It
     * uses the child manager, so it is tied to this fragment.
     */
    private fun showRateAppRequest() {
        if (preferenceManager.rateAppStatus != null &&
            preferenceManager.rateAppStatus === RateAppStatusType.READY_TO_RATE &&
            !preferenceManager.isLoggedOut
        ) {
            val dialog = RateAppDialogFragment.newInstance()
            dialog.show(childFragmentManager)
        }
    }

    /**
     * Given the current notification count, computes the background width of the toolbar's
     * notification indicator
     *
     * @param notificationCount: the number of unread notifications
     */
    private fun getWidthForBadgeUsingNotificationCount(notificationCount: Int): Int {
        // The badge width grows with the digit count. For example, 150 gives 32, 42 gives 24, and
        // 5 gives 20, each passed through DisplayUtil and rounded.
        return when {
            notificationCount > 99 -> DisplayUtil.convertFloatToDp(32f, requireContext())
                .roundToInt()
            notificationCount > 9 -> DisplayUtil.convertFloatToDp(24f, requireContext())
                .roundToInt()
            else -> DisplayUtil.convertFloatToDp(20f, requireContext()).roundToInt()
        }
    }

    /**
     * A positive count shows the container at the computed width, and zero or below hides it. Text
     * and content description are updated in both cases, so they stay current while hidden.
     */
    private fun updateNotificationBadge(notificationCount: Int) {
        if (notificationCount > 0) {
            notificationMenuItemCountContainer?.let {
                it.layoutParams.width = getWidthForBadgeUsingNotificationCount(notificationCount)
                it.isVisible = true
            }
        } else {
            notificationMenuItemCountContainer?.isVisible = false
        }

        //if notification count > 99, show "99+" as count
        notificationMenuItemCount?.text = getBadgeCountFromNotificationCount(notificationCount)

        // The count both picks the plural form and fills the format argument.
        notificationMenuItem?.actionView?.contentDescription = resources.getQuantityString(
            com.ixmevel.callevel.ui.R.plurals.me_screen_menu_notifications_item_content_desc, notificationCount, notificationCount)
    }

    private fun getLoyaltyMenuItemContentDescription() : String {
        val pointsCount = loyaltyToolbarUiState.pointsCount
        val pointsText = loyaltyToolbarUiState.pointsText

        // The points phrase is used only when count and text are both present; the count picks the
        // plural form and the text is what gets formatted in.
        return if (pointsCount != null && pointsText != null) {
            resources.getQuantityString(com.ixmevel.callevel.ui.R.plurals.me_screen_menu_loyalty_item_content_desc_with_points, pointsCount, pointsText)
        } else {
            getString(com.ixmevel.callevel.ui.R.string.me_screen_loyalty_item_content_desc_no_points)
        }
    }
    private fun setGoBannerVisibility(shouldShow: Boolean) {
        val visibility = if (shouldShow) View.VISIBLE else View.GONE
        binding!!.meGoBanner.visibility = visibility
    }

    /**
     * This is the single entry point used by onViewCreated, the header setup, onPrepareMenu and
     * both loyalty subscriptions. isAdded keeps it from using resources while detached.
     */
    private fun setupLoyalty() {
        if (isAdded) {
            setupLoyaltyMenuItem(loyaltyMenuItem)
        }
    }

    /**
     * This needs the custom action view. The points label is hidden when the text is null or
     * empty, and the red dot needs both the red-dot flag and a visible state.
     */
    private fun setupLoyaltyMenuItem(loyaltyMenuItem: MenuItem?) {
        if (loyaltyMenuItem != null && loyaltyMenuItem.actionView != null) {
            loyaltyMenuItem.isVisible = loyaltyToolbarUiState.isVisible
            loyaltyMenuItem.actionView?.setOnClickListener { onMenuItemSelected(loyaltyMenuItem) }

            loyaltyMenuItem.actionView?.findViewById<BaseTextView>(R.id.points)?.let { pointTextView ->
                pointTextView.text = loyaltyToolbarUiState.pointsText
                pointTextView.visibility = if (loyaltyToolbarUiState.pointsText.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            loyaltyMenuItem.actionView?.findViewById<View>(R.id.red_dot)?.let {
                it.visibility =
                    if (shouldShowLoyaltyRedDot
                        && loyaltyToolbarUiState.isVisible
                    ) View.VISIBLE else View.GONE
            }

            loyaltyMenuItem.actionView?.contentDescription = getLoyaltyMenuItemContentDescription()
        }
    }

    /**
     * Given the current notification count, computes the string representing the notification count for the badge
     *
     * @param notificationCount: the number of unread notifications
     */
    private fun getBadgeCountFromNotificationCount(notificationCount: Int): String {
        // For example, 100 gives the global_greater_than_99 string, and 99 gives "99".
        return if (notificationCount > 99) getString(com.ixmevel.callevel.ui.R.string.global_greater_than_99) else notificationCount.toString()
    }

    /**
     * All extras are read, but only the first match acts per call, in the order settings,
     * notifications, connections, membership, birthday card, streaks, scroll. Each branch removes
     * only its own key, so with settings and streaks both present, one resume opens settings and
     * the next opens streaks.
     */
    private fun checkForNavigationRequest() {
        //If arguments is not null, they may carry a deep-link navigation request
        if (arguments != null) {
            val openSettings = requireArguments().getString("OPEN_SETTINGS_EXTRA")
            val openNotifications: String? = arguments?.getString("OPEN_NOTIFICATIONS_EXTRA")
            val openConnections: String? = arguments?.getString("OPEN_CONNECTIONS_EXTRA")
            val openMembership: String? = arguments?.getString("OPEN_MEMBERSHIP_EXTRA")
            val openBirthdayCardSource: String? = arguments?.getString("OPEN_BIRTHDAY_CARD_WITH_SOURCE")
            // This is a nullable Boolean because of the ?. call, so the branch below compares it
            // with true.
            val openStreaks = arguments?.getBoolean("OPEN_STREAKS_EXTRA", false)
            val scrollTo: String? = arguments?.getString("SCROLL_TO")

            if (openSettings != null && openSettings == "OPEN_SETTINGS_EXTRA") {
                //Clear these out so if the user presses back, we don't fire off the newly launched fragment again
                arguments?.remove("OPEN_SETTINGS_EXTRA")
                openSettings()
            } else if (openNotifications != null && openNotifications == "OPEN_NOTIFICATIONS_EXTRA") {
                //Clear these out so if the user presses back, we don't fire off the newly launched fragment again
                arguments?.remove("OPEN_NOTIFICATIONS_EXTRA")
                openNotifications()
            } else if (openConnections != null && openConnections == "OPEN_CONNECTIONS_EXTRA") {
                //Clear these out so if the user presses back, we don't fire off the newly launched
                // fragment again
                arguments?.remove("OPEN_CONNECTIONS_EXTRA")
                openManageConnections()
            } else if (loyaltyToolbarUiState.isVisible && openMembership != null && openMembership == "OPEN_MEMBERSHIP_EXTRA") {
                //Clear these out so if the user presses back, we don't fire off the newly launched fragment again
                arguments?.remove("OPEN_MEMBERSHIP_EXTRA")
                openLoyalty(arguments)
            } else if (openBirthdayCardSource != null) {
                arguments?.remove("OPEN_BIRTHDAY_CARD_WITH_SOURCE")
                openBirthdayCard(openBirthdayCardSource)
            } else if (openStreaks == true) {
                arguments?.remove("OPEN_STREAKS_EXTRA")
                openStreaks()
            } else if (scrollTo != null) {
                arguments?.remove("SCROLL_TO")
                scrollTo(scrollTo)
            }
        }
    }

    /**
     * The core paywall is built with the ME_HEADER purchase channel and started for a result.
     */
    private fun goToPaywallFromBanner() {
        val paywallLauncher = PaywallLauncher.newInstance()
        val wrapper =
            paywallLauncher.intentWrapperForCorePaywall(purchaseChannel = PurchaseChannel.ME_HEADER)
        startActivityForResult(
            wrapper.buildIntent(requireActivity()),
            1337
        )
    }

    private fun openManageConnections() {
        startActivity(Intent(activity, ManageConnectionsActivity::class.java))
    }

    private fun openBirthdayCard(source: String) {
        startActivity(LoyaltyModule.getBirthdayCardIntent(requireContext(), source))
    }

    /**
     * Only "shoe_tracker" and "goals" are handled, and other names do nothing. The scroll is
     * posted to the main looper, so the target's bottom or top is read when the post runs, after
     * work already queued.
     */
    private fun scrollTo(cellName: String) {
        if (cellName == "shoe_tracker") {
            val shoeProgressViewCell : View = binding!!.root.findViewById(R.id.shoe_progress_view)
            Handler(Looper.getMainLooper()).post { binding!!.root.smoothScrollTo(0, shoeProgressViewCell.bottom)}
        }else if (cellName == "goals"){
            Handler(Looper.getMainLooper()).post { binding!!.root.smoothScrollTo(0, binding!!.goalsCellContainer.top)}
        }

    }

    /**
     * The CTA's button type is wrapped in a MeTabButtonPressed action event and sent through
     * logEventExternal with its name and properties.
     */
    private fun logCTA(cta: MeEvents.MeCTA) {
        val actionEvent: EventNameAndProperties = ActionEventNameAndProperties.MeTabButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(actionEvent.name, actionEvent.properties)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any binding!! access after this throws until the next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the provider to viewLifecycleOwner removes the menu items when the view is
        // destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        subscribeToViewModels()
        subscribeToActivityPullAndPushSyncEvents()
        setupLoyalty()
        subscribeToLoyaltyToolbarState()
        subscribeToLoyaltyRedDot()
        // This is sent after subscribeToViewModels, so the welcome view model is already bound and
        // its card event reaches processWelcomeToRkViewModelEvent.
        welcomeToRkViewEvents.accept(MeTabEvent.WelcomeToRk.View.ShowWelcomeToRkCard)
    }

    companion object {
        const val ME_PAGE_NAME = "app.profile"
        /**
         * Stable tags let the child fragment manager find children restored after recreation,
         * which the add methods check to avoid duplicates.
         */
        private const val PROFILE_ACTIVITIES_FRAGMENT_TAG =
            "PROFILE_ACTIVITIES_FRAGMENT_TAG"
        private const val PROFILE_STATS_LINE_GRAPH_FRAGMENT_TAG =
            "PROFILE_STATS_LINE_GRAPH_FRAGMENT_TAG"
        private const val PROFILE_HEADER_TAG = "PROFILE_HEADER_TAG"
        private const val PROFILE_RECORDS_FRAGMENT_TAG = "PROFILE_RECORDS_FRAGMENT_TAG"
        private const val PROFILE_GOALS_FRAGMENT_TAG = "PROFILE_GOALS_FRAGMENT_TAG"
        private const val EMOJI_HEADER_TAG = "EMOJI_HEADER_TAG"
        private const val INSIGHTS_BUTTON_TAG = "INSIGHTS_BUTTON_TAG"
        private const val INSIGHTS_FRAGMENT_TAG = "INSIGHTS_FRAGMENT_TAG"
        /**
         * This tag is looked up in the parent fragment manager, not the child one.
         */
        private const val WTRK_FRAGMENT_TAG = "WelcomeBottomSheet"

        @JvmStatic
        fun newInstance(): MeFragment {
            return MeFragment()
        }
    }

    /**
     * The page name is reported as this screen's view event name.
     */
    override fun getViewEventName(): Optional<String> {
        return Optional.of(ME_PAGE_NAME)
    }
}

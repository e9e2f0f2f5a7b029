/*
 * Runs the app's main screen: a bottom navigation presenter that swaps screens into the main
 * content container, plus the launch work around it. onCreate logs the app opening, restores or
 * applies the requested tab through parseIntent, assigns an installation id, starts the ad-id and
 * audio-cue work, and registers a local receiver that opens a trip summary; any deep link and
 * local-notification extras are handled last. onNewIntent logs and handles links at once, but only
 * stores the requested tab and live-trip flag in fields. onResume asks the redirect handler
 * whether to leave for another activity, and only when no redirect is needed does it apply a
 * deferred deep link and the stored tab. A back press goes to a requested or default tab before
 * falling through to the system.
 */
package com.ixmevel.callevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.api.AppEnvironmentProviderFactory;
import com.ixmevel.callevel.billing.BillingModule;
import com.ixmevel.callevel.core.extensions.View_EdgeToEdgeInsetsKt;
import com.ixmevel.callevel.core.intent.CalleVelIntentFilter;
import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx;
import com.ixmevel.callevel.navigation.deepLink.DeepLinkNavigationHandler;
import com.ixmevel.callevel.deepLink.RKDeepLinkManager;
import com.ixmevel.callevel.database.managers.NotificationsManager;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.eventlogging.ThirdPartyAnalyticsManager;
import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.marketing.MarketingModule;
import com.ixmevel.callevel.marketing.messaging.ThirdPartyMarketingManager;
import com.ixmevel.callevel.me.ui.MeNavItem;
import com.ixmevel.callevel.navigation.BottomNavFactory;
import com.ixmevel.callevel.navigation.NavItem;
import com.ixmevel.callevel.navigation.NavMenuPresenter;
import com.ixmevel.callevel.navigation.RKMenuNotificationsProvider;
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult;
import com.ixmevel.callevel.navigation.deepLink.DeepLinkSettings;
import com.ixmevel.callevel.navigation.deepLink.DefaultDeepLinkSettings;
import com.ixmevel.callevel.navigation.redirect.AppStartRedirectConfig;
import com.ixmevel.callevel.navigation.redirect.AppStartRedirectResult;
import com.ixmevel.callevel.navigation.redirect.RKActivityRedirectHandler;
import com.ixmevel.callevel.notifications.data.NotificationType;
import com.ixmevel.callevel.onboarding.OnboardingPostNotificationsPermissionActivity;
import com.ixmevel.callevel.performance.ActivePerformanceTrace;
import com.ixmevel.callevel.performance.PerformanceModule;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.preference.data.ThirdPartyUserProperty;
import com.ixmevel.callevel.preference.extensions.ThirdPartyUserProperty_keyKt;
import com.ixmevel.callevel.pro.databinding.MainBinding;
import com.ixmevel.callevel.recap.RecapActivity;
import com.ixmevel.callevel.startscreen.StartNavItem;
import com.ixmevel.callevel.audiocue.download.AudioCueDownloadFactory;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceController;
import com.ixmevel.callevel.trips.completetrip.CompleteTripControllerFactory;
import com.ixmevel.callevel.trips.lander.LiveTripLanderActivity;
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity;
import com.ixmevel.callevel.ui.base.ActivityLocaleChangeRestarterDelegate;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.ui.permissions.PermissionCheckerFactory;
import com.ixmevel.callevel.ui.permissions.PermissionsManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The main landing activity which is displayed when the application is started up
 * This contains a bottom nav view with corresponding fragments displayed within a sub container
 */
public class CalleVelActivity extends BaseActivity implements StartFragment.CallbackListener {
    private static final String TAG = CalleVelActivity.class.getSimpleName();

    /**
     * Bundle key under which resolvingGoogleApiError is written in onSaveInstanceState and read
     * back in parseIntent.
     */
    private static final String RESOLVING_GOOGLE_ERROR_BUNDLE_KEY = "resolvingGoogleError";

    /**
     * Created in onCreate; onResume reads isLocaleUpdated from it as one input to the redirect
     * decision.
     */
    private ActivityLocaleChangeRestarterDelegate activityDelegate;

    /**
     * Names the local notification that opened the activity; handleLocalNotifications reacts to
     * "WorkoutReminder" and "WeeklyRecap" only and ignores other values.
     */
    public static final String EXTRA_LOCAL_NOTIFICATION_SOURCE = "callevel.intent.extra.localnotificationsource";

    /**
     * Holds a nav item's internal name, and serves both as an intent extra and as the saved-state
     * key in onSaveInstanceState.
     */
    public final static String EXTRA_SELECTED_NAV_ITEM = "callevel.intent.extra.selectedNavItem";
    /**
     * Key for an optional Bundle handed to the selected nav item; it is the item key with
     * ".Bundle" appended.
     */
    public final static String EXTRA_SELECTED_NAV_ITEM_BUNDLE = EXTRA_SELECTED_NAV_ITEM + ".Bundle";
    /**
     * Internal name of the tab to show on the next back press; customOnBackPressed reads it once
     * and then removes it from the intent.
     */
    public final static String EXTRA_NAV_ITEM_AFTER_BACK = "callevel.intent.extra.previousNavItem";

    /**
     * Serves both as an intent extra and as a saved-state key; its value lands in
     * startLiveTripActivity.
     */
    public static final String START_LIVE_TRIP_TRACKING_INTENT_KEY = "startLiveTripTrackingIntentKey";

    /**
     * Cleared by the start screen when it starts a live trip.
     */
    public static boolean s_sync = true;

    private MainBinding binding;
    /**
     * Set from the launch intent in onCreate, from saved state in parseIntent, or from
     * onNewIntent; onResume passes it to the redirect handler.
     */
    private boolean startLiveTripActivity = false;

    /**
     * Built in onCreate before parseIntent runs; every tab selection here goes through it, so no
     * method that uses it may run before that point.
     */
    private NavMenuPresenter mainNavPresenter;
    /**
     * Holds the ad-id lookup; onDestroy disposes it so its callback cannot run on a destroyed
     * activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts true, so precise location is requested on the first onStart of a logged-in user; once
     * requested it stays false for this instance.
     */
    private boolean shouldCheckLocation = true;
    /**
     * Carried across recreation only through RESOLVING_GOOGLE_ERROR_BUNDLE_KEY.
     */
    private boolean resolvingGoogleApiError;
    private PermissionsFacilitatorRx permissionsFacilitatorRx;
    private ThirdPartyMarketingManager thirdPartyMarketingManager;
    /**
     * Used by shouldRequestPostNotificationsPermission to publish the push-permission user
     * property.
     */
    private ThirdPartyAnalyticsManager thirdPartyAnalyticsManager;
    /**
     * Tab requested by the latest onNewIntent. handleNavMenuState applies it on the next onResume
     * that needs no redirect, then clears it.
     */
    private String newIntentNavItem;
    /**
     * Stays null until onNewIntent runs, but it is read only when newIntentNavItem is non-null,
     * and both are set together there.
     */
    private Optional<Bundle> newIntentBundleExtra;

    @Override
    public void customOnBackPressed() {
        // Steps for a back press: first a one-shot target from the intent, then the default tab if
        // another tab is showing, and only after that the system back behaviour.
        Intent intent = getIntent();
        String navItemOnBack = null;
        if (intent.hasExtra(EXTRA_NAV_ITEM_AFTER_BACK)) {
            navItemOnBack = intent.getStringExtra(EXTRA_NAV_ITEM_AFTER_BACK);
            // Removing the extra makes it one-shot, so the next back press falls to the
            // default-tab rule.
            intent.removeExtra(EXTRA_NAV_ITEM_AFTER_BACK);
        }
        NavItem newNavItem = getNewNavItemOnBack(navItemOnBack);
        if(newNavItem != null) {
            mainNavPresenter.selectNavItemInList(newNavItem, null);
        } else {
            // The callback is disabled before re-dispatching, since otherwise the dispatcher would
            // call this same callback again instead of the next handler.
            onBackPressedCallback.setEnabled(false);
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Chooses the tab for a back press, or returns null to let the press pass on. An explicit name
     * always wins, even if that tab is already showing. With no name, the user on another tab gets
     * the default tab; on the default tab the result is null.
     */
    private NavItem getNewNavItemOnBack(String navItemOnBack) {
        NavItem defaultNavItem = mainNavPresenter.getDefaultNavItemInList();
        NavItem currentNavItem = mainNavPresenter.getSelectedNavItemInList();

        if(navItemOnBack != null) {
            return mainNavPresenter.getNavItemByInternalName(navItemOnBack);
        } else if(currentNavItem != defaultNavItem) {
            return defaultNavItem;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 131 returns the user to the Me screen
        if (requestCode == 131) {
            // Switches to the Me tab before super sees the result.
            mainNavPresenter.selectNavItemInList(MeNavItem.INSTANCE, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityTypeChanged() {
        // No-op
    }

    @Override
    public void onTripCompleted(Intent data) {
        // Hands the completed-trip result intent to the lander activity.
        LiveTripLanderActivity.land(this, data);
    }

    /**
     * The start screen hands back no discarded trip, so no post-trip modals: the featured workout
     * is cleared.
     */
    @Override
    public void onTripDeleted() {
        CompleteTripControllerFactory.INSTANCE.getInstance(this).onTripDeleted(null);
    }

    /**
     * Pulls the user's notifications now, unless a pull is running or the rate limit holds it back.
     */
    public void startNotificationPull() {
        NotificationsManager.getInstance(this).startNotificationPull(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super and before any view or logging is set up; on a failed check the
        // process ends here.
        checkArscAndDex(this);

        binding = MainBinding.inflate(getLayoutInflater());

        // Copies the current new-user state into wasNewUser at every creation of this activity.
        preferenceManager.setWasNewUser(preferenceManager.isNewUser());

        activityDelegate = new ActivityLocaleChangeRestarterDelegate(this);

        setContentView(binding.getRoot());

        // Removes the edge-to-edge insets from the bottom nav root view.
        View_EdgeToEdgeInsetsKt.removeInsetsForEdgeToEdge(binding.bottomNav.getRoot());

        addDebugBanner();
        // Must come before parseIntent and handleDeepLinkIntent below, which both select tabs
        // through this presenter.
        mainNavPresenter = BottomNavFactory.INSTANCE.createNavMenuPresenter(this, com.ixmevel.callevel.pro.R.id.mainContent, binding.bottomNav.getRoot());

        permissionsFacilitatorRx = PermissionsManager.newInstance(this);

        Intent intent = getIntent();
        final boolean openedFromNotification = intent.getBooleanExtra("callevel.intent.extra.launchFromNotification", false);
        // Integer.MIN_VALUE marks a missing notification type, and the label is derived from that
        // value.
        final int notificationType = intent.getIntExtra("callevel.intent.extra.notificationType", Integer.MIN_VALUE);
        final String notificationLabel = NotificationType.stringFromValue(notificationType);

        thirdPartyMarketingManager = MarketingModule.INSTANCE.getThirdPartyMarketingManager();

        thirdPartyAnalyticsManager = EventLoggerFactory.thirdPartyAnalyticsManager(getApplicationContext());

        EventLogger logger = EventLoggerFactory.getEventLogger();
        // This reads the ad id and tracking flag already stored; the refresh started further down
        // in updateGoogleAdPreferences runs later on a background thread, so its values reach only
        // later logs.
        logger.logMobileAppOpened(openedFromNotification,
                notificationType,
                intent.getStringExtra("callevel.intent.extra.notificationUuidExtra"),
                intent.getStringExtra("callevel.intent.extra.campaignName"),
                preferenceManager.getGoogleAdId(),
                preferenceManager.getGoogleAdTrackingEnabled());

        // The second argument is true when the app was not opened from a notification.
        EventNameAndProperties actionName = new ActionEventNameAndProperties.AppOpened(notificationLabel, !openedFromNotification);
        logger.logEventExternal(actionName.getName(), actionName.getProperties());

        startLiveTripActivity = getIntent().getBooleanExtra(START_LIVE_TRIP_TRACKING_INTENT_KEY, false);

        // Saved state, when present, overrides the startLiveTripActivity value read just above.
        parseIntent(getIntent(), savedInstanceState);

        // Generated once and stored, so every later launch reports the same Install-ID.
        String installationId = preferenceManager.getInstallationId();
        if (installationId == null) {
            installationId = UUID.randomUUID().toString();
            preferenceManager.setInstallationId(installationId);
        }

        Map<String, String> installationIdProperties = ImmutableMap.of("Install-ID", installationId);

        // The same string serves as the event name, the click-intent property and the second
        // argument of logClickEvent.
        String eventIntent = "app.launch.landing";
        Map<EventProperty, String> clickIntent = ImmutableMap.of(EventProperty.CLICK_INTENT, eventIntent);

        logger.logClickEvent(eventIntent, eventIntent, this.getLoggableType(), Optional.of(installationIdProperties), Optional.of(clickIntent));

        long userId = preferenceManager.getUserId();

        updateGoogleAdPreferences();

        AudioCueDownloadFactory.helper(getApplicationContext()).downloadIfNecessary();
        openTripReceiver = new OpenTripBroadcastReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(openTripReceiver, new CalleVelIntentFilter("callevel.intent.action.historicalTrip.open"));

        // Crash reports are tagged with the user id and admin page only when a positive user id is
        // stored.
        if (userId > 0) {
            String adminPageForUserURL = AppEnvironmentProviderFactory.create(getApplicationContext()).adminPageForUser(userId);

            CrashLogger crashLogger = LogUtil.getCrashLogger();
            crashLogger.setUserIdentifier(String.valueOf(userId));
            crashLogger.setString("adminUrl", adminPageForUserURL);
        }

        // If there is a deep link, we handle it after everything else the main activity might need.
        handleDeepLinkIntent(getIntent());
        handleLocalNotifications(intent);

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /**
     * Enabled when constructed; customOnBackPressed disables it only when it hands the press on.
     */
    private OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            customOnBackPressed();
        }
    };

    // Exits the app when the package's resources.arsc or classes8.dex don't have the expected sizes
    public static void checkArscAndDex(Context context) {
        try {
            // Opens the installed package file as a zip archive to inspect two of its entries.
            String packageCodePath = context.getPackageCodePath();

            ZipFile zipFile = new ZipFile(packageCodePath);
            ZipEntry entry = zipFile.getEntry("resources.arsc");
            if(entry == null) {
                entry = null;
                System.exit(0);
            }

            // Entry sizes are cast to int and compared with fixed values; a missing entry, a
            // different size or any exception while reading ends the process with exit status 0.
            if((int)entry.getSize() != 4337136) {
                System.exit(0);
            }

            entry = zipFile.getEntry("classes8.dex");
            if(entry == null) {
                entry = null;
                System.exit(0);
            }

            if((int)entry.getSize() != 4432364) {
                System.exit(0);
            }

            // Reached only when both sizes match.
            zipFile.close();
        } catch (Exception e) {
            System.exit(0);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending ad-id lookup.
        disposables.dispose();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(openTripReceiver);
    }

    private static boolean actionIsActivityIntent(String action) {
        // Null-safe check that is true for the three stop and show activity actions only.
        return (action != null &&
                (action.equals("callevel.intent.action.stopActivity") ||
                 action.equals("callevel.intent.action.notification.stopActivity") ||
                 action.equals("callevel.intent.action.showActivity"))
        );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        EventLogger logger = EventLoggerFactory.getEventLogger();

        if (actionIsActivityIntent(action)) {
            setIntent(intent); // This is needed so the next call to onResume(), which will reprocess this intent, doesn't go haywire.
        }

        // Same app-opened logging as in onCreate, but done here only for this action.
        if (action != null && action.equals("callevel.intent.action.launchFromNotification")) {
            logger.logMobileAppOpened(intent.getBooleanExtra("callevel.intent.extra.launchFromNotification", false),
                    intent.getIntExtra("callevel.intent.extra.notificationType", Integer.MIN_VALUE),
                    intent.getStringExtra("callevel.intent.extra.notificationUuidExtra"),
                    intent.getStringExtra("callevel.intent.extra.campaignName"),
                    preferenceManager.getGoogleAdId(),
                    preferenceManager.getGoogleAdTrackingEnabled());
        }

        // A goals-widget launch logs a widget-pressed event.
        if(action != null && action.equals("callevel.intent.action.launchFromGoalsWidget")) {
            EventNameAndProperties actionName = new ActionEventNameAndProperties.HomeScreenWidgetPressed("Goals widget");
            logger.logEventExternal(actionName.getName(), actionName.getProperties());
        }

        // Check to see if we've got a deep link and handle that first as the user may have intended to
        // switch to a specific screen.
        handleDeepLinkIntent(intent);
        handleLocalNotifications(intent);
        // Only stored here; the tab changes in handleNavMenuState on resume. An intent without the
        // extra sets this back to null, which drops any earlier request not yet applied.
        newIntentNavItem = intent.getStringExtra(EXTRA_SELECTED_NAV_ITEM);
        // fromNullable turns a missing bundle into an absent Optional.
        newIntentBundleExtra = Optional.fromNullable(intent.getBundleExtra(EXTRA_SELECTED_NAV_ITEM_BUNDLE));

        startLiveTripActivity = intent.getBooleanExtra(START_LIVE_TRIP_TRACKING_INTENT_KEY, false);
        BillingModule.INSTANCE.checkGoComp(CalleVelActivity.this);
    }

    private BroadcastReceiver openTripReceiver;

    @Override
    protected void onPause() {
        super.onPause();
        // The just-completed-survey flag is reset on every pause.
        PreferencesModule.rxWorkoutSettings(CalleVelActivity.this).setRxWorkoutJustCompletedSurvey(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The redirect decision takes the live-trip flag, locale change, preferences, current
        // intent and live-trip service status.
        AppStartRedirectResult appStartRedirectResult = RKActivityRedirectHandler.newInstance().handleRedirect(
                new AppStartRedirectConfig(
                        this,
                        startLiveTripActivity,
                        activityDelegate.isLocaleUpdated(),
                        RKPreferenceManager.getInstance(getApplicationContext()),
                        getIntent(),
                        LiveTripServiceController.getLiveTripServiceStatus()
                )
        );

        // The logged-in start trace ends when the result is any type other than
        // RedirectNotRequired and the user is not logged out.
        if(!(appStartRedirectResult instanceof AppStartRedirectResult.RedirectNotRequired)
            && !preferenceManager.isLoggedOut()) {
            PerformanceModule.getTracer().end(ActivePerformanceTrace.TimeToStartLoggedIn.INSTANCE);
        }

        // DoNotProceed skips everything below.
        if (!(appStartRedirectResult instanceof AppStartRedirectResult.DoNotProceed)) {

            if (appStartRedirectResult instanceof AppStartRedirectResult.RedirectToActivity) {
                Intent intent = ((AppStartRedirectResult.RedirectToActivity) appStartRedirectResult).getIntentWrapper().buildIntent(this);
                startActivity(intent);
            } else if (appStartRedirectResult instanceof AppStartRedirectResult.RedirectToActivityAndFinish) {
                Intent intent = ((AppStartRedirectResult.RedirectToActivityAndFinish) appStartRedirectResult).getIntentWrapper().buildIntent(this);
                startActivity(intent);
                // The activity finishes after starting the target, so it leaves the back stack.
                finish();
            } else { //AppStartRedirectResult.RedirectNotRequired resolves into else
                PreferencesModule.appUpgradeSettings(CalleVelActivity.this).setHasLoggedIntoAppBefore(true);

                // The deferred deep link is handled before the stored or current tab is selected
                // again.
                handleDeferredDeepLink();
                handleNavMenuState();

                BillingModule.INSTANCE.checkGoComp(CalleVelActivity.this);

                RKMenuNotificationsProvider.getInstance(getApplicationContext()).refresh();

                // Marks location as granted when the fine-location permission was granted by other
                // means; this branch only ever sets it to true.
                if (!RKLocationManager.isLocationPermissionGranted() && permissionsFacilitatorRx.hasPermissionBeenGranted(PermissionsFacilitatorRx.Permission.ACCESS_FINE_LOCATION)) {
                    RKLocationManager.setLocationPermissionGranted(true);
                }
            }
        }
    }

    private void requestPreciseLocationPermission() {
        // The granted result goes straight to RKLocationManager; errors are only logged. The
        // subscription goes to autoDisposable rather than disposables.
        autoDisposable.add(permissionsFacilitatorRx.requestPermission(PermissionsFacilitatorRx.Permission.ACCESS_FINE_LOCATION)
                .subscribe(RKLocationManager::setLocationPermissionGranted
                        ,error -> LogUtil.e(TAG, "Error requesting precise location ", error)));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guarded since no tab may be selected yet; parseIntent reads the name back, falling back
        // to the start tab.
        if (mainNavPresenter.getSelectedNavItemInList() != null) {
            outState.putString(EXTRA_SELECTED_NAV_ITEM, mainNavPresenter.getSelectedNavItemInList().getInternalName());
        }
        outState.putBoolean(START_LIVE_TRIP_TRACKING_INTENT_KEY, startLiveTripActivity);
        outState.putBoolean(RESOLVING_GOOGLE_ERROR_BUNDLE_KEY, resolvingGoogleApiError);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Location is requested only once per instance and only for a logged-in user.
        if (shouldCheckLocation && !preferenceManager.isLoggedOut()) {
            requestPreciseLocationPermission();
            shouldCheckLocation = false;
        }

        // The runtime notification permission is checked only on API 33 and up. On each onStart
        // where the check passes, the onboarding permission screen is launched again.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && shouldRequestPostNotificationsPermission()) {
            requestPostNotificationsPermission();
        }
    }

    private void handleDeferredDeepLink() {
        LogUtil.d(TAG, "Look for a deferred deep link ...");
        DeepLinkSettings deepLinkSettings = DefaultDeepLinkSettings.currentInstance(getApplicationContext());

        // Needs a logged-in user and a stored link; it is cleared to "" after handling so a later
        // resume does not repeat it.
        if (deepLinkSettings.isUserLoggedIn() && !deepLinkSettings.getDeferredDeepLink().isEmpty()) {
            String deferredDeepLink = deepLinkSettings.getDeferredDeepLink();
            LogUtil.d(TAG, "Handle deferred deep link " + deferredDeepLink);
            handleDeepLink((deferredDeepLink));
            LogUtil.d(TAG, "Clear deferred deep link");
            deepLinkSettings.setDeferredDeepLink("");
        }
    }

    private void handleNavMenuState() {
        if(newIntentNavItem != null) {
            // A pending tab from onNewIntent is applied with its bundle, if any, then cleared so
            // it runs once.
            mainNavPresenter.selectNavItemInList(mainNavPresenter.getNavItemByInternalName(newIntentNavItem), newIntentBundleExtra.isPresent() ? newIntentBundleExtra.get() : null);
            newIntentNavItem = null;
        } else {
            NavItem currentNavItem = mainNavPresenter.getSelectedNavItemInList();
            // Without a pending tab, the current tab is selected again, or the default when none
            // is selected, always with a null bundle.
            NavItem newNavItem = currentNavItem == null ? mainNavPresenter.getDefaultNavItemInList() : mainNavPresenter.getSelectedNavItemInList();
            mainNavPresenter.selectNavItemInList(newNavItem, null);
        }
    }

    private void handleDeepLinkIntent(Intent intent) {
        // Only an intent with a data URI counts as a deep link.
        String intentData = intent.getDataString();
        if (intentData != null) {
            handleDeepLink(intentData);
        }

    }

    private void handleDeepLink(String intentData) {
        MarketingModule marketingModule = MarketingModule.INSTANCE;
        // The marketing handler gets first chance; the app's own deep-link manager runs only when
        // marketing rejects the link, and a link neither accepts is ignored.
        if(marketingModule.getMarketingDeepLinkHandler().isValidDeepLink(intentData)) {
            marketingModule.getMarketingDeepLinkHandler().handleDeepLink(intentData);
        } else {
            RKDeepLinkManager deepLinkManager = RKDeepLinkManager.currentInstance(getApplicationContext());
            if (deepLinkManager.canHandleDeepLink(intentData)) {
                DeepLinkResult deepLinkResult = deepLinkManager.handleDeepLink(intentData);
                performDeepLinkNavigation(deepLinkResult);
            }
        }
    }

    private void performDeepLinkNavigation(DeepLinkResult result) {
        // Navigation for the result goes through the shared handler, which is given the nav
        // presenter so it can change tabs.
        DeepLinkNavigationHandler.INSTANCE.handleDeepLinkResult(this, result, mainNavPresenter);
    }

    private void requestPostNotificationsPermission() {
        // The permission is requested through a separate onboarding activity rather than from
        // here.
        startActivity(new Intent(this, OnboardingPostNotificationsPermissionActivity.class));
    }

    private boolean shouldRequestPostNotificationsPermission() {
        UserSettings userSettings = UserSettingsFactory.getInstance(this);
        // Whether the permission was requested before is read from user settings under the
        // permission string as key, and defaults to false.
        boolean requestedPermission = userSettings.getBoolean(PermissionsFacilitatorRx.Permission.POST_NOTIFICATIONS.getPermissionString(), false);
        boolean hasPushPermission = PermissionCheckerFactory.getChecker(getApplicationContext())
                .hasPermission(PermissionsFacilitatorRx.Permission.POST_NOTIFICATIONS);
        LogUtil.d(TAG, "shouldRequestPostNotificationsPermission, hasPushPermission = " + hasPushPermission);
        // Each call also stores and publishes the current push-permission state, whatever it
        // returns.
        userSettings.setBoolean("PrefHasPushPermission", hasPushPermission);

        thirdPartyAnalyticsManager.set(ThirdPartyUserProperty_keyKt.getKey(ThirdPartyUserProperty.HAS_PUSH_PERMISSION), String.valueOf(hasPushPermission));

        // True only when the user is logged in, lacks push permission and was never asked; for
        // example, a logged-in user without permission and no stored flag gets true.
        return !preferenceManager.isLoggedOut() && !hasPushPermission && !requestedPermission;
    }

    /**
     * This updates google ad preferences with local values provided by google play services.
     * The queried values are made available for retrieval elsewhere through their respective getter methods:
     * {@link RKPreferenceManager#getGoogleAdId()}
     * and {@link RKPreferenceManager#getGoogleAdTrackingEnabled()}
     */
    private void updateGoogleAdPreferences() {
        // getAdvertisingIdInfo blocks, so it runs on the io scheduler; errors are only logged.
        Disposable data = Observable.fromCallable(() -> AdvertisingIdClient.getAdvertisingIdInfo(CalleVelActivity.this))
                .subscribeOn(Schedulers.io())
                .subscribe(info -> {
                            String googleAdId = info.getId();
                            // Tracking counts as enabled when the limit-ad-tracking flag is off.
                            boolean googleAdTrackingEnabled = !info.isLimitAdTrackingEnabled();
                            preferenceManager.setGoogleAdIdAndTracking(googleAdId, googleAdTrackingEnabled);
                        },
                        errors -> LogUtil.e(TAG, "Error updating google ad info!", errors));
        disposables.add(data);
    }

    private void openOwnTrip(UUID tripUUID) {
        Intent summaryIntent = new Intent(this, PersonalTripSummaryActivity.class);
        // The summary screen receives the trip id as a string and a flag asking it to scroll to
        // likes and comments.
        summaryIntent.putExtra("tripUUID", tripUUID.toString());
        summaryIntent.putExtra("scrollToLikeAndComment", true);
        startActivity(summaryIntent);
    }

    /**
     * Receives local broadcasts that ask to open a past trip of the user's own.
     */
    private class OpenTripBroadcastReceiver extends BroadcastReceiver {

        public OpenTripBroadcastReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, even though the receiver is registered only for this
            // one.
            if  (intent != null && intent.getAction() != null && intent.getAction().equals("callevel.intent.action.historicalTrip.open")) {
                // Expects the tripUUID extra in standard UUID string form.
                UUID tripUUID = UUID.fromString(intent.getStringExtra("tripUUID"));
                openOwnTrip(tripUUID);
            }
        }
    }

    private void parseIntent(Intent intent, Bundle savedInstanceState) {
        //in the case that we have saved state, we want that to take priority -- it's possible
        //that request code already changed but we still have the same intent from an older activity.
        if(savedInstanceState != null ) {
            // Saved state wins over the intent; a missing saved name falls back to the start tab.
            String selectedNavItemStr = savedInstanceState.getString(EXTRA_SELECTED_NAV_ITEM, StartNavItem.INSTANCE.getInternalName());
            mainNavPresenter.selectNavItemInList(mainNavPresenter.getNavItemByInternalName(selectedNavItemStr), null);

            startLiveTripActivity = savedInstanceState.getBoolean(START_LIVE_TRIP_TRACKING_INTENT_KEY, false);
            resolvingGoogleApiError = savedInstanceState.getBoolean(RESOLVING_GOOGLE_ERROR_BUNDLE_KEY, false);

        } else if (intent.hasExtra(EXTRA_SELECTED_NAV_ITEM)) {
            // Read only when there is no saved state.
            String selectedNavItem = intent.getStringExtra(EXTRA_SELECTED_NAV_ITEM);
            Bundle bundleExtra = intent.getBundleExtra(EXTRA_SELECTED_NAV_ITEM_BUNDLE);

            if(selectedNavItem != null) {
                mainNavPresenter.selectNavItemInList(mainNavPresenter.getNavItemByInternalName(selectedNavItem), bundleExtra);
            } else {
                // The extra is present but holds null, so the start tab is shown with the bundle.
                mainNavPresenter.selectNavItemInList(StartNavItem.INSTANCE, bundleExtra);
            }
        }
    }

    /**
     * Has no body, so the call in onCreate does nothing.
     */
    private void addDebugBanner() {}

    private void handleLocalNotifications(Intent intent) {
        if (intent.hasExtra(EXTRA_LOCAL_NOTIFICATION_SOURCE)) {
            String source = intent.getStringExtra(EXTRA_LOCAL_NOTIFICATION_SOURCE);
            // equals is called on the literal, so a null source matches neither case.
            if ("WorkoutReminder".equals(source)) {
                logSystemNotificationPressed("Workout Reminder");
            } else if ("WeeklyRecap".equals(source)) {
                logSystemNotificationPressed("Weekly Recap");
                // The weekly recap also switches to the start tab and opens the recap screen.
                launchRecapActivity();
            }
        }
    }

    private void launchRecapActivity() {
        // Selecting the start tab first leaves it showing behind the recap screen.
        mainNavPresenter.selectNavItemInList(StartNavItem.INSTANCE, null);
        startActivity(RecapActivity.Companion.newIntent(getApplicationContext()));
    }

    private void logSystemNotificationPressed(String type) {
        EventLogger eventLogger = EventLoggerFactory.getEventLogger();
        // The event's name and properties are built from the given display label.
        EventNameAndProperties eventNameAndProperties = new ActionEventNameAndProperties.SystemNotificationPressed(type);
        eventLogger.logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }
}

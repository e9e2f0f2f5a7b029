/*
 * Wires each feature module of the app: every method builds that module's dependency providers,
 * mostly on the application context, and hands them to the module's own init or to static fields.
 * The object keeps no state of its own; whatever it sets lives in the modules, such as the two
 * hooks it assigns on BaseFactory. @JvmStatic lets Java callers use each method as a plain static
 * call. A few methods read from other modules while wiring (billing from MarketingModule, guided
 * workouts from TrainingModule), so what they pass on depends on what those modules hold at that
 * moment.
 */
package com.ixmevel.callevel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentManager

import com.ixmevel.callevel.abtest.ABTestModule
import com.ixmevel.callevel.abtest.ABTestProvider
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.achievements.AchievementsModuleDependenciesProviderFromApp
import com.ixmevel.callevel.billing.BillingModule
import com.ixmevel.callevel.billing.BillingModuleDependenciesProviderFromApp
import com.ixmevel.callevel.bluetooth.BleFactory
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.ChallengesModuleDependenciesProviderFromApp
import com.ixmevel.callevel.core.CoreFactory
import com.ixmevel.callevel.core.LongRunningIOServiceLauncher
import com.ixmevel.callevel.core.RKSystem
import com.ixmevel.callevel.core.io.LongRunningIOService
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.core.permissions.PermissionsCallbackInterface
import com.ixmevel.callevel.core.permissions.PermissionsFacilitatorType
import com.ixmevel.callevel.ecomm.EcomModule
import com.ixmevel.callevel.feedcontent.FeedContentModule
import com.ixmevel.callevel.firebase.FirebaseFactory
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.friends.FriendsModuleLaunchDependenciesProviderFromApp
import com.ixmevel.callevel.goals.ErrorMessageDisplayer
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.GoalsModuleDependenciesProviderFromApp
import com.ixmevel.callevel.goals.GoalsModuleGoalsToTrainingNavigationHelper
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsModuleDependenciesProviderFromApp
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.healthconnect.HealthConnectModule
import com.ixmevel.callevel.infoPageData.InfoPageDataModule
import com.ixmevel.callevel.infopage.InfoPageModuleDependenciesProviderFromApp
import com.ixmevel.callevel.interactions.InteractionsModule
import com.ixmevel.callevel.io.ServiceFrequencyImpl
import com.ixmevel.callevel.io.sync.ActivityPullSync
import com.ixmevel.callevel.io.sync.ActivityPushSync
import com.ixmevel.callevel.logging.LoggingModuleDependenciesProviderFromApp
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.loyalty.LoyaltyDataSyncTaskProviderFromApp
import com.ixmevel.callevel.loyalty.LoyaltyDependenciesProviderFromApp
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.marketing.MarketingModule
import com.ixmevel.callevel.marketing.MarketingModuleDependenciesProviderFromApp
import com.ixmevel.callevel.me.ProfileModuleDependenciesProviderFromApp
import com.ixmevel.callevel.navigation.deepLink.DefaultDeepLinkSettings
import com.ixmevel.callevel.notifications.module.NotificationsModule
import com.ixmevel.callevel.onboarding.OnboardingModule
import com.ixmevel.callevel.onboarding.OnboardingModuleDependenciesProviderFromApp
import com.ixmevel.callevel.onboarding.OnboardingModuleNavigatorFromApp
import com.ixmevel.callevel.performance.PerformanceModule
import com.ixmevel.callevel.permissions.PermissionsFacilitatorFactory
import com.ixmevel.callevel.preference.LoggerDependencyProvider
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.profile.ProfileModule
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.races.RacesModuleDependenciesProviderFromApp
import com.ixmevel.callevel.reminders.WorkoutRemindersModuleDependenciesProviderFromApp
import com.ixmevel.callevel.runninggroups.RunningGroupsModuleDependenciesProviderFromApp
import com.ixmevel.callevel.runninggroups.module.RunningGroupsModule
import com.ixmevel.callevel.settings.connections.HealthConnectModuleDependenciesProviderFromApp
import com.ixmevel.callevel.shoes.ShoeTrackerModuleDependenciesProviderFromApp
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.coaching.TrainingFeatureDependencies
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.TripsModuleDependenciesProviderFromApp
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.UIModuleDependenciesProviderFromApp
import com.ixmevel.callevel.ui.base.BaseFactory
import com.ixmevel.callevel.ui.base.LiveTripLauncher
import com.ixmevel.callevel.ui.base.PermissionsFacilitatorCreator
import com.ixmevel.callevel.ui.modals.ErrorDialogFragment
import com.ixmevel.callevel.widgets.WidgetsDataSyncTaskProviderFromApp
import com.ixmevel.callevel.widgets.WidgetsDependenciesProviderFromApp
import com.ixmevel.callevel.widgets.WidgetsModule
import com.ixmevel.callevel.workoutreminders.module.WorkoutRemindersModule
import com.google.gson.JsonArray

import io.reactivex.Single

import java.util.HashMap
import java.util.function.Function

import kotlin.jvm.JvmStatic

object ModuleFactory {

    @JvmStatic
    fun initializeABTestModule(app: Application, abTestProvider: ABTestProvider) {
        // Both Firebase helpers are built from the application context, not from the Application
        // itself; the last argument is whatever RKSystem.isMockGPSEnabled returns for the fixed
        // string "release".
        ABTestModule.init(
            FirebaseFactory.abTestRemoteValueAvailabilityChecker(app.applicationContext),
            abTestProvider,
            FirebaseFactory.abTestUserPropertySetter(app.applicationContext),
            RKSystem.isMockGPSEnabled("release")
        )
    }

    @JvmStatic
    fun initializeAchievementsModule(app: Application) {
        // Achievements gets the Application plus one dependency provider built on the application
        // context.
        AchievementsModule.init(app, AchievementsModuleDependenciesProviderFromApp(app.applicationContext))
    }

    @JvmStatic
    fun initializeBillingModule(app: Application) {
        // The attribution tracking service is fetched from MarketingModule at the moment this runs
        // and passed on as returned, so Billing receives whatever MarketingModule holds then.
        BillingModule.init(app, MarketingModule.getAttributionTrackingService(), BillingModuleDependenciesProviderFromApp(app.applicationContext))
    }

    @JvmStatic
    fun initializeChallengesModule(app: Application) {
        val challengesModuleDependenciesProvider = ChallengesModuleDependenciesProviderFromApp(app.applicationContext)
        // One provider instance is passed for all three dependency slots, so the module sees the
        // same object in each role.
        ChallengesModule.init(app, challengesModuleDependenciesProvider, challengesModuleDependenciesProvider, challengesModuleDependenciesProvider)
    }

    @JvmStatic
    fun initializeCoreModule(app: Application, crashLogger: CrashLogger) {
        // CoreFactory receives, in order: a launcher for the long-running IO service, the push
        // sync class and an instance of it, an observable of the "activitySyncRequired" user
        // setting, a map from sync classes to run frequencies, and Firebase's remote value
        // provider.
        CoreFactory.init(
                object : LongRunningIOServiceLauncher {
                    override fun launchLongRunningIOService() {
                        // startService can throw on Android, for example IllegalStateException
                        // when the app may not start a background service; the catch logs the
                        // error and returns normally, so callers of launchLongRunningIOService
                        // never see the failure.
                        try {
                            app.startService(Intent(app, LongRunningIOService::class.java).setAction("com.ixmevel.callevel.core.io.LongRunningIOService"))
                        } catch (ex: Exception) {
                            // The event logger is looked up when a failure happens, not when this
                            // launcher object is built.
                            EventLoggerFactory.getEventLogger().logErrorEvent(ex, crashLogger)
                        }
                    }
                },
                ActivityPushSync::class.java,
                ActivityPushSync(),
                UserSettingsFactory.getInstance(app).getBooleanObservableForKey("activitySyncRequired"), HashMap<Class<*>, Any>().apply {
                    // Only ActivityPullSync has an entry, mapped to
                    // ServiceFrequencyImpl.DEFAULT_FREQUENCY.
                    put(ActivityPullSync::class.java, ServiceFrequencyImpl.DEFAULT_FREQUENCY)
                },
            FirebaseFactory.getRemoteValueProvider())
        // The location manager instance is set up on the application context after
        // CoreFactory.init has returned.
        RKLocationManager.initializeInstance(app.applicationContext)
    }

    @JvmStatic
    fun initializeEcomModule(app: Application) {
        // Ecom, like feed content, interactions and notifications below, takes only the
        // Application.
        EcomModule.init(app)
    }

    @JvmStatic
    fun initializeFeedContentModule(app: Application) {
        FeedContentModule.init(app)
    }

    @JvmStatic
    fun initializeFriendsModule(app: Application) {
        val friendsModuleDependenciesProvider = FriendsModuleLaunchDependenciesProviderFromApp(app.applicationContext)
        // The same provider object fills both dependency roles.
        FriendsModule.init(app, friendsModuleDependenciesProvider, friendsModuleDependenciesProvider)
    }

    @JvmStatic
    fun initializeGoalsModule(app: Application) {
        // Goals gets an error displayer, a navigation helper toward training, and two dependency
        // slots; the two slots receive separate GoalsModuleDependenciesProviderFromApp instances,
        // not one shared object.
        GoalsModule.init(
            app.applicationContext,
            object : ErrorMessageDisplayer {
                override fun showErrorMessage(message: String, fragmentManager: FragmentManager) {
                    // Each call builds a new ErrorDialogFragment for the message and shows it with
                    // the FragmentManager the caller passes in.
                    ErrorDialogFragment.newInstance(message, true).show(fragmentManager)
                }
            },
            GoalsModuleDependenciesProviderFromApp(app.applicationContext),
            GoalsModuleGoalsToTrainingNavigationHelper(app.applicationContext),
            GoalsModuleDependenciesProviderFromApp(app.applicationContext)
        )
    }

    @JvmStatic
    fun initializeGuidedWorkoutsModule(app: Application) {
        // TrainingModule.trainingNavItem is read at this point and passed along, so its value is
        // whatever TrainingModule holds when this runs.
        GuidedWorkoutsModule.init(app, TrainingModule.trainingNavItem, GuidedWorkoutsModuleDependenciesProviderFromApp(app.applicationContext))
    }

    @JvmStatic
    fun initializeHealthConnectModule() {
        // Health Connect is configured only through its provider, which is built with no context
        // at all.
        HealthConnectModule.init(
            healthConnectModuleDependenciesProvider = HealthConnectModuleDependenciesProviderFromApp()
        )
    }

    @JvmStatic
    fun initializeInfoPageModule(app: Application) {
        // The info page provider is built without a context; only the Application reaches
        // InfoPageDataModule.
        InfoPageDataModule.init(app, InfoPageModuleDependenciesProviderFromApp())
    }

    @JvmStatic
    fun initializeInteractionsModule(app: Application) {
        InteractionsModule.init(app)
    }

    @JvmStatic
    fun initializeLoggingModule(context: Context, pushEventsToWeb: Function<Single<JsonArray>, Single<Any>>, crashLogger: CrashLogger) {
        // LogUtil is handed the crash logger before the event logger is created.
        LogUtil.initializeWithThirdPartyLogger(crashLogger)
        val loggerDeps = LoggerDependencyProvider(context)

        // One LoggerDependencyProvider instance fills three provider slots; pushEventsToWeb, a
        // function from a Single of a JSON array to a Single of any result, is passed through as
        // given.
        EventLoggerFactory.initEventLogger(
            context,
            loggerDeps,
            loggerDeps,
            loggerDeps,
            pushEventsToWeb,
            LoggingModuleDependenciesProviderFromApp()
        )
    }

    @JvmStatic
    fun initializeLoyaltyModule(app: Application) {
        val loyaltyDependenciesProviderFromApp = LoyaltyDependenciesProviderFromApp(app.applicationContext)
        val loyaltyDataSyncTaskProviderFromApp = LoyaltyDataSyncTaskProviderFromApp(app.applicationContext)
        // Loyalty takes two distinct objects: a dependency provider and a provider of data-sync
        // tasks, both on the application context.
        LoyaltyModule.init(app, loyaltyDependenciesProviderFromApp, loyaltyDataSyncTaskProviderFromApp)
    }

    @JvmStatic
    fun initializeMarketingModule(app: Application) {
        MarketingModule.init(
            // false only for the mockGPS build type
            app, "release" != "mockGPS",
            MarketingModuleDependenciesProviderFromApp(app.applicationContext)
        )
    }

    @JvmStatic
    fun initializeNotificationsModule(app: Application) {
        NotificationsModule.init(app)
    }

    @JvmStatic
    fun initializeOnboardingModule(app: Application) {
        // The onboarding navigator is built from the DefaultDeepLinkSettings instance that is
        // current at this call.
        OnboardingModule.init(
                app.applicationContext,
                OnboardingModuleDependenciesProviderFromApp(app.applicationContext),
                OnboardingModuleNavigatorFromApp(DefaultDeepLinkSettings.currentInstance(app.applicationContext))
        )
    }

    @JvmStatic
    fun initializePerformanceModule() {
        // Performance monitoring gets Firebase's tracer; this method needs no Application.
        PerformanceModule.applicationInit(FirebaseFactory.getTracer())
    }

    @JvmStatic
    fun initializeProfileModule() {
        // The profile provider is built without any context.
        ProfileModule.init(ProfileModuleDependenciesProviderFromApp())
    }

    @JvmStatic
    fun initializeRacesModule(app: Application) {
        val racesModuleDependenciesProviderFromApp = RacesModuleDependenciesProviderFromApp(app.applicationContext)
        // A single races provider fills all three dependency slots.
        RacesModule.init(app, racesModuleDependenciesProviderFromApp, racesModuleDependenciesProviderFromApp, racesModuleDependenciesProviderFromApp)
    }

    @JvmStatic
    fun initializeRunningGroupsModule(app: Application) {
        val runningGroupsDependenciesProviderFromApp = RunningGroupsModuleDependenciesProviderFromApp(app.applicationContext)
        // One provider object covers both dependency roles.
        RunningGroupsModule.init(app, runningGroupsDependenciesProviderFromApp, runningGroupsDependenciesProviderFromApp)
    }

    @JvmStatic
    fun initializeShoeTrackerModule(app: Application) {
        val shoeTrackerModuleDependenciesProvider = ShoeTrackerModuleDependenciesProviderFromApp(app.applicationContext)
        ShoeTrackerModule.init(app, shoeTrackerModuleDependenciesProvider)
    }

    @JvmStatic
    fun initializeTrainingModule(app: Application) {
        val dependencies = TrainingFeatureDependencies(app)
        // A single TrainingFeatureDependencies instance fills all four provider roles.
        TrainingModule.init(
            app = app,
            dependenciesProvider = dependencies,
            launchIntentsProvider = dependencies,
            syncTaskProviders = dependencies,
            raceDistanceConstantProvider = dependencies
        )
    }

    @JvmStatic
    fun initializeTripsModule(app: Application) {
        // BleFactory is initialized before TripsModule.init, so its setup has run by the time the
        // trips module starts; the mock-GPS flag comes from RKSystem for "release".
        BleFactory.initialize(app.applicationContext)
        TripsModule.init(app, TripsModuleDependenciesProviderFromApp(app.applicationContext), RKSystem.isMockGPSEnabled("release"))
    }

    /**
     * Installs two global hooks on BaseFactory, then initializes UIModule; calling this again
     * replaces both hooks with new objects.
     */
    @JvmStatic
    fun initializeUiModule(app: Application) {
        // Live trips always open in CalleVelActivity, whichever activity makes the request.
        BaseFactory.liveTripLauncher = object : LiveTripLauncher {
            override fun launchLiveTripActivity(callingActivity: Activity) {
                val liveTrackingIntent = Intent(callingActivity, CalleVelActivity::class.java)
                // FLAG_ACTIVITY_CLEAR_TOP: if CalleVelActivity is already in the task, the
                // activities above it are finished and that instance is reused instead of stacking
                // a second one.
                liveTrackingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This extra tells CalleVelActivity to begin live trip tracking when it receives
                // the intent.
                liveTrackingIntent.putExtra("startLiveTripTrackingIntentKey", true)
                // The intent is started from the calling activity, so without a new-task flag the
                // new or reused CalleVelActivity stays in that activity's task.
                callingActivity.startActivity(liveTrackingIntent)
            }
        }
        // Every permissions facilitator requested through BaseFactory is built by
        // PermissionsFacilitatorFactory around the caller's callback interface.
        BaseFactory.permissionsFacilitatorCreator = object : PermissionsFacilitatorCreator {
            override fun create(permissionsCallbackInterface: PermissionsCallbackInterface): PermissionsFacilitatorType {
                return PermissionsFacilitatorFactory.create(permissionsCallbackInterface)
            }
        }
        // UIModule is initialized only after both BaseFactory hooks are set.
        UIModule.init(UIModuleDependenciesProviderFromApp(app.applicationContext))
    }

    @JvmStatic
    fun initializeWidgetsModule(app: Application) {
        // The widgets dependency provider takes no context, while its data-sync task provider uses
        // the application context.
        WidgetsModule.init(app, WidgetsDependenciesProviderFromApp(), WidgetsDataSyncTaskProviderFromApp(app.applicationContext))
    }

    @JvmStatic
    fun initializeWorkoutReminderModule(app: Application) {
        // Workout reminders get only a provider; the Application itself is not passed.
        WorkoutRemindersModule.init(WorkoutRemindersModuleDependenciesProviderFromApp(app.applicationContext))
    }

}

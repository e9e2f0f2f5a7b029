package com.ixmevel.callevel;

import android.app.Application;
import android.content.Context;

import com.ixmevel.callevel.abtest.ABTestProvider;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.logging.log.ThirdPartyLogger;
import com.google.firebase.FirebaseApp;

/**
 * Starts the app's modules in the order they depend on each other: logging first (every module
 * logs), then the core services, the A/B tests of the subclass's provider, the UI base, and the
 * feature modules. The subclass adds the app-level steps after super.onCreate().
 */
public abstract class BaseCalleVelApplication extends Application {
    /**
     * The running application, for code that has no context of its own. Set first in onCreate.
     */
    protected static BaseCalleVelApplication calleVelApplicationContext;

    /**
     * The running application as a context, for code that has none of its own.
     */
    public static Context getCalleVelApplicationContext() {
        return calleVelApplicationContext;
    }

    /**
     * The third-party crash log that the logging module was given.
     */
    public ThirdPartyLogger getThirdPartyLogger() {
        return LogUtil.getThirdPartyLogger();
    }

    /**
     * The app's A/B tests; asked for during onCreate, so it must be ready before super.onCreate().
     */
    protected abstract ABTestProvider getABTestProvider();

    @Override
    public void onCreate() {
        super.onCreate();
        calleVelApplicationContext = this;
        // The crash log (Crashlytics) needs the default FirebaseApp. Firebase's init provider starts
        // it before onCreate on a device (then this returns that app); under Robolectric no provider runs.
        FirebaseApp.initializeApp(this);

        final CrashLogger crashLogger = LogUtil.getCrashLogger();
        // Stored events are sent in batches as the JSON text of the array.
        ModuleFactory.initializeLoggingModule(this,
                events -> events.flatMap(array -> WebServiceFactory.getRKWebService(this)
                        .pushEvents(array.toString())
                        .map(response -> (Object) response)),
                crashLogger);
        ModuleFactory.initializeCoreModule(this, crashLogger);
        ModuleFactory.initializePerformanceModule();
        ModuleFactory.initializeABTestModule(this, getABTestProvider());
        ModuleFactory.initializeUiModule(this);
        ModuleFactory.initializeMarketingModule(this);
        ModuleFactory.initializeBillingModule(this);
        ModuleFactory.initializeNotificationsModule(this);
        ModuleFactory.initializeInteractionsModule(this);
        ModuleFactory.initializeTripsModule(this);
        ModuleFactory.initializeTrainingModule(this);
        ModuleFactory.initializeGuidedWorkoutsModule(this);
        ModuleFactory.initializeWorkoutReminderModule(this);
        ModuleFactory.initializeAchievementsModule(this);
        ModuleFactory.initializeChallengesModule(this);
        ModuleFactory.initializeFriendsModule(this);
        ModuleFactory.initializeFeedContentModule(this);
        ModuleFactory.initializeGoalsModule(this);
        ModuleFactory.initializeRacesModule(this);
        ModuleFactory.initializeRunningGroupsModule(this);
        ModuleFactory.initializeShoeTrackerModule(this);
        ModuleFactory.initializeLoyaltyModule(this);
        ModuleFactory.initializeEcomModule(this);
        ModuleFactory.initializeHealthConnectModule();
        ModuleFactory.initializeInfoPageModule(this);
        ModuleFactory.initializeOnboardingModule(this);
        ModuleFactory.initializeProfileModule();
        ModuleFactory.initializeWidgetsModule(this);
    }
}

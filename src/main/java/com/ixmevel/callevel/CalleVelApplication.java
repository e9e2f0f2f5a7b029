/*
 * Application subclass that runs the process-wide setup at app start. onCreate records the launch
 * time and builds the A/B test provider before the base onCreate. It then sets the crash-log user
 * id, reports memory-limit exits, installs the global exception handlers and registers lifecycle
 * callbacks. It also clears a malformed birthday preference, fetches a missing user id, creates
 * notification channels, and registers the broadcast receivers and push-token listener before
 * starting the startup tasks. Network work is subscribed on the io scheduler, so onCreate does not
 * wait for it.
 */
package com.ixmevel.callevel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.abtest.ABTestProvider;
import com.ixmevel.callevel.api.responses.UserIdResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.core.util.LifeCycleUtil;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.memory.MemoryLimitExitReporter;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.pushnotifications.PushTokenUserAssociationEventListener;
import com.ixmevel.callevel.settings.dev.util.DebugDevToolsStarter;
import com.ixmevel.callevel.task.runner.RKAppLaunchTasksRunner;
import com.ixmevel.callevel.trips.training.IntervalApplicationContextHolder;
import com.ixmevel.callevel.ui.notifications.NotificationChannelManager;
import com.ixmevel.callevel.util.CalleVelDefaultExceptionHandler;
import com.google.common.base.Optional;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

public class CalleVelApplication extends BaseCalleVelApplication {
    private static final String TAG = "CalleVelApplication";

    /**
     * Hold a reference to the broadcast receiver so it does not get garbage collected
     */
    private BroadcastReceiverHolder broadcastReceiverHolder;
    /**
     * Returned by getABTestProvider; null until onCreate assigns it, which happens before the base
     * onCreate runs.
     */
    private RKABTestProvider rkabTestProvider;
    /** When this process's application was created (read by the live trip through AppLaunchTimeProvider). */
    private static Date appLaunchTime;

    /**
     * Null until onCreate has run in this process.
     */
    public static Date getAppLaunchTime() {
        return appLaunchTime;
    }

    /*
    Removes the birthday key from default shared preferences when it is not stored as a long.
    */
    private void upgradeFrom2903() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        if (sharedPref.contains("birthday")) {
            try {
                // If it is a long, this will succeed, and the birthday is left as it is.
                sharedPref.getLong("birthday", 0);
            } catch (ClassCastException e) {
                // If it is not a long, it will throw ClassCastException, and
                // the birthday is removed
                sharedPref.edit().remove("birthday").apply();
            }
        }
    }

    /**
     * Sets up crash logging with the user id when a valid one is stored.
     */
    private void setCrashLoggerUserId() {
        // Only a positive stored id is sent, so a stored 0 or -1 leaves the crash logger without a
        // user identifier.
        final long userId = RKPreferenceManager.getInstance(getApplicationContext()).getUserId();
        if (userId > 0) {
            LogUtil.getCrashLogger().setUserIdentifier(String.valueOf(userId));
        }
    }

    /**
     * A missing token reads as the empty default, so it counts as signed out.
     */
    private boolean isAuthenticated() {
        return !TextUtils.isEmpty(UserSettingsFactory.getInstance(getApplicationContext()).getString("PrefRkAuthToken", ""));
    }

    private void assignUserId() {
        RKPreferenceManager rkPreferenceManager = RKPreferenceManager.getInstance(getApplicationContext());
        // The fetch happens only for a signed-in user whose stored id is -1 or lower, for example
        // -1 with a saved token.
        if (isAuthenticated() && rkPreferenceManager.getUserId() <= -1) {
            LogUtil.d(TAG, "RKPreferenceManager's userId is null");
            EventLoggerFactory.getEventLogger().logDevEvent(
                    "UserId during launch is -1", Optional.absent(), Optional.absent()
            );
            // Fire-and-forget request on the io scheduler: a validated id is saved through
            // setUserId, a null id is filtered out so nothing is saved, and an error is only
            // logged; the subscription is not kept.
            WebServiceFactory.getRKWebService(this)
                        .getUserId()
                        .flatMap(WebServiceUtil.webResultValidationSingle())
                        .cast(UserIdResponse.class)
                        .subscribeOn(Schedulers.io())
                        .filter(userIdResponse -> userIdResponse.getUserId() != null)
                        .map(UserIdResponse::getUserId)
                        .doOnSuccess(userId -> LogUtil.d(TAG, "Received new userId " + userId))
                        .subscribe(
                                rkPreferenceManager::setUserId,
                                error -> LogUtil.e(TAG, "Error setting user id", error)
                        );
        }
    }

    /**
     * Installs the app's exception handler as the default uncaught exception handler
     * and as the global RxJava error handler.
     */
    private void setUpGlobalExceptionHandling() {
        // The previous default handler is read before it is replaced and is handed to the new
        // handler. The same instance backs the RxJava error handler, so thread and Rx errors reach
        // one handler.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        final CalleVelDefaultExceptionHandler uncaughtExceptionHandler = new CalleVelDefaultExceptionHandler(this, defaultUncaughtExceptionHandler);
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        RxJavaPlugins.setErrorHandler(new RKRxGlobalErrorHandler(uncaughtExceptionHandler));
    }

    private void registerLifecycle() {
        final LifeCycleUtil lifeCycleUtil = LifeCycleUtil.getInstance();
        // The analytics listener is added to the shared LifeCycleUtil, which is then registered
        // for every activity lifecycle callback.
        lifeCycleUtil.addLifeCycleCallbackListener(AppLifecycleAnalytics.INSTANCE);
        registerActivityLifecycleCallbacks(lifeCycleUtil);
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        appLaunchTime = new Date();
        DebugDevToolsStarter.newInstance(this).run();
        // Built before super.onCreate so getABTestProvider has a value from then on.
        rkabTestProvider = new RKABTestProvider(getApplicationContext());
        super.onCreate();
        setCrashLoggerUserId();
        MemoryLimitExitReporter.newInstance(this).reportMemoryLimiterExits();
        setUpGlobalExceptionHandling();
        registerLifecycle();
        upgradeFrom2903();
        // Starts a background request and returns at once, so the id may arrive after onCreate
        // finishes.
        assignUserId();

        NotificationChannelManager
                .newInstance(this)
                .createNotificationChannels();

        broadcastReceiverHolder = new BroadcastReceiverHolder();
        broadcastReceiverHolder.registerBroadcastReceivers(this);

        PushTokenUserAssociationEventListener
                .create(this)
                .registerForEvents();

        IntervalApplicationContextHolder.onApplicationInitialized(this);

        runProcessStartupTasks();
    }

    @Override
    protected ABTestProvider getABTestProvider() {
        return rkabTestProvider;
    }

    private void runProcessStartupTasks() {
        // The tasks run on the io scheduler, and failures go to LogErrorObserver with this
        // message.
        RKAppLaunchTasksRunner.currentInstance(getApplicationContext())
                .runProcessStartupTasks(isAuthenticated())
                .subscribeOn(Schedulers.io())
                .subscribe(new RxUtils.LogErrorObserver(TAG, "Error while running process startup tasks"));
    }

    /**
     * Returns the instance held in the base class's static field, which may be null before it is
     * set.
     */
    public static BaseCalleVelApplication getCallevelApplication() {
        return BaseCalleVelApplication.calleVelApplicationContext;
    }

    /**
     * Whether this is one of the team's internal (debuggable) builds rather than a store build:
     * those keep a file log and record performance timers.
     */
    public static boolean isJenkinsBuild() {
        BaseCalleVelApplication application = getCallevelApplication();
        // False when no instance is available; otherwise true only when the FLAG_DEBUGGABLE bit is
        // set in the flags, which makes the masked value nonzero.
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

/*
 * Runs a live trip as a foreground service and delegates the trip logic to a controller built in
 * onCreate. Each start command takes a TripPropertyHolder from its Intent, passes it to the
 * controller and then puts the service in the foreground with a status notification. The
 * notification follows the controller's status observable. Binding returns a binder around the
 * same controller. Memory warnings are forwarded to a low-memory checker together with the active
 * trip's distance and elapsed time. The controller calls back through the contract to take the
 * wake lock, register receivers or stop the service, and the lifecycle checker records each
 * transition.
 */
package com.ixmevel.callevel.services.livetrip;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.logging.log.LogUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Foreground service that runs a live trip.
 */
public class CalleVelService extends Service implements LiveTripServiceContract.Service {

    private static final String TAG = "CalleVelService";
    private static final int NOTIFICATION_ID = -9000;

    private LiveTripServiceContract.Controller controller;
    private PowerManager.WakeLock wakeLock;
    private LiveTripServiceLifecycleStateChecker stateChecker;
    private LiveTripServiceBinder liveTripServiceBinder;
    private LiveTripNotificationManagerType liveTripNotificationManager;
    private LiveTripLowMemoryStateChecker lowMemoryStateChecker;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Disposable statusDisposable;

    /**
     * Communicate low memory events
     */
    private void broadcastLowMemory(int level){
        // Any failure here, including a missing active trip, is logged and swallowed so that a
        // memory callback never crashes the service.
        try {
            lowMemoryStateChecker.onLowMemoryEvent(level, controller.getActivityManagementApi().getActiveTrip().getDistance(), controller.getActivityManagementApi().getActiveTrip().getElapsedTimeInMilliseconds());
        } catch (Exception ex) {
            LogUtil.e(TAG,ex);
        }
    }

    private void clearNotification() {
        stopForeground(true);
    }

    /**
     * Displays or updates the CalleVelService status notification so that the user is aware of its current state.
     */
    private void setupNotifications() {
        startNotification();
        // One status subscription is kept across repeated start commands, and a new one is made
        // only if none exists or it was disposed.
        if (statusDisposable == null || statusDisposable.isDisposed()) {
            statusDisposable = controller.getActivityManagementApi().getStatusObservable().subscribe(this::updateNotification);
            // Adding the subscription to the composite lets onDestroy dispose of it.
            compositeDisposable.add(statusDisposable);
        }
    }

    /**
     * Puts the service in the foreground with a notification for the current status.
     */
    private void startNotification() {
        Status status = controller.getActivityManagementApi().getStatus();
        // Calling startForeground with the current status promotes the service and shows its
        // notification under one fixed ID.
        startForeground(NOTIFICATION_ID, liveTripNotificationManager.buildNotification(this, status));
    }

    private void updateNotification(Status status) {
        LogUtil.v(TAG, "updateNotification for status: " + status);
        // PRE_TRACK puts the service back in the foreground and POST_TRACK removes the
        // notification and leaves the foreground. Every other status replaces the existing
        // notification in place, because it reuses the same ID.
        switch (status) {
            case PRE_TRACK:
                startNotification();
                break;
            case POST_TRACK:
                clearNotification();
                break;
            default:
                final Notification notification = liveTripNotificationManager.buildNotification(this, status);
                final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(NOTIFICATION_ID, notification);
                break;
        }
    }

    @Override
    @SuppressLint("WakelockTimeout")
    public void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // A partial wake lock keeps the CPU running while the screen is off. It has no
            // timeout, so it stays held until releaseWakelock.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CalleVelService: Wakelock");
            wakeLock.acquire();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        stateChecker.transitionTo(LiveTripServiceLifecycleStateChecker.State.ON_BIND);
        // The binder is created on the first bind and reused for later binds.
        if (liveTripServiceBinder == null) {
            liveTripServiceBinder = new LiveTripServiceBinder(controller);
        }
        return (liveTripServiceBinder);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The lifecycle checker starts in ON_CREATE, and later callbacks report their transitions
        // to it.
        stateChecker = LiveTripServiceLifecycleStateChecker.newInstance(LiveTripServiceLifecycleStateChecker.State.ON_CREATE);
        lowMemoryStateChecker = LiveTripLowMemoryStateChecker.getInstance(this);
        controller = LiveTripServiceFactory.createLiveTripServiceController(this, this);
        liveTripNotificationManager = LiveTripNotificationManager.newInstance(this, LiveTripCountdownManager.Companion.newInstance(this));
    }

    @Override
    public void onDestroy() {
        stateChecker.transitionTo(LiveTripServiceLifecycleStateChecker.State.ON_DESTROY);
        controller.onServiceDestroyed();
        // Clearing the composite disposes of the status subscription so updateNotification no
        // longer runs.
        compositeDisposable.clear();
    }

    @Override
    public void onLowMemory() {
        LogUtil.v(TAG, "onLowMemory");
        // Level 0 stands for a plain onLowMemory call, as distinct from the onTrimMemory levels.
        broadcastLowMemory(0);
        super.onLowMemory();
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        stateChecker.transitionTo(LiveTripServiceLifecycleStateChecker.State.ON_START_COMMAND);

        if (intent == null) {
            LogUtil.e(TAG, new Exception("The OS sent us a null Intent. We can't start a trip without it"));
            // START_NOT_STICKY is returned on every path, so the system does not recreate the
            // service after killing it.
            return (START_NOT_STICKY);
        }

        LiveTripServiceStarterType starter = LiveTripServiceStarter.newInstance();

        TripPropertyHolder propertyHolder = starter.extractTripPropertyHolderFromIntent(intent);
        if (propertyHolder == null) {
            LogUtil.e(TAG, new Exception("Could not extract TripPropertyHolder from Intent. Make sure to" +
                    "include it in the Intent when this service is started"));
            return (START_NOT_STICKY);
        }

        controller.startRequestReceived(propertyHolder);
        // The controller handles the start request first, so the notification is built from the
        // status after that request.
        setupNotifications();

        return (START_NOT_STICKY);
    }

    @Override
    public void onTrimMemory(int level) {
        StringBuilder sb = new StringBuilder();
        sb.append("onTrimMemory: ").append(level);

        // The switch only adds text to the log line for the critical and complete levels. Every
        // level, matched or not, is still forwarded to broadcastLowMemory.
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL:
                if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
                    sb.append(". Background processes about to be terminated");
                }
                break;
            case TRIM_MEMORY_BACKGROUND:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_COMPLETE:
                if (level == TRIM_MEMORY_COMPLETE) {
                    sb.append(". Process about to be terminated");
                }
                break;
            default:
                break;
        }

        LogUtil.v(TAG, sb.toString());
        broadcastLowMemory(level);
        super.onTrimMemory(level);
    }

    @Override
    public void registerBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 14 a receiver registered at run time must say whether other apps may send
        // to it; the widget's buttons and the idle-mode change reach it as this app's broadcasts.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void releaseWakelock() {
        // The lock is null if it was never acquired or no PowerManager was available, and
        // releasing a lock that is not held would throw.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void stop() {
        LogUtil.d(TAG, "Attempting to stop CalleVelService");
        // Leaving the foreground removes the notification before stopSelf ends the service.
        this.stopForeground(true);
        stopSelf();
    }

    @Override
    public void unregisterBroadcastReceiver(BroadcastReceiver receiver) {
        // unregisterReceiver throws if the receiver was never registered.
        this.unregisterReceiver(receiver);
    }
}

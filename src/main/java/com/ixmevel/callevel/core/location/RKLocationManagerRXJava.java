package com.ixmevel.callevel.core.location;

import android.location.Location;
import android.os.Looper;

import com.ixmevel.callevel.core.util.ThreadUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Bridges the provider's delegate callbacks into two shared Flowables. Provider updates are
 * requested for the first observer of a subject once permission is granted, and are removed after a
 * subscription ends and no observer is left.
 */
class RKLocationManagerRXJava implements RKLocationManagerInterface, RKLocationManagerDelegate {
    private static final String TAG = RKLocationManagerRXJava.class.getSimpleName();

    private final Subject<Location> locationSubject = PublishSubject.create();
    private final Subject<RKLocationManager.GpsProviderState> providerStateSubject = PublishSubject.create();

    private final ThreadUtil.HandlerMessageQueue handlerMessageQueue;
    private final LocationProviderInterface locationProvider;
    private final Flowable<Location> locationFlowable;
    private final Flowable<RKLocationManager.GpsProviderState> providerStateFlowable;
    private final RKLocationStartWatchDogGroup rkLocationStartWatchDogGroup;
    private final RKLocationWatchDog signalLostWatchDog;

    private boolean locationPermissionGranted;

    /**
     * Constructs a location manager with the given LocationProviderInterface object. The
     * LocationProviderInterface object is what reports the location to this object.
     *
     * @param locationProvider The LocationProviderInterface that reports locations and provider state
     */
    RKLocationManagerRXJava(final LocationProviderInterface locationProvider, final ThreadUtil.HandlerMessageQueue handlerMessageQueue, 
                            final RKLocationStartWatchDogGroup rkLocationStartWatchDogGroup, final RKLocationWatchDog signalLostWatchDog) {
        this.rkLocationStartWatchDogGroup = rkLocationStartWatchDogGroup;
        this.signalLostWatchDog = signalLostWatchDog;
        // Assume that we don't have location permission until we're told otherwise.
        locationPermissionGranted = false;

        this.handlerMessageQueue = handlerMessageQueue;
        this.locationProvider = locationProvider;
        locationProvider.bindDelegate(this);

        // BUFFER queues locations for slow subscribers instead of dropping them. doFinally fires
        // each time a subscription to this shared flowable completes, errors or is cancelled,
        // which is what starts the deferred observer check.
        locationFlowable = locationSubject
                .toFlowable(BackpressureStrategy.BUFFER)
                .doFinally(this::unregisterLocationUpdates);

        providerStateFlowable = providerStateSubject
                .toFlowable(BackpressureStrategy.BUFFER)
                .doFinally(this::unregisterGpsProviderStateUpdates);

        // The signal-lost watchdog pushes GPS_SIGNAL_LOST straight into the subject, bypassing the
        // observer check in gpsProviderStateChanged.
        signalLostWatchDog.setTriggerEvent(() -> providerStateSubject.onNext(RKLocationManager.GpsProviderState.GPS_SIGNAL_LOST));
    }

    /**
     * Cancel All Watchdog Timers
     */
    private void cancelWatchdog() {
        rkLocationStartWatchDogGroup.cancel();
        signalLostWatchDog.cancel();
    }

    /**
     * Notifies all Watchdog Timers of a received location
     *
     * @param location received location
     */
    private void locationReceivedForWatchdog(final Location location) {
        rkLocationStartWatchDogGroup.locationReceived(location);
        signalLostWatchDog.locationReceived(location);
    }

    /**
     * Start All Watchdog Timers
     */
    private void setupWatchdog() {
        // Cancelling the group first removes any system location listener left from an earlier
        // start before a new one is registered.
        cancelWatchdog();
        rkLocationStartWatchDogGroup.startWatching();
        signalLostWatchDog.startWatching();
    }

    /**
     * Unregister provider status update requests of the location manager. Called when
     * <code>providerStateFlowable</code> terminates, if there are no observers for the GPS provider state.
     */
    private void unregisterGpsProviderStateUpdates() {
        // Updates are removed only if no observer remains when the message is handled. A
        // subscriber that arrives before then keeps the provider running.
        handlerMessageQueue.post(Looper.getMainLooper(), () -> {
            // This runs on the main thread as a handler message, so the observer check
            // reflects the state at the time the message is handled.
            if (!providerStateSubject.hasObservers()) {
                LogUtil.d(TAG, "Unregister for GPS provider status updates.");
                locationProvider.removeGpsProviderStateUpdates();
            }
        });
    }

    /**
     * Unregister location update requests of the location manager. Called when
     * <code>locationFlowable</code> terminates, if there are no observers for the location.
     */
    private void unregisterLocationUpdates() {
        handlerMessageQueue.post(Looper.getMainLooper(), () -> {
            // This runs on the main thread as a handler message, so the observer check
            // reflects the state at the time the message is handled.
            if (!locationSubject.hasObservers()) {
                LogUtil.d(TAG, "unregisterLocationUpdates. removing location updates immediately");
                locationProvider.removeLocationUpdates();
                // stop watchdog timers
                cancelWatchdog();
            }
        });
    }
    
    @Override
    public Optional<Location> getLastLocation() {
        // Without permission, absent is returned and the provider is never asked.
        if (!locationPermissionGranted) {
            return Optional.absent();
        }

        return locationProvider.getLastLocation();
    }

    // Implementation of RKLocationManagerDelegate interface
    @Override
    public void gpsProviderStateChanged(final RKLocationManager.GpsProviderState gpsProviderState) {
        LogUtil.d(TAG, "GPS provider state changed. gpsProviderState=" + gpsProviderState);

        // Updates can still arrive after removeGpsProviderStateUpdates() was called,
        // so ignore them when no one is subscribed.
        if (!providerStateSubject.hasObservers()) {
            LogUtil.e(TAG, "GPS provider state update received after unregister");
            return;
        }

        providerStateSubject.onNext(gpsProviderState);
    }

    @Override
    public synchronized void onLocationPermissionGranted() {
        // This is the only place the flag becomes true. Nothing here sets it back to false.
        if (locationPermissionGranted) {
            return;
        }
        locationPermissionGranted = true;

        // Start updates for subscribers that registered before permission was granted.
        if (providerStateSubject.hasObservers()) {
            locationProvider.requestGpsProviderStateUpdates();
        }
        if (locationSubject.hasObservers()) {
            LogUtil.d(TAG, "Location Updates Turned On");
            locationProvider.requestLocationUpdates();
            setupWatchdog();
        }
    }

    @Override
    public void receivedRawLocation(Location location) {
        LogUtil.v(TAG, "receivedRawLocation. Received location=" + location);

        // Watchdogs see every raw location, even with no subscribers. A null location leaves them
        // treating it as not received.
        locationReceivedForWatchdog(location);

        locationSubject.onNext(location);
    }

    // Implementation of RKLocationManagerInterface
    @Override
    public synchronized Flowable<RKLocationManager.GpsProviderState> registerForGpsProviderStateUpdates() {
        LogUtil.d(TAG, "Register for GPS provider status updates.");

        // The check runs before the caller subscribes, so it counts the subscribers that exist at
        // call time. Without permission the flowable is still returned, but nothing is requested.
        if (locationPermissionGranted && !providerStateSubject.hasObservers()) {
            // Only request provider state updates for the first subscriber
            locationProvider.requestGpsProviderStateUpdates();
        }

        return providerStateFlowable;
    }

    @Override
    public synchronized Flowable<Location> registerForLocationUpdates() {
        LogUtil.d(TAG, "registerForLocationUpdates. requesting location updates");

        // Same first-subscriber rule as provider state. Without permission, neither updates nor
        // watchdogs are started here; they start when permission is granted.
        if (!locationSubject.hasObservers() && locationPermissionGranted) {
            // Only request location updates and start the watchdogs for the first subscriber
            LogUtil.d(TAG, "Location Updates Turned On");
            locationProvider.requestLocationUpdates();
            setupWatchdog();
        }

        return locationFlowable;
    }
}

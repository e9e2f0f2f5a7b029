/*
 * Turns a location provider's delegate callbacks into two RxJava Flowables, one of raw locations
 * and one of GPS provider states, each fed by a PublishSubject and buffered for backpressure. A
 * register call asks the provider for updates only when location permission has been granted and
 * the matching subject has no subscribers yet. When a subscription ends, doFinally posts a check
 * to the main looper that removes provider updates if no subscriber is left. Location updates also
 * drive two watchdogs, which are restarted when updates begin, fed every location and canceled
 * when updates stop. The signal-lost watchdog's trigger pushes GPS_SIGNAL_LOST into the
 * provider-state stream.
 */
package com.ixmevel.callevel.location;

import com.ixmevel.callevel.core.location.RKLocationStartWatchDogGroup;
import android.location.Location;
import android.os.Looper;

import com.ixmevel.callevel.core.util.ThreadUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

class RKLocationManagerRXJava implements RKLocationManagerInterface, RKLocationManagerDelegate {
    private static final String TAG = RKLocationManagerRXJava.class.getSimpleName();

    private final Flowable<Location> locationFlowable;
    private final Flowable<RKLocationManager.GpsProviderState> providerStateFlowable;
    private final ThreadUtil.HandlerMessageQueue handlerMessageQueue;
    private final LocationProviderInterface locationProvider;
    /**
     * Starts false and is only ever set to true; it gates getLastLocation and both register
     * methods.
     */
    private boolean locationPermissionGranted;
    /**
     * A PublishSubject replays nothing, so a late subscriber misses earlier locations; its
     * hasObservers() decides whether provider updates are still needed.
     */
    private final Subject<Location> locationSubject = PublishSubject.create();
    private final Subject<RKLocationManager.GpsProviderState> providerStateSubject = PublishSubject.create();
    // This is used to detect issues with getting GPS location.
    private final RKLocationStartWatchDogGroup rkLocationStartWatchDogGroup;
    // This is used to detect when GPS signal is lost
    private final RKLocationWatchDog signalLostWatchDog;

    /**
     * Constructor
     *
     * @param locationProvider The location provider that delivers locations and GPS provider state
     * @param handlerMessageQueue The HandlerMessageQueue used to post unregistration work to the main looper
     * @param rkLocationStartWatchDogGroup The location start watchdog group
     * @param signalLostWatchDog The signal lost watchdog
     */
    RKLocationManagerRXJava(final LocationProviderInterface locationProvider,
                            final ThreadUtil.HandlerMessageQueue handlerMessageQueue,
                            final RKLocationStartWatchDogGroup rkLocationStartWatchDogGroup,
                            final RKLocationWatchDog signalLostWatchDog) {
        this.rkLocationStartWatchDogGroup = rkLocationStartWatchDogGroup;
        this.signalLostWatchDog = signalLostWatchDog;
        this.locationPermissionGranted = false;
        this.handlerMessageQueue = handlerMessageQueue;
        this.locationProvider = locationProvider;
        // Registers this object as the provider's delegate, so locations and state changes arrive
        // through receivedRawLocation and gpsProviderStateChanged.
        this.locationProvider.bindDelegate(this);

        // BUFFER queues every item for a slow subscriber instead of dropping any.
        BackpressureStrategy bufferStrategy = BackpressureStrategy.BUFFER;
        // doFinally runs when any single subscription cancels, completes or errors, so each ending
        // subscriber schedules its own unregister check.
        this.locationFlowable = locationSubject.toFlowable(bufferStrategy).doFinally(this::unregisterLocationUpdates);
        this.providerStateFlowable = providerStateSubject.toFlowable(bufferStrategy).doFinally(this::unregisterGpsProviderStateUpdates);

        // Replaces the trigger the watchdog was built with; GPS_SIGNAL_LOST goes straight to the
        // subject and skips the observer check in gpsProviderStateChanged.
        this.signalLostWatchDog.setTriggerEvent(() -> providerStateSubject.onNext(RKLocationManager.GpsProviderState.GPS_SIGNAL_LOST));
    }

    private void cancelWatchdog() {
        this.rkLocationStartWatchDogGroup.cancel();
        this.signalLostWatchDog.cancel();
    }

    private void locationReceivedForWatchdog(final Location location) {
        this.rkLocationStartWatchDogGroup.locationReceived(location);
        this.signalLostWatchDog.locationReceived(location);
    }

    private void setupWatchdog() {
        cancelWatchdog();
        this.rkLocationStartWatchDogGroup.startWatching();
        this.signalLostWatchDog.startWatching();
    }

    private void unregisterGpsProviderStateUpdates() {
        // The check runs later on the main thread, so if another subscriber has registered by
        // then, provider state updates stay on.
        handlerMessageQueue.post(Looper.getMainLooper(), () -> {
            if (!providerStateSubject.hasObservers()) {
                LogUtil.d(TAG, "Unregister for GPS provider status updates.");

                locationProvider.removeGpsProviderStateUpdates();
            }
        });
    }

    private void unregisterLocationUpdates() {
        handlerMessageQueue.post(Looper.getMainLooper(), () -> {
            if (!locationSubject.hasObservers()) {
                LogUtil.d(TAG, "unregisterLocationUpdates. removing location updates immediately");
                locationProvider.removeLocationUpdates();
                // Stopping updates also cancels both watchdogs, so no start or signal-lost timeout
                // fires while the provider is idle.
                cancelWatchdog();
            }
        });
    }

    @Override
    public Optional<Location> getLastLocation() {
        // Without permission the provider is never queried.
        if (!locationPermissionGranted) {
            return Optional.absent();
        }

        return locationProvider.getLastLocation();
    }

    @Override
    public void gpsProviderStateChanged(final RKLocationManager.GpsProviderState gpsProviderState) {
        LogUtil.d(TAG, "GPS provider state changed. gpsProviderState=" + gpsProviderState);

        // A state change that arrives with no subscriber is logged as an error and dropped, not
        // buffered.
        if (!providerStateSubject.hasObservers()) {
            LogUtil.e(TAG, "GPS provider state update received after unregister");
        } else {
            providerStateSubject.onNext(gpsProviderState);
        }
    }

    @Override
    public void onLocationPermissionGranted() {
        this.locationPermissionGranted = true;
    }

    @Override
    public void receivedRawLocation(final Location location) {
        LogUtil.v(TAG, "receivedRawLocation. Received location=" + location);

        // We received a location so call this method to update the startWatchdog and signalLostWatchDog
        locationReceivedForWatchdog(location);

        // The watchdogs are updated first whether or not anyone subscribes; a location emitted
        // with no subscribers is lost.
        locationSubject.onNext(location);
    }

    @Override
    public synchronized Flowable<RKLocationManager.GpsProviderState> registerForGpsProviderStateUpdates() {
        LogUtil.d(TAG, "Register for GPS provider status updates.");

        // Only a registration made while nobody observes starts provider state updates; later
        // callers share the same Flowable.
        if (locationPermissionGranted && !providerStateSubject.hasObservers()) {
            locationProvider.requestGpsProviderStateUpdates();
        }

        return providerStateFlowable;
    }

    @Override
    public synchronized Flowable<Location> registerForLocationUpdates() {
        LogUtil.d(TAG, "registerForLocationUpdates. requesting location updates");

        // As with provider state, the provider request and the watchdog restart happen only for
        // the first registration after permission is granted.
        if (!locationSubject.hasObservers() && locationPermissionGranted) {
            LogUtil.d(TAG, "Location Updates Turned On");
            locationProvider.requestLocationUpdates();

            // Init the start and signal lost watchdogs
            setupWatchdog();
        }

        return locationFlowable;
    }
}

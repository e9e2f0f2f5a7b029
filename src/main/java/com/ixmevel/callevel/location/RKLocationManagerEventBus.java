package com.ixmevel.callevel.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Location manager whose location updates are delivered through EventBus
 **/

class RKLocationManagerEventBus implements RKLocationManagerDelegate, RKLocationManagerInterface {

    private LocationSource requestedSource = LocationSource.GPS;
    private Optional<LocationProviderInterface> locationProvider = Optional.absent();
    private Optional<RKLocationStartWatchDogGroup> rkLocationWatchDog = Optional.absent();
    private Optional<RKLocationWatchDog> signalLostWatchDog = Optional.absent();
    /**
     * True from the moment an unregister is queued until its delayed removal actually turns
     * updates off. While it is true, registration waits 5000 ms. If the removal is skipped, it
     * stays true.
     */
    private boolean delayedUnregisterScheduled = false;

    private final Context appContext;
    /**
     * Every raw location is pushed here as well as to EventBus. As a publish subject, it gives
     * subscribers only the locations that arrive after they subscribe.
     */
    private final Subject<Location, Location> locationSubject = PublishSubject.create();
    private final Observable<Location> locationObservable;

    RKLocationManagerEventBus(final Context context, final LocationSource locationSource) {
        // Only the application context is kept, so this long-lived manager holds no Activity.
        appContext = context.getApplicationContext();
        // Without the location permission, this only records the requested source for a later
        // retry.
        changeLocationProvider(locationSource);
        // Buffers locations that a slow subscriber has not consumed. Any unsubscribe from this
        // stream starts the delayed unregister, including the one after first() completes in the
        // country-code lookup.
        locationObservable = locationSubject.asObservable().onBackpressureBuffer().doOnUnsubscribe(
                new Action0() {
                    @Override
                    public void call() {
                        unregisterLocationUpdates();
                    }
                }
        );
    }

    private void cancelWatchdog() {
        if (rkLocationWatchDog.isPresent()) {
            rkLocationWatchDog.get().cancel();
        }
        if (signalLostWatchDog.isPresent()) {
            signalLostWatchDog.get().cancel();
        }
    }

    /**
     * Runs r only when a provider exists, trying once to create one for the requested source.
     * Without permission, r is skipped silently. A null r does nothing.
     */
    private void checkLocationProviderAndDo(Runnable r) {
        if (r != null) {
            if (locationProvider.isPresent()) {
                r.run();
            } else {
                // For whatever reason the location provider was not created. Attempt to create it.
                changeLocationProvider(requestedSource);
                if (locationProvider.isPresent()) {
                    r.run();
                }
            }
        }
    }

    /**
     * The runnable from getSignalLostTriggerEvent is what this watchdog posts, so subclasses can
     * change the event.
     */
    private RKLocationWatchDog createSignalLostWatchDog() {
        // 30 seconds
        return new RKLocationWatchDog(30000, "RKLocationManager-signalLost", getSignalLostTriggerEvent());
    }

    private void setupWatchdog() {
        // Old watchdogs are cancelled before being replaced, since after reassignment they could
        // no longer be cancelled.
        cancelWatchdog();

        // The start watchdog group is always built for GPS, whatever source was requested.
        rkLocationWatchDog = Optional.of(new RKLocationStartWatchDogGroup("RKLocationManager", LocationSource.GPS, appContext));

        // Signal lost watchdog posts the gps signal lost state
        signalLostWatchDog = Optional.of(createSignalLostWatchDog());
    }

    /* LocationManagerInterface */
    @Override
    public void changeLocationProvider(LocationSource locationSource) {
        LogUtil.d(getTag(), "Changing location provider to locationSource=" + locationSource);
        // Recorded before the permission check so a later retry creates the provider for this
        // source.
        requestedSource = locationSource;

        if (!RKLocationManager.isLocationPermissionGranted()) {
            LogUtil.d(getTag(), "NOT changing location provider since the user hasn't granted the location permission yet.");
        } else {
            // Get the current state to match
            boolean gpsProviderState = false;
            if (locationProvider.isPresent()) {
                gpsProviderState = locationProvider.get().locationUpdatesRequested();
                locationProvider.get().removeLocationUpdates();
            }

            switch (locationSource) {
                case FUSED_LOCATION:
                    locationProvider = Optional.of((LocationProviderInterface) new RKFusedLocationProvider(appContext, this));

                    break;
                case GPS:
                    locationProvider = Optional.of((LocationProviderInterface) new RKGPSLocationProvider(appContext, this));

                    break;
                case SIMULATED:
                    locationProvider = Optional.of((LocationProviderInterface) new RKSimulatedLocationProvider(appContext, this));

                    break;
                default:
                    break;
            }

            if (gpsProviderState && locationProvider.isPresent()) {
                locationProvider.get().requestLocationUpdates();
            }
        }
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public Optional<String> getIsoCountryCode() {
        if (!RKLocationManager.isLocationPermissionGranted()) {
            return Optional.absent();
        } else {
            Criteria locationCriteria = new Criteria();
            locationCriteria.setHorizontalAccuracy(Criteria.ACCURACY_LOW);
            final Optional<Location> bestLocation = getLastLocation();
            return RKLocationManager.reverseGeoCodeCountry(appContext, bestLocation);
        }
    }

    @Override
    public Observable<Optional<String>> getIsoCountryCodeObs() {
        // The country code is looked up when subscribed, not when this method is called, and it is
        // emitted once.
        return Observable.create(new Observable.OnSubscribe<Optional<String>>() {
            @Override
            public void call(Subscriber<? super Optional<String>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(getIsoCountryCode());
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<Optional<String>> getIsoCountryCodeObs(int timeout, TimeUnit timeUnit) {
        // The last known location is tried first. Only when it yields no country does this wait
        // for a live location.
        Optional<String> currentServingCountryCode = getIsoCountryCode();
        if (currentServingCountryCode.isPresent()) {
            return Observable.just(currentServingCountryCode);
        } else {
            // Takes a single location. On timeout it completes without a value instead of
            // erroring. Locations arrive only while updates are registered through other calls.
            Observable<Location> timeoutObservable = locationObservable
                    .first()
                    .timeout(timeout, timeUnit, Observable.<Location>empty());

            return timeoutObservable
                    .flatMap(new Func1<Location, Observable<Optional<String>>>() {
                        @Override
                        public Observable<Optional<String>> call(Location location) {
                            // Reverse geocoding may still yield an absent country.
                            return Observable.just(RKLocationManager.reverseGeoCodeCountry(getContext(), Optional.of(location)));
                        }
                    });
        }
    }

    @Override
    public Optional<Location> getLastLocation() {
        // Permission is checked on every call because it can be revoked while this object lives.
        if (!RKLocationManager.isLocationPermissionGranted() || !locationProvider.isPresent()) {
            return Optional.absent();
        } else {
            return locationProvider.get().getLastLocation();
        }
    }

    protected Runnable getSignalLostTriggerEvent() {
        return new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(GpsProviderState.GPS_SIGNAL_LOST);
            }
        };
    }

    protected String getTag() {
        return this.getClass().getSimpleName();
    }

    /* RKLocationManagerDelegate */
    @Override
    public void gpsProviderStateChanged(GpsProviderState gpsProviderState) {
        LogUtil.d(getTag(), "GPS provider state changed. gpsProviderState=" + gpsProviderState);
        EventBus.getInstance().post(gpsProviderState);
    }

    protected void locationReceivedForWatchdog(Location location) {
        // Refresh the watchdog
        if (rkLocationWatchDog.isPresent()) {
            rkLocationWatchDog.get().locationReceived(location);
        }
        if (signalLostWatchDog.isPresent()) {
            signalLostWatchDog.get().locationReceived(location);
        }
    }

    @Override
    public void receivedRawLocation(final Location location) {
        LogUtil.v(getTag(), "receivedRawLocation. Received location=" + location);

        // Every location goes to EventBus, then the watchdogs, then the subject.
        EventBus.getInstance().post(location);
        locationReceivedForWatchdog(location);
        locationSubject.onNext(location);
    }

    @Override
    public boolean supportsObservables() {
        // Updates go through EventBus, so the register methods return absent.
        return false;
    }

    @Override
    public Optional<Observable<GpsProviderState>> registerForGpsProviderStateUpdates() {
        LogUtil.d(getTag(), "Register for GPS provider status updates.");
        checkLocationProviderAndDo(new Runnable() {
            @Override
            public void run() {
                locationProvider.get().requestGpsProviderStateUpdates();
            }
        });

        // State changes reach callers through gpsProviderStateChanged posting to EventBus.
        return Optional.absent();
    }

    @Override
    public Optional<Observable<Location>> registerForLocationUpdates() {
        LogUtil.d(getTag(), "registerForLocationUpdates.");
        // Work is posted to the main thread, so the flag is only read and changed there. Updates
        // are requested after this method has returned.
        final Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                Runnable turnOnUpdatesRunnable = new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(getTag(), "registerForLocationUpdates. requesting location updates");
                        if (RKLocationManager.isLocationPermissionGranted()) {
                            LogUtil.d(getTag(), "Location Updates Turned On");

                            checkLocationProviderAndDo(new Runnable() {
                                @Override
                                public void run() {
                                    locationProvider.get().requestLocationUpdates();
                                }
                            });

                            // Fresh watchdogs are created every time updates are turned on.
                            setupWatchdog();
                        }
                    }
                };

                // A pending removal fires within 5000 ms of being queued. Waiting 5000 ms lets it
                // run first, and this then turns updates back on.
                if (delayedUnregisterScheduled) {
                    LogUtil.d(getTag(), "registerForLocationUpdates. Delaying registration for updates due to scheduled unregister...");
                    h.postDelayed(turnOnUpdatesRunnable, 5000);
                } else {
                    turnOnUpdatesRunnable.run();
                }
            }
        });

        return Optional.absent();
    }

    @Override
    public void unregisterGpsProviderStateUpdates() {
        LogUtil.d(getTag(), "Unregister for GPS provider status updates.");
        checkLocationProviderAndDo(new Runnable() {
            @Override
            public void run() {
                locationProvider.get().removeGpsProviderStateUpdates();
            }
        });
    }

    @Override
    public void unregisterLocationUpdates() {
        LogUtil.d(getTag(), "unregisterLocationUpdates.");
        final Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(getTag(), "unregisterLocationUpdates. removing location updates in 5000 ms");
                // After the 5000 ms grace, updates stay on if an activity is being tracked, the
                // start screen is showing, or the permission is missing.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RKPreferenceManager rkPrefMgr = RKPreferenceManager.getInstance(appContext);
                        LogUtil.d(getTag(), "Location Updates trying to turn off. Is not Tracking = " + !rkPrefMgr.isTrackingActivity() +
                                                            " Is not Showing Start Screen = " + !rkPrefMgr.isShowingStartScreen() +
                                                            " Location Permissions Granted = " + RKLocationManager.isLocationPermissionGranted());
                        if (!rkPrefMgr.isTrackingActivity() &&
                            !rkPrefMgr.isShowingStartScreen() &&
                             RKLocationManager.isLocationPermissionGranted()) {
                            LogUtil.d(getTag(), "Location Updates Turned Off");
                            if (locationProvider.isPresent()) {
                                locationProvider.get().removeLocationUpdates();
                            }
                            cancelWatchdog();

                            delayedUnregisterScheduled = false;
                        }
                    }
                }, 5000);

                // Set before the delayed removal can run on this same thread, so the flag covers
                // the whole 5000 ms window.
                delayedUnregisterScheduled = true;
            }
        });
    }
}

/*
 * Runs the trip lifecycle while the watch is tethered to a phone. It relays start, stop, pause and
 * resume to the phone over the Wearable API and mirrors each one into TrackingStateManager. A
 * watch-initiated start sends the request, then waits on the tracking state. A fall back to
 * PRE_TRACK switches to untethered and restarts through TripManagerFactory, while reaching
 * TRACKING logs the start. A phone-initiated start cancels that wait, shows the start notification
 * and marks the trip tethered. Ending records the active trip's UUID, so a later phone start for
 * that trip is ignored.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource;

import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixmevel.callevel.core.CoreLogEvent;
import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.analytics.EventLogger;
import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;
import com.ixmevel.callevel.pro.intent.RKWearIntent;
import com.ixmevel.callevel.pro.notifs.NotificationId;
import com.ixmevel.callevel.pro.notifs.NotificationUtils;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.services.TrackingStateManager;
import com.ixmevel.callevel.pro.services.WearHostManager;
import com.ixmevel.callevel.pro.tracking.TripVibrationManager;
import com.ixmevel.callevel.pro.utils.RethrowConsumer;
import com.ixmevel.callevel.pro.utils.googleclientwrapper.GoogleApiClientWrapper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class PhoneActiveTripManager implements ActiveTripManager {

    private static final String TAG = PhoneActiveTripManager.class.getSimpleName();

    private static PhoneActiveTripManager INSTANCE;
    private TripVibrationManager vibrationManager;
    private GoogleApiClient googleApiClient;

    private Disposable trackingStateDisposable;
    /**
     * Holds the UUIDs of trips ended here, which a phone start checks against. Entries are added
     * in this class and never removed.
     */
    private List<UUID> stoppedUuids = new ArrayList<>();

    public static PhoneActiveTripManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PhoneActiveTripManager();
        }
        return INSTANCE;
    }

    private PhoneActiveTripManager() {
        // Built once but connected lazily through getGoogleApiClient or the blocking connect, and
        // disconnected at every endTrip.
        googleApiClient = new GoogleApiClient.Builder(CalleVelWearApplication.getApplication())
                .addApi(Wearable.API)
                .build();
    }

    @Override
    public void startTrip(ActivityType activityType, ActiveTrip trackingTrip, boolean fromPhone) {
        // For a watch-side start, ask the phone to begin, start local tracking, then watch the
        // tracking state to learn whether the phone picked it up.
        if (!fromPhone) {
            //notify the phone of trip start
            WearHostManager.getInstance().sendTripStart(getGoogleApiClient(), activityType);

            TrackingStateManager.getInstance().start();
            registerTrackingStateListener(activityType, trackingTrip);

        } else {
            // If a watch-initiated wait is still live, it is cancelled and the stopped-UUID check
            // is skipped. Otherwise a start for a trip already ended here returns before any state
            // change.
            if (trackingStateDisposable != null && !trackingStateDisposable.isDisposed()) {
                trackingStateDisposable.dispose();
            } else if (trackingTrip != null && stoppedUuids.contains(trackingTrip.getTripUUID())) {
                Log.d(TAG, "Bailing on start trip with already ended uuid " + trackingTrip.getTripUUID());
                return;
            }
            NotificationUtils.createStartNotif(CalleVelWearApplication.getApplication());
            TrackingStateManager.getInstance().setIsUntethered(false);
            TrackingStateManager.getInstance().start();
            TrackingStateManager.getInstance().acknowledgeStartTrip();

            // A phone-initiated start needs a non-null trackingTrip here, although the check above
            // allows null.
            logStartTrip(trackingTrip.getTripUUID().toString());

            // If the blocking connect fails, the method returns and skips both the event log and
            // the vibration manager setup below.
            if (!GoogleApiClientWrapper.blockingConnectToGooglePlayServices(getGoogleApiClient())) {
                return;
            }
            CoreLogEvent logEvent = new CoreLogEvent("Wear Start Trip");
            logEvent.addAttribute("Source", "Phone");
            WearHostManager.getInstance().logEvent(googleApiClient, logEvent);
        }

        // The earlier vibration manager is stopped before a new one subscribes to the shared trip
        // stream, so this class never leaves two of them running.
        if (vibrationManager != null) {
            vibrationManager.stop();
        }
        vibrationManager = new TripVibrationManager(
                ActiveTripStream.getInstance(),
                RKPreferenceManager.getInstance(CalleVelWearApplication.getApplication()).getMetricUnits(),
                CalleVelWearApplication.getApplication());
        vibrationManager.start();
    }

    /**
     * Subscribes once per watch-side start and disposes itself after the first PRE_TRACK or
     * TRACKING state. TRACKING_PENDING and PAUSED keep it waiting, and errors go to
     * RethrowConsumer.
     */
    private void registerTrackingStateListener(final ActivityType activityType, final ActiveTrip trackingTrip) {
        trackingStateDisposable = TrackingStateManager.getInstance().trackingStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trackingState -> {
                    if (trackingState == TrackingState.PRE_TRACK) {
                        //no longer pending, so untethered
                        TrackingStateManager.getInstance().setIsUntethered(true);
                        TripManagerFactory.getTripManager().startTrip(activityType, trackingTrip, false);
                        // observeOn posts delivery to the main thread, so the field has already
                        // been assigned by the time this callback disposes it.
                        trackingStateDisposable.dispose();
                    } else if (trackingState == TrackingState.TRACKING) {
                        // take(1) reads only the current trip on the shared stream, or the next
                        // one pushed, to log the start with its UUID.
                        ActiveTripStream.getInstance().getActiveTripObservable()
                                .take(1)
                                .subscribe(activeTrip -> {
                                            logStartTrip(activeTrip.getTripUUID().toString());
                                        },
                                        throwable -> {
                                            Log.e(TAG, "Couldn't get active trip stream to log trip details");
                                        });
                        trackingStateDisposable.dispose();
                    }
                }, new RethrowConsumer());
    }

    @Override
    public void endTrip(boolean fromPhone) {
        if (!fromPhone){
            //notify the phone of trip stop
            Log.d(TAG, "Sending trip stop");
            WearHostManager.getInstance().sendTripStop(getGoogleApiClient());
        } else {
            Log.d(TAG, "Received trip stop");
            // A failed connect returns before the broadcast and before the shared teardown below,
            // leaving the notification, tracking state and vibration as they were.
            if (!GoogleApiClientWrapper.blockingConnectToGooglePlayServices(googleApiClient)){
                return;
            }

            CoreLogEvent logEvent = new CoreLogEvent("Wear Stop");
            logEvent.addAttribute("Source", "Phone");
            WearHostManager.getInstance().logEvent(googleApiClient, logEvent);

            RKWearIntent i = new RKWearIntent("callevel.wear.intent.action.trackingStopped");
            LocalBroadcastManager.getInstance(CalleVelWearApplication.getApplication()).sendBroadcast(i);
        }

        // Shared teardown for both sources: clear the start notification, stop tracking, drop any
        // pending start wait, disconnect, and stop vibrations.
        NotificationManagerCompat.from(CalleVelWearApplication.getApplication()).cancel(NotificationId.START_TRIP.getValue());
        TrackingStateManager.getInstance().stop();
        if (null != trackingStateDisposable) {
            trackingStateDisposable.dispose();
        }
        googleApiClient.disconnect();
        if (vibrationManager != null) {
            vibrationManager.stop();
        }

        // Records the active trip's UUID in stoppedUuids. If the stream holds no value yet, for
        // example after clearStream, the callback waits for the next trip pushed.
        ActiveTripStream.getInstance().getActiveTripObservable()
                .take(1)
                .subscribe(activeTrip -> {
                            stoppedUuids.add(activeTrip.getTripUUID());
                        },
                        throwable -> {
                            Log.e(TAG, "Couldn't get active trip stream to log trip details");
                        });
    }

    @Override
    public void pause(boolean fromPhone) {

        // Only watch-initiated pauses are forwarded to the phone, but both kinds update the local
        // tracking state.
        if (!fromPhone) {
            WearHostManager.getInstance().sendTripPause(getGoogleApiClient());
        }
        TrackingStateManager.getInstance().pause();
    }

    @Override
    public void resume(boolean fromPhone) {

        // Mirrors pause: only a watch-initiated resume is sent to the phone, and local state
        // resumes either way.
        if (!fromPhone) {
            WearHostManager.getInstance().sendTripResume(getGoogleApiClient());
        }
        TrackingStateManager.getInstance().resume();
    }


    private GoogleApiClient getGoogleApiClient() {
        // Starts a non-blocking connect when the client is neither connected nor connecting, then
        // returns it without waiting for the connection.
        if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
        return googleApiClient;
    }

    private void logStartTrip(String tripUuid) {
        Map<String, String> attributes = new HashMap<>();
        // Tags the start as tethered on every call, including the TRACKING branch of a
        // watch-initiated start.
        attributes.put("tethered", "true");
        EventLogger.getInstance().logTripEvent("start.activity", attributes, tripUuid);
    }
}

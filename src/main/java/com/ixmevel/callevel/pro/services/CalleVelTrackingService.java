package com.ixmevel.callevel.pro.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixmevel.callevel.core.filter.PointFilter;
import com.ixmevel.callevel.core.model.BaseTripPoint.PointType;
import com.ixmevel.callevel.core.model.WearTripEventData;
import com.ixmevel.callevel.core.model.WearTripStopData;
import com.ixmevel.callevel.pro.beans.ActiveTrip;
import com.ixmevel.callevel.pro.beans.RKTripEventDataDao;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.beans.TripDAO;
import com.ixmevel.callevel.pro.beans.TripStopDAO;
import com.ixmevel.callevel.pro.beans.TripSummary;
import com.ixmevel.callevel.pro.beans.points.TripPointDAO;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.pro.intent.RKWearIntent;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.utils.CalorieCalculator;
import com.ixmevel.callevel.pro.utils.WearLocationUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Date;

/**
 * Service that tracks the location, applies the point filters and saves the trip points
 */
public class CalleVelTrackingService extends Service implements LocationListener,
  GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
  private static final String TAG = CalleVelTrackingService.class.getName();

  private ViewUpdater viewUpdater;
  private Handler updateHandler;
  private GoogleApiClient googleApiClient;
  private WearTripPoint previousPoint;
  private Location lastLocation;
  private RKPreferenceManager prefs;
  private LocalBroadcastManager localBroadcastManager;
  private ArrayList<PointFilter> filters = new ArrayList<PointFilter>();
  private ActiveTrip currentTrip;
  private PointType neededPointType;

  // Variables for logging the first good gps fix of a trip
  private boolean loggedFirstGPSFix = false;
  private Date dateStartedSearchingGPS;

  // Boolean that checks to see whether the current tracking session is eligible
  // to upload minimum distance filtered points
  private boolean shouldSendMdPointsForCurrentTrip = false;

  private RkTrackingServiceBinder rkServiceBinder = new RkTrackingServiceBinder();

  /**
   * The binder hands back the service object itself, so bound callers in the same process can call
   * pauseTrip and resumeTrip directly.
   */
  public class RkTrackingServiceBinder extends Binder {
    public CalleVelTrackingService getService() {
      return CalleVelTrackingService.this;
    }
  }

  /**
   * Start the tracking service
   * @param context The current context
   * @param update  Intent containing update data
   */

  public synchronized static void startTrackingService(
    final Context context,
    final Intent update
  ) {
    final Intent intent = new Intent(context, CalleVelTrackingService.class);
    // The trip extras are added only when the update carries a trip. Without them, onStartCommand
    // begins a new trip.
    final Trip currentTrip = update.getParcelableExtra("tripUpdate");

    if (currentTrip != null)
    {
      // found a trip in the intent

      String tripUUID =  currentTrip.getTripUUID().toString();
      Long tripTimeStamp = currentTrip.getStartDate();

      intent.putExtra("callevel.wear.intent.extra.tripUUID", tripUUID);
      intent.putExtra("callevel.wear.intent.extra.tripTimeStamp", tripTimeStamp);
    }

    final Context applicationContext = context.getApplicationContext();
    // The application context keeps the service's start and stop independent of the calling
    // component.
    applicationContext.startService(intent);
  }

  public synchronized static void stopTrackingService(final Context context) {
    final Context applicationContext = context.getApplicationContext();
    applicationContext.stopService(new Intent(applicationContext, CalleVelTrackingService.class));
  }

  @Override
  public IBinder onBind(Intent intent) {
    return this.rkServiceBinder;
  }

  /**
   * Initialize the filters that we're going to apply.
   */
  private void initializePointFilters() {
    float chanceOfMdPointSend = prefs.getPercentTripsToSendMdFilteredPoints();

    // Math.random() returns a value in [0, 1), so the setting acts as a fraction. A value of 0.25
    // selects about a quarter of trips, and 1 or more selects every trip. The preference flag
    // forces selection either way.
    if (prefs.getSendMinimumDistanceFilteredPoints() || Math.random() < chanceOfMdPointSend) {
      shouldSendMdPointsForCurrentTrip = true;
    }
    else {
      shouldSendMdPointsForCurrentTrip = false;
    }

    // The order matters: a point is checked against these filters one after another, and the first
    // rejection ends the chain.
    filters.add(new WearableInitialAccuracyFilter());
    filters.add(new WearableAccelerationFilter());
    filters.add(new WearableMinimumDistanceFilter(shouldSendMdPointsForCurrentTrip));
    filters.add(new WearableSpeedFilter());
    filters.add(new WearableNegativeTimeFilter());
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Only the first start command that carries an intent creates the trip. Later commands leave
    // the running trip alone.
    if (currentTrip == null && intent != null) {
      final String tripUUID = intent.getStringExtra("callevel.wear.intent.extra.tripUUID");
      // A missing timestamp reads as -1, so the trip is resumed only when the UUID is non-empty
      // and the start time is positive. Otherwise a fresh trip is created.
      final Long tripStartDate = intent.getLongExtra("callevel.wear.intent.extra.tripTimeStamp", -1L);

      //Only resume a logging session if both the trip_uuid and the tripstartdate are valid.
      if (tripUUID != null && !tripUUID.isEmpty() &&
          tripStartDate > 0) {

        currentTrip = new ActiveTrip(tripUUID, tripStartDate);

      }
      else {
        currentTrip = new ActiveTrip();
      }

      RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(this);

      if (preferenceManager.getUseTempActivityType()) {
        currentTrip.setActivityType(preferenceManager.getTemporaryActivityType());
      }
      else {
        currentTrip.setActivityType(preferenceManager.getActivityType());
      }

      // Connecting makes the client call onConnected, which saves the trip and its start event and
      // then begins location requests.
      if (!googleApiClient.isConnected() || !googleApiClient.isConnecting()) {
        googleApiClient.connect();
      }
    }

    return START_STICKY;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    prefs = RKPreferenceManager.getInstance(this);
    localBroadcastManager = LocalBroadcastManager.getInstance(this);

    updateHandler = new Handler();

    // The filters are built once for each service instance, so their history lasts for the life of
    // the service.
    initializePointFilters();

    googleApiClient = new GoogleApiClient.Builder(this)
      .addApi(Wearable.API)
      .addApi(LocationServices.API)
      .addConnectionCallbacks(this)
      .addOnConnectionFailedListener(this)
      .build();
  }

  @Override
  public void onDestroy() {
    // Broadcasts are stopped before the trip is closed, so no update goes out after the stop data
    // has been sent.
    updateHandler.removeCallbacksAndMessages(null);
    stopTrip();
    googleApiClient.disconnect();
    super.onDestroy();
  }

  /**
   * Called when the location has changed
   *
   * @param location the new location
   */
  @Override
  public synchronized void onLocationChanged(Location location) {
    Log.v(TAG, "Got location lat: " + location.getLatitude() + " long: " + location.getLongitude() + " accuracy " + location.getAccuracy() + " provider " + location.getProvider());

    if (TrackingStateManager.getInstance().isUntethered()) {
      // The returned flag carries over, so the first fix is logged only once per trip. This only
      // happens when untethered.
      loggedFirstGPSFix = GPSSignalUtils.logFirstGPSFix(loggedFirstGPSFix, dateStartedSearchingGPS, googleApiClient);
      GPSSignalUtils.broadcastAccuracy(location, localBroadcastManager, googleApiClient);
    }

    WearTripPoint point = createTripPoint(location, PointType.TripPoint);

    PointFilter filtered = null;

    // Filters run in list order and the chain stops at the first one that drops or flags the
    // point. The filter that stopped it is kept in filtered for the log.
    for (final PointFilter f : filters) {
      point = (WearTripPoint) f.apply(point);

      if (point == null || point.isFiltered()) {
        filtered = f;
        break;
      }
    }

    // Every filter learns of a point only when it has passed the whole chain, so each filter's
    // history holds accepted points only.
    if (filtered == null) {
      // If the point passed all the filters, report it back to the filters for later processing
      for (final PointFilter filter : filters) {
        filter.reportFullyFilteredPoint(point);
      }
    }

    if (point != null && !point.isFiltered()) {
      if (!TrackingStateManager.getInstance().isPaused()) {
        // This must run while lastLocation still holds the previous fix. The very first stored
        // point becomes a StartPoint, and a pending pause or resume type is used up here.
        point.setPointType(getNeededPointType());

        TripPointDAO tp = new TripPointDAO(point, googleApiClient);
        tp.save();

        double newDistance = 0.0;
        // The first accepted fix adds no distance. Later fixes add the straight-line metres from
        // the previous accepted fix.
        if (lastLocation != null) {
          newDistance = currentTrip.getDistance() + location.distanceTo(lastLocation);
        }
        currentTrip.setDistance(newDistance);

        Log.d(TAG, "Logged local trip point"
          + "lat: " + location.getLatitude()
          + " long: " + location.getLongitude());
      }

      // These update even while paused. After a resume, distance is measured from the last fix
      // taken during the pause, not from the fix taken before it.
      updateCaloriesWithPoints(point, previousPoint);
      previousPoint = point;
      lastLocation = location;
    }
    
    else {
      String simpleClassName = filtered == null ? "" : filtered.getClass().getSimpleName();
      Log.d(TAG, "Filtered local trip point: "
        + simpleClassName
        + " lat: "
        + location.getLatitude()
        + " long: "
        + location.getLongitude());

    }
  }

  @Override
  public void onConnected(Bundle bundle) {
    // onConnected runs again after every reconnection, so the trip and its start event, at time 0,
    // are saved again each time.
    final TripDAO tripDAO = new TripDAO(currentTrip, googleApiClient);

    tripDAO.save();

    WearTripEventData eventData = new WearTripEventData(currentTrip.getTripUUID(),
      0, WearTripEventData.RKTripDataPoint.RKTripDataPointStart.ordinal(), false);
    RKTripEventDataDao eventDataDao = new RKTripEventDataDao(eventData, googleApiClient);
    eventDataDao.save();

    WearLocationUtils.requestLocation(this, googleApiClient, this, new ResultCallback<Status>() {
      @Override
      public void onResult(Status status) {
        if (status.isSuccess()) {
          Log.d(TAG, "Successfully connected to FusedLocationProvider updates");
          if (viewUpdater != null) {
            // This cancels the earlier loop so that only one one-second broadcast loop runs after
            // a reconnection.
            updateHandler.removeCallbacks(viewUpdater);
          }
          viewUpdater = new ViewUpdater();
          updateHandler.postDelayed(viewUpdater, 1000);
        }
      }
    });

    // Initializing the date to calculate the amount of time it takes to get the first GPS fix
    dateStartedSearchingGPS = new Date();
  }

  @Override
  public void onConnectionSuspended(int cause) {

  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {

  }

  /**
   * returns the specific points needed for the beginning, pausing resume and stoping of trip points
   * nulls out anything else so you don't have to
   * @return the neededPointType
   */
  public PointType getNeededPointType() {
    // With no fix yet, StartPoint wins and any pending type stays set. Pausing and then resuming
    // before a fix leaves only ResumePoint pending, and it is applied to the next accepted point
    // after the start point.
    PointType toReturn;
    if (lastLocation == null) {
      toReturn = PointType.StartPoint;
    }
    else {
      if (neededPointType != null) {
        toReturn = neededPointType;
        neededPointType = null;
      }
      else {
        toReturn = PointType.TripPoint;
      }
    }
    return toReturn;
  }

  public synchronized void pauseTrip() {
    currentTrip.pause();
    TrackingStateManager.getInstance().pause();
    // If we you to pause before we even got a location fix there is nothing to
    // save right now but we can let the next location one it get saved
    if (lastLocation == null) {
      neededPointType = PointType.PausePoint;
    } else {
      // Make sure that it gets saved
      WearTripPoint tripPoint = createTripPoint(lastLocation, PointType.PausePoint);
      TripPointDAO tripPointDAO = new TripPointDAO(tripPoint, googleApiClient);
      tripPointDAO.save();
    }

    WearTripEventData eventData = new WearTripEventData(currentTrip.getTripUUID(),
      currentTrip.getAbsoluteRealTimeMs(), WearTripEventData.RKTripDataPoint.RKTripDataPointPause.ordinal(), false);
    RKTripEventDataDao eventDataDao = new RKTripEventDataDao(eventData, googleApiClient);
    eventDataDao.save();

  }

  public synchronized void resumeTrip() {
    currentTrip.resume();
    TrackingStateManager.getInstance().resume();
    // If we try to resume before getting a location... let's hold off
    // From saving the point until the next location update so it can save the
    // coordinates of that point and not the first we got before we paused
    if (lastLocation == null) {
      neededPointType = PointType.ResumePoint;
    } else {
      WearTripPoint tripPoint = createTripPoint(lastLocation, PointType.ResumePoint);
      // Make sure that it gets saved
      TripPointDAO tripPointDAO = new TripPointDAO(tripPoint, googleApiClient);
      tripPointDAO.save();
    }

    WearTripEventData eventData = new WearTripEventData(currentTrip.getTripUUID(),
      currentTrip.getAbsoluteRealTimeMs(), WearTripEventData.RKTripDataPoint.RKTripDataPointResume.ordinal(), false);
    RKTripEventDataDao eventDataDao = new RKTripEventDataDao(eventData, googleApiClient);
    eventDataDao.save();

  }

  private synchronized void stopTrip() {
    TrackingStateManager.getInstance().stop();
    WearLocationUtils.stopLocationUpdates(googleApiClient, this);

    if (currentTrip != null)
    {
      //Send trip summary to be added to notifications queue
      TripSummary tripSummary = new TripSummary();
      tripSummary.setDistance(currentTrip.getDistance());
      tripSummary.setCalories(currentTrip.getCalories());
      tripSummary.setElapsedTimeInSeconds(currentTrip.getElapsedTimeInSeconds());
      tripSummary.setAveragePace(currentTrip.getAveragePace());
      tripSummary.setTripUuid(currentTrip.getTripUUID().toString());
      RKWearService.createTripSummaryNotif(this, tripSummary);

      WearTripEventData eventData = new WearTripEventData(currentTrip.getTripUUID(),
        currentTrip.getAbsoluteRealTimeMs(), WearTripEventData.RKTripDataPoint.RKTripDataPointStop.ordinal(), false);
      RKTripEventDataDao eventDataDao = new RKTripEventDataDao(eventData, googleApiClient);
      eventDataDao.save();

      // The stop data item follows the stop event so that it carries the final distance, time,
      // pace and calories.
      sendStopDataItem();
    } else
    {
      // This is reached if the service is destroyed before any start command created a trip.
      Log.e(TAG, "Tried to stop the trip but currentTrip is null");
    }
  }

  /**
   * creates the trip point and sets the time interval at point based on current real elapsed time
   *
   * @param location
   * @param pointType
   * @return a new trip point based on the location and poinType
   */
  private WearTripPoint createTripPoint(Location location, PointType pointType) {
    WearTripPoint tripPoint = new WearTripPoint(location.getLatitude(),
      location.getLongitude(), location.getAltitude(),
      location.getAccuracy(), pointType, -1, -1L,
      currentTrip.getElapsedClockTimeInMilliSeconds(), currentTrip.getTripUUID());

    // Common point update that we want to do
    tripPoint.setTimeIntervalAtPoint(currentTrip.getAbsoluteRealTimeMs() / 1000);
    return tripPoint;
  }

  private void sendStopDataItem() {
    WearTripStopData wearTripStopData = new WearTripStopData(currentTrip.getTripUUID(),
      currentTrip.getDistance(), currentTrip.getElapsedTimeInSeconds(), currentTrip.getAveragePace(), currentTrip.getCalories());

    TripStopDAO tripStopDAO = new TripStopDAO(wearTripStopData, googleApiClient);
    tripStopDAO.save();
  }

  /**
   * calculate the instantaneous calories burned and adds that to the ticker
   *
   * @param curTripPoint
   */
  private void updateCaloriesWithPoints(WearTripPoint curTripPoint, WearTripPoint previousTripPoint) {
    // Add to calories burned
    if (curTripPoint != null && previousTripPoint != null) {
      // The stored times are in milliseconds. For example, points at 4000 ms and 6500 ms are 2.5 s
      // apart.
      final double secondsSinceLastPoint = (curTripPoint.getTimeAtPoint() - previousTripPoint.getTimeAtPoint()) / 1000.0;

      // Points less than 1 ms apart add no calories, but the caller still moves previousPoint
      // forward.
      if (secondsSinceLastPoint < 0.001) {
        // if elapsed real time is basically 0 just return, we dont want a divide by zero error
        return;
      }

      double calories = currentTrip.getCalories();
      calories += CalorieCalculator.calcPointCalories(previousTripPoint, curTripPoint, currentTrip.getActivityType(), RKPreferenceManager.getInstance(this).getUserWeight());

      currentTrip.setCalories(calories);
    }
  }

  /**
   * Broadcasts the current trip every second
   */
  private class ViewUpdater implements Runnable {

    @Override
    public void run() {
      RKWearIntent update = new RKWearIntent("callevel.wear.intent.action.tripUpdate");
      // The live trip object is sent to local receivers each second.
      update.putExtra("tripUpdate", currentTrip);
      localBroadcastManager.sendBroadcast(update);

      // The runnable reposts itself every 1000 ms until the handler's callbacks are removed.
      updateHandler.postDelayed(this, 1000);
    }
  }
}

/*
 * Receives data items and messages from a paired watch on the phone side and turns them into
 * trips, trip points, trip events, log events, crash reports and navigation actions. onCreate
 * starts an asynchronous GoogleApiClient connection, and onConnected registers a WearClientManager
 * with RKWearableManager; onDestroy disconnects and unregisters it. onDataChanged dispatches each
 * item by its "dataType" string to a handler that deserializes the "data" bytes, then deletes the
 * item from the data layer. Point, event and stop handlers resolve their trip through findTrip,
 * which relies on the static cachedTrip: a "/trip" item fills it and a stop clears it.
 * onMessageReceived maps the message path to a WearMessageAction, answers access-token requests,
 * filters the rest through TrackingStateManager and rebroadcasts them locally as navigation
 * events.
 */
package com.ixmevel.callevel.wear;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.CalleVelIntent;
import com.ixmevel.callevel.WearConnectionUpdate;
import com.ixmevel.callevel.core.CoreLogEvent;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.core.auth.AuthContainer;
import com.ixmevel.callevel.core.model.WearTripEventData;
import com.ixmevel.callevel.core.model.WearTripStopData;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.RKTripEventData;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.settings.RKUserSettings;
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.logging.log.ThirdPartyLogger;
import com.ixmevel.callevel.wear.WearGPS.WearPointInitializer;
import com.ixmevel.callevel.wear.WearGPS.WearTripEventDataHandler;
import com.ixmevel.callevel.wear.WearGPS.WearTripInitializer;
import com.ixmevel.callevel.wear.WearGPS.WearTripStopHandler;
import com.ixmevel.callevel.wear.serialization.WearSerializationManager;
import com.ixmevel.callevel.wearables.RKWearableManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.common.base.Optional;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class RKWearService extends WearableListenerService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener  {	
	private static final String TAG = RKWearService.class.getName();
	
	/**
	 * Built and connected in onCreate; the same client is later used for blocking connects, data
	 * item lookups and deletions, and is handed to every WearClientManager.
	 */
	private GoogleApiClient googleApiClient;
	/**
	 * Stays null until onConnected runs; this is the instance registered with RKWearableManager
	 * and removed again in onDestroy.
	 */
	private WearClientManager wearClientManager;
	
	/**
	 * Static, so it outlives a single service instance within the process; it holds the most
	 * recently received or looked-up trip so that later point, event and stop items for the same
	 * UUID skip the database and data layer.
	 */
	private static Trip cachedTrip;
	
	@Override
	public void onCreate() {
		super.onCreate();

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(Wearable.API);
        googleApiClient = builder.build();
        // connect() returns at once; onConnected or onConnectionFailed is called later, so
        // googleApiClient may still be disconnected when the first events arrive.
        googleApiClient.connect();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		googleApiClient.disconnect();
		RKWearableManager.getInstance(getApplicationContext()).removeConnectedDevice(wearClientManager);
	}
	
	@Override
	public void onDataChanged(DataEventBuffer dataEvents) {
		super.onDataChanged(dataEvents);
		
		LogUtil.v(TAG, "Got " + dataEvents.getCount() + " data events, googleApi connected: " + googleApiClient.isConnected());
		// freezeIterable makes frozen copies of the events, which stay usable after the buffer is
		// released at the end of the method.
		for (DataEvent dataEvent : FreezableUtils.freezeIterable(dataEvents)) {
			// Deleted items are skipped entirely, including the deleteDataItems call at the end of
			// the loop.
			if (dataEvent.getType() == DataEvent.TYPE_DELETED) {
				continue;
			}
			
			DataItem dataItem = dataEvent.getDataItem();
			Uri dataUri = dataItem.getUri();
			DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
			DataMap dataMap = dataMapItem.getDataMap();
			
			// The "dataType" string picks the handler; an item with a missing or unknown type
			// matches no branch but is still deleted below.
			String dataType = dataMap.getString("dataType");
			LogUtil.d(TAG, "Received data event " + dataType + " uri: " + dataUri.toString());

			if ("/log/event/".equals(dataType)) {
				if (dataEvent.getType() == DataEvent.TYPE_CHANGED) {
					handleWearLogEvent(dataMap.getByteArray("data"));
				}
			} else if ("/error/".equals(dataType)) {
                if (dataEvent.getType() == DataEvent.TYPE_CHANGED) {
                    handleWearCrashEvent(dataMap);
                }
			} else if ("/trip".equals(dataType)) {
				// Storing the initialized trip in the cache lets the point, event and stop items
				// that follow for this trip resolve without a lookup.
				cachedTrip = handleWearTripData(dataMap.getByteArray("data"));
			} else if ("/point".equals(dataType)) {
				handleWearTripPointData(dataMap.getByteArray("data"), dataUri);
			} else if ("/trip/stop".equals(dataType)) {
				handleTripStopData(dataMap.getByteArray("data"), dataUri);
			} else if ("/trip/dataEvent".equals(dataType)) {
				handleTripEventData(dataMap.getByteArray("data"), dataUri);
			}

            // Each handled item is removed from the data layer once its handler returns, whatever
            // its type.
            Wearable.DataApi.deleteDataItems(googleApiClient, dataUri);
		}
		// Released only after the loop, because the loop works on the frozen copies.
		dataEvents.release();
	}

	/**
	 * Looks for the trip in the cache, then in the database, then in old data items.
	 */
	private Optional<Trip> findTrip(UUID tripID, Uri dataUri) {
		//first, see if it's in cache
		if (cachedTrip != null && (cachedTrip.getUuid().equals(tripID))) {
			// A cache hit returns without touching the database or the data layer.
			return Optional.of(cachedTrip);
		}

		// Check database for trip
		DatabaseManager dbManager = DatabaseManager.openDatabase(this);
		HistoricalTrip tryTrip = dbManager.getTripByUuid(tripID);
		if (tryTrip != null) {
			Log.d(TAG, "Found current trip in database");
			// The database result is cached so further items for the same trip avoid another
			// query.
			cachedTrip = tryTrip;
			return Optional.of(tryTrip);
		}

		LogUtil.i(TAG, "Can't find trip " + tripID + " in database, searching through old data items...");
		if (tripID == null || dataUri == null) {
			LogUtil.e(TAG, "Null tripID or dataUri, most likely due to wear app being outdated");
			return Optional.absent();
		}

		// Keeps the scheme and authority of the incoming item's URI and replaces its path with
		// "trip/<uuid>"; for example, a point item for trip X leads to the URI of trip X's own
		// earlier "/trip" item.
		Uri uriForOldTrip = dataUri.buildUpon().path("trip/" + tripID.toString()).build();
		// await() blocks until the data layer answers; a null DataItem means no such item exists.
		DataItem dataItem = Wearable.DataApi.getDataItem(googleApiClient, uriForOldTrip).await().getDataItem();
		
		if (dataItem != null) {
			DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
			DataMap dataMap = dataMapItem.getDataMap();
			// Runs the stored item through the same initializer used for a fresh "/trip" item,
			// then caches the result.
			Trip trip = handleWearTripData(dataMap.getByteArray("data"));
			LogUtil.i(TAG, "Found trip " + tripID + " in old data items");
			cachedTrip = trip;
			return Optional.of(trip);
		} else {
			LogUtil.w(TAG, "Can't find trip " + tripID + " in old data items");
			return Optional.absent();
		}
	}
	
	/**
	 * Waits at most 10 seconds; a failure or timeout is logged once and reported as false.
	 */
	private boolean blockingConnectToGooglePlayServices(GoogleApiClient googleApiClient) {
		ConnectionResult connectionResult = googleApiClient.blockingConnect(10, TimeUnit.SECONDS);
		if (!connectionResult.isSuccess()) {
			LogUtil.e(TAG, "Unable to connect to google play services");
		}
		
		return connectionResult.isSuccess();
		
	}

    /**
     * Rebuilds a watch crash from the serialized Throwable in "data", tags it with the watch's
     * device fields and reports it through the third-party logger.
     */
    private void handleWearCrashEvent(DataMap dataMap) {
        byte[] data = dataMap.getByteArray("data");
        ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
        ObjectInputStream objIn = null;
        try {
            objIn = new ObjectInputStream(byteIn) {
                // Only a Throwable, its stack trace and its list of suppressed exceptions are read.
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    Class<?> type = super.resolveClass(desc);
                    if (Throwable.class.isAssignableFrom(type) || type == StackTraceElement.class || type == StackTraceElement[].class
                            || type == ArrayList.class || type == Collections.emptyList().getClass()) {
                        return type;
                    }
                    // Any other class makes readObject throw InvalidClassException, an
                    // IOException, so the crash is logged below and not reported.
                    throw new InvalidClassException(desc.getName(), "not part of a Throwable");
                }
            };
            Throwable throwable = (Throwable) objIn.readObject();

            // Any device field the watch left out is reported as "Undefined".
            String board = dataMap.getString("Board", "Undefined");
            String fingerprint = dataMap.getString("Fingerprint", "Undefined");
            String model = dataMap.getString("Model", "Undefined");
            String manufacturer = dataMap.getString("Manufacturer", "Undefined");
            String product = dataMap.getString("Product", "Undefined");

            ThirdPartyLogger thirdPartyLogger = CalleVelApplication.getCallevelApplication().getThirdPartyLogger();
            // When no third-party logger is available, the throwable is read but goes nowhere.
            if (thirdPartyLogger != null) {
                thirdPartyLogger.setBool("wear_exception", true);
                thirdPartyLogger.setString("Board", board);
                thirdPartyLogger.setString("Fingerprint", fingerprint);
                thirdPartyLogger.setString("Model", model);
                thirdPartyLogger.setString("Manufacturer", manufacturer);
                thirdPartyLogger.setString("Product", product);

                thirdPartyLogger.logException(throwable);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "Exception trying to send wear crash", e);
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "Exception trying to send wear crash", e);
        }
    }

	/**
	 * Replays a watch analytics event in the phone's EventLogger as a LOG event, passing on its
	 * name and attributes only.
	 */
	private void handleWearLogEvent(byte[] data) {
		LogUtil.d(TAG, "Received wear log event.");
		CoreLogEvent wearLogEvent = WearSerializationManager.getInstance().deserialize(data, CoreLogEvent.class);
		
		EventLogger eventLogger = EventLogger.getInstance(this);
		
		eventLogger.logEvent(wearLogEvent.getEventName(), EventType.LOG, Optional.absent(), Optional.of(wearLogEvent.getAttributes()), Optional.absent());
	}
	
	/**
	 * Deserializes the watch's trip and returns whatever WearTripInitializer makes of it; the
	 * callers cache that result.
	 */
	private Trip handleWearTripData(byte[] data) {
		LogUtil.d(TAG, "Received wear trip data event.");
		Trip wearTrip = WearSerializationManager.getInstance().deserialize(data, Trip.class);
		WearTripInitializer tripInitializer = new WearTripInitializer(this);
		return tripInitializer.initializeTrip(wearTrip);
	}
	
	/**
	 * A point is saved only if it has a trip UUID and findTrip resolves that trip; otherwise it is
	 * dropped and the data item is still deleted by the caller.
	 */
	private void handleWearTripPointData(byte[] data, Uri pointDataUri) {
		LogUtil.d(TAG, "Received wear trip point event.");
		TripPoint wearPoint = WearSerializationManager.getInstance().deserialize(data, TripPoint.class);
		
		WearPointInitializer pointInitializer = WearPointInitializer.getInstance(this);
		
		if (wearPoint == null) {
			LogUtil.e(TAG, "Trip point is null");
			return;
		}
		
		if (wearPoint.getTripUuid() == null) {
			LogUtil.e(TAG, "trip point doesn't have Uuid");
			return;
		}
		
		UUID tripID = UUID.fromString(wearPoint.getTripUuid());
		//if trip exists
		Optional<Trip> trip = findTrip(tripID, pointDataUri);
		if(trip.isPresent())
		{
			pointInitializer.initializeAndSavePoint(trip.get(), wearPoint);
		}
		
	}

	/**
	 * Turns a watch trip event into an RKTripEventData and hands it to WearTripEventDataHandler,
	 * but only once the owning trip can be found.
	 */
	private void handleTripEventData(byte[] data, Uri pointDataUri) {
		WearTripEventData wearTripEventData = WearSerializationManager.getInstance().deserialize(data, WearTripEventData.class);
		if (wearTripEventData == null || wearTripEventData.getTripUUID() == null) {
			LogUtil.e(TAG, "Unable to deserialize trip event data");
			return;
		}

		UUID tripUUID = wearTripEventData.getTripUUID();
		String tripUuidString = tripUUID.toString();
		long absoluteTimestampInMs = wearTripEventData.getAbsoluteTimeIntervalInMs();
		int eventIntVal = wearTripEventData.getEventType();
		// The integer event type is an ordinal into RKTripDataPoint; for example, 0 names the
		// first constant. The name is used only in the log line, while RKTripEventData receives
		// the raw integer.
		String eventId = WearTripEventData.RKTripDataPoint.values()[eventIntVal].name();
		boolean isAutomatic = wearTripEventData.isAuto();
		
		LogUtil.d(TAG, "Wear trip event data: " + "UUID=" + tripUuidString + ", timestamp=" + absoluteTimestampInMs + " ms, eventType=" + eventId + ", isAuto=" + isAutomatic + ".");
		// construct the trip event data
		RKTripEventData rkTripEventData = new RKTripEventData(tripUUID, absoluteTimestampInMs, eventIntVal, isAutomatic);

		// hand the event to the matching trip
		Optional<Trip> trip = findTrip(tripUUID, pointDataUri);
		if (trip.isPresent()) {
			WearTripEventDataHandler wearTripEventDataHandler = new WearTripEventDataHandler(this);
			wearTripEventDataHandler.handleWearTripDataPoint(trip.get(), rkTripEventData);
		}
	}
	
	/**
	 * Finishes a trip started on the watch: its distance, elapsed time and calories are replaced
	 * by the watch's totals, then the trip is saved before the completion handler runs.
	 */
	private void handleTripStopData(byte[] data, Uri dataUri) {
		LogUtil.d(TAG, "Received wear trip stop event.");
		WearTripStopData wearStopData = WearSerializationManager.getInstance().deserialize(data, WearTripStopData.class);
		
		if (wearStopData == null || wearStopData.getTripUuid() == null) {
			LogUtil.e(TAG, "Unable to deserialize trip stop data");
			return;
		}
		
		Optional<Trip> trip = findTrip(wearStopData.getTripUuid(), dataUri);
		
		if (trip.isPresent()) {
			// Create final trip. Update distance, time and calories
			Trip finalTrip = trip.get();
			finalTrip.setDistance(wearStopData.getDistance());
			finalTrip.setElapsedTimeInSeconds(wearStopData.getElapsedTimeInSeconds());
			finalTrip.setCalories(wearStopData.getCalories());
			
			// Save trip to database, with updated details
			DatabaseManager dbManager = DatabaseManager.openDatabase(this);
			dbManager.saveTrip(finalTrip);
			
			WearTripStopHandler wearTripStopHandler = new WearTripStopHandler(this);
			wearTripStopHandler.handleWearTripCompletion(finalTrip);
		} 
		
		// The cache is cleared whether or not the trip was found, so the next trip's items never
		// match the stopped one; a late item for the stopped trip has to be found through the
		// database or the data layer.
		cachedTrip = null;
	}

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		super.onMessageReceived(messageEvent);
		
		String action = messageEvent.getPath();

		LogUtil.d(TAG, "Received message action " + action);
		
		if (action != null) {
			// The message path must be exactly the name of a WearMessageAction constant.
			WearMessageAction wearAction = WearMessageAction.valueOf(action);
			
			// The token is sent only when both the access token and the email are non-empty; if
			// onConnected has not run yet, a one-off manager is built after a blocking connect.
			if (wearAction.equals(WearMessageAction.REQUEST_ACCESS_CODE)) {
				String rkAccessCode = RKPreferenceManager.getInstance(this).getRKAccessToken();
				String email = RKPreferenceManager.getInstance(this).getEmail();
				if (!TextUtils.isEmpty(rkAccessCode) && !TextUtils.isEmpty(email)) {
					WearClientManager clientManager = wearClientManager;
					if (clientManager == null) {
						googleApiClient.blockingConnect();
						clientManager = new WearClientManager(this);
						clientManager.setGoogleApiClient(googleApiClient);	
					}

					AuthContainer container = new AuthContainer(rkAccessCode, email);
					clientManager.sendAccessToken(container);
				}
			}
			
			//this will only allow actions from wear if a trip is being tracked
			//and user wants to pause, resume or stop the trip
			//or start a trip
			//or directly open trip summary when phone is in prestart/finished tracking state
			if (!TrackingStateManager.getInstance(this).isWearActionValid(wearAction)) {
				return;
			}

			// The payload bytes are taken as the trip UUID string; an empty payload opens nothing.
			// Returning here keeps this action out of the navigation broadcast.
			if (wearAction == WearMessageAction.OPEN_TRIP_SUMMARY) {
                if (messageEvent.getData() != null && messageEvent.getData().length > 0) {
                    Intent openSummaryIntent = new Intent(this, PersonalTripSummaryActivity.class);
					openSummaryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					openSummaryIntent.putExtra("pullDataInOnResume", true);
					openSummaryIntent.putExtra("tripUUID", new String(messageEvent.getData()));
                    startActivity(openSummaryIntent);
                }
				return;
			}

			// Every other accepted action goes out as a local navigation broadcast that carries
			// the raw path and marks the watch as its source.
			CalleVelIntent navigationIntent = new CalleVelIntent("callevel.intent.action.navigationEvent");
			navigationIntent.putExtra("callevel.intent.extra.navigationEvent", action);
			navigationIntent.putExtra("callevel.intent.extra.actionSource", "wearSource");
			
			LocalBroadcastManager.getInstance(this).sendBroadcast(navigationIntent);
			
			// if the action is to start the trip, take over the trip details sent by the wear device
			if (wearAction == WearMessageAction.START_TRIP) {
				if (messageEvent.getData() != null && messageEvent.getData().length > 0) {
					try {
						String stringData = new String(messageEvent.getData());
						JsonObject dataObject = new JsonParser().parse(stringData).getAsJsonObject();
						if (dataObject.has("tripUUID")) {
							try {
								byte[] tripData = messageEvent.getData();
								Trip externalTrip = WearSerializationManager.getInstance().deserialize(tripData, Trip.class);
								if (externalTrip == null) {
									LogUtil.e(TAG, "Error parsing start trip message from wear device");
								} else {
									// Any missing activity type is taken from the phone's
									// preference, and user settings and tracking mode always come
									// from the phone.
									if (externalTrip.getActivityType() == null) {
										String activityType = RKPreferenceManager.getInstance(this).getActivityType();
										externalTrip.setActivityType(ActivityType.activityTypeFromName(activityType));
									}
									externalTrip.setUserSettings(RKUserSettings.getUserSettings(this));
									externalTrip.setTrackingMode(RKPreferenceManager.getInstance(this).getTrackingMode());
									RKWearableManager.getInstance(getApplicationContext()).setExternalTrip(externalTrip);
								}
							} catch(IllegalArgumentException e) {
								// log exception safely, this could be parsing error from message.
								LogUtil.e(TAG, "Error parsing start trip message from wear device", e);
							}
						} else if (dataObject.has("activityType")) {
							String activityType = dataObject.get("activityType").getAsString();
							RKPreferenceManager.getInstance(this).setActivityType(ActivityType.valueOf(activityType).getName());
						}
					} catch(IllegalArgumentException e) {
						// log exception safely, this could be parsing error from message.
						LogUtil.e(TAG, "Error parsing activity type from wear device", e);
					}
				}

				// The start acknowledgement and settings are sent only after a blocking connect of
				// up to 10 seconds succeeds; on failure the method returns before
				// onNavigationEvent below is called.
				boolean playServicesConnected = blockingConnectToGooglePlayServices(googleApiClient);
				if (!playServicesConnected) {
					return;
				}
				
				wearClientManager.sendStartTripAck();
				RKWearableManager.getInstance(getApplicationContext()).sendSettings();
			}
			RKWearableManager.getInstance(getApplicationContext()).onNavigationEvent(NavigationEvent.fromName(action), "wearSource");
		}
	}
	
	
	@Override
    public void onConnected(Bundle bundle) {
		// A new manager is created on every connection, with the application context, and
		// registered so that RKWearableManager can reach the watch.
		wearClientManager = new WearClientManager(getApplicationContext());
		wearClientManager.setGoogleApiClient(googleApiClient);
		RKWearableManager.getInstance(getApplicationContext()).addConnectedDevice(wearClientManager);
    }
	
	@Override
	public void onConnectionSuspended(int cause) {
	}


	@Override
	public void onPeerConnected(Node peer) {
		super.onPeerConnected(peer);
		// Each newly connected watch is added to WearClientManager's static node set and gets the
		// current settings at once.
		WearClientManager.addConnectedNode(peer);
		RKWearableManager.getInstance(getApplicationContext()).sendSettings();

		// Receivers learn of the connection change through a local broadcast with CONNECTED
		// status.
		CalleVelIntent wearConnectionIntent = new CalleVelIntent("callevel.intent.action.wearConnectoinCHanged");
		wearConnectionIntent.putExtra("callevel.intent.extra.connectionStatus", WearConnectionUpdate.CONNECTED);
		
		LocalBroadcastManager.getInstance(RKWearService.this).sendBroadcast(wearConnectionIntent);
	}
	
	@Override
	public void onPeerDisconnected(Node peer) {
		super.onPeerDisconnected(peer);
		// The node is removed and DISCONNECTED is broadcast; no settings are sent.
		WearClientManager.removeConnectedNode(peer);
		
		CalleVelIntent wearConnectionIntent = new CalleVelIntent("callevel.intent.action.wearConnectoinCHanged");
		wearConnectionIntent.putExtra("callevel.intent.extra.connectionStatus", WearConnectionUpdate.DISCONNECTED);
		
		LocalBroadcastManager.getInstance(RKWearService.this).sendBroadcast(wearConnectionIntent);
	}


	/**
	 * Failures are ignored, so wearClientManager stays null and an access-token request builds its
	 * own manager.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		//NO-OP
	}
}

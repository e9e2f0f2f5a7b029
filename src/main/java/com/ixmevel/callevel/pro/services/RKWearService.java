/*
 * Receives messages and data changes from the phone and turns them into tracking state changes,
 * notifications, preference updates and in-process broadcasts. Message paths are compared against
 * WearMessageAction names. Trip control messages update the TrackingStateManager singleton and
 * broadcast an RKWearIntent to local screens; where a connection succeeds, they also log the event
 * to the host through WearHostManager. Settings arrive as data items and are copied into
 * RKPreferenceManager, while peer callbacks keep WearHostManager's connected node list current.
 */
package com.ixmevel.callevel.pro.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixmevel.callevel.core.CoreLogEvent;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.beans.Settings;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.beans.TripSummary;
import com.ixmevel.callevel.pro.intent.RKWearIntent;
import com.ixmevel.callevel.pro.notifs.NotificationId;
import com.ixmevel.callevel.pro.notifs.NotificationUtils;
import com.ixmevel.callevel.pro.notifs.tripsummary.TripSummaryDetailsActivity;
import com.ixmevel.callevel.pro.notifs.tripsummary.TripSummaryOverviewActivity;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.serialization.SerializationManager;
import com.ixmevel.callevel.wear.WearMessageAction;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

public class RKWearService extends WearableListenerService {
    private static final String TAG = RKWearService.class.getName();

    /**
     * Both are fetched once in onCreate and shared by all callbacks.
     */
    private LocalBroadcastManager localBroadcastManager;
    private SerializationManager serializationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        serializationManager = SerializationManager.getInstance();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        // Messages are dropped entirely while tracking is untethered.
        if (!TrackingStateManager.getInstance().isUntethered()) {

            // A client is built for every message, but it is connected only in the start, pause,
            // resume and stop branches, where it serves only for logging. WearableListenerService
            // delivers callbacks off the main thread, so the blocking connect does not stall the
            // UI.
            GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .build();

            final String messageAction = messageEvent.getPath();

            if (WearMessageAction.TRIP_UPDATE.name().equals(messageAction)) {
                // The payload is a serialized Trip, forwarded to local listeners under the
                // tripUpdate extra.
                Trip trip = serializationManager.deserialize(messageEvent.getData(), Trip.class);
                RKWearIntent intent = new RKWearIntent("callevel.wear.intent.action.tripUpdate");
                intent.putExtra("tripUpdate", trip);
                localBroadcastManager.sendBroadcast(intent);

            } else if (WearMessageAction.START_TRIP.name().equals(messageAction)) {
                JsonParser jsonParser = new JsonParser();
                // START_TRIP carries JSON text rather than a serialized object, with a tripUUID
                // string and a startDate read as a long.
                JsonObject jo = (JsonObject) jsonParser.parse(new String(messageEvent.getData()));
                Trip trip = new Trip(jo.get("tripUUID").getAsString(), jo.get("startDate").getAsLong());
                NotificationUtils.createStartNotif(this, trip, true);
                TrackingStateManager.getInstance().start();
                // A start that comes from the phone is marked acknowledged at once, the same state
                // that START_TRIP_ACK sets. The trackingStarted broadcast reuses the tripUpdate
                // extra key.
                TrackingStateManager.getInstance().acknowledgeStartTrip();
                Intent startedIntent = new RKWearIntent("callevel.wear.intent.action.trackingStarted").putExtra("tripUpdate", trip);
                localBroadcastManager.sendBroadcast(startedIntent);
                // Only the log depends on the connection: if connecting fails the log is skipped.
                // The client is disconnected only after a successful connect.
                if (blockingConnectToGooglePlayServices(googleApiClient)) {
                    CoreLogEvent logEvent = new CoreLogEvent("Wear Start Trip");
                    logEvent.addAttribute("Source", "Phone");
                    WearHostManager.getInstance().logEvent(googleApiClient, logEvent);
                    googleApiClient.disconnect();
                }

            } else if (WearMessageAction.PAUSE_TRIP.name().equals(messageAction) || WearMessageAction.RESUME_TRIP.name().equals(messageAction)) {
                // The newState extra carries the raw path string, so receivers see PAUSE_TRIP or
                // RESUME_TRIP.
                Intent intent = new RKWearIntent("callevel.wear.intent.action.trackingStateUpdated").putExtra("newState", messageAction);
                localBroadcastManager.sendBroadcast(intent);

                String logEventName;
                // Given the enclosing condition, any path other than PAUSE_TRIP here is
                // RESUME_TRIP.
                if (WearMessageAction.PAUSE_TRIP.name().equals(messageAction)) {
                    TrackingStateManager.getInstance().pause();
                    logEventName = "Wear Pause";
                } else {
                    TrackingStateManager.getInstance().resume();
                    logEventName = "Wear Resume";
                }

                if (blockingConnectToGooglePlayServices(googleApiClient)) {
                    CoreLogEvent logEvent = new CoreLogEvent(logEventName);
                    logEvent.addAttribute("Source", "Phone");
                    WearHostManager.getInstance().logEvent(googleApiClient, logEvent);
                    googleApiClient.disconnect();
                }

            } else if (messageAction.equals(WearMessageAction.STOP_TRIP.name())) {
                // Cancels the notification posted under the START_TRIP id before tracking stops.
                NotificationManagerCompat.from(this).cancel(NotificationId.START_TRIP.getValue());
                TrackingStateManager.getInstance().stop();
                localBroadcastManager.sendBroadcast(new RKWearIntent("callevel.wear.intent.action.trackingStopped"));
                if (blockingConnectToGooglePlayServices(googleApiClient)) {
                    CoreLogEvent logEvent = new CoreLogEvent("Wear Stop");
                    logEvent.addAttribute("Source", "Phone");
                    WearHostManager.getInstance().logEvent(googleApiClient, logEvent);
                    googleApiClient.disconnect();
                }

            } else if (WearMessageAction.TRIP_SUMMARY.name().equals(messageAction)) {
                // A null deserialization result means no notification is shown.
                TripSummary tripSummary = serializationManager.deserialize(messageEvent.getData(), TripSummary.class);
                if (tripSummary != null) {
                    createTripSummaryNotif(this, tripSummary);
                }

            } else if (WearMessageAction.START_TRIP_ACK.name().equals(messageAction)) {
                // Only the acknowledgement state changes; no broadcast or log follows.
                TrackingStateManager.getInstance().acknowledgeStartTrip();
            }
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);

        for (DataEvent event : dataEvents) {
            // The dataType value is read from each item's DataMap, not from the item path.
            DataMapItem item = DataMapItem.fromDataItem(event.getDataItem());
            DataMap dataMap = item.getDataMap();
            String dataType = dataMap.getString("dataType");
            // Only changed items whose dataType is /settings are handled, so deletions and other
            // types are ignored.
            if ("/settings".equals(dataType) && event.getType() == DataEvent.TYPE_CHANGED) {
                // The data entry holds serialized Settings. All five values are copied into
                // preferences before the settingsUpdate broadcast, so receivers read the new
                // values.
                final byte[] data = dataMap.getByteArray("data");
                Settings settings = serializationManager.deserialize(data, Settings.class);
                RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(this);
                preferenceManager.setActivityType(settings.getActivityType());
                preferenceManager.setShowSpeed(settings.isShowSpeed());
                preferenceManager.setMetricUnits(settings.isMetricUnits());
                preferenceManager.setSendMinimumDistanceFilteredPoints(settings.isSendMinimumDistanceFilteredPoints());
                preferenceManager.setPercentTripsToSendMdFilteredPoints(settings.getPercentTripsToSendMdFilteredPoints());
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new RKWearIntent("callevel.wear.intent.action.settingsUpdate"));
            }
        }
    }

    @Override
    public void onPeerConnected(Node peer) {
        super.onPeerConnected(peer);
        // this will be called when the phone has a connection to the watch
        WearHostManager.getInstance().addConnectedNode(peer);
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        super.onPeerDisconnected(peer);
        // Mirrors onPeerConnected, so WearHostManager's node list drops the lost peer.
        WearHostManager.getInstance().removeConnectedNode(peer);
    }

    /**
     * Blockingly connect to the GoogleApiClient instance for Google Play Services.
     *
     * @param googleApiClient Instance of GoogleAPIClient
     * @return true if connected to google play services, false otherwise
     */
    private boolean blockingConnectToGooglePlayServices(GoogleApiClient googleApiClient) {
        // Waits at most ten seconds. A failed connection is logged and reported as false rather
        // than thrown.
        ConnectionResult connectionResult = googleApiClient.blockingConnect(10L, TimeUnit.SECONDS);
        if (!connectionResult.isSuccess()) {
            Log.e(TAG, "Unable to connect to google play services");
        }
        return connectionResult.isSuccess();
    }

    /**
     * Creates a trip summary notif on the watch.
     *
     * @param context      Context
     * @param tripSummary  The trip summary for the trip
     */
    public static void createTripSummaryNotif(Context context, TripSummary tripSummary) {
        final RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        final Bitmap background = NotificationUtils.getNotifBackgroundResId(context);

        // Distance arrives in meters and is divided by the unit size, then formatted to two
        // decimals. With metric units 5000 m shows 5.00; otherwise 5000 / 1609.344 = 3.1069 shows
        // 3.11. String.format uses the default locale, so the decimal separator follows the device
        // language.
        final double metersInOneUnitOfDis = preferenceManager.getMetricUnits() ? 1000 : 1609.344; //meters in a km : meters in a mi
        final String distance = String.format("%.2f", tripSummary.getDistance() / metersInOneUnitOfDis);

        final String summaryTitle;
        if (preferenceManager.getMetricUnits()) {
            summaryTitle = context.getString(R.string.global_distance_format_km, distance);
        } else {
            summaryTitle = context.getString(R.string.global_distance_format_mi, distance);
        }

        // Create Open On Phone Notification Action
        Intent openOnPhoneIntent = new Intent(context, WearTaskService.class);
        // The open-on-phone action starts WearTaskService with the taskOpenTripInApp action and
        // the trip UUID.
        openOnPhoneIntent.setAction("callevel.wear.intent.action.taskOpenTripInApp");
        openOnPhoneIntent.putExtra("tripUuid", tripSummary.getTripUuid());
        // All three PendingIntents use request code 0 with FLAG_UPDATE_CURRENT. A later summary
        // therefore updates the extras of an earlier pending intent for the same component instead
        // of creating a new one.
        PendingIntent openOnPhonePendingIntent = PendingIntent.getService(context, 0, openOnPhoneIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action openOnPhoneAction =
                new NotificationCompat.Action(R.drawable.open_on_phone,
                        context.getString(R.string.notif_open_on_phone), openOnPhonePendingIntent);

        // Wear Details View
        Intent detailWearIntent = new Intent(context, TripSummaryDetailsActivity.class);
        detailWearIntent.putExtra("tripSummary", tripSummary);
        PendingIntent detailViewOnWatchIntent = PendingIntent.getActivity(context, 0, detailWearIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.WearableExtender wearDetailsPageExtender = new NotificationCompat.WearableExtender();
        wearDetailsPageExtender.setDisplayIntent(detailViewOnWatchIntent);
        //details page height depends on whether a heart rate is shown
        int cellHeight;
        // A positive average heart rate selects the taller page height; zero or a negative value
        // selects the shorter one.
        if (tripSummary.getAverageHeartRate() > 0) {
            cellHeight = context.getResources().getDimensionPixelSize(R.dimen.trip_summary_details_cell_height_with_hr);
        } else {
            cellHeight = context.getResources().getDimensionPixelSize(R.dimen.trip_summary_details_card_height_without_hr);
        }
        wearDetailsPageExtender.setCustomContentHeight(cellHeight);
        NotificationCompat.Builder wearDetailsPage = new NotificationCompat.Builder(context)
                .extend(wearDetailsPageExtender);


        // Wear Default Page
        Intent defaultPageIntent = new Intent(context, TripSummaryOverviewActivity.class);
        defaultPageIntent.putExtra("tripSummary", tripSummary);
        PendingIntent viewOnWatchIntent = PendingIntent.getActivity(context, 0, defaultPageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.WearableExtender wearOverviewPageExtender = new NotificationCompat.WearableExtender();
        wearOverviewPageExtender.setDisplayIntent(viewOnWatchIntent);
        wearOverviewPageExtender.setBackground(background);
        wearOverviewPageExtender.setCustomSizePreset(NotificationCompat.WearableExtender.SIZE_XSMALL);
        // The overview is the first page, with the details page added behind it and the
        // open-on-phone action attached.
        wearOverviewPageExtender.addPage(wearDetailsPage.build());
        wearOverviewPageExtender.addAction(openOnPhoneAction);

        // Building Wear Workout Notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.rc_launcher)
                .extend(wearOverviewPageExtender)
                .setContentTitle(summaryTitle);

        // Posting under the fixed TRIP_SUMMARY id replaces any earlier summary notification.
        NotificationManagerCompat.from(context).notify(NotificationId.TRIP_SUMMARY.getValue(), notificationBuilder.build());
    }

}

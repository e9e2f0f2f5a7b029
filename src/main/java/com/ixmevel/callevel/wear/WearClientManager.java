/*
 * Relays phone-side trip state, settings and auth data to connected wearable nodes through the
 * Google Play services Wearable APIs. Messages go to each node through sendMessageNoCallback,
 * which queues them in pendingMessages until the node lookup started by setup succeeds. Settings
 * and trip-stop records go out as data items keyed by path instead. The set of known nodes is
 * static and shared by all instances under lock, so the static add and remove methods can keep it
 * current. Every send uses the client passed to setGoogleApiClient, so that is called before setup
 * or any send.
 */
package com.ixmevel.callevel.wear;

import android.content.Context;
import android.util.Pair;

import com.ixmevel.callevel.core.auth.AuthContainer;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceController;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.wear.serialization.WearSerializationManager;
import com.ixmevel.callevel.wearables.RKWearableInterface;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class WearClientManager implements RKWearableInterface {
    private static final String TAG = WearClientManager.class.getName();

    /**
     * Guards connectedNodes, which is static and is touched by the static add/remove methods and
     * by the lookup result callback.
     */
    private static final Object lock = new Object();
    private static Set<Node> connectedNodes = new HashSet<>();
    private GoogleApiClient googleApiClient;
    private Context context;
    /**
     * Set only after a successful node lookup; until then an empty node set means messages are
     * queued rather than dropped.
     */
    private boolean hasDiscoveredNodes;
    /**
     * Messages held in sending order until node discovery finishes; each pair is the action and
     * its payload, which may be null.
     */
    private List<Pair<WearMessageAction, byte[]>> pendingMessages = new ArrayList<>();
    private RKPreferenceManager rkPrefs;
    private TrackingStateManager trackingStateManager;
    private WearSerializationManager serializationManager;

    public WearClientManager(Context context) {
        this.context = context;
        rkPrefs = RKPreferenceManager.getInstance(context);
        serializationManager = WearSerializationManager.getInstance();
        trackingStateManager = TrackingStateManager.getInstance(context);
    }

    static void addConnectedNode(Node node) {
        synchronized (lock) {
            connectedNodes.add(node);
        }
    }

    private void findConnectedNodes() {
        // The lookup is asynchronous, and a failed lookup leaves hasDiscoveredNodes false, so
        // messages keep queueing.
        Wearable.NodeApi.getConnectedNodes(googleApiClient).setResultCallback(getConnectedNodesResult -> {
            if (getConnectedNodesResult.getStatus().isSuccess()) {
                List<Node> nodes = getConnectedNodesResult.getNodes();

                synchronized (lock) {
                    connectedNodes.addAll(nodes);
                }

                // Must be set before sendPendingData, otherwise each replayed message would see no
                // discovery and be added back to the list being iterated.
                hasDiscoveredNodes = true;

                sendPendingData();
            }
        });
    }

    @Override
    public String getName() {
        return "Android Wear";
    }

    static void removeConnectedNode(Node node) {
        synchronized (lock) {
            connectedNodes.remove(node);
        }
    }

    /**
     * Data items under the given path carry the payload under "data" and its kind under
     * "dataType"; the put result is not checked.
     */
    private void sendDataItemNoCallback(String path, String dataType, byte[] data) {
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(path);
        putDataMapRequest.getDataMap().putString("dataType", dataType);
        putDataMapRequest.getDataMap().putByteArray("data", data);

        Wearable.DataApi.putDataItem(googleApiClient, putDataMapRequest.asPutDataRequest());
    }

    private void sendMessageNoCallback(WearMessageAction messageAction, byte[] data) {
        // If no nodes are connected yet, then defer message sending until nodes are discovered

        Set<Node> nodes;
        synchronized (lock) {
            // The copy is taken under the lock so sending iterates a snapshot while other threads
            // add or remove nodes.
            nodes = new HashSet<>(connectedNodes);
        }
        // Queues only when discovery hasn't succeeded and no node has been added yet; after
        // discovery, an empty set sends to no node and the message is dropped.
        if (!hasDiscoveredNodes && nodes.isEmpty()) {
            pendingMessages.add(new Pair<>(messageAction, data));
        } else {
            // Null payloads, as from the pause, resume and stop calls, become an empty array, so
            // sendTripPause sends PAUSE_TRIP with zero bytes.
            if (data == null) {
                data = new byte[0];
            }
            for (Node node : nodes) {
                // The enum constant name, such as "PAUSE_TRIP", is the message path the receiver
                // matches.
                Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), messageAction.name(), data);
            }
        }
    }

    private void sendPendingData() {
        for (Pair<WearMessageAction, byte[]> pair : pendingMessages) {
            sendMessageNoCallback(pair.first, pair.second);
        }

        // Cleared after the loop; replayed messages are sent rather than re-queued because
        // discovery has already been flagged.
        pendingMessages.clear();
    }

    public void sendAccessToken(AuthContainer authContainer) {
        Gson gson = new Gson();

        // The auth container is sent as Gson JSON bytes under REQUEST_ACCESS_CODE.
        sendMessageNoCallback(WearMessageAction.REQUEST_ACCESS_CODE, gson.toJson(authContainer).getBytes());
    }

    public void sendDataItemTripStop(UUID tripUUID) {
        JsonObject settings = new JsonObject();
        settings.addProperty("tripUUID", tripUUID.toString());

        // The path ends with the trip UUID, so each trip's stop gets its own data item, while
        // dataType stays the shared prefix "/trip/stopWatch".
        sendDataItemNoCallback("/trip/stopWatch/" + tripUUID.toString(), "/trip/stopWatch", serializationManager.serialize(settings));
    }

    @Override
    public void sendSettings() {
        // Settings go as a data item at "/settings" holding raw JSON bytes rather than serializer
        // output; only a failed put is logged.
        ActivityType activityType = ActivityType.activityTypeFromName(rkPrefs.getActivityType());

        JsonObject settings = new JsonObject();
        settings.addProperty("metricUnits", rkPrefs.getMetricUnits());
        settings.addProperty("showSpeed", rkPrefs.getShowSpeed());
        settings.addProperty("activityType", activityType.name());
        settings.addProperty("percentTripsToSendMinimumDistancePoints", rkPrefs.getPercentTripsToSendMdFilteredPoints());
        settings.addProperty("shouldSendMinimumDistancePoints", rkPrefs.getSendMinimumDistanceFilteredPoints());

        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/settings");
        DataMap dataMap = putDataMapRequest.getDataMap();
        dataMap.putString("dataType", "/settings");
        dataMap.putByteArray("data", settings.toString().getBytes());

        Wearable.DataApi.putDataItem(googleApiClient, putDataMapRequest.asPutDataRequest()).setResultCallback(dataItemResult -> {
            if (!dataItemResult.getStatus().isSuccess()) {
                LogUtil.d(TAG, "Failed to post settings data item with result: " + dataItemResult.getStatus().getStatusMessage());
            }
        });
    }

    /**
     * Sent without consulting trackingStateManager, unlike the pause, resume, start and stop
     * sends.
     */
    void sendStartTripAck() {
        sendMessageNoCallback(WearMessageAction.START_TRIP_ACK, new byte[0]);
    }

    @Override
    public void sendTripDiscard() {
        // N/A
    }

    @Override
    public void sendTripPause() {
        // Each trip action is sent only if trackingStateManager accepts it as a phone action.
        if (trackingStateManager.isPhoneActionValid(WearMessageAction.PAUSE_TRIP)) {
            sendMessageNoCallback(WearMessageAction.PAUSE_TRIP, null);
        }
    }

    @Override
    public void sendTripResume() {
        if (trackingStateManager.isPhoneActionValid(WearMessageAction.RESUME_TRIP)) {
            sendMessageNoCallback(WearMessageAction.RESUME_TRIP, null);
        }
    }

    @Override
    public void sendTripStart(Trip trip) {
        if (trackingStateManager.isPhoneActionValid(WearMessageAction.START_TRIP)) {
            JsonObject startTripObject = new JsonObject();
            Status status = LiveTripServiceController.getLiveTripServiceStatus();
            // The trip UUID and start date are attached only while the live service is tracking or
            // paused; otherwise the payload is the empty JSON object "{}".
            if (status == Status.TRACKING || status == Status.PAUSED) {
                // The UUID comes from the stored current-trip preference, not from the passed
                // trip.
                UUID tripUUID = UUID.fromString(RKPreferenceManager.getInstance(context).getCurrentTripUUID());
                if (tripUUID != null) {
                    startTripObject.addProperty("tripUUID", tripUUID.toString());
                }
                if (trip != null) {
                    startTripObject.addProperty("startDate", Long.valueOf(trip.getStartDate()));
                }
            }
            sendMessageNoCallback(WearMessageAction.START_TRIP, startTripObject.toString().getBytes());
        }
    }

    @Override
    public void sendTripStop() {
        if (trackingStateManager.isPhoneActionValid(WearMessageAction.STOP_TRIP)) {
            sendMessageNoCallback(WearMessageAction.STOP_TRIP, null);
        }
    }

    @Override
    public void sendTripSummary(ActiveTrip activeTrip) {
        // The summary is built from the active trip and serialized by the shared serialization
        // manager before sending.
        TripSummary tripSummary = new TripSummary(activeTrip);

        sendMessageNoCallback(WearMessageAction.TRIP_SUMMARY, serializationManager.serialize(tripSummary));
    }

    @Override
    public void sendTripUpdate(ActiveTrip activeTrip) {
        sendMessageNoCallback(WearMessageAction.TRIP_UPDATE, serializationManager.serialize(activeTrip));
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    @Override
    public void setup() {
        // Node discovery is the only setup step, and its success flushes any messages queued
        // before it.
        findConnectedNodes();
    }
}

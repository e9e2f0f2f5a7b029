/*
 * Sends trip commands and log data from this device to connected nodes through the Google Play
 * services Wearable APIs. A shared set of known nodes, filled by discovery or addConnectedNode,
 * decides whether a message goes out now or waits in a queue; a successful discovery drains that
 * queue through sendPendingData. A trip start is sent up to three times, two seconds apart, while
 * TrackingStateManager still awaits an acknowledgement, and a final check stops tracking if none
 * arrived. Log events and uncaught errors go out as timestamped data items rather than messages.
 */
package com.ixmevel.callevel.pro.services;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import com.ixmevel.callevel.core.CoreLogEvent;
import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.serialization.SerializationManager;
import com.ixmevel.callevel.wear.WearMessageAction;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WearHostManager {
    private static final String TAG = WearHostManager.class.getName();

    /**
     * Guards connectedNodes in add, remove, the discovery merge and the snapshot taken in
     * sendMessageNoCallback.
     */
    private final Object lock = new Object();

    private SerializationManager serializationManager;
    private Set<Node> connectedNodes;
    /**
     * Messages held while no node was known, kept in send order, each with its action and raw
     * payload, which may be null.
     */
    private List<Pair<WearMessageAction, byte[]>> pendingMessages;
    /**
     * True while a getConnectedNodes request is outstanding, so repeated sends with no known node
     * start only one discovery.
     */
    private boolean pendingNodeDiscovery;

    private static WearHostManager instance;

    public synchronized static WearHostManager getInstance() {
        if (instance == null) {
            instance = new WearHostManager();

        }
        return instance;
    }

    private WearHostManager() {
        serializationManager = SerializationManager.getInstance();
        connectedNodes = new HashSet<>();
        pendingMessages = new ArrayList<>();
    }

    public void addConnectedNode(Node nodeToAdd) {
        synchronized (lock) {
            connectedNodes.add(nodeToAdd);
        }
    }

    public void removeConnectedNode(Node nodeToRemove) {
        synchronized (lock) {
            connectedNodes.remove(nodeToRemove);
        }
    }

    public void findConnectedNodes(final GoogleApiClient googleApiClient) {
        if (!pendingNodeDiscovery) {
            pendingNodeDiscovery = true;

            PendingResult<NodeApi.GetConnectedNodesResult> pendingResult = Wearable.NodeApi.getConnectedNodes(googleApiClient);

            pendingResult.setResultCallback(getConnectedNodesResult -> {
                // Restore discovery flag to allow other callers to indirectly start
                // more discovery processes
                pendingNodeDiscovery = false;

                // Discovered nodes are merged in, and nodes no longer reported stay until
                // removeConnectedNode. On failure the queue is kept, and the next send with no
                // known node starts a fresh discovery.
                if (getConnectedNodesResult.getStatus().isSuccess()) {
                    List<Node> nodes = getConnectedNodesResult.getNodes();

                    synchronized (lock) {
                        for (Node node : nodes) {
                            connectedNodes.add(node);
                        }
                    }

                    sendPendingData(googleApiClient);
                }
            });
        }
    }

    public void sendMessageNoCallback(final GoogleApiClient googleApiClient, WearMessageAction action, byte[] data) {
        Set<Node> nodes;
        synchronized (lock) {
            // The set is copied under the lock so the send loop does not hold it while other
            // threads add or remove nodes.
            nodes = new HashSet<>(connectedNodes);
        }
        if (nodes.isEmpty()) {
            // With no known node the message is queued rather than dropped, and a discovery is
            // started whose callback resends it.
            pendingMessages.add(new Pair<>(action, data));
            findConnectedNodes(googleApiClient);
        } else {
            if (data == null) {
                // Null payloads, such as those of pause, resume and stop, become an empty array
                // before sending; queued entries keep null until resent.
                data = new byte[0];
            }

            for (Node node : nodes) {
                // Each node gets its own send, with the action's enum name as the message path.
                // Results are only logged.
                PendingResult<MessageApi.SendMessageResult> sendMessageResult = Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), action.name(), data);

                sendMessageResult.setResultCallback(result ->
                            Log.v(TAG, "Got message result " + result.getRequestId())
                );
            }
        }
    }

    /**
     * Sends only the activity type, or an empty JSON object when activityType is null, then starts
     * the acknowledgement-checked retry sequence.
     */
    public void sendTripStart(final GoogleApiClient googleApiClient, ActivityType activityType) {
        final JsonObject jsonData = new JsonObject();

        if (activityType != null) {
            jsonData.addProperty("activityType", activityType.name());
        }

        sendStartTripWithRetry(googleApiClient, jsonData, 2);
    }

    /**
     * Starts the trip on the host with the watch's own trip, so both sides share its UUID and
     * start date.
     */
    public void sendTripStart(final GoogleApiClient googleApiClient, ActivityType activityType, Trip trip) {
        // Changes the caller's trip before serializing so the activity type is part of the JSON.
        trip.setActivityType(activityType);
        // Serializes the trip to bytes and parses them back into a JsonObject, which is then
        // re-serialized for each send in the retry sequence.
        final JsonObject jsonData = new JsonParser().parse(new String(serializationManager.serialize(trip))).getAsJsonObject();

        sendStartTripWithRetry(googleApiClient, jsonData, 2);
    }

    /**
     * retries counts remaining resends. Starting at 2, the message goes out at 0 s, and again at
     * about 2 s and 4 s while the state is still TRACKING_PENDING. A final check at about 6 s
     * stops tracking if the state is still pending.
     */
    private void sendStartTripWithRetry(final GoogleApiClient googleApiClient, final JsonObject jsonData, final int retries) {
        sendMessageNoCallback(googleApiClient, WearMessageAction.START_TRIP, serializationManager.serialize(jsonData));

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        if (retries > 0) {
            // if possible, after some delay, check if a start trip acknowledgement has been received;
            // if not, retry the message

            new Handler().postDelayed(
                    () -> {
                        // Acknowledgement is detected only through state: acknowledgeStartTrip, or
                        // a stop, moves the state out of TRACKING_PENDING, which ends the retries.
                        if (TrackingStateManager.getInstance().isAwaitingStartTripAcknowledgement()) {
                            Log.d(TAG, "Retrying start trip message");

                            sendStartTripWithRetry(googleApiClient, jsonData, retries - 1);
                        }
                        else {
                            Log.d(TAG, "Start trip message successfully delivered");
                        }
                    },
                    2000L);
        }
        else {
            // The last send is followed by this check after the same delay. Tracking reverts to
            // PRE_TRACK only if no acknowledgement has arrived by then.
            new Handler().postDelayed(
                    () -> {
                        if (TrackingStateManager.getInstance().isAwaitingStartTripAcknowledgement()) {
                            Log.w(TAG, "Failed to deliver start trip message");

                            // Inside the lambda, this is the enclosing WearHostManager, the same
                            // monitor sendPendingData holds. Queued START_TRIP messages are
                            // dropped so a later discovery cannot deliver a start that was already
                            // given up.
                            synchronized (this) {
                                // Iterates backwards so removing an index does not shift entries
                                // still to be checked.
                                for (int i = pendingMessages.size() - 1; i >= 0; i--) {
                                    if (pendingMessages.get(i).first == WearMessageAction.START_TRIP) {
                                        pendingMessages.remove(i);
                                    }
                                }
                            }
                            // Reverting to PRE_TRACK tells relay subscribers the start failed.
                            TrackingStateManager.getInstance().stop();
                        }
                    },
                    2000L);
        }
    }

    public void sendTripPause(final GoogleApiClient googleApiClient) {
        sendMessageNoCallback(googleApiClient, WearMessageAction.PAUSE_TRIP, null);
    }

    public void sendTripResume(final GoogleApiClient googleApiClient) {
        sendMessageNoCallback(googleApiClient, WearMessageAction.RESUME_TRIP, null);
    }

    public void sendTripStop(final GoogleApiClient googleApiClient) {
        // The local state becomes PRE_TRACK before sending, so the stop takes effect here even if
        // the message is only queued.
        TrackingStateManager.getInstance().stop();
        sendMessageNoCallback(googleApiClient, WearMessageAction.STOP_TRIP, null);
    }

    public void sendRequestToOpenTripSummary(final GoogleApiClient googleApiClient, String tripUuid) {
        // The UUID goes out as bytes in the platform default charset; a null tripUuid throws.
        sendMessageNoCallback(googleApiClient, WearMessageAction.OPEN_TRIP_SUMMARY, tripUuid.getBytes());
    }

    @Deprecated
    public void logEvent(final GoogleApiClient googleApiClient, final CoreLogEvent logData) {
        Date now = new Date();
        long ts = now.getTime();
        // The path ends in the current millisecond, so two events in the same millisecond share a
        // path and therefore the same data item.
        String mDataPath = "/log/event/" + ts;

        PutDataMapRequest req = PutDataMapRequest.create(mDataPath);
        DataMap dataMap = req.getDataMap();
        dataMap.putString("dataType", "/log/event/");
        dataMap.putByteArray("data", serializationManager.serialize(logData));

        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(googleApiClient, req.asPutDataRequest());

        pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(DataApi.DataItemResult result) {
                if (!result.getStatus().isSuccess()) {
                    Log.d(TAG, "Failed to post log data item with result: " + result.getStatus().getStatusMessage());
                }
            }
        });
    }

    /**
     * Works like the deprecated overload, except the payload arrives already as bytes and is
     * stored unchanged.
     */
    public void logEvent(final GoogleApiClient googleApiClient, byte[] event) {
        Log.d(TAG, "Pushing event");
        Date now = new Date();
        long ts = now.getTime();
        String mDataPath = "/log/event/" + ts;

        PutDataMapRequest req = PutDataMapRequest.create(mDataPath);
        DataMap dataMap = req.getDataMap();
        dataMap.putString("dataType", "/log/event/");
        dataMap.putByteArray("data", event);

        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(googleApiClient, req.asPutDataRequest());

        pendingResult.setResultCallback(result -> {
            if (!result.getStatus().isSuccess()) {
                Log.d(TAG, "Failed to post log data item with result: " + result.getStatus().getStatusMessage());
            }
        });
    }

    /**
     * Each queued message goes back through sendMessageNoCallback and so reaches every node known
     * at that moment. The queue is emptied afterwards. With no node known the queue is kept for the
     * next discovery (sendMessageNoCallback would queue each message again).
     */
    private synchronized void sendPendingData(final GoogleApiClient googleApiClient) {
        if (connectedNodes.isEmpty()) {
            return;
        }
        for (Pair<WearMessageAction, byte[]> pendingMessage : pendingMessages) {
            sendMessageNoCallback(googleApiClient, pendingMessage.first, pendingMessage.second);
        }
        pendingMessages.clear();
    }

    /**
     * Packs device build fields and the Java-serialized Throwable from the intent's exception
     * extra into a data item whose path is /error/ plus the current millisecond.
     */
    public void logUncaughtError(final GoogleApiClient googleApiClient, Intent intent) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            Date now = new Date();
            long ts = now.getTime();
            String mDataPath = "/error/" + ts;

            PutDataMapRequest req = PutDataMapRequest.create(mDataPath);
            DataMap dataMap = req.getDataMap();
            dataMap.putString("dataType", "/error/");
            dataMap.putString("Board", Build.BOARD);
            dataMap.putString("Fingerprint", Build.FINGERPRINT);
            dataMap.putString("Model", Build.MODEL);
            dataMap.putString("Manufacturer", Build.MANUFACTURER);
            dataMap.putString("Product", Build.PRODUCT);

            out = new ObjectOutputStream(bos);
            // The extra must hold a Throwable or the cast throws ClassCastException, which the
            // IOException handler does not catch. A missing extra writes a serialized null.
            Throwable errorObject = (Throwable) intent.getSerializableExtra("callevel.wear.intent.extra.exception");
            out.writeObject(errorObject);
            byte[] userDataBytes = bos.toByteArray();

            dataMap.putByteArray("data", userDataBytes);

            Log.d(TAG, "Sending crash to handheld...");

            PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(googleApiClient, req.asPutDataRequest());

            pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                @Override
                public void onResult(DataApi.DataItemResult result) {
                    if (!result.getStatus().isSuccess()) {
                        Log.d(TAG, "Failed to post error with result: " + result.getStatus().getStatusMessage());
                    }
                }
            });
        } catch (IOException e) {
            // On a serialization failure the error is only printed, and no data item is sent.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                // ignore close exception
            }
            try {
                bos.close();
            } catch (IOException ex) {
                // ignore close exception
            }
        }
    }

    /**
     * False until discovery or addConnectedNode has supplied a node.
     */
    public boolean hasConnectedNodes() {
        return !connectedNodes.isEmpty();
    }

}

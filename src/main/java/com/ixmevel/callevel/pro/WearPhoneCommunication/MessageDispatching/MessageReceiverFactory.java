/*
 * Maps a message path to the handlers that receive it. Receivers registered at runtime for a path
 * come first: while any are registered for that path, only they get its messages and the built-in
 * handler is not used. Otherwise the path is matched against the names of the trip message
 * actions, and a new built-in receiver is created for each message. Unknown paths are logged and
 * yield an empty list.
 */
package com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching;

import android.util.Log;

import com.ixmevel.callevel.wear.WearMessageAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MessageReceiverFactory {

    private static final String TAG = MessageReceiverFactory.class.getSimpleName();

    /**
     * Registrations live on this one instance, so register, deregister and lookup must all go
     * through getInstance().
     */
    private static final MessageReceiverFactory INSTANCE = new MessageReceiverFactory();

    private final HashMap<String, List<MessageReceiver>> anonymousReceiverMap = new HashMap<>();

    public static MessageReceiverFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Receivers accumulate per path; registering the same receiver twice adds it twice, and it is
     * then called twice per message.
     */
    public void registerAnonymousMessageReceiver(MessageReceiver messageReceiver, String path) {
        List<MessageReceiver> receiverList = new ArrayList<>();
        if (anonymousReceiverMap.containsKey(path)) {
            receiverList = anonymousReceiverMap.get(path);
        }

        receiverList.add(messageReceiver);
        anonymousReceiverMap.put(path, receiverList);
    }

    /**
     * Removes one occurrence only; an emptied list stays in the map, and getReceivers treats it
     * like no registration.
     */
    public void deregisterAnonymousMessageReceiver(MessageReceiver messageReceiver, String path) {
        if (anonymousReceiverMap.containsKey(path)) {
            anonymousReceiverMap.get(path).remove(messageReceiver);
        }
    }

    List<MessageReceiver> getReceivers(final WearMessage message) {
        final String path = message.getPath();
        final List<MessageReceiver> receivers;

        // The list is copied, so a receiver that registers or deregisters while dispatch iterates
        // does not change the list being walked.
        if (anonymousReceiverMap.containsKey(path) && anonymousReceiverMap.get(path).size() != 0) {
            //if there are anonymous receivers for the given path, return those
            receivers = new ArrayList<>(anonymousReceiverMap.get(path));
        } else if (path.equals(WearMessageAction.TRIP_UPDATE.name())) {
            receivers = Collections.<MessageReceiver>singletonList(new TripUpdateMessageReceiver());
        } else if (path.equals(WearMessageAction.START_TRIP.name())) {
            receivers = Collections.<MessageReceiver>singletonList(new StartTripMessageReceiver());
        } else if (path.equals(WearMessageAction.PAUSE_TRIP.name()) || path.equals(WearMessageAction.RESUME_TRIP.name())) {
            receivers = Collections.<MessageReceiver>singletonList(new PauseResumeTripMessageReceiver());
        } else if (path.equals(WearMessageAction.STOP_TRIP.name())) {
            receivers = Collections.<MessageReceiver>singletonList(new StopTripMessageReceiver());
        } else if (path.equals(WearMessageAction.TRIP_SUMMARY.name())) {
            receivers = Collections.<MessageReceiver>singletonList(new TripSummaryMessageReceiver());
        } else if (path.equals(WearMessageAction.START_TRIP_ACK.name())) {
            receivers = Collections.<MessageReceiver>singletonList(new StartTripAckMessageReceiver());
        } else {
            Log.w(TAG, "Failed to find a valid receiver for message with path: " + path);
            receivers = Collections.emptyList();
        }

        return receivers;
    }
}

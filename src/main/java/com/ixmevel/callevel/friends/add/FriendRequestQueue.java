package com.ixmevel.callevel.friends.add;

import android.app.Activity;
import android.content.Context;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.friends.data.model.AndroidFriend;
import com.ixmevel.callevel.friends.data.model.FacebookFriend;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A queue for storing friend requests and invitations.  You can add or remove friends and send the queued
 * up requests by calling sendRequestsAndInvites.
 *
 */
public class FriendRequestQueue {

    /**
     * Created lazily on the first call. Queued friends stay here across callers until
     * clearRequests.
     */
    private static FriendRequestQueue instance;

    /**
     * Requests go to existing accounts (non-zero rkId) and invites to contacts without one. Both
     * sets rely on Friend's equals and hashCode to drop duplicates.
     */
    private Set<Friend> calleVelFriendRequests;
    private Set<Friend> contactFriendInvites;

    /**
     * Keyed by a friend's exact runtime class, so subclasses of these classes are not matched.
     */
    private Map<Class<? extends Friend>, Set<Friend>> inviteQueueClassMap;
    private Map<Class<? extends Friend>, Set<Friend>> requestQueueClassMap;

    private JsonArray friendsJsonRequest;

    private FriendRequestQueue() {
        calleVelFriendRequests = new HashSet<>();
        contactFriendInvites = new HashSet<>();

        inviteQueueClassMap = new HashMap<>();
        // Only AndroidFriend can be invited. A FacebookFriend or CalleVelFriend with rkId 0 is
        // logged and not queued.
        inviteQueueClassMap.put(AndroidFriend.class, contactFriendInvites);

        requestQueueClassMap = new HashMap<>();
        // All three kinds of friend share the one request set.
        requestQueueClassMap.put(AndroidFriend.class, calleVelFriendRequests);
        requestQueueClassMap.put(FacebookFriend.class, calleVelFriendRequests);
        requestQueueClassMap.put(CalleVelFriend.class, calleVelFriendRequests);
    }

    /**
     * @return The instance of the friend request queue.
     */
    public static FriendRequestQueue getInstance() {
        if (instance == null) {
            instance = new FriendRequestQueue();
        }

        return instance;
    }

    /**
     * Attempts to safely add a friend to a queue based on the friend's class.
     * If the queue cannot be found for the friend's class then log a warning.
     * @param queueMap The map to be add the friend to.
     * @param friend The friend to search for a queue with and then to be added to the queue.
     */
    private void safeAddToQueue(Map<Class<? extends Friend>, Set<Friend>> queueMap, Friend friend) {
        Class<? extends Friend> friendClass = friend.getClass();

        Set<Friend> queue = queueMap.get(friendClass);
        if (queue != null) {
            queue.add(friend);
        } else {
            LogUtil.w("FriendRequestQueue", String.format(Locale.US, "Unhandled friend class, %s, passed to queue map.", friendClass.getSimpleName()));
        }
    }

    /**
     * Attempts to safely remove a friend from a queue based on the friend's class.
     * If the queue cannot be found for the friend's class then log a warning.
     * @param queueMap The map to be remove the friend from.
     * @param friend The friend to search for a queue with and then to be removed from the queue.
     */
    private boolean safeRemoveFromQueue(Map<Class<? extends Friend>, Set<Friend>> queueMap, Friend friend) {
        boolean removed = false;
        Class<? extends Friend> friendClass = friend.getClass();

        Set<Friend> queue = queueMap.get(friendClass);
        if (queue != null) {
            removed = queue.remove(friend);
        } else {
            LogUtil.w("FriendRequestQueue", String.format(Locale.US, "Unhandled friend class, %s, passed to queue map.", friendClass.getSimpleName()));
        }

        return removed;
    }

    /**
     * Add a friend to the queues.  If the rkID exists it will be added to the request queue, otherwise it will be added
     * to the invite queue.
     * @param toAdd The friend to be added to the relevant queue.
     */
    public void enqueue(Friend toAdd) {
        if (toAdd.getRkId() == 0) { // invite queue, as has no RK account
            safeAddToQueue(inviteQueueClassMap, toAdd);
        } else { // request queue
            safeAddToQueue(requestQueueClassMap, toAdd);
        }
    }

    /**
     * Remove a friend from the request or invite queue.
     * @param toRemove The friend to be removed.
     * @return true if the friend was removed.
     */
    public boolean dequeue(Friend toRemove) {
        boolean removed = false;

        // The friend is found only while its rkId is on the same side of zero as when it was
        // enqueued. Otherwise the other queue is searched and false is returned.
        if (toRemove.getRkId() == 0) { // invite queue, as has no RK account
            removed = safeRemoveFromQueue(inviteQueueClassMap, toRemove);
        } else { // request queue
            removed = safeRemoveFromQueue(requestQueueClassMap, toRemove);
        }

        return removed;
    }

    /**
     * Determine if a friend has already been requested or invited.
     * @param friend A friend.
     * @return true if friend already is a recipient of either an invite or a request.
     */
    public boolean isRequestQueued(Friend friend) {
        // Checks both sets directly, so the result does not depend on the friend's class or rkId.
        return calleVelFriendRequests.contains(friend) || contactFriendInvites.contains(friend);
    }

    /**
     * Get the number of pending requests in the queue.
     * @return The number of queued requests and invites.
     */
    public int pendingRequestsCount() {
        return calleVelFriendRequests.size() + contactFriendInvites.size();
    }

    /**
     * Clears all items from the request and invite queues.
     */
    public void clearRequests() {
        calleVelFriendRequests.clear();
        contactFriendInvites.clear();
    }

    /**
     * Appends each queued request to friendsJsonRequest, which must already be initialised. The
     * queue itself is left intact, and the method always returns true.
     */
    private boolean sendCalleVelFriendRequests(Map<String, String> attributes) {
        // Each friend gets a sourceType: "2" when it has a non-empty fbUid, otherwise "4". Both
        // send methods apply the same rule.
        for (Friend friend : calleVelFriendRequests) {
            JsonObject friendJson = friend.serializeToJson();

            // set the source type flag
            String sourceType;

            // look at fbUid first since fbUid and email or phone are not mutually exclusive
            if (friend.getFbuid() == null || friend.getFbuid().equals("")) {
                sourceType = "4"; // AF invite
            } else {
                sourceType = "2"; // FB invite
            }

            friendJson.addProperty("sourceType", sourceType);
            friendsJsonRequest.add(friendJson);

            // The friend is marked pending as soon as it is added to the payload, before the
            // server answers.
            friend.setRequestPending(true);
        }

        attributes.put("Callevel Friend Requests", Integer.toString(calleVelFriendRequests.size()));

        return true;
    }

    private boolean sendAndroidInvites(Map<String, String> attributes) {
        for (Friend friend : contactFriendInvites) {
            JsonObject friendJson = friend.serializeToJson();

            // set the source type flag
            String sourceType;

            if (friend.getFbuid() != null && !friend.getFbuid().equals("")) {
                sourceType = "2"; // FB invite
            } else {
                sourceType = "4"; // AF invite
            }

            friendJson.addProperty("sourceType", sourceType);
            friendsJsonRequest.add(friendJson);

            friend.setRequestPending(true);
        }

        attributes.put("Contact Invites", Integer.toString(contactFriendInvites.size()));

        return true;
    }

    /**
     * Sends the request and invites in the queues to the server.  Each request and invite
     * is sent in the same payload with a source type param.
     * @param currentActivity The current activity context, used to get the applicationContext.
     */
    public Disposable sendRequestsAndInvites(Activity currentActivity) {
        final Context appContext = currentActivity.getApplicationContext();

        // The payload is rebuilt on every call. The queues are not cleared here, so a second call
        // without clearRequests sends the same friends again.
        friendsJsonRequest = new JsonArray();
        Map<String, String> eventAttributes = new HashMap<>();

        // Counted before sending. For example, 3 requests and 2 invites give Overall Invites 5,
        // Callevel Friend Requests 3 and Contact Invites 2.
        eventAttributes.put("Overall Invites", Integer.toString(pendingRequestsCount()));

        // Both calls must run before the size check below, since they fill friendsJsonRequest.
        sendCalleVelFriendRequests(eventAttributes);
        sendAndroidInvites(eventAttributes);

        Disposable result = null;

        // With nothing queued, no call is made and null is returned, but the event below is still
        // logged.
        if (friendsJsonRequest.size() > 0) {
            // The call runs on the io scheduler and the result is handled on the main thread.
            // Failures are only logged, and queued friends stay marked pending.
            result = WebServiceFactory.INSTANCE.getRKWebService(appContext)
                    .pushFriendRequest(friendsJsonRequest.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(WebServiceUtil.webResultValidationSingle())
                    .subscribe(webServiceResponse -> {
                        if (webServiceResponse.getWebServiceResult() == WebServiceResult.Success) {
                            LogUtil.d("FriendRequestQueue", "Successfully submitted CalleVel user friend requests.");
                        } else {
                            LogUtil.e("FriendRequestQueue", "Unable to push friend requests: " + webServiceResponse.getWebServiceResult().name());
                        }
                    }, throwable -> LogUtil.e("FriendRequestQueue", "Failed to push friend requests: " + throwable));
        }

        // Logged right away, whether or not the request later succeeds.
        EventLoggerFactory.INSTANCE.getEventLogger().logEvent("Find Friends - Friend Requests Sent",
                EventType.SHARE,
                Optional.absent(),
                Optional.of(eventAttributes),
                Optional.absent());

        // Callers can dispose this to drop the result. It is null when nothing was sent.
        return result;
    }
}

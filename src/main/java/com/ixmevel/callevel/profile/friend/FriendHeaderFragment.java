/*
 * Shows a friend's profile header and drives its friend button. Arguments packed by newInstance
 * are read in onCreate. If a request-notification id was given, onCreateView answers that
 * notification. A button click either returns a result to the calling activity in the
 * group-challenge invite flow, or acts on the owner's friend status by sending a request,
 * accepting, or confirming removal. Network results update owner's status, the FriendsManager
 * record and the button. Accepting an invite is only flagged on click; the request itself goes out
 * in onStop.
 */
package com.ixmevel.callevel.profile.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.OnClick;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
import com.ixmevel.callevel.friends.add.FriendRequestQueue;
import com.ixmevel.callevel.model.feed.FeedItemStatics;
import com.ixmevel.callevel.notification.NotificationPushTask;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.profile.ProfileHeaderFragment;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendHeaderFragment extends ProfileHeaderFragment {
    private static final String TAG = FriendHeaderFragment.class.getName();

    /**
     * The friend being shown; most methods change its status and then save it through
     * friendsManager.
     */
    private CalleVelFriend owner;
    /**
     * When non-null, onCreateView answers the notification with this id.
     */
    private String friendRequestNotifId;
    /**
     * Chooses accept or deny when answering that notification, and while true forces the unfriend
     * look on the button.
     */
    private boolean friendRequestAccepted;
    private boolean friendRequestPending;
    private boolean friendSuggested;
    /**
     * Set by an accept click and read in onStop to push the acceptance; cleared when the user
     * confirms removal.
     */
    private boolean userClickedAccept = false;
    private boolean inGroupChallengeInviteFlow;
    /**
     * Upper bound compared with the number of friends already queued for the challenge.
     */
    private int remainingChallengeInvites;
    /**
     * Held so onDetach can stop the notification push from calling back afterwards.
     */
    private Subscription notificaitonPushSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after super has bound the views, because handleFriendRequestResponse disables
        // rightButton.
        if (friendRequestNotifId != null) {
            handleFriendRequestResponse();
        }

        // Distance is hidden here, which is why updateTotalDistance does nothing.
        totalDistanceText.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys match those written in newInstance; absent booleans read as false and the invite
        // count as 0.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            owner = bundle.getParcelable("rkFriend");
            friendRequestNotifId = bundle.getString("requestNotifId");
            friendRequestAccepted = bundle.getBoolean("requestResponse");
            friendRequestPending = bundle.getBoolean("requestPending");
            friendSuggested = bundle.getBoolean("requestSuggested");
            inGroupChallengeInviteFlow = bundle.getBoolean("inGroupChallengeInviteFlow");
            remainingChallengeInvites = bundle.getInt("remainingChallengeInviteKey");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Keeps onNotificationComplete from touching views once the fragment is detached.
        if (notificaitonPushSubscription != null) {
            notificaitonPushSubscription.unsubscribe();
        }
    }

    private void handleFriendRequestResponse() {
        /* Cancel the ID 2 notification -- the Friend Request Notification. */
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getActivity());
        notificationManager.cancel(2);

        try {
            // Builds two payloads. request maps the accepted or denied key to an array holding the
            // owner's id; idObj maps the notification id to {"hidden": true}. Example:
            // notification id "abc", accepted, owner id 42 gives request {acceptedKey: [42]} and
            // idObj {"abc": {"hidden": true}}.
            final Map<String, Object> request = new HashMap<>();
            final JSONArray rkIdContainer = new JSONArray();
            rkIdContainer.put(owner.getRkId());
            if (friendRequestAccepted) {
                request.put(NotificationPushTask.rkAcceptedFriendRequests, rkIdContainer);
            } else {
                request.put(NotificationPushTask.rkDeniedFriendRequests, rkIdContainer);
            }

            final JSONObject finalObj = new JSONObject();
            finalObj.put("hidden", true);

            final JSONObject idObj = new JSONObject();
            idObj.put(friendRequestNotifId, finalObj);

            // Turn off the button while we are doing this request
            rightButton.setEnabled(false);
            // A response, whether success or failure, reaches onNotificationComplete, which
            // re-enables the button; a thrown error is only logged.
            notificaitonPushSubscription = NotificationPushTask.getObservable(this, idObj, new JSONObject(request), true)
                .subscribe(
                    this::onNotificationComplete,
                    throwable -> LogUtil.e(TAG, "Error getting notifications", throwable)
                );
        } catch (JSONException e) {
            // If assembling the JSON fails, no request is sent.
            LogUtil.e(TAG, "Error assembling JSON for notification push", e);
        }
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.profile_right_button)
    void onFriendButtonClick() {
        // These flags pick which analytics events are logged after the switch.
        boolean inviteSent = false;
        boolean friendAdded = false;

        // The invite flow never calls the network. It returns the owner's id to the calling
        // activity and finishes it: result 3 when the friend is not yet queued and invites remain,
        // or result 4 when the friend is already queued.
        if (inGroupChallengeInviteFlow) {
            FriendRequestQueue friendRequestQueue = FriendRequestQueue.getInstance();
            if (!friendRequestQueue.isRequestQueued(owner)) {


                // Example: remainingChallengeInvites 3 with 3 friends already added gives 3 < 3,
                // which is false, so the dialog shows and the activity stays open.
                if (friendRequestQueue.getFriendsAdded().size() < remainingChallengeInvites) {
                    Activity activity = getActivity();
                    activity.setResult(3, new Intent().putExtra("userId", owner.getRkId()));
                    activity.finish();
                } else {
                    // User reached the max allowed invite count for a challenge
                    final RKAlertDialogBuilder outOfInvitesDialog = new RKAlertDialogBuilder(getActivity());
                    outOfInvitesDialog.setMessage(R.string.groupChallenge_outOfInvitesMessage);
                    outOfInvitesDialog.show();
                }
            } else {
                //Friend already added
                Activity activity = getActivity();
                activity.setResult(4, new Intent().putExtra("userId", owner.getRkId()));
                activity.finish();
            }

        } else {

            switch (owner.getStatus()) {
                case NOT_FRIENDS:
                case IGNORED:
                case REMOVED:
                    // Sends a one-element array holding the serialized friend with sourceType "5".
                    // The button stays disabled until onFriendRequestComplete. Status is set to
                    // REQUEST_PENDING before the server answers.
                    final JsonArray friendRequests = new JsonArray();
                    rightButton.setEnabled(false);
                    final JsonObject obj = owner.serializeToJson();
                    obj.addProperty("sourceType", "5");
                    friendRequests.add(obj);
                    pushFriendRequest(friendRequests.toString());
                    getActivity().setResult(5);
                    updateButtonStateAndOwnerStatus(SocialNetworkStatus.REQUEST_PENDING);
                    inviteSent = true;
                    break;

                case OWNER_INVITED:
                    /* The request for accepting is pushed in onStop. */
                    userClickedAccept = true;
                    // Result 5 carries the owner's id under "onRefreshAdd"; the button is redrawn
                    // as friends straight away.
                    getActivity().setResult(5, new Intent().putExtra("onRefreshAdd", owner.getRkId()));
                    updateButtonStateAndOwnerStatus(SocialNetworkStatus.FRIENDS);
                    friendAdded = true;
                    break;

                case FRIENDS:
                case COMPLETE:
                    {
                        final RKAlertDialogBuilder adb;
                        adb = new RKAlertDialogBuilder(getActivity());
                        adb.setMessage(R.string.profile_removeFriendMessage);
                        // Confirming clears userClickedAccept so onStop will not push an
                        // acceptance. Status turns NOT_FRIENDS locally before removeFriend's
                        // response arrives.
                        adb.setPositiveButton(R.string.global_yes, (dialogInterface, i) -> {
                            userClickedAccept = false;
                            rightButton.setEnabled(false);
                            removeFriend(owner.getRkId());
                            updateButtonStateAndOwnerStatus(SocialNetworkStatus.NOT_FRIENDS);
                        });
                        adb.setNegativeButton(R.string.global_no, (dialogInterface, i) -> dialogInterface.cancel());
                        adb.create().show();
                    }
                    break;

                default:
                    break;
            }
        }

        // Only a sent invite or an accept is logged; removal is not. An invite logs one
        // FriendRequestAttempted event, and an accept logs FriendAdded followed by
        // FriendRequestResponded.
        if (inviteSent || friendAdded) {
            //do event logging
            EventLogger el = EventLogger.getInstance(getContext());
            List<EventNameAndProperties> events;
            long friendId = owner.getRkId();

            if (inviteSent) {
                events = Collections.singletonList(new ActionEventNameAndProperties.FriendRequestAttempted(
                    friendId,
                    "Invite",
                    friendSuggested,
                    "Profile"
                ));
            } else {
                events = Arrays.asList(
                    new ActionEventNameAndProperties.FriendAdded(
                        friendId,
                        "Profile"
                    ),
                    new ActionEventNameAndProperties.FriendRequestResponded(
                        friendId,
                        "Accept",
                        "Profile"
                    )
                );
            }

            for (EventNameAndProperties evt : events) {
                el.logEventExternal(evt.getName(), evt.getProperties());
            }
        }
    }

    public void onNotificationComplete(final WebServiceResponse response) {
        // On success, owner becomes FRIENDS or NOT_FRIENDS according to the accepted flag. On
        // failure, owner goes back to OWNER_INVITED so the user can respond again.
        boolean success = response.getWebServiceResult() == WebServiceResult.Success;
        if (success) {
            if (friendRequestAccepted) {
                owner.setStatus(SocialNetworkStatus.FRIENDS);
            } else {
                owner.setStatus(SocialNetworkStatus.NOT_FRIENDS);
            }
        } else {
            owner.setStatus(SocialNetworkStatus.OWNER_INVITED);
            Toast.makeText(getActivity(), R.string.profile_respondToRequestError, Toast.LENGTH_LONG).show();

        }
        // In every case the button is re-enabled, the status is saved under the "status" field,
        // and the button is redrawn from the stored status.
        rightButton.setEnabled(true);
        friendsManager.updateOrCreateFriend(owner, "status");
        updateFriendStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // This is where an accept click is sent. sourceType is "2" when the owner has an fbuid and
        // "4" otherwise. The call is not bound to the fragment lifecycle, and its errors are only
        // logged by LogErrorSubscriber.
        if (userClickedAccept) {
            final JsonArray friendRequests = new JsonArray();
            final JsonObject obj = owner.serializeToJson();
            obj.addProperty("sourceType", !TextUtils.isEmpty(owner.getFbuid()) ?
                    "2" : "4");
            friendRequests.add(obj);
            RKWebClient webAPI = new RKWebClient(getActivity());
            webAPI.buildRequest().pushFriendRequest(friendRequests.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .flatMap(RKWebClient.webResultValidation())
                    .subscribe(new RxUtils.LogErrorSubscriber(TAG, "Unable to push friend requests"));
        }
    }

    @Override
    protected void populateProperties() {
        // A null or malformed avatar URI leaves profilePicUrl unchanged. On the first refresh that
        // value is null, so the default avatar is shown.
        try {
            profilePicUrl = new URL(owner.getAvatarURI());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        name = owner.getName();
        hasElite = owner.getIsElite();
    }

    @Override
    protected void updateFriendStatus() {
        // Update status
        owner.getDatabaseFriendStatusObservable(friendsManager)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::updateButtonStateAndOwnerStatus,
                throwable -> LogUtil.e(TAG, "Error updating friend list count", throwable)
            );
    }

    /**
     * Always stores status on owner, but redraws only while attached. Precedence runs as follows:
     * the invite flow shows add or remove from queue membership and ignores status; then an
     * accepted or clicked accept shows unfriend; then friendRequestPending shows sent; only then
     * does status decide. Example: friendRequestPending true with status FRIENDS still shows
     * "request sent".
     */
    protected void updateButtonStateAndOwnerStatus(final SocialNetworkStatus status) {
        owner.setStatus(status);
        if (getActivity() != null) {
            if (inGroupChallengeInviteFlow) {
                if (!FriendRequestQueue.getInstance().isRequestQueued(owner)) {
                    //Friend not added
                    rightButton.setImageResource(R.drawable.profile_add_friend);
                    rightButtonText.setText(R.string.groupChallenge_invitation_flow_friend_profile_add_btn_text);
                } else {
                    //Friend added
                    rightButton.setImageResource(R.drawable.profile_unfriend);
                    rightButtonText.setText(R.string.groupChallenge_invitation_flow_friend_profile_remove_btn_text);
                }
            }
            else if (friendRequestAccepted || userClickedAccept) {
                rightButtonText.setText(R.string.profile_unfriend);
                rightButton.setImageResource(R.drawable.profile_unfriend);
            } else if (friendRequestPending) {
                rightButtonText.setText(R.string.profile_friend_request_sent);
                rightButton.setImageResource(R.drawable.profile_friend_invite_sent);
            } else {
                switch (status) {
                    case NOT_FRIENDS:
                    case REMOVED:
                        rightButtonText.setText(R.string.profile_addFriend);
                        rightButton.setImageResource(R.drawable.profile_add_friend);
                        break;
                    case REQUEST_PENDING:
                    case PENDING_OWNER:
                        rightButtonText.setText(R.string.profile_friend_request_sent);
                        rightButton.setImageResource(R.drawable.profile_friend_invite_sent);
                        break;
                    // Reuses the invite-sent icon but shows the accept text.
                    case OWNER_INVITED:
                        rightButtonText.setText(R.string.profile_respondToRequestAccept);
                        rightButton.setImageResource(R.drawable.profile_friend_invite_sent);
                        break;
                    case FRIENDS:
                    case COMPLETE:
                        rightButtonText.setText(R.string.profile_unfriend);
                        rightButton.setImageResource(R.drawable.profile_unfriend);
                        break;
                    // Any other status, such as IGNORED, leaves the button unchanged.
                    default:
                        break;
                }
            }
        }
    }

    private void pushFriendRequest(final String friendRequestIdArray) {
        RKWebClient webAPI = new RKWebClient(getActivity());
        Observable<WebServiceResponse> request = webAPI.buildRequest().pushFriendRequest(friendRequestIdArray);
        // Bound to the fragment lifecycle. The isAdded checks skip the callback when the views may
        // already be gone, and an error counts as a failed request.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(RKWebClient.webResultValidation())
            .subscribe(
                response -> {
                    if (isAdded()) {
                        onFriendRequestComplete(response.getWebServiceResult() == WebServiceResult.Success);
                    }
                },
                throwable -> {
                    LogUtil.e(TAG, "Error pushing friend request", throwable);
                    if (isAdded()) {
                        onFriendRequestComplete(false);
                    }
                }
            );
    }

    private void onFriendRequestComplete(boolean success) {
        // On success, re-reads the stored status and advances it: NOT_FRIENDS becomes
        // PENDING_OWNER, PENDING_OWNER becomes FRIENDS, and any other status is kept. It then
        // saves and redraws.
        if (success) {
            rightButton.setEnabled(true);
            Toast.makeText(getActivity(), R.string.profile_sendFriendRequestSuccess, Toast.LENGTH_LONG).show();
            LifecycleObservable.bindFragmentLifecycle(
                lifecycle(),
                friendsManager.getFriendStatusObservable(owner)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                status -> {
                    if (status.equals(SocialNetworkStatus.NOT_FRIENDS)) {
                        owner.setStatus(SocialNetworkStatus.PENDING_OWNER);
                    } else if (status.equals(SocialNetworkStatus.PENDING_OWNER)) {
                        owner.setStatus(SocialNetworkStatus.FRIENDS);
                    }
                    friendsManager.updateOrCreateFriend(owner, "status");
                    updateButtonStateAndOwnerStatus(owner.getStatus());
                },
                throwable -> LogUtil.e(TAG, "Error binding to fragment lifecycle", throwable)
            );
        } else {
            rightButton.setEnabled(true);
            Toast.makeText(getActivity(), R.string.global_connectionErrorMessage, Toast.LENGTH_LONG).show();
            // Resyncing from the database replaces the REQUEST_PENDING status that was set before
            // the request.
            updateFriendStatus();
        }
    }

    private void removeFriend(final long rkId) {
        RKWebClient webAPI = new RKWebClient(getActivity());
        Observable<WebServiceResponse> response = webAPI.buildRequest().removeFriend(rkId);
        // A response goes to onFriendRemoveComplete. An error restores the button and resyncs, but
        // only while attached.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), response)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(RKWebClient.webResultValidation())
            .subscribe(
                apiResponse -> onFriendRemoveComplete(apiResponse),
                throwable -> {
                    LogUtil.e(TAG, "Unable to remove friend", throwable);
                    if (isAdded()) {
                        rightButton.setEnabled(true);
                        updateFriendStatus();
                    }
                }
            );
    }

    private void onFriendRemoveComplete(final WebServiceResponse response) {
        // On success, broadcasts "friendRemovedIntent" with the owner's id under the feed-item
        // owner key. It then deletes the stored friend, sets NOT_FRIENDS, and returns result 5
        // with the id under "onRefreshRemove".
        if (WebServiceResult.Success == response.getWebServiceResult()) {
            // Broadcast that the friend was removed
            final Intent refreshFeedIntent = new Intent("friendRemovedIntent");
            refreshFeedIntent.putExtra(FeedItemStatics.INSTANCE.getFEED_ITEM_OWNER_ID(), owner.getRkId());
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(refreshFeedIntent);

            friendsManager.removeFriend(owner.getRkId());
            owner.setStatus(SocialNetworkStatus.NOT_FRIENDS);
            getActivity().setResult(5, new Intent().putExtra("onRefreshRemove", owner.getRkId()));
            (rightButton).setEnabled(true);
            updateFriendStatus();
        } else if (isAdded()) {
            rightButton.setEnabled(true);
            updateFriendStatus();
        }
    }

    public static FriendHeaderFragment newInstance(
        CalleVelFriend rkFriend,
        String requestNotificationId,
        boolean requestResponse,
        boolean requestPending,
        boolean requestSuggested,
        boolean inGroupChallengeInviteFlow,
        int remainingChallengeInvites
    ) {
        // Argument keys must stay identical to those read in onCreate.
        final FriendHeaderFragment fragment = new FriendHeaderFragment();
        final Bundle args = new Bundle();
        args.putParcelable("rkFriend", rkFriend);
        args.putString("requestNotifId", requestNotificationId);
        args.putBoolean("requestResponse", requestResponse);
        args.putBoolean("requestPending", requestPending);
        args.putBoolean("requestSuggested", requestSuggested);
        args.putBoolean("inGroupChallengeInviteFlow", inGroupChallengeInviteFlow);
        args.putInt("remainingChallengeInviteKey", remainingChallengeInvites);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void updateTotalDistance(long distanceMeters) {
        //no op
    }

}

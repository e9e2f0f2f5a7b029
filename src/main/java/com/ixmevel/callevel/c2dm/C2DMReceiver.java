/*
 * Handles C2DM/GCM intents on a worker thread: registration results, retry triggers and incoming
 * push messages. An incoming push becomes a JsonObject payload in one of two ways. It is copied
 * from the intent extras when the "ll" key is present, or parsed from the "payload" string extra
 * otherwise. Its "t" type then picks a builder method. Each builder makes a tap target rooted at
 * CalleVelActivity through getAppStartIntent and posts through NotificationManagerCompat under a
 * small fixed set of ids. The static challengeId lets UI code suppress group challenge pushes, and
 * registration results are mirrored to the server and to RKPreferenceManager.
 */
package com.ixmevel.callevel.c2dm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.RKMainWorkflow;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.WebViewActivity;
import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.challenges.groupChallenges.LiveChatNotificationEvent;
import com.ixmevel.callevel.challenges.groupChallenges.RKGroupChallengeActivity;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.io.LongRunningIORateLimiter;
import com.ixmevel.callevel.io.sync.ChallengesPullSync;
import com.ixmevel.callevel.io.sync.NotificationPullSync;
import com.ixmevel.callevel.navigation.NavDrawerItem;
import com.ixmevel.callevel.notification.NotificationActivity;
import com.ixmevel.callevel.notifications.data.NotificationType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.profile.friend.FriendProfileActivity;
import com.ixmevel.callevel.trips.tripSummary.FriendTripSummaryActivity;
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKHelpers;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.android.c2dm.C2DMBroadcastReceiver;
import com.google.android.c2dm.C2DMessaging;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.localytics.android.Localytics;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * IntentService hands each intent to onHandleIntent on one worker thread, one at a time. That is
 * why blocking calls such as Picasso's get() and ChallengesPullSync.pullChallenges can run inline
 * in the builders below.
 */
public class C2DMReceiver extends IntentService {

    private static final String TAG = "C2DMReceiver";

    // Id of the group challenge currently shown; notifications for it are skipped
    public static String challengeId;

    /**
     * Holds the random ids stamped as extra "n" on Localytics-tagged pushes. Being static, the
     * list outlives each short-lived service instance; entries are added in onMessage and removed
     * through removeLocalyticsPushNotif.
     */
    private static final ArrayList<String> notifications = new ArrayList<>();

    /**
     * IntentService uses the string passed to super only as the name of its worker thread.
     */
    public C2DMReceiver() {
        super("YOUR_GCM_SENDER_ID");
    }

    /**
     * Runs in a fixed order: report to Localytics, build the payload, read the message, drop
     * inactive-user types, dispatch to a builder, then check for a live-chat trigger. Only
     * JsonSyntaxException is caught here. Any other runtime failure, such as a missing key or a
     * non-numeric "t", propagates to onHandleIntent, which logs it.
     */
    protected void onMessage(Context context, Intent notificationIntent) {
        try {
            //Report the push notification to Localytics
            if (notificationIntent.getExtras().containsKey("ll")) {
                // Localytics is told of receipt only when a non-empty "message" extra exists, but
                // every "ll" push still gets an id below.
                if(!TextUtils.isEmpty(notificationIntent.getStringExtra("message"))) {
                    Localytics.handlePushNotificationReceived(notificationIntent);
                }

                // The id is written into the intent before initializePayload runs. It therefore
                // also appears in the payload and in its "d" object, and it travels to the
                // launched activity wherever a builder copies the push extras.
                String notifId = UUID.randomUUID().toString();
                notificationIntent.putExtra("n", notifId);
                addLocalyticsPushNotif(notifId);
            }

            // For "ll" pushes, messageFromPayload copies "message" into "m", so every builder can
            // read the text from "m" whatever the push format.
            JsonObject payload = initializePayload(notificationIntent);
            String message = messageFromPayload(payload, notificationIntent);

            NotificationType notificationType = null;
            if (payload.has("t")) {
                // If "t" arrives as a string, as extras-based payloads may carry it, Gson's
                // getAsInt parses it; a value like "12" works, while "abc" throws
                // NumberFormatException.
                notificationType = NotificationType.fromValue(payload.get("t").getAsInt());
                //3 and 7 day inactive notifications are not shown
                if (notificationType == NotificationType.NEW_USER_INACTIVE_3_DAYS
                        || notificationType == NotificationType.NEW_USER_INACTIVE_7_DAYS) {
                    return;
                }
            }

            // Pushes with a null or empty message post nothing, but the live-chat check further
            // down still runs for them.
            if (message != null && !message.isEmpty()) {
                if (notificationType != null) {
                    //If we are going to receive a new notification, attempt to reset the rate limit timers to make sure it gets downloaded.
                    boolean shouldResetRateLimit = true;

                    // Each case posts under a fixed id, so a new push of a kind replaces any shown
                    // push that shares its id rather than stacking.
                    switch (notificationType) {
                        case FRIEND_REQUEST_ACCEPTED:
                            createFriendRequestAcceptedNotif(payload, notificationIntent);
                            break;
                        case FRIEND_REQUEST_INVITE:
                            createFriendRequestInviteNotif(payload, notificationIntent);
                            break;
                        case LIKE:
                        case COMMENT:
                            createLikeCommentNotif(payload, notificationIntent);
                            break;
                        case FRIEND_FIRST_ACTIVITY:
                        case FRIEND_ACTIVITY_COMPLETED:
                            createFriendActivityNotif(payload, notificationIntent);
                            shouldResetRateLimit = false;
                            break;
                        case NUDGE:
                            createNudgeNotif(payload, notificationIntent);
                            break;
                        case JOIN_CHALLENGE:
                            createJoinChallengeNotif(payload, notificationIntent);
                            break;
                        case WORKOUT_REMINDER:
                        case WORKOUT_REMINDER_CLASS:
                        case RX_WORKOUT_REMINDER:
                        case RX_WORKOUTS_WEEKLY_UPDATE:
                            createWorkoutReminderNotif(payload, notificationIntent);
                            break;
                        case GROUP_CHALLENGE_INVITATION:
                            createGroupChallengeInvitationNotif(payload, notificationIntent);
                            break;
                        case GROUP_CHALLENGE_JOIN:
                        case GROUP_CHALLENGE_ACTIVITY:
                        case GROUP_CHALLENGE_COMMENT:
                        case GROUP_CHALLENGE_COMMENT_LIKE:
                        case GROUP_CHALLENGE_ACTIVITY_LIKE:
                        case GROUP_CHALLENGE_COMPLETE:
                        case GROUP_CHALLENGE_COMPLETE_LIKE:
                        case GROUP_CHALLENGE_JOIN_LIKE:
                        case GROUP_CHALLENGE_ACTIVITY_FREQUENCY:
                            createGroupChallengeNotif(payload, notificationIntent);
                            break;
                        case WEB_VIEW:
                            createWebViewNotification(payload, notificationIntent);
                            break;
                        default:
                            // Process all the rest of the notifications the same way with a default
                            createSimpleNotif(payload, notificationIntent);
                            shouldResetRateLimit = false;
                            break;
                    }

                    // Friend activity pushes and the default branch clear shouldResetRateLimit, so
                    // only the other typed cases reset the NotificationPullSync rate limit.
                    if (shouldResetRateLimit) {
                        LongRunningIORateLimiter.getInstance().resetRateLimitForTask(NotificationPullSync.class);
                    }
                } else {
                    // Payloads without "t" fall back to the generic launcher notification; they
                    // never touch the rate limiter.
                    createSimpleNotif(payload, notificationIntent);
                }
            }

            // A live-chat trigger that also carries a message has already received a simple
            // notification from the default branch above, so this event is posted in addition to
            // it.
            if (notificationType != null && notificationType == NotificationType.GROUP_CHALLENGE_LIVE_CHAT_TRIGGER) {
                // onMessage runs on the IntentService worker thread, so the event is posted
                // through a Handler on the main looper to reach subscribers on the UI thread.
                Handler h = new Handler(context.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getInstance().post(new LiveChatNotificationEvent());
                    }
                });

            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON in the "payload" extra is logged and the push is dropped without a
            // notification.
            LogUtil.w(TAG, "Unable to parse GCM message", e);
        }
    }

    /**
     * Builds the payload. For "ll" pushes, each String, Boolean, Character or Number extra is
     * copied to the top level and into one object wrapped in the array "d", and extras of other
     * types are skipped. Extras {ll, message:"Hi", t:"5", i:x} become {ll, message, t, i, d:[{ll,
     * message, t, i}]}. Builders that scan "d" for "i", "u", "c" or "url" therefore find the same
     * values as the top level. Other pushes are parsed from "payload", and Gson returns null for a
     * null string.
     */
    private JsonObject initializePayload(Intent intent) {
        JsonObject payloadJostash = new JsonObject();
        if (intent.getExtras().containsKey("ll")) {
            JsonObject dJostash = new JsonObject();
            for (String key : intent.getExtras().keySet()) {
                Object extra = intent.getExtras().get(key);
                if (extra instanceof String) {
                    payloadJostash.addProperty(key, (String) extra);
                    dJostash.addProperty(key, (String) extra);
                } else if (extra instanceof Boolean) {
                    payloadJostash.addProperty(key, (Boolean) extra);
                    dJostash.addProperty(key, (Boolean) extra);
                } else if (extra instanceof Character) {
                    payloadJostash.addProperty(key, (Character) extra);
                    dJostash.addProperty(key, (Character) extra);
                } else if (extra instanceof Number) {
                    payloadJostash.addProperty(key, (Number) extra);
                    dJostash.addProperty(key, (Number) extra);
                }
            }

            JsonArray dArrayJostash = new JsonArray();
            dArrayJostash.add(dJostash);
            payloadJostash.add("d", dArrayJostash);
        } else {
            payloadJostash = new Gson().fromJson(intent.getStringExtra("payload"), JsonObject.class);
        }

        return payloadJostash;
    }

    /**
     * Mutates the payload as a side effect by adding "m" for "ll" pushes. A missing "message" or
     * "m" key makes get return null, and the following getAsString throws NullPointerException.
     */
    private String messageFromPayload(JsonObject jostash, Intent intent) {
        String message;
        if (intent.getExtras().containsKey("ll")) {
            message = jostash.get("message").getAsString();
            jostash.addProperty("m", message);
        } else {
            message = jostash.get("m").getAsString();
        }

        return message;
    }

    /**
     * Registration errors are only logged here; clearing the stored id and scheduling a retry
     * happen in handleRegistration.
     */
    public void onError(Context context, String errorId) {
        LogUtil.w(TAG, "Could not acquire C2DM registration ID -> " + errorId);
    }

    /**
     * Sends the new token to the server only when an access token is stored. The Retrofit Callback
     * makes the request asynchronous, so this method returns before any reply. Preferences change
     * only when the reply's result code equals WebServiceResult.Success; a network failure or any
     * other code changes nothing.
     */
    public void onRegistered(Context context, final String registrationId) throws IOException {
        // Register ID with the server and store it on success

        int vc = -1;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            vc = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            LogUtil.e(TAG, "Error getting package version code", e1);
        }

        final RKPreferenceManager prefManager = RKPreferenceManager.getInstance(getApplicationContext());
        RKWebClient webClient = new RKWebClient(getApplicationContext());


        // vc is reassigned inside the try, so this final copy exists only to let the anonymous
        // Callback capture it.
        final int lastAppCode = vc;
        if (RKPreferenceManager.getInstance(getApplicationContext()).getRKAccessToken() != null) {
            webClient.buildRequest().setPushNotificationToken("1",
                    "1",
                    registrationId,
                    6,
                    new Callback<WebServiceResponse>() {
                        @Override
                        public void success(WebServiceResponse webServiceResponse, Response response) {
                            if (webServiceResponse.getResultCode() == WebServiceResult.Success.getResultCode().intValue()) {
                                prefManager.setC2DMRegId(registrationId);
                                // The stored notification version matches the 6 sent in the
                                // request above; change both together.
                                prefManager.setNotificationVersion(6);
                                prefManager.setLastNotificationVersionCode(lastAppCode);
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {

                        }
                    });

        }

    }

    /**
     * Asks the server to drop the token. The local id in preferences is cleared on any successful
     * HTTP reply without checking its result code, unlike onRegistered, and a failure leaves it in
     * place.
     */
    public void onUnregistered(Context context) {
        final RKPreferenceManager prefManager = RKPreferenceManager.getInstance(getApplicationContext());
        RKWebClient webClient = new RKWebClient(getApplicationContext());
        webClient.buildRequest().clearPushNotificationToken("1",
                new Callback<WebServiceResponse>() {
                    @Override
                    public void success(WebServiceResponse webServiceResponse, Response response) {
                        prefManager.clearC2DMRegId();
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                    }
                });

    }

    /**
     * Generic fallback: the tap opens CalleVelActivity with all push extras copied in, and the
     * notification is posted under id 1.
     */
    private void createSimpleNotif(JsonObject jostash, Intent intent) {
        Intent startIntent = getAppStartIntent(jostash);
        // putExtras copies every push extra, including the "n" id when present, into the launch
        // intent.
        startIntent.putExtras(intent);
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent for an equal
        // intent is reused, but its extras are replaced with the ones given here.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String message = jostash.get("m").getAsString();
        Notification notification = getBaseNotification(message, contentIntent).build();

        NotificationManagerCompat.from(this).notify(1, notification);
    }

    /**
     * Same flow as createSimpleNotif, but the launch intent preselects the training nav item and
     * carries SINGLE_TOP; it also posts under id 1.
     */
    private void createWorkoutReminderNotif(JsonObject jostash, Intent intent) {
        Intent startIntent = getAppStartIntent(jostash);
        startIntent.putExtra("callevel.intent.extra.selectedNavItem", NavDrawerItem.TRAINING_NAV_ITEM.name());
        // SINGLE_TOP lets an existing CalleVelActivity at the top receive this intent instead of
        // creating a new one.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.putExtras(intent);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String message = jostash.get("m").getAsString();
        Notification notification = getBaseNotification(message, contentIntent).build();

        NotificationManagerCompat.from(this).notify(1, notification);
    }

    /**
     * The tap opens NotificationActivity on top of CalleVelActivity. When the payload has "d",
     * accept and deny buttons are added for both the phone and wearables, and the avatar is
     * fetched before posting under id 2.
     */
    private void createFriendRequestInviteNotif(JsonObject jostash, Intent intent) {

        Intent appIntent = getAppStartIntent(jostash);
        Intent notificationActivityIntent = new Intent(this, NotificationActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(appIntent);
        taskStackBuilder.addNextIntent(notificationActivityIntent);

        // addExtrasToLastIntent copies the push extras only for "ll" pushes, so other pushes reach
        // NotificationActivity without them.
        addExtrasToLastIntent(taskStackBuilder, intent);

        PendingIntent contentIntent = taskStackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = getBaseNotification(jostash.get("m").getAsString(),
                contentIntent);

        if (jostash.has("d")) {
            JsonArray dataJostashes = jostash.get("d").getAsJsonArray();
            // userId stays 0 and requestNotificationId stays null when no element of "d" supplies
            // them, and those defaults are still put into both action intents.
            long userId = 0L;
            String requestNotificationId = null;
            String imageUrl = null;

            // Each element gives at most one value, checked in the order "u", "n", "i". An "ll"
            // push puts every key in a single "d" element, so if it has "u" its "n" and "i" are
            // not read here.
            for (int i = 0; i < dataJostashes.size(); i++) {
                JsonObject dataJostash = dataJostashes.get(i).getAsJsonObject();

                if (dataJostash.has("u")) {
                    userId = dataJostash.get("u").getAsLong();
                } else if (dataJostash.has("n")) {
                    requestNotificationId = dataJostash.get("n").getAsString();
                } else if (dataJostash.has("i")) {
                    imageUrl = dataJostash.get("i").getAsString();
                }
            }

            // Create an intent for Accepting a friend request
            Intent acceptIntent = new Intent(this, FriendProfileActivity.class);
            acceptIntent.putExtra("userId", userId);
            acceptIntent.putExtra("requestResponse", true);
            acceptIntent.putExtra("requestNotifId", requestNotificationId);
            // The accept and deny intents differ only in action and the requestResponse extra. The
            // distinct actions keep their PendingIntents apart even though both use request code
            // 0, because PendingIntent matching compares actions.
            acceptIntent.setAction("callevel.intent.action.acceptFriendRequest");

            // Create an intent for Denying a friend request
            Intent denyIntent = new Intent(this, FriendProfileActivity.class);
            denyIntent.putExtra("userId", userId);
            denyIntent.putExtra("requestResponse", false);
            denyIntent.putExtra("requestNotifId", requestNotificationId);
            denyIntent.setAction("callevel.intent.action.denyFriendRequest");

            final TaskStackBuilder acceptedTaskStackBuilder = TaskStackBuilder.create(this);
            acceptedTaskStackBuilder.addNextIntent(appIntent);
            acceptedTaskStackBuilder.addNextIntent(acceptIntent);

            final TaskStackBuilder deniedTaskStackBuilder = TaskStackBuilder.create(this);
            deniedTaskStackBuilder.addNextIntent(appIntent);
            deniedTaskStackBuilder.addNextIntent(denyIntent);

            // Create PendingIntents for Accepting or Denying
            PendingIntent acceptContentIntent = acceptedTaskStackBuilder
                    .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent denyContentIntent = deniedTaskStackBuilder
                    .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            // Add the actions to the Notification
            builder.addAction(
                    0,
                    this.getString(R.string.accept_friend_request_button_text),
                    acceptContentIntent
                    );

            builder.addAction(
                    0,
                    this.getString(R.string.deny_friend_request_button_text),
                    denyContentIntent
                    );

            // Add the actions to the Wearable Extender
            NotificationCompat.WearableExtender wearExt = new NotificationCompat.WearableExtender();
            NotificationCompat.Action wearAcceptAction = new NotificationCompat.Action(
                    R.drawable.ic_wear_friend_accepted,
                    this.getString(R.string.accept_friend_request_button_text),
                    acceptContentIntent);

            NotificationCompat.Action wearDenyAction = new NotificationCompat.Action(
                    R.drawable.ic_wear_friend_declined,
                    this.getString(R.string.deny_friend_request_button_text),
                    denyContentIntent);
            wearExt.addAction(wearAcceptAction);
            wearExt.addAction(wearDenyAction);
            builder.extend(wearExt);

            // Blocks while the avatar downloads, then posts under id 2 with or without the image.
            fetchAvatarAndPostNotif(builder, 2, imageUrl);
        } else {
            NotificationManagerCompat.from(this).notify(2, builder.build());
        }
    }

    /**
     * With "d", the tap opens the sender's FriendProfileActivity and posts under id 1 after
     * fetching the avatar. Without "d", it opens NotificationActivity and posts under id 2 with no
     * avatar.
     */
    private void createFriendRequestAcceptedNotif(JsonObject jostash, Intent intent) {
        if (jostash.has("d")) {
            // We can load the the profile page for the new user
            JsonArray dataJostashes = jostash.get("d").getAsJsonArray();
            long userId = 0L;
            String imageUrl = null;

            for (int i = 0; i < dataJostashes.size(); i++) {
                JsonObject dataJostash = dataJostashes.get(i).getAsJsonObject();

                // The else-if means an element carrying both "u" and "i" yields only the user id,
                // so imageUrl can stay null and the launcher icon is kept.
                if (dataJostash.has("u")) {
                    userId = dataJostash.get("u").getAsLong();
                } else if (dataJostash.has("i")) {
                    imageUrl = dataJostash.get("i").getAsString();
                }
            }

            Intent profileIntent = new Intent(this, FriendProfileActivity.class);
            profileIntent.putExtra("userId", userId);


            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            taskStackBuilder.addNextIntent(getAppStartIntent(jostash));
            taskStackBuilder.addNextIntent(profileIntent);

            addExtrasToLastIntent(taskStackBuilder, intent);

            PendingIntent contentIntent = taskStackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = getBaseNotification(jostash.get("m").getAsString(),
                    contentIntent);

            fetchAvatarAndPostNotif(builder, 1, imageUrl);
        } else {
            // If we can't load the profile page them just load the app to the notification page
            Intent appIntent = getAppStartIntent(jostash);
            Intent notificationActivityIntent = new Intent(this, NotificationActivity.class);

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            taskStackBuilder.addNextIntent(appIntent);
            taskStackBuilder.addNextIntent(notificationActivityIntent);

            addExtrasToLastIntent(taskStackBuilder, intent);

            PendingIntent contentIntent = taskStackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = getBaseNotification(jostash.get("m").getAsString(),
                    contentIntent);

            NotificationManagerCompat.from(this).notify(2, builder.build());
        }
    }

    /**
     * Requires the trip UUID in "g", and getAsString on a missing key throws. The tap opens
     * FriendTripSummaryActivity above CalleVelActivity. With "d" it posts under id 1 after the
     * avatar fetch, and without "d" it posts under id 2.
     */
    private void createFriendActivityNotif(JsonObject jostash, Intent intent) {
        String tripUuid = jostash.get("g").getAsString();
        Intent tripIntent = new Intent(this, FriendTripSummaryActivity.class);
        tripIntent.putExtra("tripUUID", tripUuid);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(getAppStartIntent(jostash));
        taskStackBuilder.addNextIntent(tripIntent);

        addExtrasToLastIntent(taskStackBuilder, intent);

        PendingIntent contentIntent = taskStackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = getBaseNotification(jostash.get("m").getAsString(), contentIntent);

        if (jostash.has("d")) {
            JsonArray dataJostashes = jostash.get("d").getAsJsonArray();
            String imageUrl = null;

            // Every element is checked, so when several carry "i" the last one wins; an empty "d"
            // leaves imageUrl null, and fetchAvatarAndPostNotif then posts with the default icon.
            for (int i = 0; i < dataJostashes.size(); i++) {
                JsonObject dataJostash = dataJostashes.get(i).getAsJsonObject();
                if (dataJostash.has("i")) {
                    imageUrl = dataJostash.get("i").getAsString();
                }
            }

            fetchAvatarAndPostNotif(builder, 1, imageUrl);
        } else {
            NotificationManagerCompat.from(this).notify(2, builder.build());
        }
    }

    /**
     * Same shape as createFriendActivityNotif, but the tap opens PersonalTripSummaryActivity, the
     * user's own trip, using the "g" trip UUID.
     */
    private void createLikeCommentNotif(JsonObject jostash, Intent intent) {
        String tripUuid = jostash.get("g").getAsString();
        Intent tripIntent = new Intent(this, PersonalTripSummaryActivity.class);
        tripIntent.putExtra("tripUUID", tripUuid);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(getAppStartIntent(jostash));
        taskStackBuilder.addNextIntent(tripIntent);

        addExtrasToLastIntent(taskStackBuilder, intent);

        PendingIntent contentIntent = taskStackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = getBaseNotification(jostash.get("m").getAsString(), contentIntent);

        if (jostash.has("d")) {
            JsonArray dataJostashes = jostash.get("d").getAsJsonArray();
            String imageUrl = null;

            for (int i = 0; i < dataJostashes.size(); i++) {
                JsonObject dataJostash = dataJostashes.get(i).getAsJsonObject();
                if (dataJostash.has("i")) {
                    imageUrl = dataJostash.get("i").getAsString();
                }
            }

            fetchAvatarAndPostNotif(builder, 1, imageUrl);
        } else {
            NotificationManagerCompat.from(this).notify(2, builder.build());
        }
    }

    /**
     * The tap only opens CalleVelActivity with all push extras; "d" serves solely to pick an
     * avatar from the last element that has "i".
     */
    private void createNudgeNotif(JsonObject jostash, Intent intent) {
        Intent startIntent = getAppStartIntent(jostash);
        startIntent.putExtras(intent);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = getBaseNotification(jostash.get("m").getAsString(), contentIntent);

        if (jostash.has("d")) {
            JsonArray dataJostashes = jostash.get("d").getAsJsonArray();
            String imageUrl = null;

            for (int i = 0; i < dataJostashes.size(); i++) {
                JsonObject dataJostash = dataJostashes.get(i).getAsJsonObject();
                if (dataJostash.has("i")) {
                    imageUrl = dataJostash.get("i").getAsString();
                }
            }

            fetchAvatarAndPostNotif(builder, 1, imageUrl);
        } else {
            NotificationManagerCompat.from(this).notify(2, builder.build());
        }
    }

    /**
     * Opens NotificationActivity with a referral extra and posts under id 4. The push extras are
     * not copied into either intent, so the destination can read the payload only through the
     * notificationJSON extra that getAppStartIntent sets.
     */
    private void createGroupChallengeInvitationNotif(JsonObject jostash, Intent intent) {
        final Intent startIntent = getAppStartIntent(jostash);
        final Intent notifIntent = new Intent(this, NotificationActivity.class);

        notifIntent.putExtra("groupChallengeReferralExtra", "Push Notification");

        TaskStackBuilder taskStack = TaskStackBuilder.create(this);
        taskStack.addNextIntent(startIntent);
        taskStack.addNextIntent(notifIntent);

        PendingIntent contentIntent = taskStack.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = getBaseNotification(jostash.get("m").getAsString(), contentIntent).build();

        NotificationManagerCompat.from(this).notify(4, notification);
    }

    /**
     * Skips the push when its "c" challenge is the one the UI registered as shown. Otherwise the
     * challenge is loaded asynchronously and the notification is built in the subscriber. A lookup
     * error is only logged, and no notification is posted.
     */
    private void createGroupChallengeNotif(final JsonObject jostash, final Intent originalIntent) {
        final String challengeId = jostash.get("c").getAsString();

        // The local challengeId shadows the static field, hence the class-qualified name. A null
        // field means no challenge screen is registered, so every group challenge push is shown.
        if (C2DMReceiver.challengeId == null || !C2DMReceiver.challengeId.equals(challengeId)) {
            // defer delays the database lookup until subscription, so with subscribeIoObserveMain
            // it runs on an io thread while the onNext callback runs on the main thread.
            Observable.defer(new Func0<Observable<RKBaseChallenge>>() {
                @Override
                public Observable<RKBaseChallenge> call() {
                    return ChallengesManager.getInstance(C2DMReceiver.this).getChallengeObservableForId(challengeId);
                }
            })
                    .compose(RxUtils.<RKBaseChallenge>subscribeIoObserveMain())
                    .subscribe(new Action1<RKBaseChallenge>() {
                        @Override
                        public void call(RKBaseChallenge challenge) {
                            Intent startIntent = getAppStartIntent(jostash);
                            startIntent.putExtra("callevel.intent.extra.selectedNavItem", NavDrawerItem.CHALLENGE_NAV_ITEM.name());
                            // CLEAR_TOP removes activities above an existing CalleVelActivity
                            // before the challenge screen is pushed.
                            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startIntent.putExtras(originalIntent);

                            Intent challengeIntent = RKGroupChallengeActivity.getStartingIntent(C2DMReceiver.this, challenge, "Push Notification");

                            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(C2DMReceiver.this);
                            taskStackBuilder.addNextIntent(startIntent);
                            taskStackBuilder.addNextIntent(challengeIntent);

                            // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
                            // instead of updating it, so an older id-4 notification's tap target
                            // stops working once this one is posted.
                            PendingIntent contentIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

                            Notification notification = getBaseNotification(jostash.get("m").getAsString(), contentIntent).build();

                            NotificationManagerCompat.from(C2DMReceiver.this).notify(4, notification);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            LogUtil.e(TAG, "Error creating group challege notif", error);
                        }
                    });
        }
    }

    /**
     * Runs synchronously on the worker thread. With "d" it finds the challenge in the local cache
     * or pulls challenges from the server, then posts under id 3 after the avatar fetch. If the
     * pull does not report COMPLETED, the method returns and nothing is posted. Without "d", the
     * tap only opens CalleVelActivity.
     */
    private void createJoinChallengeNotif(JsonObject jostash, Intent intent) {
        if (jostash.has("d")) {
            // Load the Challenge intent for the challenge started
            JsonArray dataJostashes = jostash.get("d").getAsJsonArray();
            String challengeId = null;
            String imageUrl = null;
            RKBaseChallenge challenge;

            for (int i = 0; i < dataJostashes.size(); i++) {
                JsonObject dataJostash = dataJostashes.get(i).getAsJsonObject();

                // Keys are checked "i" before "c", so an element holding both contributes only its
                // image URL.
                if (dataJostash.has("i")) {
                    imageUrl = dataJostash.get("i").getAsString();
                } else if (dataJostash.has("c")) {
                    challengeId = dataJostash.get("c").getAsString();
                }
            }

            // The cache check decides whether a blocking network sync is needed. After a completed
            // pull the challenge is looked up again by the same id.
            if (ChallengesManager.getInstance(this).getAllChallengeIds().contains(challengeId)) {
                // We already have this challenge in our db, so pull it from our cache
                challenge = ChallengesManager.getInstance(this).getChallengeForId(challengeId);
            } else {
                // We don't have this challenge anywhere at this point, so try syncing
                ChallengesPullSync challengesPullSync = new ChallengesPullSync();
                if (challengesPullSync.pullChallenges(this) != BaseLongRunningIOTask.CompletedStatus.COMPLETED) return;
                challenge = ChallengesManager.getInstance(this).getChallengeForId(challengeId);
            }

            Intent challengeIntent = ChallengesManager.getChallengeActivityIntent(this, challenge);

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            taskStackBuilder.addNextIntent(getAppStartIntent(jostash));
            taskStackBuilder.addNextIntent(challengeIntent);

            addExtrasToLastIntent(taskStackBuilder, intent);

            PendingIntent contentIntent = taskStackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = getBaseNotification(jostash.get("m").getAsString(),
                    contentIntent);

            fetchAvatarAndPostNotif(builder, 3, imageUrl);
        } else {
            // We cannot go to the challenge from here, so go to the RKMain page
            Intent appIntent = getAppStartIntent(jostash);
            // Flags 0 updates nothing on an existing matching PendingIntent, and the push extras
            // are not copied here, unlike the data branch.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    appIntent, 0);
            NotificationCompat.Builder builder = getBaseNotification(jostash.get("m").getAsString(),
                    contentIntent);

            NotificationManagerCompat.from(this).notify(3, builder.build());
        }
    }

    /**
     * Reads "url" from "d", where the last match wins; with no URL nothing is posted. App-scheme
     * URLs go through RKMainWorkflow, and others open WebViewActivity. Both paths post under id 3
     * and so replace a join-challenge notification.
     */
    private void createWebViewNotification(JsonObject jostash, Intent intent) {
        String webViewUrl = null;
        if(jostash.has("d")) {
            JsonArray dataJostashes = jostash.get("d").getAsJsonArray();
            for(int i = 0; i < dataJostashes.size(); i++) {
                JsonObject datJo = dataJostashes.get(i).getAsJsonObject();

                if (datJo.has("url")) {
                    webViewUrl = datJo.get("url").getAsString();
                }
            }
        }

        if(webViewUrl != null) {

            //Check if this is a RK deeplink
            if(RKHelpers.isRKUrlScheme(webViewUrl)) {

                // handleDeeplink resolves the URL into an optional workflow naming a nav item and
                // a follow-up intent. An absent result still opens CalleVelActivity alone.
                Optional<RKMainWorkflow> optionaltWorkflow = RKMainWorkflow.handleDeeplink(this, webViewUrl, PurchaseChannel.PUSH_NOTIFICATION);

                //First we check if this deeplink goes into any of the RK base activities, which requires us to launch CalleVelActivity first
                Intent startIntent = getAppStartIntent(jostash);

                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);

                if(optionaltWorkflow.isPresent()) {
                    taskStackBuilder.addNextIntent(startIntent);

                    //If the deeplink directs us to a CalleVelActivity, set the selected nav item based on RKMainWorkflow
                    if(optionaltWorkflow.get().getSelectedNavItem() != null) {
                        startIntent.putExtra("callevel.intent.extra.selectedNavItem", optionaltWorkflow.get().getSelectedNavItem());
                    }

                    if(optionaltWorkflow.get().getResultIntent() != null) {
                        taskStackBuilder.addNextIntent(optionaltWorkflow.get().getResultIntent());
                    }
                } else {
                    taskStackBuilder.addNextIntent(startIntent);
                }

                // The push extras land on whichever intent ended up last: the workflow's result
                // intent when one was added, otherwise the start intent.
                addExtrasToLastIntent(taskStackBuilder, intent);

                PendingIntent contentIntent = taskStackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = getBaseNotification(jostash.get("m").getAsString(), contentIntent);
                NotificationManagerCompat.from(this).notify(3, builder.build());

            } else {
                Intent webViewIntent = new Intent(this, WebViewActivity.class);
                webViewIntent.putExtra("webViewUrlIntentKey", webViewUrl);

                //if the url points to one of our own hosts we want to auto-login the user
                if (isAutoLoginHost(webViewUrl)) {

                    webViewIntent.putExtra("webViewAutoLoginIntentKey", true);
                }

                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                taskStackBuilder.addNextIntent(getAppStartIntent(jostash));
                taskStackBuilder.addNextIntent(webViewIntent);

                PendingIntent contentIntent = taskStackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = getBaseNotification(jostash.get("m").getAsString(), contentIntent);
                NotificationManagerCompat.from(this).notify(3, builder.build());
            }
        }
    }

    private static boolean isAutoLoginHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device locale, so hosts with uppercase
        // letters still match.
        host = host.toLowerCase(Locale.US);
        for (String domain : new String[] {"mainsite.example", "staging.example", "localdev.example"}) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the push extras only for "ll" pushes and only when the stack holds an intent.
     * getExtras is assumed non-null, which holds for pushes that reached onMessage through the
     * containsKey checks there.
     */
    private void addExtrasToLastIntent(TaskStackBuilder taskStackBuilder, Intent intent) {
        //Try to put extras at the end of this intent
        if(taskStackBuilder.getIntentCount() > 0 && intent.getExtras().containsKey("ll")) {
            taskStackBuilder.editIntentAt(taskStackBuilder.getIntentCount() - 1).putExtras(intent);
        }
    }


    /**
     * Both methods lock the service instance; getLocalyticsPushNotifList returns the list itself
     * rather than a copy.
     */
    public synchronized void addLocalyticsPushNotif(String notifId) {
        C2DMReceiver.notifications.add(notifId);
    }

    public synchronized void removeLocalyticsPushNotif(String notifId) {
        C2DMReceiver.notifications.remove(notifId);
    }

    public ArrayList<String> getLocalyticsPushNotifList() {
        return C2DMReceiver.notifications;
    }

    /**
     * Every builder roots its back stack or PendingIntent here. NEW_TASK is required because the
     * intent starts an activity from outside an activity context. For "ll" pushes the top-level
     * "i" forwarded as the notification uuid is the same value builders read from "d" as the image
     * URL.
     */
    private Intent getAppStartIntent(JsonObject jostash) {
        Intent startApp = new Intent(getApplicationContext(), CalleVelActivity.class);
        startApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startApp.putExtra("callevel.intent.extra.launchFromNotification", true);
        if (jostash.has("t")) {
            startApp.putExtra("callevel.intent.extra.notificationType", jostash.get("t").getAsInt());
        }
        if (jostash.has("i")) {
            startApp.putExtra("callevel.intent.extra.notificationUuidExtra", jostash.get("i").getAsString());
        }
        if(jostash.has("cn")){
            startApp.putExtra("callevel.intent.extra.campaignName", jostash.get("cn").getAsString());
        }

        // The whole payload, including "d" and the "m" copy, is serialized so CalleVelActivity can
        // read any field without separate extras.
        startApp.putExtra("callevel.intent.extra.notificationJSON", new Gson().toJson(jostash));
        startApp.setAction("callevel.intent.action.launchFromNotification");
        return startApp;
    }

    /**
     * Returns the builder unbuilt so callers can add actions or replace the launcher large icon
     * with an avatar before posting. Auto-cancel removes the notification on tap, and BigTextStyle
     * shows the full message when expanded.
     */
    private NotificationCompat.Builder getBaseNotification(String message, PendingIntent contentIntent) {
        String title = getString(R.string.notification_notification_title);

        return new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_app)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                .setColor(getResources().getColor(R.color.notification_accent_color))
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setTicker(message)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .bigText(message));
    }

    /**
     * Picasso's get() downloads synchronously, which is acceptable only because this runs on the
     * IntentService worker thread. Any download failure is logged, the launcher icon stays, and
     * the notification is still posted. type is used directly as the notification id, so it
     * decides which earlier notification gets replaced.
     */
    private void fetchAvatarAndPostNotif(NotificationCompat.Builder builder, int type, String imageUrl) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            try {
                Bitmap avatar = Picasso.with(this).load(imageUrl).get();
                if (avatar != null) {
                    builder.setLargeIcon(avatar);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Error downloading avatar image", e);
            }
        }
        NotificationManagerCompat.from(this).notify(type, builder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            try {
                Context context = getApplicationContext();
                // A null action throws NullPointerException here, and like any other exception
                // from the handlers it is caught and logged below.
                if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
                    handleRegistration(context, intent);
                } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
                    onMessage(context, intent);
                } else if (intent.getAction().equals("com.google.android.c2dm.intent.RETRY")) {
                    // The retry alarm set in handleRegistration arrives as this action and simply
                    // repeats registration with the same sender id.
                    C2DMessaging.register(context, "YOUR_GCM_SENDER_ID");
                }
            } catch (final Exception e) {
                Log.e("C2DMReceiver", "Exception!", e);
            } finally {
                // Release the power lock, so phone can get back to sleep.
                // The lock is reference counted by default, so multiple
                // messages are ok.

                // If the onMessage() needs to spawn a thread or do something else,
                // it should use its own lock.

                C2DMBroadcastReceiver.completeWakefulIntent(intent);
            }
        }
    }

    /**
     * Handles the three registration outcomes in priority order: unregistration, then error, then
     * success. Localytics receives the registration id first, even when it is null because the
     * intent reports an error or unregistration.
     */
    private void handleRegistration(final Context context, final Intent intent) {
        final String registrationId = intent.getStringExtra("registration_id");
        Localytics.setPushRegistrationId(registrationId);
        final String error = intent.getStringExtra("error");
        final String unregistered = intent.getStringExtra("unregistered");
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            // The registration id itself is never logged; only whether it was present.
            Log.d(TAG, "dmControl: registrationId = " + (registrationId != null ? "<redacted>" : null) +
                ", error = " + error + ", removed = " + unregistered);
        }
        if (unregistered != null) {
            // Remember we are unregistered
            C2DMessaging.clearRegistrationId(context);
            onUnregistered(context);
            return;
        } else if (error != null) {
            C2DMessaging.clearRegistrationId(context);
            Log.e(TAG, "Registration error " + error);
            onError(context, error);
            // Only SERVICE_NOT_AVAILABLE is retried; other errors just clear the stored id. The
            // backoff doubles on each such error: a stored backoff of 30000 ms schedules the retry
            // 30 s out and stores 60000 for the next failure.
            if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                long backoff = C2DMessaging.getBackoff(context);
                Log.d(TAG, "Scheduling registration retry, backoff = " + backoff);
                Intent retryIntent = new Intent("com.google.android.c2dm.intent.RETRY");
                PendingIntent retryPIntent = PendingIntent.getBroadcast(context, 0, retryIntent, 0);

                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // ELAPSED_REALTIME does not wake a sleeping device; the retry fires at the first
                // wake after the delay.
                am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + backoff, retryPIntent);

                // Next retry should wait longer.
                backoff *= 2;
                C2DMessaging.setBackoff(context, backoff);
            }
        } else {
            try {
                onRegistered(context, registrationId);
                // onRegistered only starts the asynchronous server request, so the id is stored in
                // C2DMessaging at once, regardless of what the server later replies.
                C2DMessaging.setRegistrationId(context, registrationId);
            } catch (IOException ex) {
                Log.e(TAG, "Registration error " + ex.getMessage());
            }
        }
    }

    /**
     * UI code sets this while a group challenge screen is shown so that createGroupChallengeNotif
     * skips pushes for that challenge.
     */
    public static void setChallengeId(String id) {
        challengeId = id;
    }

    /**
     * Resetting to null makes pushes for every group challenge produce notifications again.
     */
    public static void clearChallengeId() {
        challengeId = null;
    }
}

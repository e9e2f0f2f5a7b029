/*
 * Turns the data map of an FCM push message into one posted Android notification.
 * handleDataPayload parses the "payload" JSON, reads the message text and the numeric "t" type,
 * and dispatches to a builder for that type. Each builder stacks getAppStartIntent's main-activity
 * intent under its own destination, wraps the stack in a PendingIntent, and styles it through
 * getBaseNotification. It then posts under a fixed id (1, 2 or 4), so a later notification with
 * the same id replaces the earlier one. The static challengeId suppresses group-challenge
 * notifications for the challenge the app reports as shown.
 */
package com.ixmevel.callevel.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.challenges.ChallengesNavItem;
import com.ixmevel.callevel.challenges.groupChallenges.RKGroupChallengeActivity;
import com.ixmevel.callevel.coaching.TrainingNavItem;
import com.ixmevel.callevel.core.io.LongRunningIORateLimiter;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.io.sync.NotificationPullSync;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.notification.NotificationActivity;
import com.ixmevel.callevel.notifications.data.NotificationType;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.profile.friend.FriendProfileActivity;
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

public class PushNotifMessageParser {

    /**
     * Application context from the constructor, used for every intent, resource lookup, Glide
     * request and notification manager call.
     */
    private Context context;
    /**
     * Shared by all instances and written only through setChallengeId and clearChallengeId;
     * createGroupChallengeNotif compares incoming "c" ids against it, and while it is null no
     * notification is skipped.
     */
    public static String challengeId;
    public static final String TAG = "PushNotifMessageParser";

    static {
        new ArrayList<>();
    }

    /**
     * Constructs a new PushNotifMessageParser object
     *
     * @param context The context to be associated with this instance
     */
    public PushNotifMessageParser(Context context) {
        // Only the application context is kept, so the parser holds no reference to the component
        // that created it.
        this.context = context.getApplicationContext();
    }

    /**
     * Handle processing the data payload of a push notification
     *
     * @param data The data payload of a push notification
     * @param originalIntent The original intent to include on any pending intents for notification (other than CalleVelActivity.class), if applicable
     */
    void handleDataPayload(Map<String, String> data, Intent originalIntent) {
        //Get the payload JSONObject
        JsonObject payload = getPayloadFromData(data);

        //Get the message string from the payload
        String message = messageFromPayload(payload);

        //Get the notification if available
        NotificationType notifType = null;
        // Without a "t" key notifType stays null and the else branch below posts a simple
        // notification.
        if(payload.has("t"))
            notifType = NotificationType.fromValue(payload.get("t").getAsInt());

        // Set only by the default case; when it stays false the NotificationPullSync rate limit is
        // reset after the switch.
        boolean cancelRateLimitTreatment = false;

        // A null or empty message posts nothing and leaves the rate limit untouched, whatever the
        // type.
        if(message != null && !message.isEmpty()) {
            if (notifType != null) {
                switch (notifType) {
                    case WORKOUT_REMINDER_CLASS:
                    case RX_WORKOUT_REMINDER:
                    case RX_WORKOUTS_WEEKLY_UPDATE:
                        createWorkoutReminderNotif(payload, originalIntent);
                        break;
                    case LIKE:
                    case COMMENT:
                        createLikeCommentNotif(payload);
                        break;
                    case FOLLOW_REQUEST:
                        createFriendRequestInviteNotif(payload);
                        break;
                    case FOLLOW_ACCEPTED:
                        createFollowRequestAcceptedNotif(payload);
                        break;
                    case GROUP_CHALLENGE_INVITATION:
                        createGroupChallengeInvitationNotif(payload);
                        break;
                    case GROUP_CHALLENGE_JOIN:
                    case GROUP_CHALLENGE_COMPLETE_LIKE:
                    case GROUP_CHALLENGE_JOIN_LIKE:
                    case GROUP_CHALLENGE_ACTIVITY_FREQUENCY:
                    case GROUP_CHALLENGE_ACTIVITY:
                    case GROUP_CHALLENGE_COMMENT:
                    case GROUP_CHALLENGE_COMMENT_LIKE:
                    case GROUP_CHALLENGE_ACTIVITY_LIKE:
                    case GROUP_CHALLENGE_COMPLETE:
                        createGroupChallengeNotif(payload, originalIntent);
                        break;
                    // No notification is posted for this type, but the flag stays false, so the
                    // pull-sync rate limit is still reset.
                    case SHOE_TRACKER_SHOE_LIMIT:
                        break;
                    // For example a type that maps to a value not listed above posts a basic
                    // notification with id 1 and sets the flag, so the rate limit is kept.
                    default: //unknown/unsupported message type -- attempt to create basic notif, but don't clear rate limit
                        createSimpleNotif(payload, originalIntent);
                        cancelRateLimitTreatment = true;
                        break;
                }

                // Reached for every listed type, including the one that posts nothing.
                if (!cancelRateLimitTreatment) {
                    //clear rate limit for notif pull sync
                    LongRunningIORateLimiter.getInstance().resetRateLimitForTask(NotificationPullSync.class);
                }
            } else {
                //no notification type specified in payload -- create basic notif, but don't clear rate limit
                createSimpleNotif(payload, originalIntent);
            }
        }
    }

    /**
     * The whole notification content arrives as one JSON string under the "payload" key; the cast
     * requires its top level to be a JSON object.
     */
    private JsonObject getPayloadFromData(Map<String, String> dataFromRemoteMessage) {
        String payloadStr = dataFromRemoteMessage.get("payload");
        JsonParser parser = new JsonParser();
        return (JsonObject) parser.parse(payloadStr);
    }

    /**
     * When "ll" is present the text is read from "message" and copied into "m", because every
     * builder reads "m"; this changes the payload, so it must run before dispatch, and the copy
     * also ends up in the notificationJSON extra.
     */
    private String messageFromPayload(JsonObject payload) {
        String message;
        if (payload.has("ll")) {
            message = payload.get("message").getAsString();
            payload.add("m", payload.get("message"));
        } else {
            message = payload.get("m").getAsString();
        }

        return message;
    }

    /**
     * Extras from originalIntent are merged into the main-activity intent, so a key that appears
     * in both takes originalIntent's value.
     */
    private void createSimpleNotif(JsonObject payload, final Intent originalIntent) {
        Intent appIntent = getAppStartIntent(payload);
        appIntent.putExtras(originalIntent);

        // Create pending intent with application activity first
        PendingIntent pending = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // With request code 0 and FLAG_UPDATE_CURRENT, a matching earlier pending intent gets
        // these extras instead of a new one being made; id 1 is shared with the workout reminder
        // and the avatar paths of like/comment and follow-accepted.
        Notification notification = getBaseNotification(payload.get("m").getAsString(), pending, "MISCELLANEOUS").build();

        //Present the notification
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(1, notification);
    }

    private void createWorkoutReminderNotif(JsonObject payload, final Intent originalIntent) {
        Intent appIntent = getAppStartIntent(payload);
        // Opens the main activity on the training tab; putExtras runs after this, so an
        // originalIntent extra with the same key would replace it.
        appIntent.putExtra("callevel.intent.extra.selectedNavItem", TrainingNavItem.INSTANCE.getInternalName());
        // getAppStartIntent already set these flags, and addFlags ORs them in again, so the flags
        // are unchanged.
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appIntent.putExtras(originalIntent);

        // Create pending intent with application activity first
        PendingIntent pending = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //Create notification builder
        Notification notification = getBaseNotification(payload.get("m").getAsString(), pending, "MISCELLANEOUS").build();


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(1, notification);
    }

    private void createLikeCommentNotif(JsonObject payload) {
        // The "g" value is passed as the trip id, so tapping opens that trip's summary on top of
        // the main activity.
        String activityId = payload.get("g").getAsString();
        String profileId = null; //provide default avatar url
        //Create intent
        Intent profileIntent = new Intent(context, PersonalTripSummaryActivity.class);
        profileIntent.putExtra("tripUUID", activityId);

        // Create stack builder with application activity first
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntent(getAppStartIntent(payload));
        taskStackBuilder.addNextIntent(profileIntent);

        PendingIntent pending =
                taskStackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                );

        String message = payload.get("m").getAsString();

        //Create notification builder
        NotificationCompat.Builder notificationBuilder = getBaseNotification(message, pending, "SOCIAL");

        // When several "d" items carry "i", the last one wins; for example [{"i":"a"},{"i":"b"}]
        // fetches avatar "b". With "d" the notification posts as id 1 after the avatar fetch,
        // without it as id 2 with the default logo.
        if(payload.has("d")) {
            JsonArray data = payload.get("d").getAsJsonArray();
            for (int i = 0; i < data.size(); i++) {
                JsonObject item = data.get(i).getAsJsonObject();
                if (item.has("i")) {
                    profileId = item.get("i").getAsString();
                }
            }

            //Fetch profile picture in background and show notification
            fetchAvatarAndPostNotif(notificationBuilder, 1, profileId);
        } else {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(2, notificationBuilder.build());
        }
    }

    private void createFriendRequestInviteNotif(JsonObject payload) {
        Intent appIntent = getAppStartIntent(payload);

        // Tapping the notification body opens the notification list; the accept and deny buttons
        // added below open the sender's profile instead.
        Intent destIntent = new Intent(context, NotificationActivity.class);

        // Create stack builder with application activity first
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntent(appIntent);
        taskStackBuilder.addNextIntent(destIntent);

        PendingIntent pending =
                taskStackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                );

        //Create notification builder
        NotificationCompat.Builder notificationBuilder = getBaseNotification(payload.get("m").getAsString(), pending, "SOCIAL");

        if(payload.has("d")) {
            String profileId = null; //provide default avatar url
            long senderUserId = 0;
            String requestNotifId = null;
            JsonArray data = payload.get("d").getAsJsonArray();

            // Each item yields at most one value, checked in the order u, n, i, so an item holding
            // both "u" and "i" sets only the user id; keys that never appear leave 0 or null.
            for(int i=0; i < data.size() ; i++) {
                JsonObject item = data.get(i).getAsJsonObject();
                if(item.has("u")) {
                    senderUserId = item.get("u").getAsLong();
                } else if (item.has("n")) {
                    requestNotifId = item.get("n").getAsString();
                } else if(item.has("i")) {
                    profileId = item.get("i").getAsString();
                }
            }

            // Accept and deny intents differ only in the requestResponse extra and the action.
            Intent acceptIntent = new Intent(context, FriendProfileActivity.class);
            acceptIntent.putExtra("userId", senderUserId);
            acceptIntent.putExtra("requestResponse", true);
            acceptIntent.putExtra("requestNotifId", requestNotifId);
            acceptIntent.setAction("callevel.intent.action.acceptFriendRequest");

            Intent denyIntent = new Intent(context, FriendProfileActivity.class);
            denyIntent.putExtra("userId", senderUserId);
            denyIntent.putExtra("requestResponse", false);
            denyIntent.putExtra("requestNotifId", requestNotifId);
            denyIntent.setAction("callevel.intent.action.denyFriendRequest");

            // Create stack builder with application activity first
            TaskStackBuilder acceptTaskStackBuilder = TaskStackBuilder.create(context);
            acceptTaskStackBuilder.addNextIntent(appIntent);
            acceptTaskStackBuilder.addNextIntent(acceptIntent);

            TaskStackBuilder denyTaskStackBuilder = TaskStackBuilder.create(context);
            denyTaskStackBuilder.addNextIntent(appIntent);
            denyTaskStackBuilder.addNextIntent(denyIntent);

            // Android ignores extras when matching pending intents, so with the same request code
            // it is the differing actions, not requestResponse, that keep accept and deny apart.
            PendingIntent acceptPending =
                    acceptTaskStackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                    );

            PendingIntent denyPending =
                    denyTaskStackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                    );

            //Add actions to notification
            notificationBuilder.addAction(0, context.getString(R.string.notification_accept), acceptPending);
            // Phone actions use icon 0, while the wearable copies below carry accept and deny
            // drawables.
            notificationBuilder.addAction(0, context.getString(R.string.notification_deny), denyPending);

            NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
            NotificationCompat.Action acceptAction = new NotificationCompat.Action(R.drawable.notif_accept,
                    context.getString(R.string.notification_accept), acceptPending);
            NotificationCompat.Action denyAction = new NotificationCompat.Action(R.drawable.notif_deny,
                    context.getString(R.string.notification_deny), denyPending);
            wearableExtender.addAction(acceptAction);
            wearableExtender.addAction(denyAction);
            // Adds the same two pending intents as wearable actions so they appear on paired
            // watches.
            notificationBuilder.extend(wearableExtender);

            //Fetch profile picture in background and show notification
            fetchAvatarAndPostNotif(notificationBuilder, 2, profileId);
        } else {
            // Id 2 is also used by the like/comment notification without "d", so one can replace
            // the other.
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(2, notificationBuilder.build());
        }
    }

    private void createFollowRequestAcceptedNotif(JsonObject payload) {
        if(payload.has("d")) {
            String avatarUrl = null; //provide default avatar url
            long userId = 0;
            JsonArray data = payload.get("d").getAsJsonArray();

            for(int i=0; i < data.size() ; i++) {
                JsonObject item = data.get(i).getAsJsonObject();
                // Same per-item precedence as the friend request: "u" is checked before "i".
                if(item.has("u")) {
                    userId = item.get("u").getAsLong();
                } else if(item.has("i")) {
                    avatarUrl = item.get("i").getAsString();
                }
            }

            //Create intent
            Intent appIntent = new Intent(context, FriendProfileActivity.class);
            appIntent.putExtra("userId", userId);

            // Create stack builder with application activity first
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addNextIntent(getAppStartIntent(payload));
            taskStackBuilder.addNextIntent(appIntent);

            PendingIntent pending =
                    taskStackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                    );

            String contentText = payload.get("m").getAsString();

            //Create notification builder
            NotificationCompat.Builder notificationBuilder = getBaseNotification(contentText, pending, "SOCIAL");

            //Fetch profile picture in background and show notification
            fetchAvatarAndPostNotif(notificationBuilder, 1, avatarUrl);
        }
        else {
            // Without "d" there is no user to open, so the tap goes to the notification list and
            // the post happens at once as id 2.
            Intent appIntent = getAppStartIntent(payload);

            //Create intent
            Intent notificationIntent = new Intent(context, NotificationActivity.class);

            // Create stack builder with application activity first
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addNextIntent(appIntent);
            taskStackBuilder.addNextIntent(notificationIntent);

            PendingIntent pending =
                    taskStackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                    );

            String contentText = payload.get("m").getAsString();

            //Create notification builder
            NotificationCompat.Builder notificationBuilder = getBaseNotification(contentText, pending, "SOCIAL");
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(2, notificationBuilder.build());
        }
    }

    private void createGroupChallengeInvitationNotif(JsonObject payload) {
        Intent appIntent = getAppStartIntent(payload);

        //Create intent
        Intent notificationIntent = new Intent(context, NotificationActivity.class);
        // Tags the destination so it can tell it was opened from a push notification.
        notificationIntent.putExtra("groupChallengeReferralExtra", "Push Notification");
        // Create stack builder with application activity first
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntent(appIntent);
        taskStackBuilder.addNextIntent(notificationIntent);

        PendingIntent pending =
                taskStackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                );

        String contentText = payload.get("m").getAsString();

        //Create notification builder
        NotificationCompat.Builder notificationBuilder = getBaseNotification(contentText, pending, "SOCIAL");
        Notification notification = notificationBuilder.build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Id 4 is shared with createGroupChallengeNotif, so either kind replaces the other.
        notificationManager.notify(4, notification);
    }

    /**
     * The subscription returned below is not kept; the suppression silences the lint check for the
     * ignored result.
     */
    @SuppressLint("CheckResult")
    private void createGroupChallengeNotif(final JsonObject payload, final Intent originalIntent) {
        // The local variable shadows the static field, hence the explicit class qualifier on the
        // next comparison.
        String challengeId = payload.get("c").getAsString(); // challenge id

        // If current challenge already being displayed, don't display notification
        if(challengeId.equals(PushNotifMessageParser.challengeId))
            return;

        // The challenge is loaded on the io scheduler and the notification is built on the main
        // thread; if loading fails the error is logged and nothing is posted.
        ChallengesManager.getInstance(context).getChallengeObservableForId(challengeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(challenge -> {
                    Intent challengeActivityIntent = getAppStartIntent(payload);
                    challengeActivityIntent.putExtra("callevel.intent.extra.selectedNavItem", ChallengesNavItem.INSTANCE.getInternalName());
                    challengeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Extras from originalIntent are applied after the nav-item extra, so a
                    // same-named key from it would win.
                    challengeActivityIntent.putExtras(originalIntent);

                    // The destination intent is built from the loaded challenge object, which is
                    // why the notification waits for the lookup.
                    Intent destIntent = RKGroupChallengeActivity.getStartingIntent(context, challenge, "Push Notification");

                    // Create stack builder with application activity first
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                    taskStackBuilder.addNextIntent(challengeActivityIntent);
                    taskStackBuilder.addNextIntent(destIntent);

                    // FLAG_CANCEL_CURRENT cancels a matching earlier pending intent and makes a
                    // new one, rather than updating its extras in place.
                    PendingIntent pending = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

                    String contentText = payload.get("m").getAsString();

                    //Create notification builder
                    NotificationCompat.Builder notificationBuilder = getBaseNotification(contentText, pending, "SOCIAL");
                    Notification notification = notificationBuilder.build();

                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    notificationManager.notify(4, notification);
                }, e -> LogUtil.e(TAG, "Error creating group challege notif", e));
    }

    /**
     * Downloads the avatar with Glide and posts the notification; get() blocks the calling thread
     * until the load finishes or fails. A null or empty URL, or any exception, leaves the default
     * logo set by getBaseNotification, and the notification is still posted.
     */
    private void fetchAvatarAndPostNotif(final NotificationCompat.Builder notificationBuilder, final int notifId, final String avatarUrl) {
        FutureTarget<Bitmap> avatarTarget = null;
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            try {
                avatarTarget = Glide.with(context)
                        .asBitmap()
                        .load(avatarUrl)
                        .submit();
                Bitmap avatarBitmap = avatarTarget.get();

                if (avatarBitmap != null) {
                    notificationBuilder.setLargeIcon(avatarBitmap);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Error downloading avatar image", e);
            }
        }

        //Present the notification
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notifId, notificationBuilder.build());
        // The Glide target is released only after notify has received the built notification, and
        // only when a request was started.
        if (avatarTarget != null) {
            Glide.with(context).clear(avatarTarget);
        }
    }

    /**
     * Each call returns a fresh intent for the main activity; "t", "i" and "cn" are copied as
     * extras only when present, and the whole payload, including any "m" copied by
     * messageFromPayload, is serialized into the notificationJSON extra.
     */
    private Intent getAppStartIntent(JsonObject payload) {
        Intent startIntent = new Intent(context, CalleVelActivity.class);
        // setFlags replaces any existing flags; callers that add flags later only OR in more.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent.putExtra("callevel.intent.extra.launchFromNotification", true);
        if(payload.has("t")) {
            startIntent.putExtra("callevel.intent.extra.notificationType", payload.get("t").getAsInt());
        }
        if(payload.has("i")) {
            startIntent.putExtra("callevel.intent.extra.notificationUuidExtra", payload.get("i").getAsString());
        }
        if(payload.has("cn")) {
            startIntent.putExtra("callevel.intent.extra.campaignName", payload.get("cn").getAsString());
        }
        startIntent.putExtra("callevel.intent.extra.notificationJSON", new Gson().toJson(payload));
        startIntent.setAction("callevel.intent.action.launchFromNotification");

        return startIntent;
    }

    /**
     * Returns a builder rather than a notification so callers can still add actions, a wearable
     * extender or an avatar large icon before building; channelId selects "MISCELLANEOUS" or
     * "SOCIAL".
     */
    private NotificationCompat.Builder getBaseNotification(String contentText, PendingIntent pendingIntent, String channelId) {
        String title = context.getString(R.string.global_app_name);
        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.rk_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.rk_logo_circle))
                .setColor(context.getResources().getColor(R.color.primaryColor))
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setTicker(contentText)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .bigText(contentText));
    }

    /**
     * Stores the id of the challenge now on screen so pushes about it are not shown; pair it with
     * clearChallengeId when that screen goes away.
     */
    public static void setChallengeId(String id) {
        challengeId = id;
    }

    public static void clearChallengeId() {
        challengeId = null;
    }
}

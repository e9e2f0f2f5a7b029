/*
 * Turns a push data map into a system notification. The map's "payload" string is parsed as JSON,
 * and its numeric "t" type picks a builder method. Each builder method makes a base notification,
 * attaches a tap target that starts CalleVelActivity (often with a second activity stacked on
 * top), and posts it through NotificationManagerCompat; on Android 13 and later it posts only when
 * POST_NOTIFICATIONS is granted. Activity-complete pushes schedule a trip sync instead of showing
 * anything. The static challengeId, set and cleared from outside, is shared by every instance and
 * hides group challenge pushes for that challenge.
 */
package com.ixmevel.callevel.pushnotifications;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.challenges.ChallengesModule;
import com.ixmevel.callevel.challenges.util.GroupChallengeNotificationCreator;
import com.ixmevel.callevel.friends.FriendsModule;
import com.ixmevel.callevel.friends.tab.CommunityNavItem;
import com.ixmevel.callevel.io.sync.wearTripAndGoalsSync.WearableTripSyncSchedulerImpl;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.loyalty.LoyaltyModule;
import com.ixmevel.callevel.me.ui.MeNavItem;
import com.ixmevel.callevel.navigation.SubTabNav;
import com.ixmevel.callevel.notifications.data.NotificationType;
import com.ixmevel.callevel.notifications.module.NotificationsModule;
import com.ixmevel.callevel.training.TrainingModule;
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity;
import com.ixmevel.callevel.ui.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class PushNotifMessageParser {
    public static final String TAG = "PushNotifMessageParser";

    /**
     * Key inside a "d" extras entry that holds the server notification id for friend request
     * accept and deny.
     */
    public static final String EXTRA_DATA_NOTIF_ID = "n";
    /**
     * Posting again with an id that is already shown replaces that notification, so friend request
     * notifications take one slot, and some other cases reuse it.
     */
    public static final int FRIEND_REQUEST_NOTIF_ID = 2;
    private static final String MESSAGE_PARAM = "m";
    private static final String TYPE_PARAM = "t";
    /**
     * Top-level key of a JSON array of small objects, each holding one or more of "u", "n" or "i".
     */
    private static final String EXTRA_DATA_PARAM = "d";
    /**
     * Top-level "i" is the notification uuid; the same letter inside a "d" entry is an image URI
     * (see EXTRA_DATA_IMAGE_URI).
     */
    private static final String UUID_PARAM = "i";
    private static final String CAMPAIGNNAME_PARAM = "cn";
    /**
     * Id of the object the push is about, such as the trip for likes, comments and
     * activity-complete syncs.
     */
    private static final String GENERATING_OBJECT_ID = "g";
    /**
     * Handed to the group challenge creator in the constructor rather than used for posting here.
     */
    private static final int GROUP_CHALLENGE_NOTIF_ID = 4;
    /** The group challenge now on screen (RKGroupChallengeActivity), whose pushes are not shown. */
    private static String challengeId;

    private static final String EXTRA_DATA_USER_ID = "u";
    private static final String EXTRA_DATA_IMAGE_URI = "i";
    /**
     * Shared slot for simple, workout, birthday and avatar notifications, so a new one replaces
     * whichever is still showing.
     */
    private static final int DEFAULT_NOTIF_ID = 1;
    private static final int WEB_VIEW_NOTIF_ID = 3;
    private static final int JOIN_CHALLENGE_NOTIF_ID = 3;
    private final Context context;
    private final GroupChallengeNotificationCreator groupChallengeNotificationCreator;

    public PushNotifMessageParser(Context context) {
        // Keeps the application context so this object does not hold on to a short-lived caller
        // such as an activity.
        this.context = context.getApplicationContext();
        this.groupChallengeNotificationCreator = ChallengesModule.groupChallengeNotificationCreator(context, GROUP_CHALLENGE_NOTIF_ID);
    }

    /**
     * Parses the payload, then runs checks in order: activity-complete sync, empty message,
     * missing type, then dispatch by type. For example, a payload with an "m" of "Hi" and no "t"
     * reaches createSimpleNotif, and one whose "m" is an empty string shows nothing.
     */
    void handleDataPayload(Map<String, String> data, final Intent intent) {
        JsonObject payload = getPayloadFromData(data);

        // Runs before any type check. It also copies the text to "m" when needed, which every
        // builder method below reads.
        String message = messageFromPayload(payload);

        Integer notificationType = payload.has(TYPE_PARAM) ? payload.get(TYPE_PARAM).getAsInt() : null;
        NotificationType type = null;

        // The null case is kept out of the switch because switching on a null enum throws
        // NullPointerException.
        if (notificationType != null) {
            type = NotificationType.fromValue(notificationType);
        }

        // sync activities and goals for this trip
        if (type == NotificationType.ACTIVITY_COMPLETE && payload.has(GENERATING_OBJECT_ID)) {
            createGoalAndActivityPullSyc(payload.get(GENERATING_OBJECT_ID).getAsString());
            return;
        }

        if (message == null || message.isEmpty())
            return;

        if (type == null) {
            //if theres no type, then we must show a simple card with no action
            createSimpleNotif(payload, intent);
        } else {
            switch (type) {
                case FOLLOW_REQUEST:
                    createFriendRequestInviteNotif(payload);
                    break;
                case FOLLOW_ACCEPTED:
                    createFollowRequestAcceptedNotif(payload);
                    break;
                case CHALLENGE_INVITATION:
                    createGroupChallengeInvitationNotif(payload);
                    break;
                case LIKE:
                case COMMENT:
                    createLikeCommentNotif(payload);
                    break;
                case BIRTHDAY_CARD:
                    createBirthdayCardNotif(payload);
                    break;
                case WORKOUT_REMINDER_CLASS:
                case RX_WORKOUT_REMINDER:
                case RX_WORKOUTS_WEEKLY_UPDATE:
                    createWorkoutReminderNotif(payload, intent);
                    break;
                case GROUP_CHALLENGE_COMPLETE:
                case GROUP_CHALLENGE_COMPLETE_LIKE:
                case GROUP_CHALLENGE_COMMENT:
                case GROUP_CHALLENGE_COMMENT_LIKE:
                case GROUP_CHALLENGE_ACTIVITY:
                case GROUP_CHALLENGE_ACTIVITY_LIKE:
                case GROUP_CHALLENGE_JOIN:
                case GROUP_CHALLENGE_JOIN_LIKE:
                case GROUP_CHALLENGE_ACTIVITY_FREQUENCY:
                    this.createGroupChallengeNotif(payload, intent);
                    break;
                // This type is matched so that it shows nothing instead of falling to the simple
                // card in default.
                case SHOE_TRACKER_SHOE_LIMIT:
                    break;
                default:
                    createSimpleNotif(payload, intent);
                    break;
            }
        }
    }

    /**
     * The cast needs a top-level JSON object; a JSON array or primitive under "payload" throws
     * ClassCastException.
     */
    private JsonObject getPayloadFromData(Map<String, String> data) {
        String jsonString = data.get("payload");
        JsonParser parser = new JsonParser();
        return (JsonObject) parser.parse(jsonString);
    }

    /**
     * Returns the text from "message" when the "ll" key is present, else from "m". Gson's get
     * returns null for a missing key, so a payload with neither key throws here.
     */
    private String messageFromPayload(JsonObject payload) {
        String message;
        if (payload.has("ll")) {
            // this payload carries its text under "message"; copy it to the "m" key
            message = payload.get("message").getAsString();
            // The added "m" also ends up in the JSON string that getAppStartIntent puts on the
            // launch intent.
            payload.add(MESSAGE_PARAM, payload.get("message"));
        } else {
            message = payload.get(MESSAGE_PARAM).getAsString();
        }
        return message;
    }


    /**
     * The generating object id is passed as the trip uuid; only a sync is scheduled, and no
     * notification is posted.
     */
    private void createGoalAndActivityPullSyc(String uuid) {
        WearableTripSyncSchedulerImpl.Companion.newInstance(context, uuid).scheduleOnDemandSync();
    }

    /**
     * Opens the app on the training tab. All PendingIntents here use request code 0 with
     * FLAG_UPDATE_CURRENT, so when one that matches already exists, its extras are replaced by
     * these.
     */
    private void createWorkoutReminderNotif(JsonObject payload, final Intent originalIntent) {
        Intent startActIntent = getAppStartIntent(payload);
        startActIntent.putExtra("callevel.intent.extra.selectedNavItem",
                TrainingModule.trainingNavItem.getInternalName());
        startActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Copies every extra of the incoming intent after the nav item was set, so an original
        // extra with the same key wins.
        startActIntent.putExtras(originalIntent);
        String message = payload.get(MESSAGE_PARAM).getAsString();

        // FLAG_IMMUTABLE declares the mutability that Android 12 and later require for every
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, startActIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = getBaseNotification(message, contentIntent, "MISCELLANEOUS");
        Notification notification = builder.build();
        // On Android 13 and later, posting needs the runtime POST_NOTIFICATIONS permission;
        // without it the notification is silently dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                NotificationManagerCompat.from(context).notify(DEFAULT_NOTIF_ID, notification);
            }
        } else {
            NotificationManagerCompat.from(context).notify(DEFAULT_NOTIF_ID, notification);
        }
    }

    /**
     * Fallback card with no special screen; tapping only starts the app with the payload extras
     * and the original intent's extras.
     */
    private void createSimpleNotif(JsonObject payload, final Intent originalIntent) {
        Intent appIntent = getAppStartIntent(payload);
        appIntent.putExtras(originalIntent);
        String message = payload.get(MESSAGE_PARAM).getAsString();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = getBaseNotification(message, contentIntent, "MISCELLANEOUS");
        Notification notification = builder.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                NotificationManagerCompat.from(context).notify(DEFAULT_NOTIF_ID, notification);
            }
        } else {
            NotificationManagerCompat.from(context).notify(DEFAULT_NOTIF_ID, notification);
        }
    }

    /**
     * Needs a "g" key with the trip uuid. The back stack puts the main activity under the trip
     * summary, so Back from the summary returns into the app.
     */
    private void createLikeCommentNotif(JsonObject payload) {
        String tripUUID = payload.get(GENERATING_OBJECT_ID).getAsString();
        Intent startActivityIntent = new Intent(context, PersonalTripSummaryActivity.class);
        startActivityIntent.putExtra("tripUUID", tripUUID);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(getAppStartIntent(payload));
        stackBuilder.addNextIntent(startActivityIntent);
        PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String message = payload.get(MESSAGE_PARAM).getAsString();
        NotificationCompat.Builder builder = getBaseNotification(message, contentIntent, "SOCIAL");

        // When several "d" entries have "i", the loop keeps the last one.
        if (payload.has(EXTRA_DATA_PARAM)) {
            JsonArray extras = payload.get(EXTRA_DATA_PARAM).getAsJsonArray();
            String imageURI = null;
            for (int i = 0; i < extras.size(); i++) {
                JsonObject jsonObject = extras.get(i).getAsJsonObject();
                if (jsonObject.has(EXTRA_DATA_IMAGE_URI)) {
                    imageURI = jsonObject.get(EXTRA_DATA_IMAGE_URI).getAsString();
                }
            }
            // With extras it posts under id 1. Without extras it posts under id 2, the friend
            // request slot, replacing one shown there.
            fetchAvatarAndPostNotif(builder, DEFAULT_NOTIF_ID, imageURI);
        } else {
            Notification notification = builder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    NotificationManagerCompat.from(context).notify(FRIEND_REQUEST_NOTIF_ID, notification);
                }
            } else {
                NotificationManagerCompat.from(context).notify(FRIEND_REQUEST_NOTIF_ID, notification);
            }
        }
    }

    /**
     * The stack opens the main activity on the Me tab with notifications selected, with the
     * birthday card screen on top.
     */
    private void createBirthdayCardNotif(final JsonObject payload) {
        final Intent notificationIntent = LoyaltyModule.INSTANCE.getBirthdayCardIntentFromNotification(context);
        Intent startActIntent = getAppStartIntent(payload);

        //start the app on the Me & Notif tab
        startActIntent.putExtra("callevel.intent.extra.selectedNavItem", MeNavItem.INSTANCE.getInternalName());
        startActIntent.putExtra("OPEN_NOTIFICATIONS_EXTRA", "OPEN_NOTIFICATIONS_EXTRA"); //always go to the notifications tab

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(startActIntent);
        stackBuilder.addNextIntent(notificationIntent);
        final PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String message;
        message = payload.get(MESSAGE_PARAM).getAsString();

        NotificationCompat.Builder builder = getBaseNotification(message, contentIntent, "MISCELLANEOUS");
        Notification birthdayNotification = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                NotificationManagerCompat.from(context).notify(DEFAULT_NOTIF_ID, birthdayNotification);
            }
        } else {
            NotificationManagerCompat.from(context).notify(DEFAULT_NOTIF_ID, birthdayNotification);
        }
    }

    /**
     * With extras, a tap opens the accepter's profile. Without them, a tap opens the notifications
     * screen and the notification uses the friend request slot.
     */
    private void createFollowRequestAcceptedNotif(JsonObject payload) {
        if (payload.has(EXTRA_DATA_PARAM)) {
            JsonArray extras = payload.get(EXTRA_DATA_PARAM).getAsJsonArray();
            // Stays 0 when no entry has "u", and 0 is still passed to the profile intent.
            long userId = 0;
            String imageURI = null;
            for (int i = 0; i < extras.size(); i++) {
                JsonObject jsonObject = extras.get(i).getAsJsonObject();
                // The else-if means an entry holding both "u" and "i" gives only the user id; the
                // image must come from a separate entry.
                if (jsonObject.has(EXTRA_DATA_USER_ID)) {
                    userId = jsonObject.get(EXTRA_DATA_USER_ID).getAsLong();
                } else if (jsonObject.has(EXTRA_DATA_IMAGE_URI)) {
                    imageURI = jsonObject.get(EXTRA_DATA_IMAGE_URI).getAsString();
                }
            }
            Intent acceptActivityIntent = FriendsModule.getFriendProfileActivityIntent(context, userId);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(getAppStartIntent(payload));
            stackBuilder.addNextIntent(acceptActivityIntent);
            PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String msg = payload.get(MESSAGE_PARAM).getAsString();
            NotificationCompat.Builder builder = getBaseNotification(msg, contentIntent, "SOCIAL");
            fetchAvatarAndPostNotif(builder, DEFAULT_NOTIF_ID, imageURI);
        } else {
            Intent appIntent = getAppStartIntent(payload);

            Intent acceptActivityIntent = NotificationsModule.getNotificationActivity(context);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(appIntent);
            stackBuilder.addNextIntent(acceptActivityIntent);
            PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String msg = payload.get(MESSAGE_PARAM).getAsString();
            NotificationCompat.Builder builder = getBaseNotification(msg, contentIntent, "SOCIAL");
            Notification notification = builder.build();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    NotificationManagerCompat.from(context).notify(FRIEND_REQUEST_NOTIF_ID, notification);
                }
            } else {
                NotificationManagerCompat.from(context).notify(FRIEND_REQUEST_NOTIF_ID, notification);
            }
        }
    }

    /**
     * The tap always opens the notifications screen. With extras, Accept and Deny buttons are
     * added and the sender's avatar is loaded before posting; without extras a plain card is
     * posted.
     */
    private void createFriendRequestInviteNotif(JsonObject payload) {
        Intent appIntent = getAppStartIntent(payload);

        Intent acceptActivityIntent = NotificationsModule.getNotificationActivity(context);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(appIntent);
        stackBuilder.addNextIntent(acceptActivityIntent);
        PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String msg = payload.get(MESSAGE_PARAM).getAsString();
        NotificationCompat.Builder builder = getBaseNotification(msg, contentIntent, "SOCIAL");

        if (payload.has(EXTRA_DATA_PARAM)) {
            JsonArray extras = payload.get(EXTRA_DATA_PARAM).getAsJsonArray();

            long userID = 0;
            String imageURI = null;
            String notificationID = null;
            for (int i = 0; i < extras.size(); i++) {
                JsonObject jsonObject = extras.get(i).getAsJsonObject();
                // Each entry is read for one key only, in priority "u", then "n", then "i"; later
                // entries overwrite earlier values.
                if (jsonObject.has(EXTRA_DATA_USER_ID)) {
                    userID = jsonObject.get(EXTRA_DATA_USER_ID).getAsLong();
                } else if (jsonObject.has(EXTRA_DATA_NOTIF_ID)) {
                    notificationID = jsonObject.get(EXTRA_DATA_NOTIF_ID).getAsString();
                } else if (jsonObject.has(EXTRA_DATA_IMAGE_URI)) {
                    imageURI = jsonObject.get(EXTRA_DATA_IMAGE_URI).getAsString();
                }
            }

            Intent acceptIntent = FriendsModule.getFriendAcceptIntent(context, userID, notificationID);
            Intent denyIntent = FriendsModule.getFriendDenyIntent(context, userID, notificationID);

            // Each button gets its own stack with the same app intent below the accept or deny
            // screen, so Back after either lands in the app.
            TaskStackBuilder stackAcceptBuilder = TaskStackBuilder.create(context);
            stackAcceptBuilder.addNextIntent(appIntent);
            stackAcceptBuilder.addNextIntent(acceptIntent);

            TaskStackBuilder stackDenyBuilder = TaskStackBuilder.create(context);
            stackDenyBuilder.addNextIntent(appIntent);
            stackDenyBuilder.addNextIntent(denyIntent);

            PendingIntent contentAcceptIntent = stackAcceptBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent contentDenyIntent = stackDenyBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Phone buttons use icon 0, meaning no icon; the wearable copies below carry the
            // accept and deny drawables.
            builder.addAction(0, context.getString(R.string.notification_accept),
                    contentAcceptIntent);
            builder.addAction(0, context.getString(R.string.notification_deny),
                    contentDenyIntent);

            final NotificationCompat.WearableExtender wearableExtender =
                    new NotificationCompat.WearableExtender();

            final NotificationCompat.Action action =
                    new NotificationCompat.Action(R.drawable.notif_accept,
                            context.getString(R.string.notification_accept),
                            contentAcceptIntent);

            final NotificationCompat.Action actionDeny =
                    new NotificationCompat.Action(R.drawable.notif_deny,
                            context.getString(R.string.notification_deny),
                            contentDenyIntent);

            wearableExtender.addAction(action);
            wearableExtender.addAction(actionDeny);

            builder.extend(wearableExtender);

            fetchAvatarAndPostNotif(builder, FRIEND_REQUEST_NOTIF_ID, imageURI);

        } else {
            Notification notification = builder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    NotificationManagerCompat.from(context).notify(FRIEND_REQUEST_NOTIF_ID, notification);
                }
            } else {
                NotificationManagerCompat.from(context).notify(FRIEND_REQUEST_NOTIF_ID, notification);
            }
        }
    }

    /**
     * The content intent is left null here; the app intent and the notifications screen intent go
     * to the shared creator instead.
     */
    private void createGroupChallengeInvitationNotif(JsonObject payload) {
        Intent acceptActivityIntent = NotificationsModule.getNotificationActivity(context);
        String message = payload.get(MESSAGE_PARAM).getAsString();

        NotificationCompat.Builder builder = getBaseNotification(message, null, "SOCIAL");
        this.groupChallengeNotificationCreator.createGroupChallengeInvitationNotif(context, message, builder, getAppStartIntent(payload), acceptActivityIntent);
    }

    /**
     * Skipped when the payload's "c" equals the challenge set through setChallengeId. With
     * challengeId null, equals is false for every id, so every such push is shown. For example,
     * after setChallengeId("abc") a push with "c" of "abc" returns here, and one with "c" of "xyz"
     * goes on.
     */
    private void createGroupChallengeNotif(JsonObject payload, final Intent originalIntent) {
        // If current challenge already being displayed, don't display notification
        if (payload.has("c") && payload.get("c").getAsString().equals(challengeId)) {
            return;
        }
        Intent appIntent = getAppStartIntent(payload);
        addIntentExtraOpenAppToGroupsSubTab(appIntent);
        // Added after the sub-tab extras, so any original extra with the same key overrides them.
        appIntent.putExtras(originalIntent);
        String message = payload.get(MESSAGE_PARAM).getAsString();

        NotificationCompat.Builder builder = getBaseNotification(message, null, "SOCIAL");
        groupChallengeNotificationCreator.createGroupChallengeNotif(context, message, builder, payload, appIntent);
    }

    /**
     * Points the launch at the community tab and, through a nested bundle, at its groups sub-tab.
     */
    private void addIntentExtraOpenAppToGroupsSubTab(Intent intent) {
        intent.putExtra("callevel.intent.extra.selectedNavItem", CommunityNavItem.INSTANCE.getInternalName());
        String tabIntent = new SubTabNav.CommunityTab.GroupsSubTab().getIntentValue();
        String openSubTabExtraKey = "openSubTabExtraKey";
        Bundle navBundle = new Bundle();
        navBundle.putString(openSubTabExtraKey, tabIntent);
        intent.putExtra("callevel.intent.extra.selectedNavItem.Bundle", navBundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Shared base for every notification type. The round logo is the default large icon, which
     * fetchAvatarAndPostNotif may swap for an avatar. Auto-cancel removes the notification when
     * tapped, and BigTextStyle lets long messages expand instead of being cut to one line.
     */
    private NotificationCompat.Builder getBaseNotification(String message, PendingIntent contentIntent,
                                                           String channelId) {
        String title = context.getString(R.string.global_app_name);
        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.rk_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.rk_logo_circle))
                .setColor(context.getResources().getColor(com.ixmevel.callevel.api.R.color.asicsAccent))
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setTicker(message)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message))
                ;
    }

    /**
     * Blocks the calling thread until Glide returns the bitmap or fails. Any failure is logged,
     * and the notification is still posted with the default logo. A null or empty URI skips the
     * download.
     */
    private void fetchAvatarAndPostNotif(final NotificationCompat.Builder builder, final int notifId,
                                         final String imageURI) {
        if (imageURI != null && !imageURI.isEmpty()) {
            try {
                Bitmap bmap = Glide.with(context)
                        .asBitmap()
                        .load(imageURI)
                        .submit()
                        .get();

                if (bmap != null) {
                    builder.setLargeIcon(bmap);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Error downloading avatar image", e);
            }
        }
        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                NotificationManagerCompat.from(context).notify(notifId, notification);
            }
        } else {
            NotificationManagerCompat.from(context).notify(notifId, notification);
        }
    }

    /**
     * Every notification tap starts here. NEW_TASK is needed because the start comes from outside
     * an activity. CLEAR_TOP brings an existing CalleVelActivity forward and drops the activities
     * above it.
     */
    private Intent getAppStartIntent(JsonObject payload) {
        // Every builder method starts its tap target from this intent; some then add more extras
        // or stack another activity above it.
        Intent intent = new Intent(context, CalleVelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("callevel.intent.extra.launchFromNotification", true);

        if (payload.has(TYPE_PARAM)) {
            intent.putExtra("callevel.intent.extra.notificationType", payload.get(TYPE_PARAM).getAsInt());
        }

        if (payload.has(UUID_PARAM)) {
            String notificationId = payload.get(UUID_PARAM).getAsString();
            intent.putExtra("callevel.intent.extra.notificationUuidExtra", notificationId);
        }

        if (payload.has(CAMPAIGNNAME_PARAM)) {
            String campaignName = payload.get(CAMPAIGNNAME_PARAM).getAsString();
            intent.putExtra("callevel.intent.extra.campaignName", campaignName);
        }

        // the whole payload is passed along as a json string
        String payloadJson = new Gson().toJson(payload);
        intent.putExtra("callevel.intent.extra.notificationJSON", payloadJson);

        intent.setAction("callevel.intent.action.launchFromNotification");
        return intent;
    }

    /**
     * Static, so the value is seen by every parser instance in the process until cleared.
     */
    public static void setChallengeId(String id) {
        challengeId = id;
    }

    /**
     * Once cleared, group challenge pushes for every challenge are shown again.
     */
    public static void clearChallengeId() {
        challengeId = null;
    }
}

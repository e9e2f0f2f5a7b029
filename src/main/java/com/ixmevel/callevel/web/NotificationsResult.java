/*
 * Parses a notifications response into a list of old_Notification objects plus the server's sync
 * time. The nested Deserializer reads the "notifications" array and "syncTimestamp", then hands
 * the response object to finishDeserialization. deserializeNotificationList does the per-entry
 * work: it reads the common fields, drops entries whose type code is not recognized, and builds an
 * org.json payload whose keys depend on the notification type. Later type groups add keys to a
 * payload that an earlier group created.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.notification.old_Notification;
import com.ixmevel.callevel.notifications.data.NotificationType;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsResult extends WebServiceResponse {

  private List<old_Notification> notificationList;
  private Date serverSyncTime;

  public List<old_Notification> getNotificationList() {
    return notificationList;
  }

  public Date getServerSyncTime() {
    return serverSyncTime;
  }

  public static class Deserializer implements JsonDeserializer<NotificationsResult> {

    @Override
    public NotificationsResult deserialize(JsonElement jsonElement, Type type,
                                           JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

      NotificationsResult convertedResp = new NotificationsResult();

      JsonObject respObj = jsonElement.getAsJsonObject();

      // getAsJsonArray returns null when "notifications" is absent, and that null then fails
      // inside deserializeNotificationList.
      convertedResp.notificationList = deserializeNotificationList(respObj.getAsJsonArray("notifications"));

      // syncTimestamp is read as epoch milliseconds; for example, 1000 gives a Date one second
      // after the epoch. The key is required: if it is missing, get returns null and the call
      // throws NullPointerException.
      convertedResp.serverSyncTime = new Date(respObj.get("syncTimestamp").getAsLong());

      convertedResp.finishDeserialization(respObj);

      return convertedResp;
    }
  }

  /**
   * Public and static, so any notification array can be parsed with it. An empty array yields an
   * empty list.
   */
  public static List<old_Notification> deserializeNotificationList(final JsonArray jsonNotifications) throws JsonParseException {

    List<old_Notification> deserializedNotifications = new ArrayList<>();

    try {
      for (int i = 0; i < jsonNotifications.size(); ++i) {

        // A fresh notification is made for each entry, but it reaches the result only if its type
        // is recognized.
        old_Notification currentNotification = new old_Notification();

        JsonObject currNote = jsonNotifications.get(i).getAsJsonObject();

        // notificationId is required and must be a valid UUID string.
        currentNotification.setNotificationId(UUID.fromString(currNote.get("notificationId").getAsString()));

        if (currNote.has("contentVersion")) {
          currentNotification.contentVersion = currNote.get("contentVersion").getAsInt();
        }

        // A type code that NotificationType.fromValue does not know gives null here, and the entry
        // is skipped without failing the rest of the list.
        NotificationType type = NotificationType.fromValue(currNote.get("notificationType").getAsInt());
        if (type != null) {
          currentNotification.setNotificationType(type);

          // postTime is required and is read as epoch milliseconds.
          currentNotification.setPostTime(new Date(currNote.get("postTime").getAsLong()));

          if (currNote.has("viewedTime")) {
            currentNotification.viewedTime = new Date(currNote.get("viewedTime").getAsLong());
          }

          // The else branch sets false explicitly, so the result does not depend on
          // old_Notification's own default for this field.
          if (currNote.has("deleted")) {
            currentNotification.deleted = currNote.get("deleted").getAsBoolean();
          } else {
            currentNotification.deleted = false;
          }

          // These eight social types share a sender payload. The server's imageUri is stored under
          // avatarUrl, and a missing imageUri, name or userId is stored as an empty string, so all
          // three keys are always present for these types.
          if (currentNotification.getNotificationType().equals(NotificationType.FRIEND_REQUEST_INVITE) ||
              currentNotification.getNotificationType().equals(NotificationType.FRIEND_REQUEST_ACCEPTED) ||
              currentNotification.getNotificationType().equals(NotificationType.NUDGE) ||
              currentNotification.getNotificationType().equals(NotificationType.LIKE) ||
              currentNotification.getNotificationType().equals(NotificationType.COMMENT) ||
              currentNotification.getNotificationType().equals(NotificationType.FRIEND_FIRST_ACTIVITY) ||
              currentNotification.getNotificationType().equals(NotificationType.FRIEND_ACTIVITY_COMPLETED) ||
              currentNotification.getNotificationType().equals(NotificationType.GROUP_CHALLENGE_INVITATION)) {
            JSONObject jsonData = new JSONObject();

            if (currNote.has("imageUri")) {
              jsonData.put("avatarUrl", currNote.get("imageUri").getAsString());
            } else {
              jsonData.put("avatarUrl", "");
            }

            if (currNote.has("name")) {
              jsonData.put("name", currNote.get("name").getAsString());
            } else {
              jsonData.put("name", "");
            }

            if (currNote.has("userId")) {
              jsonData.put("userId", currNote.get("userId").getAsString());
            } else {
              jsonData.put("userId", "");
            }

            currentNotification.setJsonData(jsonData);
          }

          // All four of these types belong to the group above, whose payload was just set, so
          // their optional trip details are added to that same object.
          if (currentNotification.getNotificationType().equals(NotificationType.LIKE) ||
              currentNotification.getNotificationType().equals(NotificationType.COMMENT) ||
              currentNotification.getNotificationType().equals(NotificationType.FRIEND_FIRST_ACTIVITY) ||
              currentNotification.getNotificationType().equals(NotificationType.FRIEND_ACTIVITY_COMPLETED)) {
            JSONObject jsonData = currentNotification.getJsonData();

            if (currNote.has("message")) {
              jsonData.put("message", currNote.get("message").getAsString());
            }

            if (currNote.has("tripUuid")) {
              jsonData.put("tripUuid", currNote.get("tripUuid").getAsString());
            }

            if (currNote.has("meters")) {
              // meters is kept as a double and activityType as an int; a key that is absent is
              // simply not written.
              jsonData.put("meters", currNote.get("meters").getAsDouble());
            }

            if (currNote.has("activityType")) {
              jsonData.put("activityType", currNote.get("activityType").getAsInt());
            }

            currentNotification.setJsonData(jsonData);

          } else if (currentNotification.getNotificationType().equals(NotificationType.GROUP_CHALLENGE_INVITATION)) {
            // GROUP_CHALLENGE_INVITATION is also in the first group, so the challenge fields are
            // added to its sender payload.
            JSONObject jsonData = currentNotification.getJsonData();

            if (currNote.has("challengeId")) {
              jsonData.put("challengeId", currNote.get("challengeId").getAsString());
            }

            if (currentNotification.getNotificationType().equals(NotificationType.GROUP_CHALLENGE_INVITATION)) {
              if (currNote.has("challengeName")) {
                jsonData.put("challengeName", currNote.get("challengeName").getAsString());
              }

              if (currNote.has("challengeDuration")) {
                // The Gson JsonElement itself is stored here, not a converted string or number,
                // for this key and the three challenge keys that follow.
                jsonData.put("challengeDuration", currNote.get("challengeDuration"));
              }

              if (currNote.has("challengePeriod")) {
                jsonData.put("challengePeriod", currNote.get("challengePeriod"));
              }

              if (currNote.has("challengeTarget")) {
                jsonData.put("challengeTarget", currNote.get("challengeTarget"));
              }

              if (currNote.has("challengeType")) {
                jsonData.put("challengeType", currNote.get("challengeType"));
              }
            }

            currentNotification.setJsonData(jsonData);
          } else if (currentNotification.getNotificationType().equals(NotificationType.COMMERCE)) {
            // COMMERCE is not in the first group, so it starts a fresh payload that holds only the
            // optional message and url.
            JSONObject jsonData = new JSONObject();

            if (currNote.has("message")) {
              jsonData.put("message", currNote.get("message").getAsString());
            }

            if (currNote.has("url")) {
              jsonData.put("url", currNote.get("url").getAsString());
            }

            currentNotification.setJsonData(jsonData);
          } else if (currentNotification.getNotificationType().equals(NotificationType.SHOE_TRACKER_SHOE_LIMIT)) {
            // Also outside the first group, so this payload starts empty and holds only the
            // optional message.
            JSONObject jsonData = new JSONObject();

            if (currNote.has("message")) {
              jsonData.put("message", currNote.get("message").getAsString());
            }

            currentNotification.setJsonData(jsonData);
          }

          // Reached for every recognized type; a type that matches none of the branches above is
          // added with no payload set here.
          deserializedNotifications.add(currentNotification);
        }
      }

      return deserializedNotifications;
    } catch (JSONException e) {
      // JSONException from put, and ClassCastException or IllegalStateException from Gson
      // accessors meeting the wrong shape, are wrapped. Other failures propagate unchanged, such
      // as NullPointerException from a missing required key or IllegalArgumentException from a bad
      // UUID or number string.
      throw new JsonParseException("Could not parse response.", e);
    } catch (ClassCastException e) {
      throw new JsonParseException("Could not parse response.", e);
    } catch (IllegalStateException e) {
      throw new JsonParseException("Could not parse response.", e);
    }
  }
}

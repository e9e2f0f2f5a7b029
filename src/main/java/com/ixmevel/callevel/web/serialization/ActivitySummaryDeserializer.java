/*
 * Builds an ActivitySummaryResponse from an object whose sections are user, trip, comments,
 * healthiers, tags, statusUpdates and weather. All sections are optional, and a missing one leaves
 * its field on the response unset. Friend sections are parsed with the Gson from RKWebClient and
 * then narrowed to the subclass each section expects. The trip is filled from its own JSON, and
 * its path is parsed by a PointDeserializer built for that trip. Weather is read last so it can be
 * attached to the trip already built. Any exception is logged and rethrown as a
 * JsonParseException, so one bad section fails the whole response.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.friends.data.model.AndroidFriend;
import com.ixmevel.callevel.friends.data.model.FacebookFriend;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.friends.feed.domain.Comment;
import com.ixmevel.callevel.friends.feed.domain.Like;
import com.ixmevel.callevel.weather.TripWeather;
import com.ixmevel.callevel.api.responses.ActivitySummaryResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Deserializes to an {@link com.ixmevel.callevel.web.retrofit.ActivitySummaryResponse}.
 *
 * The user, trip, comments, healthiers, tags, statusUpdates and weather sections of the json object
 * are parsed here; the trip path is handed to a {@link PointDeserializer}.
 */
public class ActivitySummaryDeserializer implements JsonDeserializer<ActivitySummaryResponse> {
    @Override
    public ActivitySummaryResponse deserialize(JsonElement jsonElement,
                                               Type type,
                                               JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        ActivitySummaryResponse activitySummaryResponse = new ActivitySummaryResponse();

        try {
            // This one Gson serves the user, healthiers and tags sections.
            Gson gson = RKWebClient.gsonBuilder().create();

            JsonObject jsonObject = jsonElement.getAsJsonObject();

            if (jsonObject.has("user")) {
                // The cast requires the RKWebClient Gson to return a CalleVelFriend for this
                // object. Any other Friend type throws ClassCastException, which the catch turns
                // into a JsonParseException.
                CalleVelFriend rkFriend = (CalleVelFriend) gson.fromJson(jsonObject.getAsJsonObject("user"), Friend.class);
                activitySummaryResponse.setOwner(rkFriend);
            }
            if (jsonObject.has("trip")) {
                JsonObject tripObject = jsonObject.getAsJsonObject("trip");
                // The trip has to exist and be filled before the path is read, because
                // PointDeserializer is constructed with it.
                Trip trip = new HistoricalTrip();
                trip.setUserSettings(new JsonObject());
                trip.updateTripFromJson(tripObject);
                if (tripObject.has("path")) {
                    // The cast below needs the returned List to be an ArrayList. If it is not, the
                    // ClassCastException is turned into a JsonParseException by the catch. A null
                    // result leaves the trip points unset.
                    List<TripPoint> tripPoints =
                            new PointDeserializer(trip).deserialize(tripObject.get("path"), TripPoint.class, jsonDeserializationContext);
                    if (tripPoints != null) {
                        activitySummaryResponse.setTripPoints((ArrayList<TripPoint>) tripPoints);
                    }
                }
                activitySummaryResponse.setTrip(trip);
            }
            if (jsonObject.has("comments")) {
                JsonArray commentsArray = jsonObject.getAsJsonArray("comments");
                ArrayList<Comment> comments = new ArrayList<>();
                for (int i = 0; i < commentsArray.size(); i++) {
                    // JSON null entries are skipped. Each other entry must be an object, because
                    // getAsJsonObject throws for anything else.
                    if (!commentsArray.get(i).isJsonNull()) {
                        comments.add(new Comment(commentsArray.get(i).getAsJsonObject()));
                    }
                }
                activitySummaryResponse.setComments(comments);
            }
            if (jsonObject.has("healthiers")) {
                // Each healthier becomes a Like with only its user set. For example, an array of
                // two CalleVelFriends yields two Likes, in array order.
                Friend[] friendList = gson.fromJson(jsonObject.getAsJsonArray("healthiers"), Friend[].class);
                // Copying into CalleVelFriend[] throws ArrayStoreException if any healthier is
                // another Friend type. That exception fails the whole response.
                CalleVelFriend[] rkfriends = Arrays.copyOf(friendList, friendList.length, CalleVelFriend[].class);
                ArrayList<Like> likes = new ArrayList<>();
                for (CalleVelFriend rkFriend : rkfriends) {
                    Like like = new Like();
                    like.setUser(rkFriend); // likes only have Users a. not Friends b. not AndroidFriends c. not facebook friends
                    likes.add(like);
                }
                activitySummaryResponse.setLikes(likes);
            }
            if (jsonObject.has("tags")) {
                JsonObject taggers = jsonObject.getAsJsonObject("tags");
                ArrayList<Friend> friends = new ArrayList<>();
                if (taggers.has("users")) {
                    // The tag list is filled in a fixed order: users first, then facebook, then
                    // email. Each users entry must parse to a CalleVelFriend and each facebook
                    // entry to a FacebookFriend, or the array copy throws ArrayStoreException.
                    Friend[] friendList = gson.fromJson(taggers.getAsJsonArray("users"), Friend[].class);
                    CalleVelFriend[] rkfriends = Arrays.copyOf(friendList, friendList.length, CalleVelFriend[].class);
                    friends.addAll(new ArrayList<>(Arrays.asList(rkfriends)));
                }
                if (taggers.has("facebook")) {
                    Friend[] friendList = gson.fromJson(taggers.getAsJsonArray("facebook"), Friend[].class);
                    FacebookFriend[] fbFriends = Arrays.copyOf(friendList, friendList.length, FacebookFriend[].class);
                    friends.addAll(new ArrayList<>(Arrays.asList(fbFriends)));
                }
                if (taggers.has("email")) {
                    JsonArray androidFriendTaggers = taggers.getAsJsonArray("email");
                    for (int i = 0; i < androidFriendTaggers.size(); i++) {
                        // Each email entry must be a JSON object. email and name are both
                        // optional, so an entry with neither still adds an AndroidFriend with
                        // neither set.
                        JsonObject friendObject = androidFriendTaggers.get(i).getAsJsonObject();
                        if (friendObject != null) {
                            Friend friend = new AndroidFriend();
                            if (friendObject.has("email")) {
                                friend.setEmailAddress(friendObject.get("email").getAsString());
                            }
                            if (friendObject.has("name")) {
                                friend.setName(friendObject.get("name").getAsString());
                            }
                            friends.add(friend);
                        }
                    }
                }
                activitySummaryResponse.setTags(friends);
            }
            if (jsonObject.has("statusUpdates")) {
                ArrayList<StatusUpdate> statusUpdates = new ArrayList<>();
                JsonArray statusUpdatesArray = jsonObject.getAsJsonArray("statusUpdates");
                for (int i = 0; i < statusUpdatesArray.size(); i++) {
                    // Each status update entry must be a JSON object; the StatusUpdate constructor
                    // reads the rest.
                    JsonObject statusUpdateResult = statusUpdatesArray.get(i).getAsJsonObject();
                    if (statusUpdateResult != null) {
                        StatusUpdate statusUpdate = new StatusUpdate(statusUpdateResult);
                        statusUpdates.add(statusUpdate);
                    }
                }
                activitySummaryResponse.setStatusUpdates(statusUpdates);
            }
            if (jsonObject.has("weather")) {
                JsonObject weatherObject = jsonObject.getAsJsonObject("weather");
                // A missing conditions key becomes an empty string, while a missing numeric key
                // stays null. For example, {"tempC": 12.5} gives conditions "", temperature 12.5
                // and null for the other four values.
                String weatherConditions = weatherObject.has("conditions") ? weatherObject.get("conditions").getAsString() : "";
                Double windBearingDegrees = weatherObject.has("windBearingDeg") ? weatherObject.get("windBearingDeg").getAsDouble() : null;
                Double windSpeedMpS = weatherObject.has("windSpeedMpS") ? weatherObject.get("windSpeedMpS").getAsDouble() : null;
                Double temperature = weatherObject.has("tempC") ? weatherObject.get("tempC").getAsDouble() : null;
                Double apparentTemp = weatherObject.has("apparentTempC") ? weatherObject.get("apparentTempC").getAsDouble() : null;
                Double humidity = weatherObject.has("humidPercent") ? weatherObject.get("humidPercent").getAsDouble() : null;
                // The trip is null when the object had no trip section; the weather is then set
                // only on the response.
                Trip trip = activitySummaryResponse.getTrip();
                TripWeather tripWeather = new TripWeather(weatherConditions, windBearingDegrees, windSpeedMpS, temperature,
                        apparentTemp, humidity);

                if (trip != null) {
                    trip.setTripWeather(tripWeather);
                }
                activitySummaryResponse.setTripWeather(tripWeather);
            }

        } catch (Exception e) {
            // Every failure inside the try leaves this method as a JsonParseException that wraps
            // the cause, whatever the cause's own type.
            LogUtil.e("ActivitySummaryDeserializer", "Error deserializing activity summary", e);
            throw new JsonParseException("Error deserializing activity summary", e);
        }

        // Only the sections that were present are set, so an empty object yields a response with
        // nothing set.
        return activitySummaryResponse;
    }
}

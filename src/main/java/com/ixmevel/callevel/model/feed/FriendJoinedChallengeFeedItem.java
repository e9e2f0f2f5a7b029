/*
 * Represents a friend joining a challenge in the feed, holding the challenge name, identifier and
 * target URL, the friends involved and the inherited photo list. The JsonObject constructor reads
 * the nested "data" object through populateFromJSONData, and getContentValues stores getJsonData's
 * text under "json_data". The Parcel constructor and writeToParcel carry the friends, name, target
 * URL and identifier after the superclass fields, in that order. The title combines the owner's
 * name with the challenge name, the carousel shows whenever there are photos, and both logging
 * methods tag events with the challenge identifier and the owner's id.
 */
package com.ixmevel.callevel.model.feed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendJoinedChallengeFeedItem extends FeedItem implements Parcelable {
    public static String TAG = "FRIEND_JOINED_CHALLENGE_FEED_ITEM";
    private String challengeName;
    private String targetUrl;
    private String challengeId;
    private List<CalleVelFriend> friends = new ArrayList<>();

    public FriendJoinedChallengeFeedItem() {
        super();
    }

    public FriendJoinedChallengeFeedItem(Parcel in) {
        super(in);
        // These four reads must follow the exact order of writeToParcel: friends, name, target
        // URL, identifier.
        in.readTypedList(friends, CalleVelFriend.CREATOR);
        this.challengeName = in.readString();
        this.targetUrl = in.readString();
        this.challengeId = in.readString();
    }

    public FriendJoinedChallengeFeedItem(JsonObject jsonObject) {
        super(jsonObject);
        // The outer JSON must have an object under "data"; a missing key throws here, outside
        // populateFromJSONData's try.
        populateFromJSONData(jsonObject.get("data").getAsJsonObject());
    }

    public String getChallengeId() {
        return challengeId;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues feedItemValues = super.getContentValues();
        feedItemValues.put("json_data", getJsonData().toString());
        return feedItemValues;
    }

    /**
     * This method returns the json data object for the friend joined challenge feed item.
     *
     * @return database data for friend joined challenge item
     */
    public JsonObject getJsonData() {
        // Builds only this item's keys, not superclass fields, so the text stored under json_data
        // holds just these.
        JsonObject toReturn = new JsonObject();
        try {
            toReturn.addProperty("challengeName", challengeName);
            toReturn.addProperty("challengeId", challengeId);
            // The targetUrl field is written under the key challengeTargetUrl, the same key
            // populateFromJSONData reads it from.
            toReturn.addProperty("challengeTargetUrl", targetUrl);
            if (friends != null) {
                JsonArray jFriendsList = new JsonArray();
                for (CalleVelFriend friend : friends) {
                    jFriendsList.add(friend.serializeToFeedJson());
                }
                toReturn.add("friendsList", jFriendsList);
            }
            // No photos key is written for an empty list, and reading it back then adds nothing.
            if (photos != null && photos.size() > 0) {
                JsonArray jphotoUrls = new JsonArray();
                for (String photoUrl : photos) {
                    jphotoUrls.add(new JsonPrimitive(photoUrl));
                }
                toReturn.add("photos", jphotoUrls);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Could not serialize feed item", e);
        }
        return toReturn;
    }

    @Override
    public String getTitleString(Context context) {
        // A null challengeName is formatted as the text "null".
        return context.getString(R.string.feedResult_friendJoinedChallengeTemplate, owner.getName(), challengeName);
    }

    @Override
    public boolean isShowCarousel() {
        return (photos != null && !photos.isEmpty());
    }

    public void populateFromJSONData(JsonObject jsonObject) {
        // Read all spec-ed fields.
        try {
            // Friends are parsed first and share the try with every later read, so a failure here,
            // such as an element that is not a CalleVelFriend in the array copy, skips all the
            // challenge fields and photos.
            if (jsonObject.has("friendsList")) {
                JsonArray friendArray = jsonObject.get("friendsList").getAsJsonArray();
                Gson jFriend = RKWebClient.gsonBuilder().create();
                Friend[] friendsArray = jFriend.fromJson(friendArray,
                        Friend[].class);
                this.friends = new ArrayList<>(
                        Arrays.asList(Arrays.copyOf(friendsArray, friendsArray.length,
                                CalleVelFriend[].class)));
            }
            // Missing keys keep their field's current value.
            if (jsonObject.has("challengeName")) {
                this.challengeName = jsonObject.get("challengeName").getAsString();
            }
            if (jsonObject.has("challengeId")) {
                this.challengeId = jsonObject.get("challengeId").getAsString();
            }
            if (jsonObject.has("challengeImageUrl")) {
                // Appends rather than replaces, so calling this method again on the same item adds
                // the image URL and the photos below a second time.
                this.photos.add(jsonObject.get("challengeImageUrl").getAsString());
            }
            if (jsonObject.has("challengeTargetUrl")) {
                this.targetUrl = jsonObject.get("challengeTargetUrl").getAsString();
            }
            if (jsonObject.has("photos")) {
                JsonArray photoArray = jsonObject.get("photos").getAsJsonArray();
                for (int i = 0; i < photoArray.size(); i++) {
                    // Each array element is appended in order; getJsonData writes the image URL
                    // back only inside this photos array.
                    photos.add(photoArray.get(i).getAsString());
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Could not read feed item", e);
        }

    }

    public void logClick(Context eventLogger) {
        Map<String, String> extraData = new HashMap();
        // Concatenation turns a null challengeId into the text "null".
        extraData.put("Challenge Id", challengeId + "");
        extraData.put("Friend Id", owner.getRkId() + "");

        Map<EventProperty, String> eventProperties = new EnumMap<>(EventProperty.class);
        eventProperties.put(EventProperty.LOGGABLE_ID, challengeId + "");
        eventProperties.put(EventProperty.USER_ID, owner.getRkId() + "");
        eventProperties.put(EventProperty.PAGE, "Feed Item");

        // Same maps as logImpression, but sent as a click event.
        EventLogger.getInstance(eventLogger).logClickEvent("Clicked",
                "Social Ad Cell ", Optional.of(LoggableType.CHALLENGE),
                Optional.of(extraData), Optional.of(eventProperties));
    }

    public void logImpression(Context eventLogger) {
        Map<String, String> extraData = new HashMap();
        extraData.put("Challenge Id", challengeId + "");
        extraData.put("Friend Id", owner.getRkId() + "");

        Map<EventProperty, String> eventProperties = new EnumMap<>(EventProperty.class);
        eventProperties.put(EventProperty.LOGGABLE_ID, challengeId + "");
        eventProperties.put(EventProperty.USER_ID, owner.getRkId() + "");
        eventProperties.put(EventProperty.PAGE, "Feed Item");

        // Obtains the logger from the context on each call and reports the same data as a view
        // event.
        EventLogger.getInstance(eventLogger).logViewEvent("app.social.ad.view",
                Optional.of(LoggableType.CHALLENGE),
                Optional.of(extraData), Optional.of(eventProperties));
    }

    // Parcelable
    public static final Parcelable.Creator<FriendJoinedChallengeFeedItem> CREATOR
            = new Parcelable.Creator<FriendJoinedChallengeFeedItem>() {
        @Override
        public FriendJoinedChallengeFeedItem createFromParcel(Parcel in) {
            return new FriendJoinedChallengeFeedItem(in);
        }

        @Override
        public FriendJoinedChallengeFeedItem[] newArray(int size) {
            return new FriendJoinedChallengeFeedItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order must match the Parcel constructor's reads.
        dest.writeTypedList(friends);
        dest.writeString(challengeName);
        dest.writeString(targetUrl);
        dest.writeString(challengeId);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }
}

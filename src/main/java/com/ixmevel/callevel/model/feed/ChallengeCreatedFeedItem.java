/*
 * Represents a newly created challenge in the feed on top of WebFeedItem, adding a challenge
 * identifier and, from JSON only, a title. populateFromJSONData reads "challengeId" and
 * "feedItemTitle" after the superclass fields, and getJsonData adds the identifier to the
 * superclass JSON. The Parcel constructor and writeToParcel move the identifier in the slot after
 * the superclass fields. getTitleString returns the stored title, and both logging methods tag
 * their events with the challenge identifier and the CHALLENGE loggable type.
 */
package com.ixmevel.callevel.model.feed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.google.gson.JsonObject;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class ChallengeCreatedFeedItem extends WebFeedItem {
    public static String TAG = "CHALLENGE_CREATED_FEED_ITEM";

    private String challengeId;

    public ChallengeCreatedFeedItem() {
        super();
    }

    public ChallengeCreatedFeedItem(Parcel in) {
        super(in);
        // Read order must mirror writeToParcel, with the identifier directly after the superclass
        // fields.
        this.challengeId = in.readString();
    }

    public ChallengeCreatedFeedItem(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getChallengeId() {
        return this.challengeId;
    }

    /**
     * This method returns the json data object for the friend create challenge feed item.
     *
     * @return database data for friend create challenge item
     */
    public JsonObject getJsonData() {
        JsonObject toReturn = super.getJsonData();
        try {
            // Adds to the superclass object; a null identifier becomes a JSON null.
            toReturn.addProperty("challengeId", challengeId);
        } catch (Exception e) {
            LogUtil.e(TAG, "Could not serialize feed item", e);
        }
        return toReturn;
    }

    @Override
    public String getTitleString(Context context) {
        // Returns whatever the feedItemTitle field holds, ignoring the context.
        return feedItemTitle;
    }


    public void logClick(EventLogger eventLogger) {
        Map<String, String> extraData = new HashMap<>();
        extraData.put("challengeId", challengeId);
        extraData.put("Total Photos", photos.size() + "");

        // Unlike the ad item's click, no LOGGABLE_TYPE entry is set; the type goes only through
        // the LoggableType argument.
        Map<EventProperty, String> eventProperties = new HashMap<>();
        eventProperties.put(EventProperty.LOGGABLE_ID, this.getChallengeId());
        eventProperties.put(EventProperty.PAGE, "Feed Item");

        eventLogger.logClickEvent("Challenge Created Cell Clicked", "Feed View",
                Optional.of(LoggableType.CHALLENGE), Optional.of(extraData),
                Optional.of(eventProperties));
    }

    public void logImpression(Context eventLogger) {
        Map<String, String> extraData = new HashMap<>();
        extraData.put("challengeId", challengeId);
        extraData.put("Total Photos", photos.size() + "");

        // An EnumMap keyed by EventProperty, where logClick uses a HashMap; both hold the same two
        // entries.
        Map<EventProperty, String> eventProperties = new EnumMap<>(EventProperty.class);
        eventProperties.put(EventProperty.LOGGABLE_ID, this.getChallengeId());
        eventProperties.put(EventProperty.PAGE, "Feed Item");

        EventLogger.getInstance(eventLogger).logViewEvent("Challenge Feed Cell",
                Optional.of(LoggableType.CHALLENGE), Optional.of(extraData),
                Optional.of(eventProperties));
    }

    public void populateFromJSONData(JsonObject jsonObject) {
        // Superclass fields are read first, then the two keys below; a missing key leaves its
        // field unchanged.
        super.populateFromJSONData(jsonObject);

        // Read all spec-ed fields.
        try {
            if (jsonObject.has("challengeId")) {
                this.challengeId = jsonObject.get("challengeId").getAsString();
            }
            // The JSON key feedItemTitle fills feedItemTitle. getJsonData here
            // writes back only challengeId.
            if (jsonObject.has("feedItemTitle")) {
                this.feedItemTitle = jsonObject.get("feedItemTitle").getAsString();
            }
        } catch (Exception e) {
            // Because both reads share one try, a failure on feedItemTitle keeps the challengeId
            // already read, while a failure on challengeId skips the title read.
            LogUtil.e(TAG, "Could not read feed item", e);
        }
    }

    // Parcelable
    public static final Parcelable.Creator<ChallengeCreatedFeedItem> CREATOR
            = new Parcelable.Creator<ChallengeCreatedFeedItem>() {
        @Override
        public ChallengeCreatedFeedItem createFromParcel(Parcel in) {
            return new ChallengeCreatedFeedItem(in);
        }

        @Override
        public ChallengeCreatedFeedItem[] newArray(int size) {
            return new ChallengeCreatedFeedItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Written last so the Parcel constructor reads it last.
        dest.writeString(this.challengeId);
    }
}

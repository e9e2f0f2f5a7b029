/*
 * Represents an ad entry in the feed on top of WebFeedItem by adding one ad identifier, which
 * follows three paths. populateFromJSONData reads the "adId" key, and getJsonData writes it back
 * on top of the superclass JSON. The Parcel constructor reads it right after the superclass
 * fields, in the slot writeToParcel fills last. logClick and logImpression put it into both the
 * extra data and the event properties of an analytics event. The JsonObject constructor only
 * delegates to the superclass and sets nothing here itself.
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

import java.util.HashMap;
import java.util.Map;

public class AdvertisementFeedItem extends WebFeedItem {
    public static String TAG = "AD_FEED_ITEM";

    private String adId;

    public AdvertisementFeedItem() {
        super();
    }

    public AdvertisementFeedItem(Parcel in) {
        super(in);
        // Must stay after super(in) and in the same position writeToParcel uses, otherwise every
        // later read is misaligned.
        this.adId = in.readString();
    }

    public AdvertisementFeedItem(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getAdId() {
        return adId;
    }

    /**
     * This method returns the json data object for the ad feed item.
     *
     * @return database data for ad feed item
     */
    public JsonObject getJsonData() {
        JsonObject toReturn = super.getJsonData();
        try {
            // A null adId is stored by Gson as a JSON null rather than omitted.
            toReturn.addProperty("adId", adId);
        } catch (Exception e) {
            LogUtil.e(TAG, "Could not serialize feed item", e);
        }
        return toReturn;
    }

    @Override
    public String getTitleString(Context context) {
        // Returns the title field as is; the context is not used.
        return feedItemTitle;
    }


    public void logClick(EventLogger eventLogger) {
        Map<String, String> extraData = new HashMap<>();
        extraData.put("AdId", adId);
        // The photo count becomes text by concatenation, so three photos give "3".
        extraData.put("Total Photos", photos.size() + "");

        Map<EventProperty, String> eventProperties = new HashMap<>();
        // Only the click event carries a LOGGABLE_TYPE entry, given here as a fixed string.
        eventProperties.put(EventProperty.LOGGABLE_TYPE, "32");
        eventProperties.put(EventProperty.LOGGABLE_ID, this.getAdId());
        eventProperties.put(EventProperty.PAGE, "Feed Item");

        eventLogger.logClickEvent("Ad Feed Cell Clicked", "Feed View",
                Optional.of(LoggableType.AD_IMPRESSION), Optional.of(extraData),
                Optional.of(eventProperties));
    }

    public void logImpression(Context eventLogger) {
        Map<String, String> extraData = new HashMap<>();
        extraData.put("AdId", adId);
        extraData.put("Total Photos", photos.size() + "");

        Map<EventProperty, String> eventProperties = new HashMap<>();
        eventProperties.put(EventProperty.LOGGABLE_ID, this.getAdId());
        eventProperties.put(EventProperty.PAGE, "Feed Item");

        // The parameter is a Context despite its name; the logger is looked up from it on every
        // call.
        EventLogger.getInstance(eventLogger).logViewEvent("Ad Feed Cell Viewed",
                Optional.of(LoggableType.AD_IMPRESSION), Optional.of(extraData),
                Optional.of(eventProperties));
    }

    public void populateFromJSONData(JsonObject jsonObject) {
        super.populateFromJSONData(jsonObject);

        // Read all spec-ed fields.
        try {
            if (jsonObject.has("adId")) {
                // A missing key leaves adId unchanged; a JSON null value throws, is logged below,
                // and likewise leaves the old value.
                this.adId = jsonObject.get("adId").getAsString();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Could not read feed item", e);
        }

    }

    // Parcelable
    public static final Parcelable.Creator<AdvertisementFeedItem> CREATOR
            = new Parcelable.Creator<AdvertisementFeedItem>() {
        @Override
        public AdvertisementFeedItem createFromParcel(Parcel in) {
            return new AdvertisementFeedItem(in);
        }

        @Override
        public AdvertisementFeedItem[] newArray(int size) {
            return new AdvertisementFeedItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.adId);
    }
}

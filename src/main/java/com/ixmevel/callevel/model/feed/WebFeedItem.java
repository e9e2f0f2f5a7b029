/*
 * Models a feed entry that links to a web page, with a page title, preview text, target and icon
 * URLs, an item title, and the photos list from its parent class. It is built in one of two ways:
 * from a server response, whose "data" object goes through populateFromJSONData, or from a Parcel.
 * getJsonData writes the same keys back out, and getContentValues stores that JSON under
 * "json_data". The Parcel constructor must read its strings in exactly the order writeToParcel
 * writes them, after the parent's own fields.
 */
package com.ixmevel.callevel.model.feed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class WebFeedItem extends ActionableFeedItem implements Parcelable {
    public static String TAG = "WEB_FEED_ITEM";

    String webPageTitle;
    private String previewText;
    private String targetUrl, iconTargetUrl;
    String feedItemTitle;

    public WebFeedItem() {}

    /**
     * super(in) must run first to consume the parent's fields, and the reads below must follow
     * writeToParcel's order, or each field would receive a neighbour's value.
     */
    WebFeedItem(Parcel in) {
        super(in);
        this.webPageTitle = in.readString();
        this.previewText = in.readString();
        this.targetUrl = in.readString();
        this.iconTargetUrl = in.readString();
        this.feedItemTitle = in.readString();
    }

    public WebFeedItem(JsonObject response) {
        super(response);
        // If "data" is missing, get returns null and this call fails here, outside the try/catch
        // inside populateFromJSONData.
        populateFromJSONData(response.get("data").getAsJsonObject());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        // The stored string has the same keys that populateFromJSONData reads.
        values.put("json_data", getJsonData().toString());
        return values;
    }

    public String getFeedItemTitle() {
        return feedItemTitle;
    }

    public String getIconTargetUrl() {
        return iconTargetUrl;
    }

    public JsonObject getJsonData() {
        JsonObject object = new JsonObject();

        // Gson's addProperty stores a JSON null for a null string, and populateFromJSONData skips
        // JSON nulls, so unset fields stay unset after a round trip.
        try {
            object.addProperty("webPageTitle", webPageTitle);
            object.addProperty("previewText", previewText);
            object.addProperty("targetUrl", targetUrl);
            object.addProperty("iconTargetUrl", iconTargetUrl);
            object.addProperty("feedItemTitle", feedItemTitle);

            // The "photos" key is left out entirely when there are no photos, and the reader
            // treats that the same as an empty list.
            if (photos != null && photos.size() > 0) {
                JsonArray photoUrlArray = new JsonArray();
                for (String photoUrl : photos) {
                    photoUrlArray.add(new JsonPrimitive(photoUrl));
                }
                object.add("photos", photoUrlArray);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Could not serialize feed item", e);
        }

        return object;

    }

    public String getPreviewText() {
        return previewText;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public String getTitleString(Context context) {
        // A null or empty title falls back to the generic title, formatted with "Callevel".
        if (feedItemTitle != null && !TextUtils.isEmpty(feedItemTitle)) {
            // For example, a title of "Run" yields "Callevel Run".
            return "Callevel " + feedItemTitle;
        } else {
            return context.getString(R.string.friends_time_generic_callevel_title, "Callevel");
        }
    }

    @Override
    public boolean isShowCarousel() {
        // Drives whether the entry shows a photo carousel, which needs at least one photo.
        return photos != null && !photos.isEmpty();
    }

    @Override
    public void populateFromJSONData(JsonObject object) {
        // Each key is copied only when it is present and not JSON null, so absent keys keep their
        // current values. A bad value, such as an object where a string is expected, throws. The
        // catch then logs it and skips the keys after it, while fields already read stay set.
        try {
            if (object.has("webPageTitle") && !object.get("webPageTitle").isJsonNull()) {
                webPageTitle = object.get("webPageTitle").getAsString();
            }
            if (object.has("previewText") && !object.get("previewText").isJsonNull()) {
                previewText = object.get("previewText").getAsString();
            }
            if (object.has("targetUrl") && !object.get("targetUrl").isJsonNull()) {
                targetUrl = object.get("targetUrl").getAsString();
            }
            if (object.has("iconTargetUrl") && !object.get("iconTargetUrl").isJsonNull()) {
                iconTargetUrl = object.get("iconTargetUrl").getAsString();
            }
            if (object.has("feedItemTitle") && !object.get("feedItemTitle").isJsonNull()) {
                feedItemTitle = object.get("feedItemTitle").getAsString();
            }
            if (object.has("photos") && !object.get("photos").isJsonNull()) {
                JsonArray photoArray = object.get("photos").getAsJsonArray();
                for (int i = 0; i < photoArray.size(); i++) {
                    // Appends to the existing list rather than replacing it, so reading the same
                    // JSON twice duplicates the URLs.
                    photos.add(photoArray.get(i).getAsString());
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Could not read feed item", e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, matching the order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.webPageTitle);
        dest.writeString(this.previewText);
        dest.writeString(this.targetUrl);
        dest.writeString(this.iconTargetUrl);
        dest.writeString(this.feedItemTitle);
    }

    /**
     * Required by Parcelable so that Android can rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<WebFeedItem> CREATOR = new Parcelable.Creator<WebFeedItem>() {
        @Override
        public WebFeedItem createFromParcel(Parcel source) {
            return new WebFeedItem(source);
        }

        @Override
        public WebFeedItem[] newArray(int size) {
            return new WebFeedItem[size];
        }
    };
}

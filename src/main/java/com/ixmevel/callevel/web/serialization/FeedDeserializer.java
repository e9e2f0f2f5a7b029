/*
 * Converts a feed response object into a FeedResponse. A resultCode of 0 means the feedItems
 * array, endOfFeed and minRefreshInterval are all read and required. Any other code gives an empty
 * FeedResponse that carries only the code. Single feed items that the FeedItem constructor rejects
 * with IllegalArgumentException are logged and dropped, and the rest of the feed is kept.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.model.feed.FeedItem;
import com.ixmevel.callevel.web.retrofit.FeedResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FeedDeserializer implements JsonDeserializer<FeedResponse> {

    private static String TAG = "FeedDeserializer";

    private ArrayList<FeedItem> deserializeFeedItems(JsonArray serializedFeedItems) {
        ArrayList<FeedItem> deserializedFeedItems = new ArrayList<>();
        for (int i = 0; i < serializedFeedItems.size(); i++) {
            // Each element must be a JSON object; getAsJsonObject throws otherwise, and that is
            // not caught below.
            JsonObject feedItemObject = serializedFeedItems.get(i).getAsJsonObject();

            // Only IllegalArgumentException is caught. If the second of three items throws, the
            // result holds the first and third, in order.
            try {
                FeedItem feedItem = new FeedItem(feedItemObject);
                deserializedFeedItems.add(feedItem);
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "IllegalArgument exception deserializing feeditems", e);
            }

        }
        return deserializedFeedItems;
    }


    @Override
    public FeedResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        JsonObject responseJson = jsonElement.getAsJsonObject();
        if (responseJson.get("resultCode").getAsInt() == 0) {

            ArrayList<FeedItem> feedItems = deserializeFeedItems(responseJson.get("feedItems").getAsJsonArray());
            boolean endOfFeed = responseJson.get("endOfFeed").getAsBoolean();

            int minRefreshInterval = responseJson.get("minRefreshInterval").getAsInt();
            // A value of 0 is replaced by 10, while negative values pass through unchanged.
            if (minRefreshInterval == 0) {
                minRefreshInterval = 10;
            }

            return new FeedResponse(feedItems, endOfFeed, minRefreshInterval);
        } else {
            // error
            LogUtil.e(TAG, "Error in feed web request " + responseJson.get("resultCode").getAsString());
            // Return an empty FeedResponse, but set the resultCode, so then the web code can deal with it.
            FeedResponse ret = new FeedResponse();
            // The code is read again from the JSON, so the caller can tell the error apart from an
            // empty feed.
            ret.setResultCode(responseJson.get("resultCode").getAsInt());
            return ret;
        }
    }
}

/*
 * Turns a feed reply's JSON into a FeedResponse for Gson. It reads resultCode first: on zero it
 * builds the feed items, the end-of-feed flag and the refresh interval, and on any other code it
 * returns an otherwise empty response that carries only the result code.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.api.responses.FeedResponse;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.model.feed.FeedItem;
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

    /**
     * Builds one FeedItem per array element, in order. An element whose FeedItem constructor
     * throws IllegalArgumentException is logged and dropped, so the result can be shorter than the
     * input. An empty array gives an empty list.
     */
    private ArrayList<FeedItem> deserializeFeedItems(final JsonArray serializedFeedItems) {
        final ArrayList<FeedItem> deserializedFeedItem = new ArrayList<>();

        for (int i = 0; i < serializedFeedItems.size(); i++) {
            // An element that is not a JSON object throws from getAsJsonObject outside the try,
            // which ends the whole parse.
            final JsonObject jsonObject = serializedFeedItems.get(i).getAsJsonObject();

            try {
                deserializedFeedItem.add(new FeedItem(jsonObject));
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "IllegalArgument exception deserializing feeditems", e);
            }
        }

        return deserializedFeedItem;
    }

    @Override
    public FeedResponse deserialize(final JsonElement json, final Type typeOfT,
                                    final JsonDeserializationContext context) throws JsonParseException {

        final JsonObject jsonObject = json.getAsJsonObject();
        // A reply without resultCode makes get return null, and this line throws before anything
        // else is read.
        final int resultCode = jsonObject.get("resultCode").getAsInt();

        if (resultCode == 0) {
            // feed item deserialization
            final ArrayList<FeedItem> items = deserializeFeedItems(jsonObject.get("feedItems").getAsJsonArray());
            final boolean endOfFeed = jsonObject.get("endOfFeed").getAsBoolean();
            // Only an explicit 0 reaches the default below, so 0 becomes 10 while 30 stays 30; a
            // missing key throws here instead.
            int refreshInterval = jsonObject.get("minRefreshInterval").getAsInt();

            // default to 10 if refresh interval isn't set
            if (refreshInterval == 0) {
                refreshInterval = 10;
            }
            return new FeedResponse(items, endOfFeed, refreshInterval);
        } else {
            // something else went wrong
            LogUtil.e(TAG, "Error in feed web request " + jsonObject.get("resultCode").getAsString());

            // Built with the no-argument constructor, so for a failed request getFeedItems returns
            // null and getRefreshInterval returns 0.
            final FeedResponse feedResponse = new FeedResponse();
            feedResponse.setResultCode(jsonObject.get("resultCode").getAsInt());

            return feedResponse;
        }
    }
}

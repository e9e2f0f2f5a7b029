/*
 * Turns a feed web response into a FeedResponse when Gson parses that type. deserialize reads
 * resultCode first. On zero it passes the feedItems array to deserializeFeedItems and then reads
 * endOfFeed and minRefreshInterval. Any other code yields an empty response that carries only the
 * code.
 */
package com.ixmevel.callevel.friends.feed;

import com.ixmevel.callevel.friends.feed.domain.TripFeedItem;
import com.ixmevel.callevel.friends.feed.persistence.JsonObjectTripFeedItemBuilder;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Custom Deserializer to convert Feed JSON into FeedItem objects.
 */
class FeedDeserializer implements JsonDeserializer<FeedResponse> {
    private static final String TAG = "FeedDeserializer";

    /**
     * Each array element goes to JsonObjectTripFeedItemBuilder. An item it rejects with
     * IllegalArgumentException is logged and dropped, so the result can be shorter than the array:
     * three elements with the second rejected give two items, in their original order.
     */
    private ArrayList<TripFeedItem> deserializeFeedItems(JsonArray serializedFeedItems) {

        ArrayList<TripFeedItem> parsedFeedItems = new ArrayList<>();

        for (int i = 0; i < serializedFeedItems.size(); i++) {
            // This call is outside the try, so an element that is not a JSON object throws out of
            // the whole deserialization instead of being skipped.
            JsonObject jsonFeedItem = serializedFeedItems.get(i).getAsJsonObject();


            try {

                TripFeedItem parsedFeedItem = JsonObjectTripFeedItemBuilder.INSTANCE.build(jsonFeedItem);
                parsedFeedItems.add(parsedFeedItem);


            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "IllegalArgument exception deserializing feeditems", e);

            }
        }

        return parsedFeedItems;
    }

    //NOTE: feed items are built with JsonObjectTripFeedItemBuilder.
    @Override
    public FeedResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject parentObj = json.getAsJsonObject();

        FeedResponse feedResponse;

        // The keys resultCode, feedItems, endOfFeed and minRefreshInterval must be present; a
        // missing key makes get return null and the chained call throws.
        if (parentObj.get("resultCode").getAsInt() == 0) {
            ArrayList<TripFeedItem> feedItems = deserializeFeedItems(parentObj.get("feedItems").getAsJsonArray());
            boolean endOfFeed = parentObj.get("endOfFeed").getAsBoolean();
            int refreshInterval = parentObj.get("minRefreshInterval").getAsInt();
            // Only an exact 0 is replaced; a negative interval passes through unchanged.
            if (refreshInterval == 0) {
                //Fall back to 10 seconds when no interval is given.
                refreshInterval = 10;
            }

            feedResponse = new FeedResponse(feedItems, endOfFeed, refreshInterval);
        } else {
            LogUtil.e(TAG, "Error in feed web request " + parentObj.get("resultCode").getAsString());
            // The no-argument response leaves items null, endOfFeed false and the interval 0, so
            // callers must check the result code before reading items.
            feedResponse = new FeedResponse();
            feedResponse.setResultCode(parentObj.get("resultCode").getAsInt());
        }

        return feedResponse;
    }
}

/*
 * Holds a parsed feed reply, meaning its feed items and minimum refresh interval, on top of the
 * result code kept by WebServiceResponse; Gson builds it through FeedDeserializer, named by the
 * JsonAdapter annotation.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.serialization.FeedDeserializer;
import com.ixmevel.callevel.model.feed.FeedItem;
import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;

@JsonAdapter(FeedDeserializer.class)
public class FeedResponse extends WebServiceResponse {
    private ArrayList<FeedItem> feedItems;
    private int refreshInterval;

    public FeedResponse() {
    }

    public FeedResponse(final List<FeedItem> feedItems, final boolean endOfFeed, final int refreshInterval) {
        // The list is cast, not copied, so a List that is not an ArrayList throws
        // ClassCastException here.
        this.feedItems = (ArrayList<FeedItem>) feedItems;
        this.refreshInterval = refreshInterval;
    }

    public ArrayList<FeedItem> getFeedItems() {
        return feedItems;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }
}

/*
 * Carries a page of feed items, a flag saying whether the feed has ended, and a refresh interval,
 * all fixed at construction. The no-argument constructor leaves the list null, the flag false and
 * the interval zero.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.model.feed.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class FeedResponse extends WebServiceResponse {

    private ArrayList<FeedItem> feedItems;
    private boolean endOfFeed;
    private int refreshInterval;

    public FeedResponse() {
        super();
    }

    public FeedResponse(final List<FeedItem> feedItems, final boolean endOfFeed, final int refreshInterval) {
        super();
        // The List is cast to ArrayList, so passing any other List implementation throws
        // ClassCastException here.
        this.feedItems = (ArrayList)feedItems;
        this.endOfFeed = endOfFeed;
        this.refreshInterval = refreshInterval;
    }
    
    public ArrayList<FeedItem> getFeedItems() {
        return feedItems;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public boolean isEndOfFeed() {
        return endOfFeed;
    }
}

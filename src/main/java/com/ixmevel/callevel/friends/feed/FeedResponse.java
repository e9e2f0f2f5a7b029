package com.ixmevel.callevel.friends.feed;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.feed.domain.TripFeedItem;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * Class to contain the Feed and the refresh interval.
 */
@JsonAdapter(FeedDeserializer.class)
public class FeedResponse extends WebServiceResponse {
    /**
     * Stored as passed in, not copied, so callers share this list.
     */
    private List<TripFeedItem> tripFeedItems;
    /**
     * Never 0 when set by FeedDeserializer on success, which substitutes 10.
     */
    private int refreshInterval;
    private boolean endOfFeed;

    /**
     * Constructor for the FeedResponse object
     * @param feedItems        the trip feed items of the response
     * @param endOfFeed        true if there are no more items to retrieve
     * @param refreshInterval  the feed refresh interval
     */
     public FeedResponse(List<TripFeedItem> feedItems, boolean endOfFeed, int refreshInterval) {
        this.tripFeedItems = feedItems;
        this.endOfFeed = endOfFeed;
        this.refreshInterval = refreshInterval;
    }

    /**
     * Used for error responses: items stay null, interval 0 and endOfFeed false, so check the
     * result code before reading them.
     */
    public FeedResponse() {
     }

    /**
     *
     * @return the list of TripFeedItems in the feed response
     */
    public List<TripFeedItem> getFeedItems() {
        return tripFeedItems;
    }

    /**
     *
     * @return the feed refresh interval
     */
    public int getRefreshInterval() {
        return refreshInterval;
    }

    /**
     *
     * @return true if we are at the end of the feed and there are no more items to retrieve.
     * False otherwise.
     */
    public boolean isEndOfFeed() {
        return endOfFeed;
    }
}

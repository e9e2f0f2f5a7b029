/*
 * Holds two trip-batch size limits and two lists of trip summaries, one for added or modified
 * activities and one for deleted ones. The getters return each value exactly as the constructor
 * stored it.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.TripSummary;

import java.util.List;

/**
  * This class wraps the activity ids data returned by the server.
  */
@SuppressWarnings("unused")
public class ActivityIdsResponse extends WebServiceResponse {
    private int maxTripBatchSize;
    private int maxTripBatchSizeWithoutPoints;
    private List<TripSummary> addedOrModifiedActivityIds;
    private List<TripSummary> deletedActivityIds;

    /**
     * Package-private, so only code in this package can construct it this way. The lists are kept
     * by reference, not copied, so later changes by the caller show through the getters, and a
     * null list stays null.
     */
    ActivityIdsResponse(final int maxTripBatchSize,
                        final int maxTripBatchSizeWithoutPoints,
                        final List<TripSummary> addedOrModifiedActivityIds,
                        final List<TripSummary> deletedActivityIds) {
        this.maxTripBatchSize = maxTripBatchSize;
        this.maxTripBatchSizeWithoutPoints = maxTripBatchSizeWithoutPoints;
        this.addedOrModifiedActivityIds = addedOrModifiedActivityIds;
        this.deletedActivityIds = deletedActivityIds;
    }

    public List<TripSummary> getAddedOrModifiedActivityIds() {
        return addedOrModifiedActivityIds;
    }
    
    public List<TripSummary> getDeletedActivityIds() {
        return deletedActivityIds;
    }

    public int getMaxTripBatchSize() {
        return maxTripBatchSize;
    }

    public int getMaxTripBatchSizeWithoutPoints() {
        return maxTripBatchSizeWithoutPoints;
    }
}

/*
 * Wraps a stream of historical trips returned by a web service call, together with that call's
 * result code. The first call to getCardioActivities blocks until the flowable completes, then
 * caches the collected list and returns it on every later call. If collecting throws an exception,
 * an empty list is cached and returned instead. The raw flowable stays available through its own
 * getter for callers that want the items as a stream.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.google.common.base.Optional;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;

public class GetActivitiesForUuidsResponse extends WebServiceResponse {
    private static final String TAG = GetActivitiesForUuidsResponse.class.getSimpleName();

    /**
     * Stays absent until getCardioActivities first runs. After that it holds either the collected
     * list or an empty list, so this getter drains the flowable at most once.
     */
    private Optional<List<HistoricalTrip>> cardioActivities = Optional.absent();
    private final Flowable<HistoricalTrip> cardioActivitiesFlowable;

    public GetActivitiesForUuidsResponse(final Flowable<HistoricalTrip> cardioActivitiesFlowable, final WebServiceResult resultCode) {
        this.cardioActivitiesFlowable = cardioActivitiesFlowable;
        setResultCode(resultCode.getResultCode());
    }

    public List<HistoricalTrip> getCardioActivities() {
        if (cardioActivities.isPresent()) {
            return cardioActivities.get();
        }
        else {
            try {
                // Blocks the calling thread until the flowable completes or signals an error, and
                // an error surfaces here as an exception.
                List<HistoricalTrip> allCardioActivities = cardioActivitiesFlowable.toList().blockingGet();
                this.cardioActivities = Optional.of(allCardioActivities);
                return allCardioActivities;
            }
            catch (Exception e) {
                LogUtil.e(TAG, "Error getting activities from observable. e=" + e);
            }

            // Reached only when collecting failed. Because the empty list is cached, later calls
            // return it without trying the stream again.
            this.cardioActivities = Optional.of(Collections.<HistoricalTrip>emptyList());
            return this.cardioActivities.get();
        }
    }

    public Flowable<HistoricalTrip> getCardioActivitiesFlowable() {
        return cardioActivitiesFlowable;
    }
}

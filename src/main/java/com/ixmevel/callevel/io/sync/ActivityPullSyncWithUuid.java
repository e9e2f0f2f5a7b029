package com.ixmevel.callevel.io.sync;

import android.content.Context;

import com.ixmevel.callevel.api.responses.GetActivitiesForUuidsResponse;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.database.managers.TripManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.api.param.ActivitiesIds;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.google.common.base.Optional;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

/**
 * Pulls the given trips from the web service by their UUIDs and stores them, as ActivityPullSync
 * does for each of its requests. Subscribers receive the pulled trips via
 * {@link #getResultsObservable()}.
 */
public class ActivityPullSyncWithUuid extends BaseLongRunningIOTask<HistoricalTrip> {

    private final ActivitiesIds activityIds;

    /**
     * Replays the pulled trips to a subscriber that attaches after the request has started.
     */
    private final Subject<Flowable<HistoricalTrip>> apiCallPublisher = ReplaySubject.create();

    public ActivityPullSyncWithUuid(ActivitiesIds activityIds) {
        this.activityIds = activityIds;
    }

    @Override
    protected CompletedStatus doInBackground(Context context) {
        WebServiceResult webServiceResult = WebServiceResult.UnknownError;
        try {
            final GetActivitiesForUuidsResponse response = TripManager.getInstance(context)
                    .pullTrips(false, new com.ixmevel.callevel.web.param.ActivitiesIds(activityIds.cardioActivities), true, false);
            webServiceResult = response.getWebServiceResult();
            if (webServiceResult == WebServiceResult.Success) {
                apiCallPublisher.onNext(response.getCardioActivitiesFlowable());
                // Wait until the flowable has emitted all of its trips
                response.getCardioActivitiesFlowable().blockingLast(null);
            } else {
                LogUtil.e(getTag(), "Received non-successful result from web service -> " + webServiceResult);
            }
        } catch (Exception ex) {
            LogUtil.w(getTag(), "Could not pull trips", ex);
        } finally {
            apiCallPublisher.onComplete();
        }
        extrasForCompletedBroadcast.putString("webServiceResult", webServiceResult.name());
        return webServiceResult == WebServiceResult.Success ? CompletedStatus.COMPLETED : CompletedStatus.FAILED;
    }

    @Override
    public Optional<Observable<HistoricalTrip>> getResultsObservable() {
        return Optional.of(apiCallPublisher.concatMap(Flowable::toObservable));
    }
}

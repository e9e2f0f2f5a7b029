/*
 * Pulls trips from the web service for IDs changed since the last sync and applies them to the
 * local database. doInBackground fetches the change lists, drops a pending live tracking trip, and
 * calls pullSync. pullSync first applies deletions, then sorts added or modified IDs into skeleton
 * inserts, undeletes, requests or unchanged entries, and then posts the requested IDs in batches
 * through postRequest. Each successful request pushes its trip Flowable into a ReplaySubject,
 * which getResultsObservable concatenates into one stream. pullSync completes that subject in its
 * finally block, which lets the blocking wait in doInBackground end.
 */
package com.ixmevel.callevel.io.sync;

import android.content.Context;
import com.ixmevel.callevel.api.TripSummary;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.responses.ActivityIdsResponse;
import com.ixmevel.callevel.api.responses.GetActivitiesForUuidsResponse;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RaceRecordsManager;
import com.ixmevel.callevel.database.managers.TripManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.liveTracking.LiveTrackingSettings;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.web.param.ActivitiesIds;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.persistence.TripsPersister;
import com.ixmevel.callevel.trips.personalrecords.PersonalStatsManager;
import com.google.common.base.Optional;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Submits a request to the web service for trips based on the IDs returned by
 * {@link ActivityPushSync#getActivityIdsWithDeduplication}.
 * Responsible for inserting, updating and deleting trips in the local database.
 * Subscribers receive the pulled trips via the {@link #getResultsObservable()} method.
 */
public class ActivityPullSync extends BaseLongRunningIOTask<HistoricalTrip> {

    /**
     * Written as the last sync time after a fully successful pull; it is the value given at
     * construction, not the time the pull ends.
     */
    private final Date syncStartTime;

    /**
     * Receives one Flowable per successful request. Because it replays, a subscriber that arrives
     * after requests have run still sees every batch.
     */
    private final Subject<Flowable<HistoricalTrip>> apiCallPublisher = ReplaySubject.create();

    /**
     * Cached so that repeated calls to getResultsObservable share one concatenated stream.
     */
    private Optional<Observable<HistoricalTrip>> resultsObservable = Optional.absent();

    public ActivityPullSync(final Date syncStartTime) {
        this.syncStartTime = syncStartTime;
    }

    /**
     * Returns a copy of the list without the entry whose UUID matches the pending live tracking
     * trip, when one is pending; the input list is not modified.
     */
    private List<TripSummary> filterOutLiveTrackingSkeletonTrips(List<TripSummary> addedOrModifiedActivityIds, Context context) {
        final List<TripSummary> addedOrModifiedActivityIdsFiltered = new ArrayList<>(addedOrModifiedActivityIds);

        final LiveTrackingSettings liveTrackingSettings = PreferencesModule.liveTrackingSettings(context);
        if (liveTrackingSettings.isPendingLiveTrackedTripCreation()) {
            final UUID ltTripUuid = UUID.fromString(liveTrackingSettings.getLiveTrackingTripUuid());
            // Iterating the original while removing from the copy avoids a
            // ConcurrentModificationException.
            for (TripSummary tripSummary : addedOrModifiedActivityIds) {

                if (tripSummary.getId().equals(ltTripUuid)) {
                    LogUtil.i(getTag(), "Removing potential live tracking skeleton trip from listof added or modified activities: "+ltTripUuid);
                    addedOrModifiedActivityIdsFiltered.remove(tripSummary);
                }
            }
        }

        return addedOrModifiedActivityIdsFiltered;
    }

    /**
     * Returns Success without calling the service when the list is null or empty, so a halved
     * batch of size zero ends the halving loop in pullSync.
     */
    private WebServiceResult postRequest(final Context context, final List<UUID> activityIdRequestList) {
        WebServiceResult webServiceResult = WebServiceResult.Success;

        if (activityIdRequestList != null && !activityIdRequestList.isEmpty()) {
            LogUtil.d(getTag(), "Requesting " + activityIdRequestList.size() + " trips from web service");

            final TripManager tripManager = TripManager.getInstance(context);

            final GetActivitiesForUuidsResponse response = tripManager.pullTrips(false, new ActivitiesIds(activityIdRequestList), true, false);

            webServiceResult = response.getWebServiceResult();

            // Only successful responses feed the results stream. A failed call publishes nothing,
            // so pullSync can retry the same IDs in a smaller batch without emitting duplicates.
            if (webServiceResult == WebServiceResult.Success) {
                LogUtil.d(getTag(), "Received trips from web service.");

                // Feed this call's trips to the results observable
                apiCallPublisher.onNext(response.getCardioActivitiesFlowable());

                // Wait until the flowable has emitted all of its trips
                response.getCardioActivitiesFlowable().blockingLast(null);

            } else {
                LogUtil.e(getTag(), "Received non-successful result from web service -> " + webServiceResult);
            }
        }

        return webServiceResult;
    }

    /**
     * Returns the result of the last web request made. Deletions and local bookkeeping run in
     * their own transactions before any request is sent.
     */
    private WebServiceResult pullSync(final Context context, List<TripSummary> addedOrModifiedActivityIds, List<TripSummary> deletedActivityIds, int maxTripBatchSize) {
        WebServiceResult webServiceResult = WebServiceResult.Success;

        try {
            // Caps both the local lookup slices and the first web request at 50 IDs.
            final int requestBatchSize = 50;

            List<UUID> activityIdRequestList = new ArrayList<>();

            DatabaseManager dbMgr = DatabaseManager.openDatabase(context);
            TripsPersister tripsPersister = TripsModule.getTripsPersister();

            try {
                // All deletions commit together. If a step throws, the endTransaction in the
                // finally rolls them back because setTransactionSuccessful was not reached.
                dbMgr.getDatabase().beginTransaction();

                for (TripSummary deletedActivity : deletedActivityIds) {
                    Trip activity = dbMgr.getTripByUuid(deletedActivity.getId());
                    if (activity != null) {
                        Date deviceSyncTime = activity.getDeviceSyncTime();
                        Date syncTimestampWeb = deletedActivity.getSyncTimestampWeb();
                        // A web deletion stamped no later than the local device sync time is
                        // ignored. For example, a deletion at 10:00 against a local sync at 10:05
                        // leaves the trip in place.
                        if (deviceSyncTime != null && !syncTimestampWeb.after(deviceSyncTime)) {
                            continue;
                        }
                        dbMgr.tripIsDeleted(activity.getUuid());
                        tripsPersister.deleteTrip(activity, deletedActivity.getSyncTimestampWeb());
                    } else {
                        // With no local trip, the deletion is still recorded, so a later add of
                        // the same ID can be compared against its timestamp.
                        dbMgr.tripIsDeleted(deletedActivity.getId());
                        dbMgr.insertOrUpdateDeletedTrip(deletedActivity.getId(), deletedActivity.getSyncTimestampWeb());
                    }
                }

                dbMgr.getDatabase().setTransactionSuccessful();
            } finally {
                dbMgr.getDatabase().endTransaction();
            }

            try {
                dbMgr.getDatabase().beginTransaction();

                List<TripSummary> unchangedActivities = new ArrayList<>();

                List<TripSummary> addedOrModifiedActivityIdsBatch = new ArrayList<>(requestBatchSize);
                Map<UUID, Trip> addedOrModifiedExistingActivitiesMap = new HashMap<>(requestBatchSize);
                Map<UUID, Boolean> isDeletedMap = new HashMap<>(requestBatchSize);

                int index = 0;
                // Walks the IDs in slices of requestBatchSize; 120 IDs give slices of 50, 50 and
                // 20. Each slice needs one query for existing trips and one for deletion flags.
                while (index < addedOrModifiedActivityIds.size()) {
                    addedOrModifiedActivityIdsBatch.clear();
                    addedOrModifiedExistingActivitiesMap.clear();
                    isDeletedMap.clear();

                    List<UUID> addedOrModifiedActivityIdsBatchUuids = new ArrayList<>(requestBatchSize);

                    for (int i = index; (i < (index + requestBatchSize)) && (i < addedOrModifiedActivityIds.size()); i++) {
                        TripSummary tripSummary = addedOrModifiedActivityIds.get(i);
                        addedOrModifiedActivityIdsBatch.add(tripSummary);

                        addedOrModifiedActivityIdsBatchUuids.add(tripSummary.getId());
                    }

                    index += addedOrModifiedActivityIdsBatch.size();

                    // IDs with no local trip stay absent from the map, which marks them as new in
                    // the loop below.
                    for (Trip activity : dbMgr.getTripsByUuids(addedOrModifiedActivityIdsBatchUuids)) {
                        addedOrModifiedExistingActivitiesMap.put(activity.getUuid(), activity);
                    }

                    isDeletedMap.putAll(dbMgr.tripsAreDeleted(addedOrModifiedActivityIdsBatchUuids));

                    for (int i = 0; i < addedOrModifiedActivityIdsBatch.size(); i++) {
                        TripSummary tripSummary = addedOrModifiedActivityIdsBatch.get(i);
                        UUID activityId = tripSummary.getId();
                        Trip activity = addedOrModifiedExistingActivitiesMap.get(activityId);

                        // An ID with no entry in the deletion map is treated as not deleted.
                        boolean deletedFromDb = Optional.fromNullable(isDeletedMap.get(activityId)).or(false);
                        Date syncTimestampWeb = tripSummary.getSyncTimestampWeb();

                        // New trips become skeleton rows here and are not put in the request list
                        // directly; they reach it through the skeleton query after this
                        // transaction.
                        if (activity == null && !deletedFromDb) {
                            dbMgr.addSkeletonTrip(tripSummary.getId(), tripSummary.getSyncTimestampWeb(), tripSummary.getStartTime());
                        } else if (deletedFromDb) {

                            // A trip deleted locally is revived and requested only when the web
                            // copy changed after its recorded device sync time.
                            Date deviceSyncTime = dbMgr.getDeviceSyncTimeForDeletedTrip(activityId);
                            if (deviceSyncTime != null && !syncTimestampWeb.after(deviceSyncTime)) {
                                unchangedActivities.add(tripSummary);
                            } else {
                                activityIdRequestList.add(activityId);
                                dbMgr.undeleteTrip(activityId);
                            }
                        } else { //activity already exists in local database
                            Date deviceSyncTime = activity.getDeviceSyncTime();
                            if (deviceSyncTime != null && !syncTimestampWeb.after(deviceSyncTime)) {
                                unchangedActivities.add(tripSummary);
                            } else {
                                activityIdRequestList.add(activityId);
                            }
                        }
                    }
                }

                // Unchanged trips are handed over in the same transaction as the skeleton inserts
                // and undeletes, so all of this commits or rolls back together.
                dbMgr.updateTripWebSyncTime(unchangedActivities);

                dbMgr.getDatabase().setTransactionSuccessful();
            } finally {
                dbMgr.getDatabase().endTransaction();
            }

            // Appends every UUID the skeleton query returns. It runs after the commit, so the
            // skeleton rows inserted above are visible to it.
            List<UUID> skeletonTripUuids = dbMgr.getSkeletonTripUuids(null);
            activityIdRequestList.addAll(skeletonTripUuids);

            //initially limit batch to at most the request batch size
            int initialBatchSize = Math.min(Math.min(maxTripBatchSize, requestBatchSize), activityIdRequestList.size());
            // Example with maxTripBatchSize 200 and 130 IDs: the first request fires at 50 IDs and
            // the threshold then becomes 130. The remaining 80 never reach that threshold, so they
            // go out in the request after the loop.
            int fullBatchSize = Math.min(maxTripBatchSize, activityIdRequestList.size());

            //use the initial batch size on the first request only, then switch to the full size
            boolean useInitialBatchSize = true;

            if (!activityIdRequestList.isEmpty()) {
                List<UUID> postActivityIdRequestList = new ArrayList<>();

                for (UUID activityId : activityIdRequestList) {
                    // Null IDs are skipped, but the threshold check below still runs for that
                    // element.
                    if (activityId != null) {
                        postActivityIdRequestList.add(activityId);
                    }

                    if ((useInitialBatchSize && postActivityIdRequestList.size() >= initialBatchSize) || postActivityIdRequestList.size() >= fullBatchSize) {
                        // Cleared before the request, so the smaller initial size applies only to
                        // the first request, even if it fails.
                        useInitialBatchSize = false;
                        webServiceResult = postRequest(context, postActivityIdRequestList);
                        if (webServiceResult == WebServiceResult.Success) {
                            postActivityIdRequestList.clear();
                        } else {
                            //a failure happened
                            // start chopping the batch in half until it succeeds
                            // or we get down to a batch size of 0
                            int lastBatchSize = postActivityIdRequestList.size();
                            // Each failure halves the prefix and retries, e.g. 50 fails, then 25
                            // is tried. Once a prefix succeeds it is removed, and the rest waits
                            // for the next threshold or the final request. A size of zero sends
                            // nothing and counts as Success.
                            while (webServiceResult != WebServiceResult.Success && lastBatchSize > 0) {
                                lastBatchSize = lastBatchSize / 2;
                                webServiceResult = postRequest(context, postActivityIdRequestList.subList(0, lastBatchSize));
                                if (webServiceResult == WebServiceResult.Success) {
                                    // Clearing the sublist view removes the sent prefix from the
                                    // backing list.
                                    postActivityIdRequestList.subList(0, lastBatchSize).clear();
                                }
                            }
                        }
                    }
                }
                // Sends whatever is left, which may be empty; its result replaces any earlier one.
                webServiceResult = postRequest(context, postActivityIdRequestList);
            }

            if (webServiceResult == WebServiceResult.Success) {
                // Only a successful result advances the last sync time, so a failed pull makes the
                // next run pass the same lastSyncTime to getActivityIdsWithDeduplication.
                RKPreferenceManager.getInstance(context).setLastSyncTime(syncStartTime.getTime());

                // Clear the api call dedupe cache after a successful sync
                ActivityPushSync.clearApiDedupeCache();
            }
        } finally {
            // Runs even when an exception is thrown, so once pullSync starts the results stream
            // completes and blocked subscribers are released.
            TripsModule.notifyActivityPullSyncCompleted();
            apiCallPublisher.onComplete();
        }

        return webServiceResult;
    }

    @Override
    protected CompletedStatus doInBackground(Context context) {
        // Recorded up front, so an early FAILED return still reports UnknownError in the broadcast
        // extras.
        WebServiceResult webServiceResult = WebServiceResult.UnknownError;
        extrasForCompletedBroadcast.putString("webServiceResult", webServiceResult.name());

        long lastSyncTime = RKPreferenceManager.getInstance(context).getLastSyncTime();

        try {
            //get list of IDs of activities added or modified and deleted since last sync
            ActivityIdsResponse result = ActivityPushSync.getActivityIdsWithDeduplication(context, lastSyncTime);

            // A null response ends the task as FAILED without touching the database.
            if (result == null) {
                return CompletedStatus.FAILED;
            }

            // If there was a pending live tracking activity creation, attempt to filter that out of the added or modified activities
            List<TripSummary> addedOrModifiedActivityIds = result.getAddedOrModifiedActivityIds();
            addedOrModifiedActivityIds = filterOutLiveTrackingSkeletonTrips(addedOrModifiedActivityIds, context);

            webServiceResult = pullSync(context, addedOrModifiedActivityIds, result.getDeletedActivityIds(), result.getMaxTripBatchSizeWithoutPoints());

        } catch (Exception ex) {
            // Any exception from the ID fetch or from pullSync becomes FAILED. The extras keep
            // UnknownError because the update below is skipped.
            LogUtil.w(getTag(), "Could not sync trips", ex);
            return CompletedStatus.FAILED;
        }

        extrasForCompletedBroadcast.putString("webServiceResult", webServiceResult.name());

        // Wait until all pulled trips have been emitted
        final Optional<Observable<HistoricalTrip>> apiCallFlowableOptional = getResultsObservable();
        // Blocks until the concatenated stream completes. That happens only after pullSync
        // completes apiCallPublisher and every published Flowable has finished.
        if (apiCallFlowableOptional.isPresent()) {
            apiCallFlowableOptional.get().blockingLast(null);
        }

        // Race records and personal stats are rebuilt only after all pulled trips have been
        // emitted.
        RaceRecordsManager.updateRaceRecordsAsync(context);
        PersonalStatsManager.getInstance(context).compileAllTheStats();

        return CompletedStatus.COMPLETED;
    }

    /**
     * Lazily creates an observable that emits the trips of every api call, in order.
     */
    @Override
    public Optional<Observable<HistoricalTrip>> getResultsObservable() {
        // concatMap subscribes to each Flowable in turn, so trips come out in request order and
        // one batch never interleaves with another.
        if (!resultsObservable.isPresent()) {
            resultsObservable = Optional.of(apiCallPublisher.concatMap(flowable -> flowable.toObservable()));
        }

        return resultsObservable;
    }

}

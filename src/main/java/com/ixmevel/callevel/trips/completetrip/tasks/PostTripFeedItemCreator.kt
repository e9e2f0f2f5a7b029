/*
 * Builds the feed item for a finished trip after it syncs. Three sources are zipped: the trip
 * itself, its stored points (GPS trips only) and optional virtual race branding. The result goes
 * to feedManager.createNewFeedItem. Maybe.zip completes without a value if any source is empty, so
 * every source is made to emit something or the feed item is skipped. Errors from any source are
 * only logged under this task's tag.
 */
package com.ixmevel.callevel.trips.completetrip.tasks

import android.content.Context
import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.friends.FeedManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.model.feed.VirtualEventFeedData
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import io.reactivex.Maybe
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

class PostTripFeedItemCreator(
        private val context: Context,
        private val trip: Trip,
        private val databaseManager: DatabaseManager,
        private val preferenceManager: RKPreferenceManager,
        private val feedManager: FeedManager,
        private val eventProvider: VirtualEventProvider) : PostTripSyncTask {

    override val messageOnComplete = "Successfully created feed item"
    override val messageOnError = "Could not create feed item"
    override val tag = "PostTripFeedItemCreator"

    /**
     * Only GPS trips have points read from the database, on the io scheduler, for the start,
     * pause, resume and ordinary point types. Any other mode gives an empty Maybe, which doWork
     * replaces with an empty list. For example, a non-GPS trip still yields a feed item with zero
     * points.
     */
    private fun getTripPoints(): Maybe<List<TripPoint>?> {
        return if (trip.trackingMode == TrackingMode.GPS_TRACKING_MODE) {
            Maybe.fromCallable {
                databaseManager.getTripPointsForTripIDByType(trip.tripId, trip.uuid.toString(),
                    BaseTripPoint.PointType.StartPoint,
                    BaseTripPoint.PointType.PausePoint,
                    BaseTripPoint.PointType.ResumePoint,
                    BaseTripPoint.PointType.TripPoint).toList()
            }.subscribeOn(Schedulers.io())
        } else {
            Maybe.empty()
        }
    }

    private fun getVrEventData(): Maybe<VirtualRaceEventFeedData> {
        // Copied into locals so the null checks below smart-cast for use inside the lambdas.
        val virtualEventUuid = trip.virtualEventUUID
        val virtualRaceUuid = trip.virtualRaceUUID

        return if (virtualEventUuid != null && virtualRaceUuid != null) {
            // The cached event is paired with the race whose uuid matches the trip's race. Its
            // logo and primary color, together with the display name from preferences, become the
            // feed data. If the cache lookup is empty, the zip in doWork completes empty and no
            // item is created.
            eventProvider.getCachedRegisteredEvent(virtualEventUuid)
                    .subscribeOn(Schedulers.io())
                    .map { virtualEvent ->
                        val eventRacePair = virtualEvent.races.find { virtualRace ->
                            virtualRace.uuid == virtualRaceUuid
                        }?.let { eventRacePair ->
                            Pair(virtualEvent, eventRacePair)
                        }

                        eventRacePair
                    }
                    .map { eventRacePair ->
                        val feedAvatar = RKPreferenceManager.getInstance(context).displayName
                        VirtualEventFeedData(eventRacePair!!.first.logo, eventRacePair.first.primaryColor, feedAvatar)
                    }
                    .map<VirtualRaceEventFeedData> { feedData ->
                        VirtualRaceEventFeedData.Retrieved(feedData)
                    }
        } else {
            // A trip outside a virtual race emits Empty rather than completing empty, so the zip
            // still fires.
            Maybe.just(VirtualRaceEventFeedData.Empty)
        }
    }

    override fun doWork() {
        // The combiner unwraps Retrieved into its event data and turns Empty into null, so the
        // feed item is created without race branding.
        Maybe.zip<Trip, List<TripPoint>?, VirtualRaceEventFeedData, FeedItemData>(Maybe.just(trip),
                getTripPoints().defaultIfEmpty(ArrayList()),
                getVrEventData(),
                Function3 { trip, tripPoints, vrFeedData ->
                    FeedItemData(trip, tripPoints, if (vrFeedData is VirtualRaceEventFeedData.Retrieved) {
                        vrFeedData.eventData
                    } else {
                        null
                    })
                })
                .doOnSuccess {
                    // Runs only when all three sources produced a value, before the feed item is
                    // created in the subscriber.
                    preferenceManager.setLastFeedPull(null)
                }
                .subscribe(
                { feedItemData ->
                    feedManager.createNewFeedItem(feedItemData.trip, feedItemData.points, feedItemData.vrEventData)
                }, { e ->
                    LogUtil.e(tag, "Error creating feed item data", e)
                })
    }

    /**
     * Carries the zipped values from the combiner to the subscriber.
     */
    private data class FeedItemData(val trip: Trip, val points: List<TripPoint>?, val vrEventData: VirtualEventFeedData?)
}

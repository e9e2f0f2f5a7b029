/*
 * Builds a social feed item for a finished trip by gathering three inputs and passing them to the
 * in-memory feed state. Trip points are read from the database on the io scheduler, but only for
 * GPS-tracked trips. Virtual race branding comes from a cached registered event, but only when the
 * trip has both an event UUID and a race UUID. doWork zips these into a private holder, creates
 * the feed item inside a Completable and logs any error through the subscribed observer.
 */
package com.ixmevel.callevel.friends.feed

import android.content.Context

import com.ixmevel.callevel.model.feed.VirtualEventFeedData

import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.friends.feed.persistence.TripFeedItemInMemoryState
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripSyncTask
import com.ixmevel.callevel.trips.completetrip.tasks.VirtualRaceEventFeedData
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripPoint

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class PostTripFeedItemSyncTask(
    private val context: Context,
    private val trip: Trip,
    private val databaseManager: DatabaseManager,
    private val eventProvider: VirtualEventProvider,
    private val tripFeedItemInMemoryState: TripFeedItemInMemoryState
) : PostTripSyncTask {
    override val tag: String = "PostTripFeedItemCreator"
    override val messageOnComplete: String = "Successfully created feed item"
    override val messageOnError: String = "Could not create feed item"

    /**
     * Non-GPS trips get an empty Maybe here, which doWork replaces with an empty list.
     */
    private fun getTripPoints() : Maybe<List<TripPoint>> {
        return if (trip.trackingMode == TrackingMode.GPS_TRACKING_MODE) {
            Maybe.fromCallable {
                databaseManager.getTripPointsForTripIDByType(trip.tripId, trip.uuid.toString(),
                        BaseTripPoint.PointType.StartPoint,
                        BaseTripPoint.PointType.PausePoint,
                        BaseTripPoint.PointType.ResumePoint,
                        BaseTripPoint.PointType.TripPoint).toList()

            }
            .subscribeOn(Schedulers.io())
        } else {
            Maybe.empty()
        }
    }

    private fun getVrEventData() : Maybe<VirtualRaceEventFeedData>{
        val vrEventUUID = trip.virtualEventUUID
        val vrRaceUUID = trip.virtualRaceUUID
        return if (vrEventUUID != null && vrRaceUUID != null) {
            eventProvider.getCachedRegisteredEvent(vrEventUUID)
                .subscribeOn(Schedulers.io())
                .map {
                    // Pairs the cached event with the race whose uuid equals the trip's race UUID,
                    // so the next step can read the event's logo and primary colour.
                    it.races.firstOrNull { race -> race.uuid == vrRaceUUID }?.let { race -> Pair(it, race) }
                }
                .map {
                    val displayName = RKPreferenceManager.getInstance(context).displayName
                    VirtualEventFeedData(it!!.first.logo!!, it.first.primaryColor!!, displayName)
                }
                    .map {
                        // The cast widens the element type so both branches of getVrEventData
                        // return the same Maybe type.
                        VirtualRaceEventFeedData.Retrieved(it) as VirtualRaceEventFeedData
                    }
        } else {
            // Trips without both UUIDs still emit a value, so the zip in doWork is not cut short.
            Maybe.just(VirtualRaceEventFeedData.Empty)
        }
    }

    override fun doWork() {
        val tripMaybe = Maybe.just(trip)
        // Maybe.zip completes without emitting if any source is empty, so without defaultIfEmpty,
        // non-GPS trips would never get a feed item.
        val tripPointsMaybe = getTripPoints().defaultIfEmpty(emptyList())
        val vrEventMaybe = getVrEventData()

        // Only a Retrieved result supplies event data; Empty becomes null in the holder.
        Maybe.zip(tripMaybe, tripPointsMaybe, vrEventMaybe) {trip, trippoints, vrEventData ->
            val vrData = when(vrEventData) {
                is VirtualRaceEventFeedData.Retrieved -> vrEventData.eventData
                else -> null
            }
            FeedItemData(trip, trippoints, vrData) }
            .flatMapCompletable {
                Completable
                        .fromAction { tripFeedItemInMemoryState.createNewFeedItem(it.trip, it.points, it.vrEventData) }
            }
            .subscribe(RxUtils.LogErrorObserver<Any>(tag, "Error creating feed item data"))
    }

    private data class FeedItemData( val trip: Trip, val points: List<TripPoint>, val vrEventData: VirtualEventFeedData? )
}

/*
 * Marks a registered virtual event as complete after a trip, as one post-trip sync task. doWork
 * looks up the cached event by its UUID on the IO scheduler and branches on its kind. An
 * individual event is marked complete and saved directly. A relay event starts a scan of all
 * registered relay events for the same team and segment, and each match is updated with this trip
 * and saved. The chain is subscribed inside doWork, so the call returns before saving finishes.
 */
package com.ixmevel.callevel.trips.completetrip.tasks

import android.content.Context
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRacePersistor
import com.ixmevel.callevel.virtualraces.model.IndividualRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Holds the event and trip identifiers as strings; tripUUID is read only by the relay path.
 */
class PostTripVirtualRaceSyncTask(
    private val eventUUID: String,
    private val provider: VirtualEventProvider,
    private val persistor: VirtualRacePersistor,
    private val tripUUID: String
) : PostTripSyncTask {

    override val tag: String = PostTripVirtualRaceSyncTask::class.java.name
    override val messageOnError: String = "Error updating registered event status for $eventUUID"
    override val messageOnComplete: String = "Marked virtual event $eventUUID as complete"

    companion object {
        /**
         * Takes the provider and persistor from RacesModule and turns the trip's uuid into the
         * string that is stored on relay events.
         */
        fun newInstance(
            context: Context,
            trip: Trip,
            virtualEventUUID: String
        ): PostTripSyncTask {
            return PostTripVirtualRaceSyncTask(
                eventUUID = virtualEventUUID,
                provider = RacesModule.provider(context),
                persistor = RacesModule.persistor(),
                tripUUID = trip.uuid.toString()
            )
        }
    }

    /**
     * Immediately saves the event data as the same object, but with
     * its trip completed status as complete
     */
    private fun updateIndividualEvent(event: IndividualRegisteredEvent): Completable {
        return Single.just(event.markComplete())
            .flatMapCompletable { persistor.saveRegisteredEvent(it) }
    }

    /**
     * Immediately saves event data by locating relay teammates and
     * marking their trip as complete
     */
    private fun updateRelayEvent(event: RelayRegisteredEvent): Completable {
        return provider
            .getRegisteredEvents()
            .ofType(RelayRegisteredEvent::class.java)
            //find events relevant to us
            .filter { it.teamName == event.teamName }
            //within this set, find one relevant to _our_ segment
            .filter { registeredEvent ->
                registeredEvent.race.segments.firstOrNull { segment ->
                    segment.segmentUUID == event.segmentUUID
                } != null
            }
            .map { it.updateWithCompletedTripAndSegment(tripUUID, event.segmentUUID) }
            .flatMapCompletable { persistor.saveRegisteredEvent(it) }
    }

    override fun doWork() {
        provider.getCachedRegisteredEvent(eventUUID)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                when (it) {
                    is IndividualRegisteredEvent -> updateIndividualEvent(it)
                    is RelayRegisteredEvent -> updateRelayEvent(it)
                }
            }
            .subscribe(RxUtils.LogErrorObserver<Any>(tag, "Error updating event"))
    }
}

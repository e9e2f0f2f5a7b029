/*
 * Post-trip task that loads the cached virtual event by UUID on the IO scheduler when doWork is
 * called, and saves an updated copy through the persistor. An individual event is marked complete.
 * A relay event instead fans out to matching relay events and records this trip against the
 * event's segment in each. Errors reach RxUtils.LogErrorObserver with this task's tag, and doWork
 * returns without waiting for the saves.
 */
package com.ixmevel.callevel.trips.completetrip.tasks

import android.content.Context
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.virtualraces.IndividualVirtualEvent
import com.ixmevel.callevel.virtualraces.RelayVirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.VirtualRacePersistor
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class PostTripVirtualEventSyncTask(
    private val virtualEventUUID: String,
    private val provider: VirtualEventProvider,
    private val persistor: VirtualRacePersistor,
    private val tripUUID: String
) : PostTripSyncTask {
    /**
     * This is the runtime class name, used both as this task's tag and as the log tag for the
     * subscription in doWork.
     */
    override val tag: String = this::class.java.name
    override val messageOnError: String = "Error updating virtual event status for $virtualEventUUID"
    override val messageOnComplete: String = "Marked virtual event $virtualEventUUID as complete"

    companion object {
        fun newInstance(context: Context, trip: Trip, virtualEventUUID: String): PostTripSyncTask {
            val provider = VirtualRaceFactory.provider(context)
            val persistor = VirtualRaceFactory.persistor(context)
            // Only the trip's UUID string is kept; the relay update records it against the
            // completed segment.
            val tripUUID = trip.uuid.toString()

            return PostTripVirtualEventSyncTask(virtualEventUUID, provider, persistor, tripUUID)
        }
    }

    override fun doWork() {
        provider.getCachedVirtualEvent(virtualEventUUID)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { event ->
                when (event) {
                    is IndividualVirtualEvent -> updateIndividualEvent(event)
                    is RelayVirtualEvent -> updateRelayEvent(event)
                    else -> null
                }
            }
            .subscribe(RxUtils.LogErrorObserver<Any>(tag, "Error updating event"))
    }

    private fun updateIndividualEvent(event: IndividualVirtualEvent): Completable {
        // markComplete runs as soon as this method is called, because Single.just takes an already
        // computed value; only the save waits for subscription.
        return Single.just(event.markComplete())
            .flatMapCompletable { persistor.saveVirtualEvent(it) }
    }

    private fun updateRelayEvent(event: RelayVirtualEvent): Completable {
        // Update every relay event of the same team that contains the completed segment
        return provider.virtualEvents.ofType(RelayVirtualEvent::class.java)
            .filter { it.teamName == event.teamName }
            .filter { it.race.segments.any { it.segmentUUID == event.segmentUUID } }
            .map { it.updateWithCompletedTripAndSegment(tripUUID, event.segmentUUID) }
            .flatMapCompletable { persistor.saveVirtualEvent(it) }
    }
}

/*
 * After a trip completes, finds the debug virtual event that the trip belonged to and saves a
 * completed copy of it. doWork merges the store's individual and relay event streams and keeps
 * only the event whose uuid matches the trip's event UUID. It converts that event with
 * completeEvent and writes it back through updateVirtualEvent on the io scheduler. Errors are
 * logged by the observer.
 */
package com.ixmevel.callevel.virtualraces.debug

import android.content.Context
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripSyncTask
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.virtualraces.IndividualVirtualEvent
import com.ixmevel.callevel.virtualraces.RelayVirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualEvent
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class PostTripDebugVirtualEventSyncTask private constructor(
    private val debugVirtualEventStore: DebugVirtualEventStore,
    private val virtualEventUuid: String?,
    private val tripUUID: String
) : PostTripSyncTask {
    override val tag = this.javaClass.name
    override val messageOnError = "Error updating debug virtual event"
    override val messageOnComplete = "Completed updating virtual event"

    override fun doWork() {
        // With no event UUID on the trip, nothing is subscribed and the task does nothing. If
        // either store stream fails, the merged stream ends quietly after any events already
        // emitted, so a failure skips the update instead of reaching the logger.
        virtualEventUuid?.let { eventUuid ->
            Observable.merge(
                debugVirtualEventStore.getIndividualEvents(),
                debugVirtualEventStore.getRelayEvents()
            )
                .onErrorResumeNext(Observable.empty<VirtualEvent>())
                .filter { it.uuid == eventUuid }
                .map(::completeEvent)
                .flatMapCompletable(debugVirtualEventStore::updateVirtualEvent)
                .subscribeOn(Schedulers.io())
                .subscribe(RxUtils.LogErrorObserver<Any>(tag, messageOnError))
        }
    }

    /**
     * An individual event is completed as a whole, while a relay event is updated with this trip's
     * UUID so that only this leg counts as done.
     */
    private fun completeEvent(event: VirtualEvent): VirtualEvent {
        return when (event) {
            is IndividualVirtualEvent -> event.markComplete()
            is RelayVirtualEvent -> event.updateWithCompletedTrip(tripUUID)
        }
    }

    companion object {
        /**
         * The trip's uuid is turned into a string because relay updates take the trip id as a
         * string.
         */
        fun newInstance(context: Context, trip: Trip): PostTripSyncTask {
            return PostTripDebugVirtualEventSyncTask(
                DebugVirtualEventStore.getInstance(context),
                trip.virtualEventUUID,
                trip.uuid.toString()
            )
        }
    }
}

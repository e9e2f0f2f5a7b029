/*
 * After a trip finishes, finds the debug registered event the trip was tied to and stores it back
 * in its completed form. newInstance supplies the store, the trip's event uuid and the trip uuid.
 * doWork merges both event streams from the store, keeps the event with the matching uuid,
 * completes it through completeEvent and writes it with updateRegisteredEvent on the io scheduler.
 */
package com.ixmevel.callevel.virtualraces.debug

import android.content.Context
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripSyncTask
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.virtualraces.model.IndividualRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class PostTripDebugRegisteredEventSyncTask private constructor(
    private val debugRegisteredEventStore: DebugRegisteredEventStore,
    private val eventUuid: String?,
    private val tripUUID: String
) : PostTripSyncTask {

    override val tag: String = javaClass.name
    override val messageOnError: String = "Error updating debug virtual event"
    override val messageOnComplete: String = "Completed updating virtual event"

    /**
     * The when has no else branch, so it must cover every RegisteredEvent subtype; relay events
     * also record which trip completed them.
     */
    private fun completeEvent(event: RegisteredEvent) = when (event) {
        is IndividualRegisteredEvent -> event.markComplete()
        is RelayRegisteredEvent -> event.updateWithCompletedTrip(tripUUID)
    }

    override fun doWork() {
        // A null eventUuid makes this a no-op; read errors from the store end the stream empty, so
        // only update errors reach the logging observer.
        eventUuid?.let { uuid ->
            Observable.merge(
                debugRegisteredEventStore.individualEvents,
                debugRegisteredEventStore.relayEvents
            ).onErrorResumeNext(Observable.empty()).filter { event -> event.uuid == uuid }
                .map { event -> completeEvent(event) }
                .flatMapCompletable { event ->
                    debugRegisteredEventStore.updateRegisteredEvent(event)
                }
                .subscribeOn(Schedulers.io()).subscribe(RxUtils.LogErrorObserver<Any>(tag, messageOnError))
        }
    }

    companion object {
        fun newInstance(context: Context, trip: Trip): PostTripSyncTask = PostTripDebugRegisteredEventSyncTask(
            DebugRegisteredEventStore.getInstance(context),
            trip.virtualEventUUID,
            trip.uuid.toString()
        )
    }
}

/*
 * Post-trip task that finds the trip's debug virtual event among the stored individual and relay
 * events, marks it completed according to its type and writes it back on the io scheduler.
 */
package com.ixmevel.callevel.trips.completetrip.tasks

import android.content.Context
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.races.debug.DebugRegisteredEventStore
import com.ixmevel.callevel.races.model.IndividualRegisteredEvent
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class PostTripDebugRegisteredEventSyncTask private constructor(
    private val debugRegisteredEventStore: DebugRegisteredEventStore,
    private val eventUuid: String?,
    private val tripUUID: String
) : PostTripSyncTask {

    override val tag = this.javaClass.name

    override val messageOnError = "Error updating debug virtual event"

    override val messageOnComplete = "Completed updating virtual event"

    private fun completeEvent(event: RegisteredEvent): RegisteredEvent {
        // No else branch is needed, so these two types cover every RegisteredEvent; a relay event
        // also records the completing trip's UUID.
        return when (event) {
            is IndividualRegisteredEvent -> event.markComplete()
            is RelayRegisteredEvent -> event.updateWithCompletedTrip(tripUUID)
        }
    }

    override fun doWork() {
        // A trip without a virtual event UUID does nothing.
        if (eventUuid == null) { return }
        // An error from either store stream ends the merge and is swallowed into an empty
        // completion, while update errors reach LogErrorObserver; doWork returns once subscribed,
        // without waiting for the updates.
        Observable.merge(
            debugRegisteredEventStore.individualEvents,
            debugRegisteredEventStore.relayEvents
        )
            .onErrorResumeNext(Observable.empty())
            .filter { it.uuid == eventUuid }
            .map { completeEvent(it) }
            .flatMapCompletable { debugRegisteredEventStore.updateRegisteredEvent(it) }
            .subscribeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver<Any>(tag, messageOnError))
    }

    companion object {
        fun newInstance(context: Context, trip: Trip): PostTripSyncTask {
            return PostTripDebugRegisteredEventSyncTask(
                DebugRegisteredEventStore.getInstance(context),
                trip.virtualEventUUID,
                trip.uuid.toString()
            )
        }
    }
}

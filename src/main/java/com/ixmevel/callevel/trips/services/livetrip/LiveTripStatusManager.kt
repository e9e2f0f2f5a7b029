package com.ixmevel.callevel.trips.services.livetrip

import com.ixmevel.callevel.services.livetrip.Status
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class LiveTripStatusManager : LiveTripStatusProvider, LiveTripStatusUpdater {

    /**
     * Replays the latest status to new subscribers. It is seeded from the shared status at
     * construction.
     */
    private val statusSubject: Subject<Status> = BehaviorSubject.createDefault(serviceStatus)

    override val statusObservable: Observable<Status> = statusSubject

    override val status: Status
        get() = serviceStatus

    /**
     * The shared value is written before emitting, so reads of status already match the emitted
     * value. Only this instance's subject emits.
     */
    override fun setStatus(status: Status) {
        serviceStatus = status
        statusSubject.onNext(status)
    }

    companion object {
        // Shared by all instances; a new instance starts from the last status set
        private var serviceStatus = Status.PRE_TRACK

        /**
         * Each call returns a new instance. Only the status value is shared, not the subject.
         */
        @JvmStatic
        fun getInstance(): LiveTripStatusManager = LiveTripStatusManager()
    }
}

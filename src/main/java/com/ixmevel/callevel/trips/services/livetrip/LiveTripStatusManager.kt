package com.ixmevel.callevel.trips.services.livetrip

import com.ixmevel.callevel.services.livetrip.Status
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class LiveTripStatusManager : LiveTripStatusProvider, LiveTripStatusUpdater {

    /**
     * Replays the latest status to new subscribers. It is shared by all instances.
     */
    private val statusSubject: Subject<Status> = sharedStatusSubject

    override val statusObservable: Observable<Status> = statusSubject

    override val status: Status
        get() = serviceStatus

    /**
     * The shared value is written before emitting, so reads of status already match the emitted
     * value. The subject is shared, so every instance's observers receive it.
     */
    override fun setStatus(status: Status) {
        serviceStatus = status
        statusSubject.onNext(status)
    }

    companion object {
        // Shared by all instances; a new instance starts from the last status set
        private var serviceStatus = Status.PRE_TRACK

        // Shared by all instances, seeded from the initial status
        private val sharedStatusSubject: Subject<Status> = BehaviorSubject.createDefault(serviceStatus)

        /**
         * Each call returns a new instance. The status value and the subject are shared.
         */
        @JvmStatic
        fun getInstance(): LiveTripStatusManager = LiveTripStatusManager()
    }
}

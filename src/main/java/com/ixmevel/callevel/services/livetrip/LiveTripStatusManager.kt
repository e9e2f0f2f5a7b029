package com.ixmevel.callevel.services.livetrip

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class LiveTripStatusManager : LiveTripStatusProvider, LiveTripStatusUpdater {

    companion object {
        /**
         * Shared by every instance, so getStatus returns the last status set through any instance.
         */
        private var serviceStatus: Status = Status.PRE_TRACK

        // Shared by all instances, seeded from the initial status
        private val sharedStatusSubject: Subject<Status> = BehaviorSubject.createDefault(serviceStatus)

        fun getInstance(): LiveTripStatusManager {
            return LiveTripStatusManager()
        }
    }

    /**
     * Replays the latest status to new subscribers. It is shared by all instances.
     */
    private val statusSubject: Subject<Status> = sharedStatusSubject
    private val statusObservable: Observable<Status> = statusSubject

    override fun getStatus(): Status {
        return serviceStatus
    }

    override fun getStatusObservable(): Observable<Status> {
        return statusObservable
    }

    override fun setStatus(status: Status) {
        serviceStatus = status

        statusSubject.onNext(status)
    }
}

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

        fun getInstance(): LiveTripStatusManager {
            return LiveTripStatusManager()
        }
    }

    /**
     * Each instance's subject begins with the shared status at construction and emits only the
     * setStatus calls made on that instance.
     */
    private val statusSubject: Subject<Status> = BehaviorSubject.createDefault(serviceStatus)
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

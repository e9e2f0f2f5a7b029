package com.ixmevel.callevel.services.livetrip

/**
 * Combines adapter binding, adapter lookup and point updates with pause, resume and summary
 * forwarding.
 */
interface LiveTripFitnessAdapterWrapperType : LiveTripFitnessAdapterProvider, LiveTripFitnessAdapterBinder, PointUpdateListener {
    fun activityPaused()

    fun activityResumed()

    fun bindActiveTripProvider(activeTripProvider: ActiveTripProvider)

    /**
     * Posts the summary of the activity to the Fitness Adapter.
     */
    fun postRecordTripSummary()
}

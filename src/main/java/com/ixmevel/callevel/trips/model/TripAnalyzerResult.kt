package com.ixmevel.callevel.trips.model

/**
 * Outcome of running the trip analyzers over a saved trip.
 */
sealed class TripAnalyzerResult {
    object Normal : TripAnalyzerResult()
    data class Issue(val issuesFound: List<TripAnalyzerIssue>) : TripAnalyzerResult()
    data class UuidMissing(val tripId: Long) : TripAnalyzerResult()
}

package com.ixmevel.callevel.trips.model

/**
 * Something a trip analyzer found wrong with a saved trip; each carries the average speed that
 * tripped it.
 */
sealed class TripAnalyzerIssue {
    data class AbnormallySlow(val averageSpeed: Double) : TripAnalyzerIssue()
    data class AbnormallyFast(val averageSpeed: Double) : TripAnalyzerIssue()
}

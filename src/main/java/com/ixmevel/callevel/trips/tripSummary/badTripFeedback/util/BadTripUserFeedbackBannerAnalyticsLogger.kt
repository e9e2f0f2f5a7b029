package com.ixmevel.callevel.trips.tripSummary.badTripFeedback.util

/**
 * Logs the taps on the bad-trip feedback banner of a trip's summary; [CTA] names the banner's
 * buttons that BadTripUserFeedbackBannerView reports.
 */
interface BadTripUserFeedbackBannerAnalyticsLogger {
    enum class CTA {
        YES,
        NO,
        CONTACT_US
    }
}

package com.ixmevel.callevel.me.insights.data

/**
 * The trips of one time period of the Insights charts: average pace (or speed), total distance in
 * meters, trip count, total time in seconds, calories, climb in meters and the run count per
 * feeling (FeedbackChoice.getPositionFromOrdinal order).
 */
data class InsightsChartsTimePeriodData(
    val avgPace: Double,
    val totalDistance: Double,
    val tripCount: Int,
    val totalTime: Double,
    val totalCalories: Double,
    val climb: Double,
    val runFeelings: List<Int>
)

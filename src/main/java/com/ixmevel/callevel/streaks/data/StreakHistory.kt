/*
 * Bundles a list of past streaks with a nullable next timestamp.
 */
package com.ixmevel.callevel.streaks.data

data class StreakHistory(val history: List<HistoricalStreak>, val nextTimestamp: Long?)

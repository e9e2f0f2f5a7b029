/*
 * Holds one statistic's current and previous values, their labels and the trend between them.
 */
package com.ixmevel.callevel.me.profile.stats

data class StatsFilterData(
    val statsType:StatsType,
    val currentValue: String,
    val currLabel:String,
    val prevLabel:String,
    val prevValue:String,
    val trend: TrendState
)

package com.ixmevel.callevel.me.insights.data

/** A tap on an Insights chart, by the chart's name. */
data class ChartInteractionData(val chartName: String)

package com.ixmevel.callevel.me.insights.data

/** Turns the repository's time periods (in time order) into the values of each Insights chart. */
object InsightsChartDataMapper {
    fun getPaceData(chartData: Map<Long, InsightsChartsTimePeriodData>): List<Double> = chartData.values.map { it.avgPace }

    fun getDistanceData(chartData: Map<Long, InsightsChartsTimePeriodData>): List<Double> = chartData.values.map { it.totalDistance }

    fun getActivitiesData(chartData: Map<Long, InsightsChartsTimePeriodData>): List<Double> = chartData.values.map { it.tripCount.toDouble() }

    fun getCaloriesData(chartData: Map<Long, InsightsChartsTimePeriodData>): List<Double> = chartData.values.map { it.totalCalories }

    fun getElevationData(chartData: Map<Long, InsightsChartsTimePeriodData>): List<Double> = chartData.values.map { it.climb }

    fun getTimeSpentData(chartData: Map<Long, InsightsChartsTimePeriodData>): List<Double> = chartData.values.map { it.totalTime }

    /** One entry per period: its run counts per feeling, labelled with the period's time label. */
    fun getRunFeelingData(chartData: Map<Long, InsightsChartsTimePeriodData>, xAxis: List<String>): List<ChartAxisData.Data> =
        chartData.values.mapIndexed { index, period ->
            ChartAxisData.Data(period.runFeelings, listOf(xAxis.getOrElse(index) { "" }))
        }
}

package com.ixmevel.callevel.me.insights.data

import androidx.annotation.StringRes
import androidx.compose.ui.unit.Dp
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * One chart of the Insights screen: its [name] (test tags and the chart interaction event), its
 * [title], its values and the total or average that its header shows. Line charts (pace, weight)
 * and bar charts (totals) hold one [Data]; the run feeling chart stacks one [Data] per time period.
 */
sealed class ChartAxisData(val name: String, @StringRes val title: Int) {

    /** The values of a chart ([yAxis]) and their labels ([xAxis]), in the same order. */
    class Data(values: List<Number>, labels: List<String>) {
        val yAxis: List<Number> = values
        val xAxis: List<String> = labels
    }

    /** The labels under the chart, one per value. */
    abstract val timeAxis: List<String>

    /** The header's total or average over the time frame; null shows none. */
    abstract val chartTimeFrameTotal: Number?

    /** The number of labels on the value axis. */
    val yAxisMaxCount: Int = 5

    /** How far the chart sits below the top of its box, to leave room for its header. */
    val verticalOffset: Dp = DsSize.DP_24

    /** A chart is shown only when it has a value other than 0. */
    abstract fun isValid(): Boolean

    sealed class LineChartData(name: String, @StringRes title: Int, val data: Data) : ChartAxisData(name, title) {
        override val timeAxis: List<String> get() = data.xAxis
        override fun isValid() = data.yAxis.any { it.toDouble() != 0.0 }
    }

    sealed class BarChartData(name: String, @StringRes title: Int, val data: Data) : ChartAxisData(name, title) {
        override val timeAxis: List<String> get() = data.xAxis
        override val chartTimeFrameTotal: Number? get() = data.yAxis.sumOf { it.toDouble() }
        override fun isValid() = data.yAxis.any { it.toDouble() != 0.0 }
    }

    /** Each entry of [stackedData] is one time period: its counts per run feeling and its label. */
    sealed class StackedChartData(name: String, @StringRes title: Int, val stackedData: List<Data>) : ChartAxisData(name, title) {
        override val timeAxis: List<String> get() = stackedData.flatMap { it.xAxis }
        override fun isValid() = stackedData.any { period -> period.yAxis.any { it.toDouble() != 0.0 } }
    }

    /** The average of the periods that have a pace. */
    class AveragePace(data: Data) : LineChartData("Average Pace", R.string.insights_average_pace_chart_label, data) {
        override val chartTimeFrameTotal: Number?
            get() = data.yAxis.map { it.toDouble() }.filter { it != 0.0 }.takeIf { it.isNotEmpty() }?.average()
    }

    class Weight(data: Data) : LineChartData("Weight", R.string.insights_weight_chart_label, data) {
        override val chartTimeFrameTotal: Number? get() = null
    }

    class TotalDistance(data: Data) : BarChartData("Total Distance", R.string.insights_total_distance_chart_label, data)

    class TotalActivities(data: Data) : BarChartData("Total Activities", R.string.insights_total_activities_chart_label, data)

    class Calories(data: Data) : BarChartData("Calories", R.string.insights_calories_chart_label, data)

    class Elevation(data: Data) : BarChartData("Elevation", R.string.insights_elevation_chart_label, data)

    class TimeSpent(data: Data) : BarChartData("Time Spent", R.string.insights_time_spent_chart_label, data)

    /** The header shows the average feeling: 0 (poor) to 4 (great), weighted by the run counts. */
    class RunFeeling(stackedData: List<Data>) : StackedChartData("Run Feeling", R.string.insights_run_feeling_chart_label, stackedData) {
        override val chartTimeFrameTotal: Number?
            get() {
                val counts = stackedData.flatMap { period -> period.yAxis.take(FEELINGS).mapIndexed { feeling, count -> feeling to count.toDouble() } }
                val runs = counts.sumOf { it.second }
                return if (runs > 0) counts.sumOf { it.first * it.second } / runs else null
            }

        private companion object {
            const val FEELINGS = 5
        }
    }
}

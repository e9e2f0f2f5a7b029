package com.ixmevel.callevel.goals.insights

import android.os.Bundle
import android.view.View
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Goal insight page with a chart, as the older BaseGoalInsightActivity had it: the subclass gives
 * the chart (added to the chart container when the view is made) and builds its data off the main
 * thread; the page shows the container once the data is there. The x axis is one point per day
 * from the goal's start: [getLineData] keeps the day labels ([months]) and their x coordinates
 * ([coordinatesValues]) that [getEntryFormattedValue] turns back into labels.
 */
abstract class BaseChartInsightFragment : BaseGoalInsightFragment() {

    protected var status: GoalStatus? = null

    protected var months: List<String> = emptyList()

    protected var coordinatesValues: List<Entry> = emptyList()

    protected abstract fun getGraphObject(): BarLineChartBase<*>

    protected abstract fun getAndPopulateGraphData(): Single<out ChartData<*>?>

    protected abstract fun handlePopulatedGraphData(chartData: ChartData<*>)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The chart is in its container before the data that initData starts loading arrives.
        addGraphObject()
        super.onViewCreated(view, savedInstanceState)
    }

    protected open fun addGraphObject() {
        val graphObject = getGraphObject()
        graphObject.setDrawGridBackground(false)
        graphObject.axisLeft.setDrawTopYLabelEntry(true)
        binding.chartContainer.addView(graphObject)
    }

    protected fun loadGraphWithData() {
        // Built on the io scheduler and handled on the main thread, since handling touches views.
        val disposable = getAndPopulateGraphData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ chartData ->
                if (chartData != null) {
                    handlePopulatedGraphData(chartData)
                    binding.chartContainer.visibility = View.VISIBLE
                }
            }) { e -> LogUtil.e(TAG, "Error loading the goal insight graph", e) }
        autoDisposable.add(disposable)
    }

    /**
     * Empty line data for the days from [startDate] to [endDate]; the day labels and their x
     * coordinates (0, 1, 2, ...) are kept for the x axis formatter.
     */
    protected fun getLineData(startDate: Date, endDate: Date): LineData {
        val locale = LocaleFactory.provider(requireContext()).getAppLocale()
        months = DateTimeUtils.getShortDayStringsBetweenDates(startDate, endDate, locale)
        coordinatesValues = months.indices.map { Entry(it.toFloat(), 0f) }
        return LineData()
    }

    /**
     * The label of the first entry whose x equals [value]; the last label when none does.
     */
    protected fun getEntryFormattedValue(value: Float, entries: List<Entry>, labels: List<String>): String {
        val index = entries.indexOfFirst { it.x == value }
        return if (index != -1) labels[index] else labels.last()
    }

    /**
     * The label at x [value] of a combined (bar) chart, whose x values are the label indices; empty
     * outside them.
     */
    protected fun getEntryFormattedValueCombinedChart(value: Float, labels: List<String>): String =
        labels.getOrNull(value.toInt()) ?: ""

    /**
     * Seconds per meter to seconds per kilometer or per mile, by the user's units.
     */
    fun formatPace(paceSecondsPerMeter: Double): Double {
        return if (preferenceManager.getMetricUnits()) {
            paceSecondsPerMeter * 1000
        } else {
            paceSecondsPerMeter * 1609.344
        }
    }

    @JvmName("boldOf")
    protected fun String.getBold(): String = getBold(this)

    companion object {
        private const val TAG = "BaseChartInsightFragment"
    }
}

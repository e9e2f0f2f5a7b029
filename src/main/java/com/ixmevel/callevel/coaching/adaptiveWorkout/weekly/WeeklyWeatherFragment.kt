/*
 * Fills a seven-column weekly weather strip with a day letter, an icon and a temperature per
 * column, taken from three view lists that are paired by index 0 to 6. onViewCreated first sets a
 * placeholder state. updateWeather then walks the dates of the current week from its first day and
 * looks each one up in the forecast map. When the forecast is empty, it also shows an error view
 * with a retry button.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.training.databinding.TrainingWeeklyWeatherFragmentBinding
import com.ixmevel.callevel.trips.weather.WeatherIcon
import com.ixmevel.callevel.ui.BaseTextView
import com.ixmevel.callevel.ui.base.BaseFragment
import java.util.Date

class WeeklyWeatherFragment : BaseFragment() {
    private var _viewBinding: TrainingWeeklyWeatherFragmentBinding? = null

    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView, so the
     * lists below and updateWeather may only be used while the view exists.
     */
    private val viewBinding: TrainingWeeklyWeatherFragmentBinding
        get() = checkNotNull(_viewBinding)

    /**
     * Built afresh from the binding on every read, and its order must match weatherImages and
     * temperatures because setTemperatureAndIcons pairs them by index.
     */
    private val days: List<BaseTextView>
        get() = run {
        arrayListOf(
            viewBinding.trainingWeeklyWeatherDay1,
            viewBinding.trainingWeeklyWeatherDay2,
            viewBinding.trainingWeeklyWeatherDay3,
            viewBinding.trainingWeeklyWeatherDay4,
            viewBinding.trainingWeeklyWeatherDay5,
            viewBinding.trainingWeeklyWeatherDay6,
            viewBinding.trainingWeeklyWeatherDay7,
        )
    }

    private val weatherImages: List<ImageView>
        get() = run {
        arrayListOf(
            viewBinding.trainingWeeklyWeatherIcon1,
            viewBinding.trainingWeeklyWeatherIcon2,
            viewBinding.trainingWeeklyWeatherIcon3,
            viewBinding.trainingWeeklyWeatherIcon4,
            viewBinding.trainingWeeklyWeatherIcon5,
            viewBinding.trainingWeeklyWeatherIcon6,
            viewBinding.trainingWeeklyWeatherIcon7,
        )
    }

    private val temperatures: List<BaseTextView>
        get() = run {
        arrayListOf(
            viewBinding.trainingWeeklyWeatherTemp1,
            viewBinding.trainingWeeklyWeatherTemp2,
            viewBinding.trainingWeeklyWeatherTemp3,
            viewBinding.trainingWeeklyWeatherTemp4,
            viewBinding.trainingWeeklyWeatherTemp5,
            viewBinding.trainingWeeklyWeatherTemp6,
            viewBinding.trainingWeeklyWeatherTemp7,
        )
    }

    private fun setTemperatureAndIcons(
        items: Map<Date, WeeklyWorkoutsWeatherItem>,
        firstDayOfWeekCalendarDayNumber: Int,
    ) {
        // Map lookups use Date equality, so forecast keys must equal these start-of-week dates to
        // the millisecond, or the day shows a dash.
        var date = DateTimeUtils.getTimeSpanStartDate(
            Date(),
            DateTimeUtils.TimeSpan.WEEK,
            firstDayOfWeekCalendarDayNumber,
        )

        days.forEachIndexed { i, weekDay ->
            weekDay.text = DateTimeUtils.getOneLetterDayOfWeekForDayNum(
                firstDayOfWeekCalendarDayNumber,
                i,
            )

            val weatherImageView = weatherImages[i]
            val temperatureTextView = temperatures[i]

            // For example, at i = 2 the date is the week start plus two days, and a missing key
            // gives null and therefore the dash icon.
            val item = items[date]
            // Falls back to the dash icon when there is no item or no temperature for this day
            item?.let {
                weatherImageView.setImageResource(it.weatherIconId)

                // An item with a null temperature still sets its icon but leaves the temperature
                // view's text and visibility as they were.
                it.temperature?.let { temperature ->
                    temperatureTextView.visibility = View.VISIBLE
                    temperatureTextView.text = temperature
                }
            } ?: run {
                weatherImageView.setImageResource(WeatherIcon.DASH.iconResId)
                temperatureTextView.visibility = View.INVISIBLE
            }
            // Moves forward one day per column so that date stays aligned with index i.
            date = DateTimeUtils.dayByAddingDays(date, 1)
        }
    }

    private fun showErrorView(shouldShow: Boolean) {
        viewBinding.trainingWeeklyWeatherErrorView.isVisible = shouldShow
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _viewBinding = TrainingWeeklyWeatherFragmentBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the default icon rather than the dash used for missing days. INVISIBLE keeps each
        // hidden temperature's space, so the layout does not shift when values appear.
        weatherImages.forEach {
            it.setImageResource(WeatherIcon.DEFAULT.iconResId)
        }
        temperatures.forEach {
            it.visibility = View.INVISIBLE
        }
    }

    /**
     * An empty forecast still runs the day loop, which puts a dash in every column, before showing
     * the error view. Each call replaces the retry listener, so only the latest callback runs.
     */
    fun updateWeather(
        forecast: Map<Date, WeeklyWorkoutsWeatherItem>,
        calendarDayNumber: Int,
        retryCallback: () -> Unit,
    ) {
        setTemperatureAndIcons(forecast, calendarDayNumber)

        viewBinding.trainingWeeklyWeatherRetry.setOnClickListener {
            retryCallback()
        }

        showErrorView(forecast.isEmpty())
    }
}

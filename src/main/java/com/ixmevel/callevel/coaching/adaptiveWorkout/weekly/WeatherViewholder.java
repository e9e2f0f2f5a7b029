/*
 * Fills one row of seven day columns for the current week: a one-letter day name, a checkmark on
 * days with a completed workout, a weather icon and the apparent maximum temperature. bind first
 * resets every column, then builds index-to-date tables from a week start computed from the
 * current time and firstDayOfWeek. It uses those tables both to match completed workout dates by
 * calendar day and to look up each day's forecast by exact Date key. When no day has a forecast,
 * the not-available text is shown instead.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.uom.Temperature;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.weather.DailyForecast;
import com.ixmevel.callevel.weather.WeatherIcon;
import com.google.common.base.Optional;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Index i in each of the four view lists means day i counted from firstDayOfWeek, so the lists
 * must stay in the same order.
 */
class WeatherViewholder extends WeeklyAdaptiveWorkoutAdapter.WeeklyAdaptiveItemViewholder {
    private final boolean metric;
    /**
     * Used both for the day-name labels and for the week-start calculation, which keeps labels and
     * dates aligned.
     */
    private final int firstDayOfWeek;

    @BindViews({R.id.rx_workouts_weather_day_name_0, R.id.rx_workouts_weather_day_name_1, R.id.rx_workouts_weather_day_name_2,
                R.id.rx_workouts_weather_day_name_3, R.id.rx_workouts_weather_day_name_4, R.id.rx_workouts_weather_day_name_5,
                R.id.rx_workouts_weather_day_name_6})
    List<TextView> dayNames;

    @BindViews({R.id.rx_workouts_weather_image_day_0, R.id.rx_workouts_weather_image_day_1, R.id.rx_workouts_weather_image_day_2,
                R.id.rx_workouts_weather_image_day_3, R.id.rx_workouts_weather_image_day_4, R.id.rx_workouts_weather_image_day_5,
                R.id.rx_workouts_weather_image_day_6})
    List<ImageView> dayImages;

    @BindViews({R.id.rx_workouts_weather_temp_0, R.id.rx_workouts_weather_temp_1, R.id.rx_workouts_weather_temp_2,
                R.id.rx_workouts_weather_temp_3, R.id.rx_workouts_weather_temp_4, R.id.rx_workouts_weather_temp_5,
                R.id.rx_workouts_weather_temp_6})
    List<TextView> temperatures;

    @BindViews({R.id.rx_workouts_weather_check_0, R.id.rx_workouts_weather_check_1, R.id.rx_workouts_weather_check_2,
                R.id.rx_workouts_weather_check_3, R.id.rx_workouts_weather_check_4, R.id.rx_workouts_weather_check_5,
                R.id.rx_workouts_weather_check_6})
    List<ImageView> checkmarks;

    @BindView(R.id.rx_workouts_weather_not_available)
    TextView errorLoadingText;

    WeatherViewholder(final View itemView, int firstDayOfWeek, boolean metric) {
        super(itemView);
        this.firstDayOfWeek = firstDayOfWeek;
        this.metric = metric;
    }

    @Override
    void bind(WeeklyListItem item) {
        // The item must be a WeatherForcastItem; any other WeeklyListItem fails this cast.
        WeatherForcastItem weatherItem = (WeatherForcastItem) item;
        Map<Date, DailyForecast> forcastForThisWeek = weatherItem.forcastForThisWeek;
        List<Date> datesOfCompletedWorkouts = weatherItem.datesOfCompletedWorkouts;
        // Set the day names
        for (int i = 0; i < 7; i++) {
            String weekDay = DateTimeUtils.getOneLetterDayOfWeekForDayNum(firstDayOfWeek, i);
            dayNames.get(i).setText(weekDay);
        }
        // Hide the checkmarks
        for (int i = 0; i < 7; i++) {
            // Every checkmark is hidden first because the loop below only ever makes them visible,
            // so a mark left from an earlier bind would otherwise stay.
            checkmarks.get(i).setVisibility(View.INVISIBLE);
        }

        // Build the lookup tables
        Map<Date, Integer> completedDateToIdx = new HashMap<>();
        Map<Integer, Date> idxToCompletedDate = new HashMap<>();
        // The week shown is the one containing the current moment, not one taken from the item.
        Date weekStartDay = DateTimeUtils.getTimeSpanStartDate(new Date(), DateTimeUtils.TimeSpan.WEEK, firstDayOfWeek);
        completedDateToIdx.put(weekStartDay, 0);
        idxToCompletedDate.put(0, weekStartDay);
        // Day i is the week start plus i days, so index 3 is three days after the start and both
        // maps hold the same index-date pairs.
        for (int i = 1; i < 7; i++) {
            Date day = DateTimeUtils.dayByAddingDays(weekStartDay, i);
            completedDateToIdx.put(day, i);
            idxToCompletedDate.put(i, day);
        }

        // Set the checkmarks
        Calendar userCalendar = Calendar.getInstance(RKPreferenceManager.getInstance(errorLoadingText.getContext()).getSystemLocale());
        // Each day is compared with every completed date; several workouts on one day just set the
        // same checkmark visible again.
        for (int i = 0; i < 7; i++) {
            Date currentDate = idxToCompletedDate.get(i);
            for(Date completedDate: datesOfCompletedWorkouts) {
                if(DateTimeUtils.isDatesOnSameCalendarDay(userCalendar, currentDate, completedDate)) {
                    Integer idx = completedDateToIdx.get(currentDate);
                    checkmarks.get(idx).setVisibility(View.VISIBLE);
                }
            }
        }

        // Clear the icons
        for (ImageView imageView : dayImages) {
            imageView.setImageResource(WeatherIcon.DEFAULT.getIconResId());
        }

        // Clear the text
        for (TextView text : temperatures) {
            text.setVisibility(View.INVISIBLE);
        }

        // Update the views and display the error text if appropriate
        boolean showErrorText = false;
        for (int i = 0; i < 7; i++) {
            // Forecasts are found by exact Date equality, so map keys must have the same
            // millisecond value as the computed day Dates; a key with any other time gets the dash
            // icon.
            DailyForecast thisDayForecast = forcastForThisWeek.get(idxToCompletedDate.get(i));
            ImageView imageView = dayImages.get(i);
            TextView textView = temperatures.get(i);

            if (thisDayForecast != null) {
                imageView.setImageResource(thisDayForecast.getWeatherIcon().getIconResId());

                Optional<Temperature> apparentMaxTemp = thisDayForecast.getApparentMaxTemp();
                if (apparentMaxTemp.isPresent()) {
                    textView.setVisibility(View.VISIBLE);
                    Temperature.TemperatureUnits targetUnits = metric ? Temperature.TemperatureUnits.CELSIUS : Temperature.TemperatureUnits.FAHRENHEIT;
                    textView.setText(apparentMaxTemp.get().toString(targetUnits, 0, 0, true, false));
                } else {
                    // If we dont have a temp just hide the temperature text
                    textView.setVisibility(View.INVISIBLE);
                }
                // Set when at least one day has a forecast, even one with no temperature, and it
                // then hides the not-available text.
                showErrorText = true;
            } else {
                // The was no forecast gathered so set it to the no forecast icon.
                imageView.setImageResource(WeatherIcon.DASH.getIconResId());
                // Hide the blank temperature text view
                textView.setVisibility(View.INVISIBLE);
            }
        }

        // We didn't show any forecasts so show the error text
        if (!showErrorText) {
            errorLoadingText.setVisibility(View.VISIBLE);
        } else {  // hide the error text
            // GONE rather than INVISIBLE gives the text's space back when forecasts are shown.
            errorLoadingText.setVisibility(View.GONE);
        }
    }
}

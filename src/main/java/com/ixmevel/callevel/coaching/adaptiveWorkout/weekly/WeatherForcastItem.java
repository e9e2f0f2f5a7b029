/*
 * Carries one week's forecasts keyed by day and the dates of completed workouts, which
 * WeatherViewholder.bind reads directly through these package-visible fields.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

import com.ixmevel.callevel.weather.DailyForecast;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class WeatherForcastItem implements WeeklyListItem {
    final Map<Date, DailyForecast> forcastForThisWeek;
    final List<Date> datesOfCompletedWorkouts;

    WeatherForcastItem(Map<Date, DailyForecast> forcastForThisWeek, List<Date> datesOfCompletedWorkouts) {
        this.forcastForThisWeek = forcastForThisWeek;
        this.datesOfCompletedWorkouts = datesOfCompletedWorkouts;
    }

    @Override
    public int getItemType() {
        // Item type 0 tells this item kind apart in the weekly list.
        return 0;
    }
}

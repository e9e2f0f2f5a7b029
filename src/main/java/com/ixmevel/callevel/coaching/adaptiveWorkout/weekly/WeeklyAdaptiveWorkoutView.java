/*
 * Defines what the presenter drives: list items, header visibility and texts, date and time
 * pickers, analytics and navigation. It also supplies the weekly forecast as a Single, whose
 * errors the presenter maps to an empty map.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

import com.ixmevel.callevel.ui.base.IBaseFragmentView;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.weather.DailyForecast;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Single;

public interface WeeklyAdaptiveWorkoutView extends IBaseFragmentView {
    /**
     * count is the number of workouts in the shown week; completions is the number of those with a
     * recorded trip.
     */
    void analyticsSend(int count, int completions, JsonObject json, String planId);
    void goToPlanOverview(AdaptivePlan adaptivePlan);
    void launchDetails(final AdaptiveWorkout workout);
    void setDateRangeText(String rangeText);
    void setIntroLimitedWorkoutsHeaderVisibility(boolean visibility, int firstDayOfWeekNameResId);
    void setPreviewHeaderDateText(String dateText);
    void setPreviewHeaderVisibility(boolean visibility);
    void setWorkoutsCompleteHeaderVisibility(boolean visibility, int firstDayOfWeekNameResId);
    /**
     * minDate and maxDate bound the pickable range; month is zero-based, taken from Calendar.
     */
    void showDatePicker(int year, int month, int dayOfMonth, Date minDate, Date maxDate);
    void showTimePicker(int hour, int minute);
    void updateWeatherAndWorkouts(List<WeeklyListItem> items);
    void updateWorkout(AdaptiveWorkout workout);

    Single<Map<Date, DailyForecast>> getForcastForThisWeek(Date startDate, Date lastDate);
}

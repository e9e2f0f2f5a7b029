/*
 * Declares what the weekly training plan screen must be able to display and navigate to. It covers
 * the week's workout list, weather, pickers, dialogs, empty or partial week states and analytics
 * attributes, so a presenter can drive the screen without touching platform views.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.TrainingPlanAdaptation;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IWeeklyTrainingPlanView {

    void setDateRangeText(String dateRangeText);

    void displayLoadingSpinner(boolean shouldDisplay);

    void showAdaptationDialog(TrainingPlanAdaptation trainingPlanAdaptation);

    void loadWorkouts(List<WeeklyWorkoutsWorkoutItem> weeklyWorkoutsWorkoutItems);

    /**
     * Weather is handed over as a map keyed by Date, so each entry can be matched to a day of the
     * week.
     */
    void updateWeather(Map<Date, WeeklyWorkoutsWeatherItem> weatherMap);

    /**
     * The caller passes both the initial date and the allowed range, which lets the presenter
     * limit which days a workout can be moved to.
     */
    void showDatePicker(int year, int month, int day, Date minDate, Date maxDate);

    void showTimePicker(int hour, int minute);

    void updateWorkout(WeeklyWorkoutsWorkoutItem workout);

    void showPartialWeekView(String message);

    void showPreviewView(String message);

    /**
     * Analytics values come in String and int forms, plus a separate call that increments a
     * counter by key.
     */
    void putAnalyticsAttribute(String key, String value);

    void putAnalyticsAttribute(String key, int value);

    void incrementAnalyticsAttribute(String key);

    void goToFullPlan();

    void goToWorkoutDetails(AdaptiveWorkout workout);

    /**
     * The current race distance and date are passed together with the proposed date, so the next
     * screen can show both.
     */
    void goToExtendRaceDate(AdaptiveTrainingRaceDistanceAnswer currentRaceDistanceAnswer, Date currentRaceDate, Date proposedExtendOrAdjustRaceDate);

    void setRaceDistanceText(String distanceText);

    void showTrainingPlanCompletion();

    void showErrorDialog(String title, String message);

    void showAllWorkoutsCompleteView(boolean isPlanCompleted, String message);

}

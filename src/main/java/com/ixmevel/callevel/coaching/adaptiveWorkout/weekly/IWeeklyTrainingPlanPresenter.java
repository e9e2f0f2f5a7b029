/*
 * Declares the presenter for the weekly training plan screen, which takes the screen's user
 * actions on workouts, weather, adaptations and the end-plan flow. It also extends the platform
 * date-set, time-set and cancel listeners, so one presenter object can be registered directly as
 * the listener for picker dialogs.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.TrainingPlanAdaptation;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;

import java.util.Date;

public interface IWeeklyTrainingPlanPresenter extends
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener,
        DialogInterface.OnCancelListener {

    void onRetryWeatherClicked();

    void adaptTrainingPlan(Date adaptRaceDate);

    void onWorkoutClicked(AdaptiveWorkout workout);

    /**
     * Nothing is returned here; when the presenter is registered as the picker listener, the
     * chosen value arrives through the inherited onTimeSet or onDateSet.
     */
    void onEditTimeClicked(AdaptiveWorkout workout);

    void onEditDateClicked(AdaptiveWorkout workout);

    void onEndPlanClicked();

    void onEndPlanCancelClicked();

    void onEndPlanConfirmClicked();

    void onViewFullPlanClicked();

    void onOptionsMenuClicked();

    /**
     * The annotation makes a non-null adaptation a precondition for this method and
     * updateOrExtendPlan.
     */
    void dismissAdaptationPopup(@NonNull TrainingPlanAdaptation trainingPlanAdaptation);

    void getWeatherAndWorkoutsForWeek();

    void updateOrExtendPlan(@NonNull TrainingPlanAdaptation trainingPlanAdaptation);

    void checkTrainingPlanAdaptation();

    void setRaceDistanceText();

    void clearSubscriptions();

    // Cancelling a dialog does nothing by default
    @Override
    default void onCancel(DialogInterface dialog) {
    }

}

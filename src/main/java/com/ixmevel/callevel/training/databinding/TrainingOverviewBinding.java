/*
 * Exposes the views of the training_overview layout, whose root is a ScrollView, as ten typed
 * fields: two Cards, three ActionCells, two ProgressCells and three plain Views. bind looks up all
 * ten by id in a fixed order. It either returns a complete binding or throws, so a partly filled
 * binding is never created. The inflate overloads only build the view tree and then delegate to
 * bind.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.cards.Card;
import com.ixmevel.callevel.ui.progress.ProgressCell;


public final class TrainingOverviewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ActionCell customWorkout;

  /**
   * customeWorkoutDivider, rxDivider and wtlrDivider are typed as plain View, so only View methods
   * are available on them without a cast.
   */
  @NonNull
  public final View customeWorkoutDivider;

  @NonNull
  public final Card guidedWorkoutsCard;

  @NonNull
  public final ActionCell runForExercise;

  /**
   * Paired by name with runForExercise, as winTheLongRunProgressCell is with winTheLongRun. The
   * binding stores each view separately, so keeping a pair in step is up to the caller.
   */
  @NonNull
  public final ProgressCell runForExerciseProgressCell;

  @NonNull
  public final View rxDivider;

  @NonNull
  public final Card trainForRaceCard;

  @NonNull
  public final ActionCell winTheLongRun;

  @NonNull
  public final ProgressCell winTheLongRunProgressCell;

  @NonNull
  public final View wtlrDivider;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private TrainingOverviewBinding(@NonNull ScrollView rootView, @NonNull ActionCell customWorkout,
      @NonNull View customeWorkoutDivider, @NonNull Card guidedWorkoutsCard,
      @NonNull ActionCell runForExercise, @NonNull ProgressCell runForExerciseProgressCell,
      @NonNull View rxDivider, @NonNull Card trainForRaceCard, @NonNull ActionCell winTheLongRun,
      @NonNull ProgressCell winTheLongRunProgressCell, @NonNull View wtlrDivider) {
    this.rootView = rootView;
    this.customWorkout = customWorkout;
    this.customeWorkoutDivider = customeWorkoutDivider;
    this.guidedWorkoutsCard = guidedWorkoutsCard;
    this.runForExercise = runForExercise;
    this.runForExerciseProgressCell = runForExerciseProgressCell;
    this.rxDivider = rxDivider;
    this.trainForRaceCard = trainForRaceCard;
    this.winTheLongRun = winTheLongRun;
    this.winTheLongRunProgressCell = winTheLongRunProgressCell;
    this.wtlrDivider = wtlrDivider;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater makes root the ScrollView itself, which bind then casts.
    // Attaching happens afterwards by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.training_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingOverviewBinding bind(@NonNull View rootView) {
    // The order of the ten lookups decides which id is reported. For example, if
    // train_for_race_card and wtlr_divider are both missing, the search stops at
    // train_for_race_card (seventh) and id still holds that value when the block breaks.
    int id;
    missingId: {
      id = R.id.custom_workout;
      ActionCell customWorkout = ViewBindings.findChildViewById(rootView, id);
      if (customWorkout == null) {
        break missingId;
      }

      id = R.id.custome_workout_divider;
      View customeWorkoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (customeWorkoutDivider == null) {
        break missingId;
      }

      id = R.id.guided_workouts_card;
      Card guidedWorkoutsCard = ViewBindings.findChildViewById(rootView, id);
      if (guidedWorkoutsCard == null) {
        break missingId;
      }

      id = R.id.run_for_exercise;
      ActionCell runForExercise = ViewBindings.findChildViewById(rootView, id);
      if (runForExercise == null) {
        break missingId;
      }

      id = R.id.run_for_exercise_progress_cell;
      ProgressCell runForExerciseProgressCell = ViewBindings.findChildViewById(rootView, id);
      if (runForExerciseProgressCell == null) {
        break missingId;
      }

      id = R.id.rx_divider;
      View rxDivider = ViewBindings.findChildViewById(rootView, id);
      if (rxDivider == null) {
        break missingId;
      }

      id = R.id.train_for_race_card;
      Card trainForRaceCard = ViewBindings.findChildViewById(rootView, id);
      if (trainForRaceCard == null) {
        break missingId;
      }

      id = R.id.win_the_long_run;
      ActionCell winTheLongRun = ViewBindings.findChildViewById(rootView, id);
      if (winTheLongRun == null) {
        break missingId;
      }

      id = R.id.win_the_long_run_progress_cell;
      ProgressCell winTheLongRunProgressCell = ViewBindings.findChildViewById(rootView, id);
      if (winTheLongRunProgressCell == null) {
        break missingId;
      }

      id = R.id.wtlr_divider;
      View wtlrDivider = ViewBindings.findChildViewById(rootView, id);
      if (wtlrDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ScrollView.
      return new TrainingOverviewBinding((ScrollView) rootView, customWorkout,
          customeWorkoutDivider, guidedWorkoutsCard, runForExercise, runForExerciseProgressCell,
          rxDivider, trainForRaceCard, winTheLongRun, winTheLongRunProgressCell, wtlrDivider);
    }
    // Only reached after a break. id always comes from R.id, set just before the lookup that
    // failed, so getResourceName has a real resource to name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

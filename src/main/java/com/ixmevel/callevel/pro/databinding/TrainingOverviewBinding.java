/*
 * Binds the training_overview screen, whose root is a ScrollView, to typed fields for its action
 * cells, its section headers and three included sub-layouts. The included sections are not stored
 * as plain views. bind finds each container view and passes it to the matching nested binding's
 * bind, and keeps the result. Lookups run in a fixed order, and the first ID that is absent ends
 * the labeled block and goes into the exception message. When every view is found, the private
 * constructor receives the ten references plus the root.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.HeaderCell;

public final class TrainingOverviewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * This is a nested binding, not a view, so callers reach the section's views through its own
   * fields.
   */
  @NonNull
  public final EnrolledRunForRaceLayoutBinding enrolledRunForExerciseSection;

  @NonNull
  public final EnrolledTrainForRaceLayoutBinding enrolledTrainForRaceSection;

  @NonNull
  public final ActionCell guidedWorkouts;

  @NonNull
  public final HeaderCell guidedWorkoutsSectionHeader;

  @NonNull
  public final ActionCell runForExercise;

  @NonNull
  public final ActionCell trainForRace;

  @NonNull
  public final HeaderCell trainingsPlanSectionHeader;

  @NonNull
  public final TripWeatherFooterBinding tripWeatherFooter;

  @NonNull
  public final ActionCell viewMyWeek;

  @NonNull
  public final ActionCell winTheLongRun;

  private TrainingOverviewBinding(@NonNull ScrollView rootView,
      @NonNull EnrolledRunForRaceLayoutBinding enrolledRunForExerciseSection,
      @NonNull EnrolledTrainForRaceLayoutBinding enrolledTrainForRaceSection,
      @NonNull ActionCell guidedWorkouts, @NonNull HeaderCell guidedWorkoutsSectionHeader,
      @NonNull ActionCell runForExercise, @NonNull ActionCell trainForRace,
      @NonNull HeaderCell trainingsPlanSectionHeader,
      @NonNull TripWeatherFooterBinding tripWeatherFooter, @NonNull ActionCell viewMyWeek,
      @NonNull ActionCell winTheLongRun) {
    this.rootView = rootView;
    this.enrolledRunForExerciseSection = enrolledRunForExerciseSection;
    this.enrolledTrainForRaceSection = enrolledTrainForRaceSection;
    this.guidedWorkouts = guidedWorkouts;
    this.guidedWorkoutsSectionHeader = guidedWorkoutsSectionHeader;
    this.runForExercise = runForExercise;
    this.trainForRace = trainForRace;
    this.trainingsPlanSectionHeader = trainingsPlanSectionHeader;
    this.tripWeatherFooter = tripWeatherFooter;
    this.viewMyWeek = viewMyWeek;
    this.winTheLongRun = winTheLongRun;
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
    // Passing parent with false lets the inflater size the root from parent without adding it.
    // addView below does the adding and needs a non-null parent.
    View root = inflater.inflate(R.layout.training_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingOverviewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so that a failed check can report it by name.
    int id;
    missingId: {
      id = R.id.enrolled_run_for_exercise_section;
      View enrolledRunForExerciseSection = ViewBindings.findChildViewById(rootView, id);
      if (enrolledRunForExerciseSection == null) {
        break missingId;
      }
      // The nested binding is built as soon as its container is found, before any later lookup in
      // this method. Whatever that bind does with the section therefore happens at this point.
      EnrolledRunForRaceLayoutBinding binding_enrolledRunForExerciseSection = EnrolledRunForRaceLayoutBinding.bind(enrolledRunForExerciseSection);

      id = R.id.enrolled_train_for_race_section;
      View enrolledTrainForRaceSection = ViewBindings.findChildViewById(rootView, id);
      if (enrolledTrainForRaceSection == null) {
        break missingId;
      }
      EnrolledTrainForRaceLayoutBinding binding_enrolledTrainForRaceSection = EnrolledTrainForRaceLayoutBinding.bind(enrolledTrainForRaceSection);

      id = R.id.guided_workouts;
      ActionCell guidedWorkouts = ViewBindings.findChildViewById(rootView, id);
      if (guidedWorkouts == null) {
        break missingId;
      }

      id = R.id.guided_workouts_section_header;
      HeaderCell guidedWorkoutsSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (guidedWorkoutsSectionHeader == null) {
        break missingId;
      }

      id = R.id.run_for_exercise;
      ActionCell runForExercise = ViewBindings.findChildViewById(rootView, id);
      if (runForExercise == null) {
        break missingId;
      }

      id = R.id.train_for_race;
      ActionCell trainForRace = ViewBindings.findChildViewById(rootView, id);
      if (trainForRace == null) {
        break missingId;
      }

      id = R.id.trainings_plan_section_header;
      HeaderCell trainingsPlanSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (trainingsPlanSectionHeader == null) {
        break missingId;
      }

      id = R.id.trip_weather_footer;
      View tripWeatherFooter = ViewBindings.findChildViewById(rootView, id);
      if (tripWeatherFooter == null) {
        break missingId;
      }
      // The footer follows the same pattern: its nested binding is built before view_my_week is
      // looked up.
      TripWeatherFooterBinding binding_tripWeatherFooter = TripWeatherFooterBinding.bind(tripWeatherFooter);

      id = R.id.view_my_week;
      ActionCell viewMyWeek = ViewBindings.findChildViewById(rootView, id);
      if (viewMyWeek == null) {
        break missingId;
      }

      id = R.id.win_the_long_run;
      ActionCell winTheLongRun = ViewBindings.findChildViewById(rootView, id);
      if (winTheLongRun == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a ScrollView.
      return new TrainingOverviewBinding((ScrollView) rootView,
          binding_enrolledRunForExerciseSection, binding_enrolledTrainForRaceSection, guidedWorkouts,
          guidedWorkoutsSectionHeader, runForExercise, trainForRace, trainingsPlanSectionHeader,
          binding_tripWeatherFooter, viewMyWeek, winTheLongRun);
    }
    // This is reached only through a break. For example, if guided_workouts_section_header is
    // absent, both sections and guided_workouts were already found and bound, and the message
    // names guided_workouts_section_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

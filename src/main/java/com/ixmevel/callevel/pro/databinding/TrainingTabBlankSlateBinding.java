/*
 * Gives typed access to the views of the training_tab_blank_slate layout, whose root is a
 * ScrollView. inflate turns the layout into a view tree and passes its root to bind, which
 * resolves ten required ids in a fixed order. Three of them are included layouts: each root is
 * found as a plain View and wrapped in its own binding class as soon as it is found, so those
 * fields hold bindings rather than views. The first missing id stops binding with a
 * NullPointerException that names it, so an instance exists only when every field is set.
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

public final class TrainingTabBlankSlateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the nested binding for the include with id enrolled_run_for_exercise_section. Its type
   * is EnrolledRunForRaceLayoutBinding, so the views inside it are reached through that binding's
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

  /**
   * Also a nested binding, built from the include with id trip_weather_footer.
   */
  @NonNull
  public final TripWeatherFooterBinding tripWeatherFooter;

  @NonNull
  public final ActionCell viewMyWeek;

  @NonNull
  public final ActionCell winTheLongRun;

  /**
   * Private; only bind calls it, after every lookup and nested bind has completed.
   */
  private TrainingTabBlankSlateBinding(@NonNull ScrollView rootView,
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
  public static TrainingTabBlankSlateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no layout params from a container
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingTabBlankSlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. When attachToParent is true, parent must be
    // non-null, because the root is added to it by hand before bind.
    View root = inflater.inflate(R.layout.training_tab_blank_slate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingTabBlankSlateBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Each lookup writes id before searching, so a break leaves id naming the first view not
    // found, and later ids are never checked. For example, if view_my_week is absent, both
    // enrolled includes and the footer have already been bound by then, and the exception names
    // view_my_week.
    missingId: {
      id = R.id.enrolled_run_for_exercise_section;
      // Found as a plain View because it is the root of an included layout.
      View enrolledRunForExerciseSection = ViewBindings.findChildViewById(rootView, id);
      if (enrolledRunForExerciseSection == null) {
        break missingId;
      }
      // The nested binding is created right away, before the later lookups run. It is therefore
      // built even when a later required id turns out to be missing and bind throws.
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
      // Another include root, found and then bound the same way as the two enrolled sections.
      View tripWeatherFooter = ViewBindings.findChildViewById(rootView, id);
      if (tripWeatherFooter == null) {
        break missingId;
      }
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

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a ScrollView.
      return new TrainingTabBlankSlateBinding((ScrollView) rootView,
          binding_enrolledRunForExerciseSection, binding_enrolledTrainForRaceSection,
          guidedWorkouts, guidedWorkoutsSectionHeader, runForExercise, trainForRace,
          trainingsPlanSectionHeader, binding_tripWeatherFooter, viewMyWeek, winTheLongRun);
    }
    // The numeric id is turned into its full resource name for the message. The
    // NullPointerException is unchecked, so it passes through inflate to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

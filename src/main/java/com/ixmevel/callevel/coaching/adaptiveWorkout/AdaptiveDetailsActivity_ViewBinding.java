/*
 * Connects AdaptiveDetailsActivity's annotated fields and click handlers to views in its layout.
 * The constructor looks up each required view by id, casts it to the field's type and assigns it
 * to the target. The three buttons with handlers also get a DebouncingOnClickListener that calls
 * the matching method. unbind reverses this: it nulls every field, removes the three listeners and
 * drops the target, so a second call fails.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class AdaptiveDetailsActivity_ViewBinding<T extends AdaptiveDetailsActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The three views that carry listeners are kept so unbind can detach them.
   */
  private View startWorkoutView;
  private View logActivityView;
  private View choosePastActivityView;

  public AdaptiveDetailsActivity_ViewBinding(T target, View source) {
    super();

    this.target = target;

    // Reused for each lookup so the found view can be both cast into its field and kept for its
    // listener.
    View view;
    // findRequiredView throws with the given description if the id is not in the layout, naming
    // both the field and the method that needed it.
    target.startWorkoutButton = Utils.castView(view = Utils.findRequiredView(source, R.id.start_workout, "field 'startWorkoutButton' and method 'startWorkoutClicked'"), R.id.start_workout, "field 'startWorkoutButton'", Button.class);
    startWorkoutView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run the handler twice.
    startWorkoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startWorkoutClicked();
      }
    });
    target.logActivityButton = Utils.castView(view = Utils.findRequiredView(source, R.id.log_activity, "field 'logActivityButton' and method 'logActivityClicked'"), R.id.log_activity, "field 'logActivityButton'", Button.class);
    logActivityView = view;
    logActivityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.logActivityClicked();
      }
    });
    target.choosePastActivityButton = Utils.castView(view = Utils.findRequiredView(source, R.id.choose_past_activity, "field 'choosePastActivityButton' and method 'selectWorkoutFromHistory'"), R.id.choose_past_activity, "field 'choosePastActivityButton'", Button.class);
    choosePastActivityView = view;
    choosePastActivityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectWorkoutFromHistory();
      }
    });
    // Views without handlers are found and cast in one step.
    target.completedButton = Utils.findRequiredViewAsType(source, R.id.completed, "field 'completedButton'", Button.class);
    target.workoutHeaderImageView = Utils.findRequiredViewAsType(source, R.id.workout_header_image, "field 'workoutHeaderImageView'", ImageView.class);
    target.workoutTitleView = Utils.findRequiredViewAsType(source, R.id.workout_title, "field 'workoutTitleView'", TextView.class);
    target.workoutBottomTitleView = Utils.findRequiredViewAsType(source, R.id.workout_bottom_title, "field 'workoutBottomTitleView'", TextView.class);
    target.workoutSubtitleView = Utils.findRequiredViewAsType(source, R.id.workout_subtitle, "field 'workoutSubtitleView'", TextView.class);
    target.workoutDescriptionView = Utils.findRequiredViewAsType(source, R.id.workout_description, "field 'workoutDescriptionView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the first one nulls the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.startWorkoutButton = null;
    target.logActivityButton = null;
    target.choosePastActivityButton = null;
    target.completedButton = null;
    target.workoutHeaderImageView = null;
    target.workoutTitleView = null;
    target.workoutBottomTitleView = null;
    target.workoutSubtitleView = null;
    target.workoutDescriptionView = null;
    target.recyclerView = null;

    startWorkoutView.setOnClickListener(null);
    startWorkoutView = null;
    logActivityView.setOnClickListener(null);
    logActivityView = null;
    choosePastActivityView.setOnClickListener(null);
    choosePastActivityView = null;
    this.target = null;
  }
}

/*
 * Connects a WeeklyAdaptiveWorkoutFragment's view fields to the views of an inflated layout and
 * later disconnects them. The constructor looks up each view by id with
 * Utils.findRequiredViewAsType, casts it to the field's type, and fails with the field-naming
 * string when a view is missing. unbind sets those fields and the stored target to null, so a
 * second unbind throws IllegalStateException.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class WeeklyAdaptiveWorkoutFragment_ViewBinding<T extends WeeklyAdaptiveWorkoutFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings have already
   * been released.
   */
  protected T target;

  public WeeklyAdaptiveWorkoutFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", ViewGroup.class);
    target.previewTitleView = Utils.findRequiredViewAsType(source, R.id.preview_cell_title, "field 'previewTitleView'", TextView.class);
    target.introLimitedView = Utils.findRequiredViewAsType(source, R.id.intro_limited_view, "field 'introLimitedView'", TextView.class);
    target.workoutsCompleteView = Utils.findRequiredViewAsType(source, R.id.workouts_complete_view, "field 'workoutsCompleteView'", ViewGroup.class);
    target.workoutsCompleteTitle = Utils.findRequiredViewAsType(source, R.id.workouts_complete_title, "field 'workoutsCompleteTitle'", TextView.class);
    target.workoutDatesView = Utils.findRequiredViewAsType(source, R.id.workout_dates_view, "field 'workoutDatesView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previewView = null;
    target.previewTitleView = null;
    target.introLimitedView = null;
    target.workoutsCompleteView = null;
    target.workoutsCompleteTitle = null;
    target.workoutDatesView = null;
    target.recyclerView = null;

    this.target = null;
  }
}

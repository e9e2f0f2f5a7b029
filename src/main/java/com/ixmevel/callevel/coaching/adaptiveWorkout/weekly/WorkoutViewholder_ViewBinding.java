/*
 * Connects a WorkoutViewholder to its row layout. The constructor finds each view id in the source
 * view, type-checks it and assigns it to the matching field on the target. It also attaches
 * debounced click listeners that call onSetDateClicked, onSetTimeClicked or onWorkoutClicked on
 * the target. The clickable views are kept in fields here so unbind can detach their listeners.
 * unbind clears the target's view fields and those listeners, and it may run only once per
 * binding.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class WorkoutViewholder_ViewBinding<T extends WorkoutViewholder> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks this binding as cleared.
   */
  protected T target;

  /**
   * The view is kept only so unbind can remove its listener; the date image and the date text both
   * lead to onSetDateClicked.
   */
  private View setDateImageView;

  private View setDateTextView;

  private View setTimeImageView;

  private View setTimeTextView;

  /**
   * The container has no field on the target; it is looked up only so its clicks can reach
   * onWorkoutClicked.
   */
  private View workoutContainerView;

  public WorkoutViewholder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has the wrong type, and
    // the quoted text names the field or method in that error.
    target.workoutIconIncomplete = Utils.findRequiredViewAsType(source, R.id.rx_workout_icon_incomplete, "field 'workoutIconIncomplete'", ImageView.class);
    target.workoutIconComplete = Utils.findRequiredViewAsType(source, R.id.rx_workout_icon_complete, "field 'workoutIconComplete'", ImageView.class);
    target.workoutIconText = Utils.findRequiredViewAsType(source, R.id.rx_workout_icon_text, "field 'workoutIconText'", TextView.class);
    target.upperLine = Utils.findRequiredViewAsType(source, R.id.rx_workout_upper_line, "field 'upperLine'", ImageView.class);
    target.lowerLine = Utils.findRequiredViewAsType(source, R.id.rx_workout_lower_line, "field 'lowerLine'", ImageView.class);
    target.workoutName = Utils.findRequiredViewAsType(source, R.id.rx_workout_name, "field 'workoutName'", TextView.class);
    target.workoutDescription = Utils.findRequiredViewAsType(source, R.id.rx_workout_description, "field 'workoutDescription'", TextView.class);
    // highlightBox is declared as a plain View, so no type cast is needed.
    target.highlightBox = Utils.findRequiredView(source, R.id.rx_workout_highlight_box, "field 'highlightBox'");
    view = Utils.findRequiredView(source, R.id.rx_workout_set_date_image, "field 'setDateImage' and method 'onSetDateClicked'");
    target.setDateImage = Utils.castView(view, R.id.rx_workout_set_date_image, "field 'setDateImage'", ImageView.class);
    setDateImageView = view;
    // The debouncing listener drops a second click that comes in quick succession, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSetDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rx_workout_set_date_text, "field 'setDateText' and method 'onSetDateClicked'");
    target.setDateText = Utils.castView(view, R.id.rx_workout_set_date_text, "field 'setDateText'", TextView.class);
    setDateTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSetDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rx_workout_set_time_image, "field 'setTimeImage' and method 'onSetTimeClicked'");
    target.setTimeImage = Utils.castView(view, R.id.rx_workout_set_time_image, "field 'setTimeImage'", ImageView.class);
    setTimeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSetTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rx_workout_set_time_text, "field 'setTimeText' and method 'onSetTimeClicked'");
    target.setTimeText = Utils.castView(view, R.id.rx_workout_set_time_text, "field 'setTimeText'", TextView.class);
    setTimeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSetTimeClicked();
      }
    });
    // The description names only the method because the target has no field for this view.
    view = Utils.findRequiredView(source, R.id.workout_container, "method 'onWorkoutClicked'");
    workoutContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWorkoutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.workoutIconIncomplete = null;
    target.workoutIconComplete = null;
    target.workoutIconText = null;
    target.upperLine = null;
    target.lowerLine = null;
    target.workoutName = null;
    target.workoutDescription = null;
    target.highlightBox = null;
    target.setDateImage = null;
    target.setDateText = null;
    target.setTimeImage = null;
    target.setTimeText = null;

    // Each listener captures target, so the listeners are removed before the view references are
    // dropped; otherwise a later click would still call into the released holder.
    setDateImageView.setOnClickListener(null);
    setDateImageView = null;
    setDateTextView.setOnClickListener(null);
    setDateTextView = null;
    setTimeImageView.setOnClickListener(null);
    setTimeImageView = null;
    setTimeTextView.setOnClickListener(null);
    setTimeTextView = null;
    workoutContainerView.setOnClickListener(null);
    workoutContainerView = null;

    this.target = null;
  }
}

/*
 * Connects the fragment's description text and three buttons to views found in the inflated
 * layout, and undoes this on unbind. The constructor assigns the view fields and gives each button
 * a debounced click listener that calls the matching fragment handler. unbind clears the fields
 * and listeners and can run only once.
 */
package com.ixmevel.callevel.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class FeaturedWorkoutJoinDialogFragment_ViewBinding implements Unbinder {
  private FeaturedWorkoutJoinDialogFragment target;

  private View view;

  private View view2;

  private View view3;

  public FeaturedWorkoutJoinDialogFragment_ViewBinding(
      final FeaturedWorkoutJoinDialogFragment target, View source) {
    this.target = target;

    // Each lookup's description string names the field, and the method where there is one, for the
    // error raised when a required view is missing.
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_workout_button, "field 'selectWorkoutButton' and method 'onSelectWorkoutButtonClick'");
    target.selectWorkoutButton = Utils.castView(view, R.id.select_workout_button, "field 'selectWorkoutButton'", Button.class);
    // The debouncing listener blocks rapid repeat clicks, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectWorkoutButtonClick();
      }
    });
    view2 = Utils.findRequiredView(source, R.id.view_workout_button, "field 'viewWorkoutButton' and method 'onWorkoutDetailsButtonClick'");
    target.viewWorkoutButton = Utils.castView(view2, R.id.view_workout_button, "field 'viewWorkoutButton'", Button.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWorkoutDetailsButtonClick();
      }
    });
    view3 = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onCloseButtonClick'");
    target.closeButton = Utils.castView(view3, R.id.close_button, "field 'closeButton'", Button.class);
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeaturedWorkoutJoinDialogFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
    target.selectWorkoutButton = null;
    target.viewWorkoutButton = null;
    target.closeButton = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}

/*
 * Wires the info page fragment's hero image, header, details, swipe-to-continue text and
 * call-to-action button, whose debounced click calls onClick. Every view is required, so a missing
 * id or wrong view type throws during construction. Unbind nulls the fields and removes the click
 * listener, and it may run only once.
 */
package com.ixmevel.callevel.coaching.rxWorkouts;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class RXWorkoutsInfoPageFragment_ViewBinding implements Unbinder {
  private RXWorkoutsInfoPageFragment target;

  private View view7f0b070e;

  public RXWorkoutsInfoPageFragment_ViewBinding(final RXWorkoutsInfoPageFragment target,
      View source) {
    this.target = target;

    View view;
    target.rxWorkoutInfoHero = Utils.findRequiredViewAsType(source, R.id.rx_workout_info_hero, "field 'rxWorkoutInfoHero'", ImageView.class);
    target.rxWorkoutInfoHeader = Utils.findRequiredViewAsType(source, R.id.rx_workout_info_header, "field 'rxWorkoutInfoHeader'", TextView.class);
    target.rxWorkoutInfoDetails = Utils.findRequiredViewAsType(source, R.id.rx_workout_info_details, "field 'rxWorkoutInfoDetails'", TextView.class);
    // The button is looked up once as a plain View, so the same instance both fills the typed
    // field and gets the listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.rx_workout_info_cta, "field 'rxWorkoutInfoCta' and method 'onClick'");
    target.rxWorkoutInfoCta = Utils.castView(view, R.id.rx_workout_info_cta, "field 'rxWorkoutInfoCta'", Button.class);
    view7f0b070e = view;
    // DebouncingOnClickListener drops clicks that land before it re-enables itself, so rapid
    // repeats do not each call onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.rxWorkoutInfoSwipeToContinue = Utils.findRequiredViewAsType(source, R.id.rx_workout_info_swipe_to_continue, "field 'rxWorkoutInfoSwipeToContinue'", TextView.class);
  }

  @Override
  public void unbind() {
    RXWorkoutsInfoPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rxWorkoutInfoHero = null;
    target.rxWorkoutInfoHeader = null;
    target.rxWorkoutInfoDetails = null;
    target.rxWorkoutInfoCta = null;
    target.rxWorkoutInfoSwipeToContinue = null;

    // No null check is needed here because the button is required and the constructor always
    // stored it.
    view7f0b070e.setOnClickListener(null);
    view7f0b070e = null;
  }
}

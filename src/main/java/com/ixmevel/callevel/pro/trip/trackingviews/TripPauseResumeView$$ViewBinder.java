/*
 * Binds TripPauseResumeView's button field to its tripStateButton view and routes clicks on that
 * view to onButtonPressed; the returned unbinder later clears the field and removes the click
 * listener.
 */
package com.ixmevel.callevel.pro.trip.trackingviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.components.TripStateButton;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class TripPauseResumeView$$ViewBinder<T extends com.ixmevel.callevel.pro.trip.trackingviews.TripPauseResumeView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.ixmevel.callevel.pro.trip.trackingviews.TripPauseResumeView> implements Unbinder {
    protected T target;

    /**
     * Keeps the clicked view itself so unbind can detach its listener after target.button has been
     * nulled.
     */
    private View view2131886329;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Fails if the layout lacks tripStateButton; the description string names the field and
      // method that depend on it.
      view = finder.findRequiredView(source, R.id.tripStateButton, "field 'button' and method 'onButtonPressed'");
      target.button = (TripStateButton) finder.castView(view, R.id.tripStateButton, "field 'button'");
      view2131886329 = view;
      // Debounced, so near-simultaneous repeat taps call onButtonPressed once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onButtonPressed();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because target is cleared at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.button = null;

      view2131886329.setOnClickListener(null);
      view2131886329 = null;

      this.target = null;
    }
  }
}

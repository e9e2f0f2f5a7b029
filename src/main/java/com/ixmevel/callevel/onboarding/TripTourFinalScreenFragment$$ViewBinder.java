/*
 * Binds the final screen fragment's views: it looks up the required Details view into
 * textViewDetails and wires the startABRunButton click to endTour through a debouncing listener.
 * The returned Unbinder clears only the text field; the click listener stays on the view.
 */
package com.ixmevel.callevel.onboarding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixmevel.callevel.pro.R;

public class TripTourFinalScreenFragment$$ViewBinder<T extends com.ixmevel.callevel.onboarding.TripTourFinalScreenFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the layout,
    // instead of returning null.
    view = finder.findRequiredView(source, R.id.Details, "field 'textViewDetails'");
    target.textViewDetails = finder.castView(view, R.id.Details, "field 'textViewDetails'");
    view = finder.findRequiredView(source, R.id.startABRunButton, "method 'endTour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.endTour();
      }
    });
    return new Unbinder() {
      @Override public void unbind() {
        target.textViewDetails = null;
      }
    };
  }
}

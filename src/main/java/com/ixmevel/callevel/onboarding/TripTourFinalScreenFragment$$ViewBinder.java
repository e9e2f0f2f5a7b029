package com.ixmevel.callevel.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TripTourFinalScreenFragment$$ViewBinder<T extends com.ixmevel.callevel.onboarding.TripTourFinalScreenFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this view, naming the field in the message.
    view = finder.findRequiredView(source, 2131756156, "field 'textViewDetails'");
    target.textViewDetails = finder.castView(view, 2131756156, "field 'textViewDetails'");
    view = finder.findRequiredView(source, 2131756153, "method 'endTour'");
    // Debounced, so a rapid second tap is dropped and finish is not requested twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.endTour();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the click listener stays on the view.
    target.textViewDetails = null;
  }
}

package com.ixmevel.callevel.onboarding;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TripTourImageFragment$$ViewBinder<T extends com.ixmevel.callevel.onboarding.TripTourImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view serves as both the bound field and the tap target that advances pages.
    view = finder.findRequiredView(source, 2131756159, "field 'TourImage' and method 'flipImage'");
    target.TourImage = finder.castView(view, 2131756159, "field 'TourImage'");
    // Debounced, so rapid repeat taps are dropped rather than skipping pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.flipImage();
      }
    });
  }

  @Override public void unbind(T target) {
    target.TourImage = null;
  }
}

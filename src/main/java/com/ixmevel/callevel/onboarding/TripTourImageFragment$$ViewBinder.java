/*
 * Binds the image fragment's TourImage view and routes its clicks to flipImage through a
 * debouncing listener, so the image itself acts as the next button. Unbinding nulls the field but
 * leaves the listener on the view.
 */
package com.ixmevel.callevel.onboarding;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixmevel.callevel.pro.R;

public class TripTourImageFragment$$ViewBinder<T extends com.ixmevel.callevel.onboarding.TripTourImageFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TourImage, "field 'TourImage' and method 'flipImage'");
    target.TourImage = finder.castView(view, R.id.TourImage, "field 'TourImage'");
    // The single lookup above serves both the field binding and the click binding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.flipImage();
      }
    });
    return new Unbinder() {
      @Override public void unbind() {
        target.TourImage = null;
      }
    };
  }
}

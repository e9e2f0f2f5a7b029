/*
 * Wraps a carousel layout whose root is itself the single bound view, with no child lookups.
 * inflate creates the view, optionally adds it to parent, and passes it to bind, which only checks
 * for null and casts it.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.infoPage.carousel.CarouselLayout;

public final class PageComponentCarouselBinding implements ViewBinding {
  @NonNull
  private final CarouselLayout rootView;

  private PageComponentCarouselBinding(@NonNull CarouselLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CarouselLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageComponentCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new view detached, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageComponentCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attachment is done by the explicit addView when
    // requested.
    View root = inflater.inflate(R.layout.page_component_carousel, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageComponentCarouselBinding bind(@NonNull View rootView) {
    if ((rootView) == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a CarouselLayout.
    return new PageComponentCarouselBinding((CarouselLayout) rootView);
  }
}

/*
 * Follows one path: inflate inflates fragment_live_trip_pager and hands the root to bind, which
 * looks up divider, indicator and pager in that order and throws, naming the first id that is
 * absent, instead of returning a partial binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.component.RKViewPager;

/**
 * Binds fragment_live_trip_pager: a divider, a circle page indicator and the pager that its one
 * user, LiveTripViewPagerFragment, drives (paging on or off), under a ConstraintLayout root, all
 * required.
 */
public final class FragmentLiveTripPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RKCirclePageIndicator indicator;

  /**
   * Assigning the generic lookup result to RKViewPager throws ClassCastException if a view of
   * another class holds the pager id; the same applies to the indicator.
   */
  @NonNull
  public final RKViewPager pager;

  /**
   * Private: instances come only from bind, so all three views are non-null.
   */
  private FragmentLiveTripPagerBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull RKCirclePageIndicator indicator, @NonNull RKViewPager pager) {
    this.rootView = rootView;
    this.divider = divider;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveTripPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTripPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attachToRoot false keeps the returned view the layout
    // root, and addView attaches it separately.
    View root = inflater.inflate(R.layout.fragment_live_trip_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveTripPagerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If only indicator is missing, divider is found, id is set to R.id.indicator, the break fires
    // and pager is never looked up.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.indicator;
      RKCirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      RKViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout.
      return new FragmentLiveTripPagerBinding((ConstraintLayout) rootView, divider, indicator,
          pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the rx_workouts_education_pager_with_indicator_fragment layout, a RelativeLayout root
 * holding a TabLayout and a ViewPager2, to typed fields. Both inflate overloads inflate the layout
 * and delegate to bind. bind looks up the indicator and then the pager, and throws with the
 * missing id's resource name if either is absent.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.training.R;
import com.google.android.material.tabs.TabLayout;

public final class RxWorkoutsEducationPagerWithIndicatorFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held only by reference; nothing in this class connects the tabs to the pager.
   */
  @NonNull
  public final TabLayout indicator;

  @NonNull
  public final ViewPager2 pager;

  private RxWorkoutsEducationPagerWithIndicatorFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayout indicator, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RxWorkoutsEducationPagerWithIndicatorFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RxWorkoutsEducationPagerWithIndicatorFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the RelativeLayout root; attaching, when
    // asked, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.rx_workouts_education_pager_with_indicator_fragment,
      parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RxWorkoutsEducationPagerWithIndicatorFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The indicator is checked first, so if both views are missing only the indicator's id
      // appears in the message.
      id = R.id.indicator;
      TabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast to RelativeLayout is done only after both children were found.
      return new RxWorkoutsEducationPagerWithIndicatorFragmentBinding((RelativeLayout) rootView,
          indicator, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

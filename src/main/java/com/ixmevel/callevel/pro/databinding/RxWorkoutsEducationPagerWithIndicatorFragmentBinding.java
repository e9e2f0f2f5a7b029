/*
 * Binds a fragment layout whose RelativeLayout root holds a TabLayout and a ViewPager2, exposed as
 * the indicator and pager fields. inflate builds the tree detached and delegates to bind. bind
 * requires the indicator id before the pager id and throws NullPointerException naming whichever
 * of them is absent first.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.pro.R;
import com.google.android.material.tabs.TabLayout;

public final class RxWorkoutsEducationPagerWithIndicatorFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so a non-null parent only supplies layout params. addView below does the
    // attaching, which requires a parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rx_workouts_education_pager_with_indicator_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RxWorkoutsEducationPagerWithIndicatorFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.indicator;
      TabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // Reached only once indicator was found, so a layout lacking both views reports indicator,
      // not pager.
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new RxWorkoutsEducationPagerWithIndicatorFragmentBinding((RelativeLayout) rootView,
          indicator, pager);
    }
    // The id left by the failed lookup is turned into its resource name so the message identifies
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

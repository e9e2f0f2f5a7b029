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

/** The type Fragment pace academy pager binding. */
public final class FragmentPaceAcademyPagerBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  /**
   * A TabLayout is used here as the pager's page indicator.
   */
  @NonNull public final TabLayout indicator;

  @NonNull public final ViewPager2 pager;

  private FragmentPaceAcademyPagerBinding(
      @NonNull RelativeLayout rootView, @NonNull TabLayout indicator, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate fragment pace academy pager binding.
   *
   * @param inflater the inflater
   * @return the fragment pace academy pager binding
   */
  @NonNull
  public static FragmentPaceAcademyPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate fragment pace academy pager binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the fragment pace academy pager binding
   */
  @NonNull
  public static FragmentPaceAcademyPagerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_pace_academy_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind fragment pace academy pager binding.
   *
   * @param rootView the root view
   * @return the fragment pace academy pager binding
   */
  @NonNull
  public static FragmentPaceAcademyPagerBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the exception after a break names it.
    int id;
    missingId:
    {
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

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new FragmentPaceAcademyPagerBinding((RelativeLayout) rootView, indicator, pager);
    }
    // Reached only when indicator or pager is absent. Only the first missing one is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

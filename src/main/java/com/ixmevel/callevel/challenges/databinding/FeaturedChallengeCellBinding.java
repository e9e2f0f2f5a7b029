/*
 * Wraps an inflated featured_challenge_cell layout in a typed holder: a LinearLayout root with a
 * TabLayout indicator and a ViewPager2. Both inflate methods end in bind, and bind can also be
 * called alone on a view that already exists. bind resolves each child once, and the fields never
 * change afterwards.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixmevel.callevel.challenges.R;

/**
 * Binding for featured_challenge_cell: the pager of featured challenges and its page indicator.
 */
public final class FeaturedChallengeCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout indicator;

  @NonNull
  public final ViewPager2 pager;

  private FeaturedChallengeCellBinding(@NonNull LinearLayout rootView, @NonNull TabLayout indicator,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturedChallengeCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturedChallengeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the root's layout params
    // without adding it. The addView below adds it only on request, and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.featured_challenge_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturedChallengeCellBinding bind(@NonNull View rootView) {
    // The first missing child breaks out to the error below, with its id in "id".
    int id;
    missingId: {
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

      // The root must be the LinearLayout itself. Any other root type throws ClassCastException
      // here, after both children were found.
      return new FeaturedChallengeCellBinding((LinearLayout) rootView, indicator, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

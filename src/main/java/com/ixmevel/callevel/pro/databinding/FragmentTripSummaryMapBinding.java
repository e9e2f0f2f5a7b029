/*
 * Gives typed access to the trip summary layout that holds a map pager, a tab strip and rows for
 * average, calories, distance and time. An inflate overload builds the layout and passes its root
 * to bind. bind looks up each required child by id and either builds the holder or throws, naming
 * the first id it could not find. The holder keeps the root and its children in final fields, set
 * once in the private constructor, so callers read views through it instead of searching the tree
 * again.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.google.android.material.tabs.TabLayout;

/**
 * Each instance is tied to the single view tree it was bound from; no field is ever reassigned, so
 * rebinding a new tree means calling bind again for a new holder.
 */
public final class FragmentTripSummaryMapBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as mainLayout, because bind passes the root, cast
   * to ConstraintLayout, for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView avgDescTextView;

  @NonNull
  public final LinearLayout avgLayout;

  @NonNull
  public final BaseTextView avgTextView;

  @NonNull
  public final LinearLayout calLayout;

  @NonNull
  public final BaseTextView caloriesDescTextView;

  @NonNull
  public final BaseTextView caloriesTextView;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final BaseTextView distanceTextView;

  @NonNull
  public final BaseTextView distanceUnitTextView;

  /**
   * Not found by id: bind fills it with the root view itself rather than with a child.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final FrameLayout mapPagerContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final BaseTextView timeDescTextView;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final BaseTextView timeTextView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentTripSummaryMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView avgDescTextView, @NonNull LinearLayout avgLayout,
      @NonNull BaseTextView avgTextView, @NonNull LinearLayout calLayout,
      @NonNull BaseTextView caloriesDescTextView, @NonNull BaseTextView caloriesTextView,
      @NonNull LinearLayout distanceLayout, @NonNull BaseTextView distanceTextView,
      @NonNull BaseTextView distanceUnitTextView, @NonNull ConstraintLayout mainLayout,
      @NonNull FrameLayout mapPagerContainer, @NonNull TabLayout tabLayout,
      @NonNull BaseTextView timeDescTextView, @NonNull LinearLayout timeLayout,
      @NonNull BaseTextView timeTextView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.avgDescTextView = avgDescTextView;
    this.avgLayout = avgLayout;
    this.avgTextView = avgTextView;
    this.calLayout = calLayout;
    this.caloriesDescTextView = caloriesDescTextView;
    this.caloriesTextView = caloriesTextView;
    this.distanceLayout = distanceLayout;
    this.distanceTextView = distanceTextView;
    this.distanceUnitTextView = distanceUnitTextView;
    this.mainLayout = mainLayout;
    this.mapPagerContainer = mapPagerContainer;
    this.tabLayout = tabLayout;
    this.timeDescTextView = timeDescTextView;
    this.timeLayout = timeLayout;
    this.timeTextView = timeTextView;
    this.viewPager = viewPager;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripSummaryMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root gets no LayoutParams from a parent and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripSummaryMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching; the parent, when given, still supplies LayoutParams for
    // the root, and attaching is done just below.
    View root = inflater.inflate(R.layout.fragment_trip_summary_map, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any required id, so an inflate call never returns a
    // partly filled holder.
    return bind(root);
  }

  @NonNull
  public static FragmentTripSummaryMapBinding bind(@NonNull View rootView) {
    // Holds the last id tried, so after a break it names the view that was missing.
    int id;
    // Each lookup that returns null breaks out of this block, so the first missing view ends the
    // search and later ids are not looked up. For example, if avgLayout is absent, id is still
    // R.id.avgLayout at the break, and the message names that entry.
    missingId: {
      id = R.id.avgDescTextView;
      BaseTextView avgDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (avgDescTextView == null) {
        break missingId;
      }

      id = R.id.avgLayout;
      LinearLayout avgLayout = ViewBindings.findChildViewById(rootView, id);
      if (avgLayout == null) {
        break missingId;
      }

      id = R.id.avgTextView;
      BaseTextView avgTextView = ViewBindings.findChildViewById(rootView, id);
      if (avgTextView == null) {
        break missingId;
      }

      id = R.id.calLayout;
      LinearLayout calLayout = ViewBindings.findChildViewById(rootView, id);
      if (calLayout == null) {
        break missingId;
      }

      id = R.id.caloriesDescTextView;
      BaseTextView caloriesDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (caloriesDescTextView == null) {
        break missingId;
      }

      id = R.id.caloriesTextView;
      BaseTextView caloriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (caloriesTextView == null) {
        break missingId;
      }

      id = R.id.distanceLayout;
      LinearLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      BaseTextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.distanceUnitTextView;
      BaseTextView distanceUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnitTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; no lookup or
      // null check applies here.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.map_pager_container;
      FrameLayout mapPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapPagerContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.timeDescTextView;
      BaseTextView timeDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeDescTextView == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      BaseTextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new FragmentTripSummaryMapBinding((ConstraintLayout) rootView, avgDescTextView,
          avgLayout, avgTextView, calLayout, caloriesDescTextView, caloriesTextView, distanceLayout,
          distanceTextView, distanceUnitTextView, mainLayout, mapPagerContainer, tabLayout,
          timeDescTextView, timeLayout, timeTextView, viewPager);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:type/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here, at bind time, rather than later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

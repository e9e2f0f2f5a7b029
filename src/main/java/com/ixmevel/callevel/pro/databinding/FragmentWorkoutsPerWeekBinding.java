/*
 * Gives typed access to the views of the workouts-per-week layout: a count label, a chart host and
 * its card, an empty-state card and a section header. inflate builds the layout and passes its
 * root to bind. bind looks up all five required views by id in a fixed order and hands them to the
 * private constructor. A missing view ends the lookup early and raises NullPointerException naming
 * that view's resource.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.CardContainer;
import com.ixmevel.callevel.ui.empty.EmptyStateCard;
import com.ixmevel.callevel.ui.header.NavigationSectionHeader;

/**
 * The injected {@link FragmentWorkoutsPerWeekBinding} class for fragment_workouts_per_week.xml.
 */
@SuppressWarnings("all")
public final class FragmentWorkoutsPerWeekBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView activitiesCount;

  /**
   * A plain FrameLayout host; any views placed inside it are not referenced by this binding.
   */
  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final CardContainer chartsContainerCard;

  @NonNull
  public final EmptyStateCard emptyWorkoutsState;

  @NonNull
  public final NavigationSectionHeader workoutsPerWeekHeader;

  private FragmentWorkoutsPerWeekBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView activitiesCount, @NonNull FrameLayout chartContainer,
      @NonNull CardContainer chartsContainerCard, @NonNull EmptyStateCard emptyWorkoutsState,
      @NonNull NavigationSectionHeader workoutsPerWeekHeader) {
    this.rootView = rootView;
    this.activitiesCount = activitiesCount;
    this.chartContainer = chartContainer;
    this.chartsContainerCard = chartsContainerCard;
    this.emptyWorkoutsState = emptyWorkoutsState;
    this.workoutsPerWeekHeader = workoutsPerWeekHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutsPerWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the layout's own root is what gets bound; when attachToParent
   * is true, parent must be non-null or addView throws.
   */
  @NonNull
  public static FragmentWorkoutsPerWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_workouts_per_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutsPerWeekBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the throw, with id still set to the view that was not
    // found; for example, if chart_container is absent, activities_count has already passed and
    // the message names chart_container.
    missingId: {
      id = R.id.activities_count;
      BaseTextView activitiesCount = ViewBindings.findChildViewById(rootView, id);
      if (activitiesCount == null) {
        break missingId;
      }

      id = R.id.chart_container;
      FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.charts_container_card;
      CardContainer chartsContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (chartsContainerCard == null) {
        break missingId;
      }

      id = R.id.empty_workouts_State;
      EmptyStateCard emptyWorkoutsState = ViewBindings.findChildViewById(rootView, id);
      if (emptyWorkoutsState == null) {
        break missingId;
      }

      id = R.id.workouts_per_week_header;
      NavigationSectionHeader workoutsPerWeekHeader = ViewBindings.findChildViewById(rootView, id);
      if (workoutsPerWeekHeader == null) {
        break missingId;
      }

      return new FragmentWorkoutsPerWeekBinding((LinearLayout) rootView, activitiesCount,
          chartContainer, chartsContainerCard, emptyWorkoutsState, workoutsPerWeekHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

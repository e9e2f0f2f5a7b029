/*
 * View binding for the discover-races more-results screen. It holds typed references to the
 * results list, the loading indicator, the sort controls, a divider and a spinner, plus nested
 * bindings for the selected-filters bottom bar, the empty-results view and the toolbar. Instances
 * come from inflate or from bind on an existing view. bind looks up each required child in order,
 * wraps the nested views in their own bindings, and either builds the binding or throws, naming
 * the first id it could not find.
 */
package com.ixmevel.callevel.races.databinding;

import com.ixmevel.callevel.pro.databinding.ViewDiscoverRacesSelectedFiltersBottomBarBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityDiscoverRacesMoreResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed as its own binding, so the bottom bar's children are reached through it.
   */
  @NonNull
  public final ViewDiscoverRacesSelectedFiltersBottomBarBinding filtersBottomBar;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * The empty-results view, likewise held as a nested binding rather than as a plain view.
   */
  @NonNull
  public final ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding noResultsView;

  @NonNull
  public final View raceDateBottomDivider;

  @NonNull
  public final RecyclerView resultsListRv;

  @NonNull
  public final AppCompatImageView sortByImageView;

  @NonNull
  public final BaseTextView sortByTextView;

  @NonNull
  public final LinearLayoutCompat sortContainer;

  @NonNull
  public final LinearLayoutCompat sortTextAndIconContainer;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Private: only bind creates instances, and only after every lookup has succeeded.
   */
  private ActivityDiscoverRacesMoreResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewDiscoverRacesSelectedFiltersBottomBarBinding filtersBottomBar,
      @NonNull ProgressBar loadingIndicator,
      @NonNull ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding noResultsView,
      @NonNull View raceDateBottomDivider, @NonNull RecyclerView resultsListRv,
      @NonNull AppCompatImageView sortByImageView, @NonNull BaseTextView sortByTextView,
      @NonNull LinearLayoutCompat sortContainer,
      @NonNull LinearLayoutCompat sortTextAndIconContainer, @NonNull AppCompatSpinner spinner,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.filtersBottomBar = filtersBottomBar;
    this.loadingIndicator = loadingIndicator;
    this.noResultsView = noResultsView;
    this.raceDateBottomDivider = raceDateBottomDivider;
    this.resultsListRv = resultsListRv;
    this.sortByImageView = sortByImageView;
    this.sortByTextView = sortByTextView;
    this.sortContainer = sortContainer;
    this.sortTextAndIconContainer = sortTextAndIconContainer;
    this.spinner = spinner;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscoverRacesMoreResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscoverRacesMoreResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so this returns the layout root rather than the parent; attaching, if
    // requested, follows below.
    View root = inflater.inflate(R.layout.activity_discover_races_more_results, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscoverRacesMoreResultsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the return to the error path; because id is set before every
    // lookup, it names the view that failed.
    missingId: {
      id = R.id.filters_bottom_bar;
      View filtersBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (filtersBottomBar == null) {
        break missingId;
      }
      // Bound only after the null check, so the nested bind always receives a real view.
      ViewDiscoverRacesSelectedFiltersBottomBarBinding binding_filtersBottomBar = ViewDiscoverRacesSelectedFiltersBottomBarBinding.bind(filtersBottomBar);

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.no_results_view;
      View noResultsView = ViewBindings.findChildViewById(rootView, id);
      if (noResultsView == null) {
        break missingId;
      }
      // Same two-step pattern for the empty-results view: find its root view, then wrap it in its
      // own binding.
      ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding binding_noResultsView = ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding.bind(noResultsView);

      id = R.id.raceDateBottomDivider;
      View raceDateBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (raceDateBottomDivider == null) {
        break missingId;
      }

      id = R.id.results_list_rv;
      RecyclerView resultsListRv = ViewBindings.findChildViewById(rootView, id);
      if (resultsListRv == null) {
        break missingId;
      }

      id = R.id.sortByImageView;
      AppCompatImageView sortByImageView = ViewBindings.findChildViewById(rootView, id);
      if (sortByImageView == null) {
        break missingId;
      }

      id = R.id.sortByTextView;
      BaseTextView sortByTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortByTextView == null) {
        break missingId;
      }

      id = R.id.sortContainer;
      LinearLayoutCompat sortContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortContainer == null) {
        break missingId;
      }

      id = R.id.sortTextAndIconContainer;
      LinearLayoutCompat sortTextAndIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortTextAndIconContainer == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is wrapped in its own binding in the same way, as the last lookup before
      // construction.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast assumes the layout's outermost element is a ConstraintLayout.
      return new ActivityDiscoverRacesMoreResultsBinding((ConstraintLayout) rootView,
          binding_filtersBottomBar, loadingIndicator, binding_noResultsView, raceDateBottomDivider,
          resultsListRv, sortByImageView, sortByTextView, sortContainer, sortTextAndIconContainer,
          spinner, binding_toolbarLayout);
    }
    // This is the resource name of the last id tried, which is the first one missing; a missing
    // spinner, for example, puts the spinner id's name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

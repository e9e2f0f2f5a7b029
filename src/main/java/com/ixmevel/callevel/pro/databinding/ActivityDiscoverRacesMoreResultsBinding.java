/*
 * Connects the views of the activity_discover_races_more_results layout to typed fields, including
 * two child layouts wrapped in their own bindings. inflate inflates the layout and optionally
 * attaches it, then passes the root to bind. bind looks up each required id in turn and either
 * returns a complete binding or throws NullPointerException naming the first missing id.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityDiscoverRacesMoreResultsBinding implements ViewBinding {
  /**
   * The view passed to bind, returned from getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding created from the filters_bottom_bar child, giving typed access to that bar's
   * own views.
   */
  @NonNull
  public final ViewDiscoverRacesSelectedFiltersBottomBarBinding filtersBottomBar;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * A nested binding over the no_results_view child, built the same way as the bottom bar.
   */
  @NonNull
  public final ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding noResultsView;

  @NonNull
  public final RecyclerView resultsListRv;

  @NonNull
  public final BaseTextView sortByTextView;

  @NonNull
  public final LinearLayoutCompat sortContainer;

  @NonNull
  public final LinearLayoutCompat sortTextAndIconContainer;

  @NonNull
  public final AppCompatSpinner spinner;

  /**
   * Private; bind is the only caller, and only once every lookup has returned a view.
   */
  private ActivityDiscoverRacesMoreResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewDiscoverRacesSelectedFiltersBottomBarBinding filtersBottomBar,
      @NonNull ProgressBar loadingIndicator,
      @NonNull ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding noResultsView,
      @NonNull View raceDateBottomDivider, @NonNull RecyclerView resultsListRv,
      @NonNull AppCompatImageView sortByImageView, @NonNull BaseTextView sortByTextView,
      @NonNull LinearLayoutCompat sortContainer,
      @NonNull LinearLayoutCompat sortTextAndIconContainer, @NonNull AppCompatSpinner spinner,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.filtersBottomBar = filtersBottomBar;
    this.loadingIndicator = loadingIndicator;
    this.noResultsView = noResultsView;
    this.resultsListRv = resultsListRv;
    this.sortByTextView = sortByTextView;
    this.sortContainer = sortContainer;
    this.sortTextAndIconContainer = sortTextAndIconContainer;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscoverRacesMoreResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the overload below, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscoverRacesMoreResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the next step, when requested.
    View root = inflater.inflate(R.layout.activity_discover_races_more_results, parent, false);
    if (attachToParent) {
      // Requesting attachment with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscoverRacesMoreResultsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block, which bypasses the return and leads to the
    // exception.
    missingId: {
      id = R.id.filters_bottom_bar;
      View filtersBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (filtersBottomBar == null) {
        break missingId;
      }
      // The nested bind checks the bottom bar's own children, so a failure inside it surfaces from
      // that call, not from this method's missing-id path.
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
      // The empty-results child gets its own binding in the same way.
      ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding binding_noResultsView = ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding.bind(noResultsView);

      id = R.id.raceDateBottomDivider;
      View raceDateBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (raceDateBottomDivider == null) {
        break missingId;
      }

      id = R.id.results_list_rv;
      // Lookups follow a fixed order, so if several ids are absent, only the first one in this
      // sequence is named.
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped by ToolbarLayoutBinding.bind before the constructor call.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast to ConstraintLayout fails with ClassCastException if the layout root is another
      // type.
      return new ActivityDiscoverRacesMoreResultsBinding((ConstraintLayout) rootView,
          binding_filtersBottomBar, loadingIndicator, binding_noResultsView, raceDateBottomDivider,
          resultsListRv, sortByImageView, sortByTextView, sortContainer, sortTextAndIconContainer,
          spinner, binding_toolbar);
    }
    // getResourceName gives the "package:type/entry" form, so a missing spinner is reported with a
    // name ending in ":id/spinner".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

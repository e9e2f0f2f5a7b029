/*
 * Binds the discover races layout: a RecyclerView, a SwipeRefreshLayout and a bottom bar of
 * selected filters that has its own binding. bind finds the first two as plain views. It then
 * finds the bar's root view and binds it with ViewDiscoverRacesSelectedFiltersBottomBarBinding, so
 * this binding holds a nested binding rather than a raw view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class FragmentDiscoverRacesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView discoverRacesRv;

  @NonNull
  public final SwipeRefreshLayout discoverRacesSwipeRefresh;

  @NonNull
  public final ViewDiscoverRacesSelectedFiltersBottomBarBinding filtersBottomBar;

  private FragmentDiscoverRacesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView discoverRacesRv,
      @NonNull SwipeRefreshLayout discoverRacesSwipeRefresh,
      @NonNull ViewDiscoverRacesSelectedFiltersBottomBarBinding filtersBottomBar) {
    this.rootView = rootView;
    this.discoverRacesRv = discoverRacesRv;
    this.discoverRacesSwipeRefresh = discoverRacesSwipeRefresh;
    this.filtersBottomBar = filtersBottomBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverRacesBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverRacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root. addView does it below when the flag is set
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_discover_races, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverRacesBinding bind(@NonNull View rootView) {
    // Records each id before its lookup so a missing view can be named below.
    int id;
    missingId: {
      id = R.id.discover_races_rv;
      RecyclerView discoverRacesRv = ViewBindings.findChildViewById(rootView, id);
      if (discoverRacesRv == null) {
        break missingId;
      }

      id = R.id.discover_races_swipe_refresh;
      SwipeRefreshLayout discoverRacesSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (discoverRacesSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.filters_bottom_bar;
      // Found as a plain View because only the bar's root is needed here; the nested bind receives
      // it next.
      View filtersBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (filtersBottomBar == null) {
        break missingId;
      }
      // Runs only after the bar's root was found. A missing bar is therefore reported here under
      // filters_bottom_bar and never reaches the nested bind.
      ViewDiscoverRacesSelectedFiltersBottomBarBinding binding_filtersBottomBar = ViewDiscoverRacesSelectedFiltersBottomBarBinding.bind(filtersBottomBar);

      return new FragmentDiscoverRacesBinding((ConstraintLayout) rootView, discoverRacesRv,
          discoverRacesSwipeRefresh, binding_filtersBottomBar);
    }
    // id names the first missing view, in the order list, swipe refresh, bottom bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

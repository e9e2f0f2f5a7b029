/*
 * Binds the discover races screen, with its list, swipe-to-refresh wrapper and selected-filters
 * bottom bar, to typed fields. bind checks each child in order and throws with the first missing
 * ID. The bottom bar is an included layout whose binding lives in another module's package, so it
 * is found as a plain view and bound through that class before the instance is built.
 */
package com.ixmevel.callevel.races.databinding;

import com.ixmevel.callevel.pro.databinding.ViewDiscoverRacesSelectedFiltersBottomBarBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;

public final class FragmentDiscoverRacesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView discoverRacesRv;

  @NonNull
  public final SwipeRefreshLayout discoverRacesSwipeRefresh;

  /**
   * Binding of the included bottom bar rather than the view itself; the bar's root view is reached
   * through that binding.
   */
  @NonNull
  public final ViewDiscoverRacesSelectedFiltersBottomBarBinding filtersBottomBar;

  private FragmentDiscoverRacesBinding(@NonNull LinearLayout rootView,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverRacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverRacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_discover_races, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverRacesBinding bind(@NonNull View rootView) {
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
      // Found as a plain View, because its typed fields come from the separate binding built next.
      View filtersBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (filtersBottomBar == null) {
        break missingId;
      }
      // This nested bind can throw for views missing inside the bottom bar, with its own message.
      ViewDiscoverRacesSelectedFiltersBottomBarBinding binding_filtersBottomBar = ViewDiscoverRacesSelectedFiltersBottomBarBinding.bind(filtersBottomBar);

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentDiscoverRacesBinding((LinearLayout) rootView, discoverRacesRv,
          discoverRacesSwipeRefresh, binding_filtersBottomBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the empty filtered race results layout, whose only bound view is its LinearLayout root.
 * inflate creates that tree and passes it to bind, which checks the root and casts it without
 * looking up any children.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;

public final class ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand only when attachToParent is true, in which case parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_discover_races_empty_filtered_race_results_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so the only checks are on the root: a
    // null root throws NullPointerException with the message rootView, and a root that is not a
    // LinearLayout throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding((LinearLayout) rootView);
  }
}

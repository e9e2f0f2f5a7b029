/*
 * Wraps the empty filtered race results layout, whose only bound view is its LinearLayout root, so
 * the binding has no child fields. inflate creates the layout and passes it to bind, which checks
 * for null and casts.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.races.R;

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
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout parameters here; the root is attached only by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_discover_races_empty_filtered_race_results_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding bind(@NonNull View rootView) {
    // With no child views to find, this null check and the cast are the only validation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding((LinearLayout) rootView);
  }
}

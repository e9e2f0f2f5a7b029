/*
 * Binds the view_discover_races_selected_filters_bottom_bar layout, with two text views and a
 * reset button. No inflate method is offered, so the caller must already hold a view built from
 * this layout and pass it to bind. bind finds the three children by id in a fixed order and builds
 * the binding only when all are present; the first one missing is reported by resource name in a
 * NullPointerException.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.TertiaryButton;

public final class ViewDiscoverRacesSelectedFiltersBottomBarBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout, so it must be the
   * layout's top view and not one of its children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView filtersBottomBarAppliedFilters;

  @NonNull
  public final BaseTextView filtersBottomBarNumOfAppliedFilters;

  @NonNull
  public final TertiaryButton filtersBottomBarResetBtn;

  private ViewDiscoverRacesSelectedFiltersBottomBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView filtersBottomBarAppliedFilters,
      @NonNull BaseTextView filtersBottomBarNumOfAppliedFilters,
      @NonNull TertiaryButton filtersBottomBarResetBtn) {
    this.rootView = rootView;
    this.filtersBottomBarAppliedFilters = filtersBottomBarAppliedFilters;
    this.filtersBottomBarNumOfAppliedFilters = filtersBottomBarNumOfAppliedFilters;
    this.filtersBottomBarResetBtn = filtersBottomBarResetBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Sole way to get this binding; rootView must already contain all three children, since nothing
   * here inflates them.
   */
  @NonNull
  public static ViewDiscoverRacesSelectedFiltersBottomBarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // id tracks the lookup under way, so a break reports exactly the child that was absent. If
    // only the reset button is missing, the first two lookups pass and id ends at
    // filters_bottom_bar_reset_btn.
    missingId: {
      id = R.id.filters_bottom_bar_applied_filters;
      BaseTextView filtersBottomBarAppliedFilters = ViewBindings.findChildViewById(rootView, id);
      if (filtersBottomBarAppliedFilters == null) {
        break missingId;
      }

      id = R.id.filters_bottom_bar_num_of_applied_filters;
      BaseTextView filtersBottomBarNumOfAppliedFilters = ViewBindings.findChildViewById(rootView, id);
      if (filtersBottomBarNumOfAppliedFilters == null) {
        break missingId;
      }

      id = R.id.filters_bottom_bar_reset_btn;
      TertiaryButton filtersBottomBarResetBtn = ViewBindings.findChildViewById(rootView, id);
      if (filtersBottomBarResetBtn == null) {
        break missingId;
      }

      // Reached only after all three lookups found views; the cast needs the root to be a
      // ConstraintLayout or it throws ClassCastException.
      return new ViewDiscoverRacesSelectedFiltersBottomBarBinding((ConstraintLayout) rootView,
          filtersBottomBarAppliedFilters, filtersBottomBarNumOfAppliedFilters,
          filtersBottomBarResetBtn);
    }
    // The failing id is turned into its resource name and thrown as a NullPointerException, so a
    // bad layout fails at bind time and not on later field use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

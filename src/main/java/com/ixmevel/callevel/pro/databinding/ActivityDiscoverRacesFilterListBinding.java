/*
 * Connects the views of the activity_discover_races_filter_list layout to typed fields. Both
 * inflate overloads end in bind. bind searches the root for each required view by id, in a fixed
 * order, and stops at the first one it cannot find. It then throws NullPointerException naming
 * that id. The toolbar child becomes its own ToolbarLayoutBinding, and the root must be a
 * ConstraintLayout.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityDiscoverRacesFilterListBinding implements ViewBinding {
  /**
   * Holds the view given to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton btnApply;

  @NonNull
  public final MultipleSelectionCheckboxCell inPersonCheckbox;

  @NonNull
  public final MultipleSelectionCheckboxCell myCountryCheckbox;

  @NonNull
  public final MultipleSelectionCheckboxCell proximityCheckbox;

  @NonNull
  public final View raceDateBottomDivider;

  @NonNull
  public final MultipleSelectionCheckboxCell raceDateCheckbox;

  @NonNull
  public final View raceDistanceBottomDivider;

  @NonNull
  public final MultipleSelectionCheckboxCell raceDistanceCheckbox;

  /**
   * A nested binding over the toolbar view, built by ToolbarLayoutBinding.bind, not the toolbar
   * view itself.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final MultipleSelectionCheckboxCell virtualRacesCheckbox;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityDiscoverRacesFilterListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton btnApply, @NonNull LinearLayoutCompat filterContainer,
      @NonNull MultipleSelectionCheckboxCell inPersonCheckbox,
      @NonNull MultipleSelectionCheckboxCell myCountryCheckbox,
      @NonNull MultipleSelectionCheckboxCell proximityCheckbox,
      @NonNull View raceDateBottomDivider, @NonNull MultipleSelectionCheckboxCell raceDateCheckbox,
      @NonNull View raceDistanceBottomDivider,
      @NonNull MultipleSelectionCheckboxCell raceDistanceCheckbox, @NonNull ScrollView scrollView,
      @NonNull ToolbarLayoutBinding toolbar,
      @NonNull MultipleSelectionCheckboxCell virtualRacesCheckbox) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.inPersonCheckbox = inPersonCheckbox;
    this.myCountryCheckbox = myCountryCheckbox;
    this.proximityCheckbox = proximityCheckbox;
    this.raceDateBottomDivider = raceDateBottomDivider;
    this.raceDateCheckbox = raceDateCheckbox;
    this.raceDistanceBottomDivider = raceDistanceBottomDivider;
    this.raceDistanceCheckbox = raceDistanceCheckbox;
    this.toolbar = toolbar;
    this.virtualRacesCheckbox = virtualRacesCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscoverRacesFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscoverRacesFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent shape the root's layout params without adding it.
    // The next lines add it explicitly.
    View root = inflater.inflate(R.layout.activity_discover_races_filter_list, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscoverRacesFilterListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any break leaves this labeled block, skips the return and reaches the exception below.
    missingId: {
      id = R.id.btnApply;
      // Lookups run in a fixed order, so when several views are missing, only the first in this
      // order is reported.
      PrimaryButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.filterContainer;
      LinearLayoutCompat filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.inPersonCheckbox;
      MultipleSelectionCheckboxCell inPersonCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (inPersonCheckbox == null) {
        break missingId;
      }

      id = R.id.myCountryCheckbox;
      MultipleSelectionCheckboxCell myCountryCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (myCountryCheckbox == null) {
        break missingId;
      }

      id = R.id.proximityCheckbox;
      MultipleSelectionCheckboxCell proximityCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (proximityCheckbox == null) {
        break missingId;
      }

      id = R.id.raceDateBottomDivider;
      View raceDateBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (raceDateBottomDivider == null) {
        break missingId;
      }

      id = R.id.raceDateCheckbox;
      MultipleSelectionCheckboxCell raceDateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (raceDateCheckbox == null) {
        break missingId;
      }

      id = R.id.raceDistanceBottomDivider;
      View raceDistanceBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (raceDistanceBottomDivider == null) {
        break missingId;
      }

      id = R.id.raceDistanceCheckbox;
      MultipleSelectionCheckboxCell raceDistanceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (raceDistanceCheckbox == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is found as a plain View and then handed to ToolbarLayoutBinding.bind, which
      // checks its own children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.virtualRacesCheckbox;
      MultipleSelectionCheckboxCell virtualRacesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (virtualRacesCheckbox == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityDiscoverRacesFilterListBinding((ConstraintLayout) rootView, btnApply,
          filterContainer, inPersonCheckbox, myCountryCheckbox, proximityCheckbox,
          raceDateBottomDivider, raceDateCheckbox, raceDistanceBottomDivider, raceDistanceCheckbox,
          scrollView, binding_toolbar, virtualRacesCheckbox);
    }
    // getResourceName returns the "package:type/entry" form. A missing btnApply, for example, is
    // reported with a name ending in ":id/btnApply".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

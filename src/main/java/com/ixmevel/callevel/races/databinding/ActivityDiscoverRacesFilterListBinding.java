/*
 * View binding for the discover-races filter screen. It holds typed references to the apply
 * button, the filter container, six checkbox cells, two dividers and the scroll view, plus a
 * nested binding for the toolbar. Callers either inflate the layout through one of the inflate
 * overloads or bind a view that is already inflated. Both paths end in bind, which looks up every
 * required child and then either builds the binding through the private constructor or throws,
 * naming the first id that is missing.
 */
package com.ixmevel.callevel.races.databinding;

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

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityDiscoverRacesFilterListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton btnApply;

  @NonNull
  public final LinearLayoutCompat filterContainer;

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

  @NonNull
  public final ScrollView scrollView;

  /**
   * Nested binding for the toolbar, so the toolbar's own views are reached through it rather than
   * looked up here.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final MultipleSelectionCheckboxCell virtualRacesCheckbox;

  /**
   * Private, so that instances come only from bind, which has already checked that every argument
   * was found in the layout.
   */
  private ActivityDiscoverRacesFilterListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton btnApply, @NonNull LinearLayoutCompat filterContainer,
      @NonNull MultipleSelectionCheckboxCell inPersonCheckbox,
      @NonNull MultipleSelectionCheckboxCell myCountryCheckbox,
      @NonNull MultipleSelectionCheckboxCell proximityCheckbox,
      @NonNull View raceDateBottomDivider, @NonNull MultipleSelectionCheckboxCell raceDateCheckbox,
      @NonNull View raceDistanceBottomDivider,
      @NonNull MultipleSelectionCheckboxCell raceDistanceCheckbox, @NonNull ScrollView scrollView,
      @NonNull ToolbarLayoutBinding toolbarLayout,
      @NonNull MultipleSelectionCheckboxCell virtualRacesCheckbox) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.filterContainer = filterContainer;
    this.inPersonCheckbox = inPersonCheckbox;
    this.myCountryCheckbox = myCountryCheckbox;
    this.proximityCheckbox = proximityCheckbox;
    this.raceDateBottomDivider = raceDateBottomDivider;
    this.raceDateCheckbox = raceDateCheckbox;
    this.raceDistanceBottomDivider = raceDistanceBottomDivider;
    this.raceDistanceCheckbox = raceDistanceCheckbox;
    this.scrollView = scrollView;
    this.toolbarLayout = toolbarLayout;
    this.virtualRacesCheckbox = virtualRacesCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscoverRacesFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscoverRacesFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the returned view is the layout's root rather
    // than the parent, while the parent still supplies layout params; attaching is done separately
    // just below.
    View root = inflater.inflate(R.layout.activity_discover_races_filter_list, parent, false);
    // parent must be non-null when attachToParent is true, since it is used directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscoverRacesFilterListBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it still holds the id of the view that was
    // missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, and reaching the
    // return means every view was found.
    missingId: {
      id = R.id.btnApply;
      // Searches the views below rootView for this id; a null result means the layout lacks this
      // required view.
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

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar's root view is wrapped in its own binding class rather than stored as a plain
      // view; this happens only after its null check has passed.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.virtualRacesCheckbox;
      MultipleSelectionCheckboxCell virtualRacesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (virtualRacesCheckbox == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; any other type
      // throws ClassCastException.
      return new ActivityDiscoverRacesFilterListBinding((ConstraintLayout) rootView, btnApply,
          filterContainer, inPersonCheckbox, myCountryCheckbox, proximityCheckbox,
          raceDateBottomDivider, raceDateCheckbox, raceDistanceBottomDivider, raceDistanceCheckbox,
          scrollView, binding_toolbarLayout, virtualRacesCheckbox);
    }
    // Converts the numeric id into its resource name in package:type/entry form, so the exception
    // text says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

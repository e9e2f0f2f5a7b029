/*
 * Binds the activity_running_groups_non_creator_about_page layout. Its ConstraintLayout root holds
 * four ActionCell rows, the LinearLayout rg_about_cells, a header photo, a section header, a
 * description TextView and an included toolbar. Callers get an instance from inflate, which
 * inflates and then binds, or from bind on a view tree they already have. bind checks the nine ids
 * one after another, wraps the toolbar view in ToolbarWhiteDarkArrowLayoutBinding, and throws a
 * NullPointerException with the resource name of the first id that has no view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.databinding.ToolbarWhiteDarkArrowLayoutBinding;
import com.ixmevel.callevel.ui.header.SectionHeader;

public final class ActivityRunningGroupsNonCreatorAboutPageBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind casts to ConstraintLayout, so a root of another type
   * throws ClassCastException after the lookups pass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four ActionCell fields share one type, so they differ only by the id each was found under.
   */
  @NonNull
  public final ActionCell rgAboutCellActivityType;

  @NonNull
  public final ActionCell rgAboutCellContactEmail;

  @NonNull
  public final ActionCell rgAboutCellDifficultyLevel;

  @NonNull
  public final ActionCell rgAboutCellLocation;

  @NonNull
  public final LinearLayout rgAboutCells;

  @NonNull
  public final ImageView rgAboutHeaderPhoto;

  @NonNull
  public final SectionHeader rgAboutSectionHeader;

  @NonNull
  public final TextView rgGroupDescription;

  /**
   * Nested binding over the included toolbar, not the raw view with id
   * running_group_about_toolbar.
   */
  @NonNull
  public final ToolbarWhiteDarkArrowLayoutBinding runningGroupAboutToolbar;

  private ActivityRunningGroupsNonCreatorAboutPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionCell rgAboutCellActivityType, @NonNull ActionCell rgAboutCellContactEmail,
      @NonNull ActionCell rgAboutCellDifficultyLevel, @NonNull ActionCell rgAboutCellLocation,
      @NonNull LinearLayout rgAboutCells, @NonNull ImageView rgAboutHeaderPhoto,
      @NonNull SectionHeader rgAboutSectionHeader, @NonNull TextView rgGroupDescription,
      @NonNull ToolbarWhiteDarkArrowLayoutBinding runningGroupAboutToolbar) {
    this.rootView = rootView;
    this.rgAboutCellActivityType = rgAboutCellActivityType;
    this.rgAboutCellContactEmail = rgAboutCellContactEmail;
    this.rgAboutCellDifficultyLevel = rgAboutCellDifficultyLevel;
    this.rgAboutCellLocation = rgAboutCellLocation;
    this.rgAboutCells = rgAboutCells;
    this.rgAboutHeaderPhoto = rgAboutHeaderPhoto;
    this.rgAboutSectionHeader = rgAboutSectionHeader;
    this.rgGroupDescription = rgGroupDescription;
    this.runningGroupAboutToolbar = runningGroupAboutToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRunningGroupsNonCreatorAboutPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root is inflated without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRunningGroupsNonCreatorAboutPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params while still returning the root, which bind needs; attaching happens next when
    // asked.
    View root = inflater.inflate(R.layout.activity_running_groups_non_creator_about_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRunningGroupsNonCreatorAboutPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.rg_about_cell_activity_type;
      // The cell ids are tried first, so if the layout lacked both rg_about_cell_activity_type and
      // the toolbar, the error would name rg_about_cell_activity_type.
      ActionCell rgAboutCellActivityType = ViewBindings.findChildViewById(rootView, id);
      if (rgAboutCellActivityType == null) {
        break missingId;
      }

      id = R.id.rg_about_cell_contact_email;
      ActionCell rgAboutCellContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (rgAboutCellContactEmail == null) {
        break missingId;
      }

      id = R.id.rg_about_cell_difficulty_level;
      ActionCell rgAboutCellDifficultyLevel = ViewBindings.findChildViewById(rootView, id);
      if (rgAboutCellDifficultyLevel == null) {
        break missingId;
      }

      id = R.id.rg_about_cell_location;
      ActionCell rgAboutCellLocation = ViewBindings.findChildViewById(rootView, id);
      if (rgAboutCellLocation == null) {
        break missingId;
      }

      id = R.id.rg_about_cells;
      LinearLayout rgAboutCells = ViewBindings.findChildViewById(rootView, id);
      if (rgAboutCells == null) {
        break missingId;
      }

      id = R.id.rg_about_header_photo;
      ImageView rgAboutHeaderPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rgAboutHeaderPhoto == null) {
        break missingId;
      }

      id = R.id.rg_about_section_header;
      SectionHeader rgAboutSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (rgAboutSectionHeader == null) {
        break missingId;
      }

      id = R.id.rg_group_description;
      TextView rgGroupDescription = ViewBindings.findChildViewById(rootView, id);
      if (rgGroupDescription == null) {
        break missingId;
      }

      id = R.id.running_group_about_toolbar;
      // The toolbar is the last lookup; it is kept as a View because its typed access comes from
      // the nested binding created on the next line.
      View runningGroupAboutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (runningGroupAboutToolbar == null) {
        break missingId;
      }
      ToolbarWhiteDarkArrowLayoutBinding binding_runningGroupAboutToolbar = ToolbarWhiteDarkArrowLayoutBinding.bind(runningGroupAboutToolbar);

      // The four ActionCell arguments share a type, so their order must match the constructor's or
      // the fields would point at the wrong rows without any compile error.
      return new ActivityRunningGroupsNonCreatorAboutPageBinding((ConstraintLayout) rootView,
          rgAboutCellActivityType, rgAboutCellContactEmail, rgAboutCellDifficultyLevel,
          rgAboutCellLocation, rgAboutCells, rgAboutHeaderPhoto, rgAboutSectionHeader,
          rgGroupDescription, binding_runningGroupAboutToolbar);
    }
    // Reached only after a break; id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

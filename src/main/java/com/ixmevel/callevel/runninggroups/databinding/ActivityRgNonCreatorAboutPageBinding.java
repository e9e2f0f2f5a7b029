/*
 * Wraps an inflated about-page layout in an object whose final fields point at nine of its
 * descendant views, so callers can reach them without repeating id searches. Both inflate
 * overloads lead into bind, and bind is the only caller of the private constructor, so an instance
 * exists only when every lookup has succeeded. The root must be a ConstraintLayout. The toolbar
 * slot holds a nested ToolbarWhiteDarkArrowLayoutBinding built from the view found under its id,
 * not that view itself. A failed lookup ends in a NullPointerException that names the first absent
 * id.
 */
package com.ixmevel.callevel.runninggroups.databinding;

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

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.databinding.ToolbarWhiteDarkArrowLayoutBinding;
import com.ixmevel.callevel.ui.header.SectionHeader;

public final class ActivityRgNonCreatorAboutPageBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind. getRoot returns it with the narrower
   * ConstraintLayout type instead of plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
   * Holds the binding for the toolbar subtree, so the toolbar's own views are reached through this
   * object rather than through a View field.
   */
  @NonNull
  public final ToolbarWhiteDarkArrowLayoutBinding runningGroupAboutToolbar;

  private ActivityRgNonCreatorAboutPageBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityRgNonCreatorAboutPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRgNonCreatorAboutPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // while deferring attachment. The call then returns the inflated root rather than parent, and
    // that root is what bind must receive.
    View root = inflater.inflate(R.layout.activity_rg_non_creator_about_page, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRgNonCreatorAboutPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Any break skips the return below and falls to the error path, with id still set to the
    // lookup that failed. For example, if both the contact email and location cells are absent,
    // the check stops at contact email and the location id is never tried.
    missingId: {
      id = R.id.rg_about_cell_activity_type;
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
      // Looked up as a plain View because only the nested binding built from it is stored.
      View runningGroupAboutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (runningGroupAboutToolbar == null) {
        break missingId;
      }
      ToolbarWhiteDarkArrowLayoutBinding binding_runningGroupAboutToolbar = ToolbarWhiteDarkArrowLayoutBinding.bind(runningGroupAboutToolbar);

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityRgNonCreatorAboutPageBinding((ConstraintLayout) rootView,
          rgAboutCellActivityType, rgAboutCellContactEmail, rgAboutCellDifficultyLevel,
          rgAboutCellLocation, rgAboutCells, rgAboutHeaderPhoto, rgAboutSectionHeader,
          rgGroupDescription, binding_runningGroupAboutToolbar);
    }
    // Reached only through a break, so id belongs to the failed lookup. getResourceName turns that
    // id into the resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

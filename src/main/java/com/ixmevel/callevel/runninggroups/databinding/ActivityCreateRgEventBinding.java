/*
 * Holds typed references to the views of R.layout.activity_create_rg_event, so callers can read
 * and wire them without repeated lookups. Both inflate overloads load that layout and pass the new
 * root to bind. bind checks each required child ID in turn and only then calls the private
 * constructor, so every public field of a returned instance is non-null. A failed lookup ends bind
 * with a NullPointerException naming the missing ID, instead of returning a partial object. The
 * toolbar is kept as its own ToolbarLayoutBinding, and the root must be a LinearLayout, which
 * getRoot returns.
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
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * Instances come only from bind, because the constructor is private; the object keeps no state
 * beyond the final references it was built with, and nothing in it changes after construction.
 */
public final class ActivityCreateRgEventBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout because bind casts the passed root to that class; callers
   * reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like each public field here, assigned once in the constructor from bind's lookup of the
   * matching R.id entry and never reassigned, so it points at the same view object for the life of
   * this binding.
   */
  @NonNull
  public final ActionCell activityCell;

  @NonNull
  public final ConstraintLayout capacityCell;

  @NonNull
  public final BaseEditText capacityInputEditText;

  @NonNull
  public final TextView capacitySubtitle;

  @NonNull
  public final TextView capacityTitle;

  @NonNull
  public final ConstraintLayout capacityTitleLeftColumn;

  @NonNull
  public final ConstraintLayout descriptionCell;

  @NonNull
  public final BaseEditText descriptionInputEditText;

  @NonNull
  public final TextView descriptionSubtitle;

  @NonNull
  public final TextView descriptionTitle;

  @NonNull
  public final ConstraintLayout descriptionTopRow;

  @NonNull
  public final ActionCell difficultyLevelCell;

  @NonNull
  public final ConstraintLayout emailCell;

  @NonNull
  public final BaseEditText emailInputEditText;

  @NonNull
  public final TextView emailSubtitle;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final ConstraintLayout emailTitleLeftColumn;

  @NonNull
  public final ActionCell endTimeCell;

  @NonNull
  public final TextView eventLocationSubtitle;

  @NonNull
  public final TextView eventLocationText;

  @NonNull
  public final TextView eventLocationTitle;

  @NonNull
  public final ConstraintLayout eventLocationTitleLeftColumn;

  @NonNull
  public final ConstraintLayout eventNameCell;

  @NonNull
  public final BaseEditText eventNameInputEditText;

  @NonNull
  public final TextView eventNameSubtitle;

  @NonNull
  public final TextView eventNameTitle;

  @NonNull
  public final ConstraintLayout eventNameTitleLeftColumn;

  @NonNull
  public final TextView eventSubtitleTitleTv;

  @NonNull
  public final TextView eventTitleTv;

  @NonNull
  public final ConstraintLayout locationCell;

  @NonNull
  public final PrimaryButton nextBt;

  @NonNull
  public final ImageView progressbarIcon;

  @NonNull
  public final ActionCell startTimeCell;

  @NonNull
  public final ActionCell terrainCell;

  /**
   * A nested binding rather than a view, built from the view found under R.id.toolbar_layout; the
   * toolbar's inner views are reached through its members, not through this class.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Only stores its arguments, and their order must match the call at the end of bind; many
   * parameters share a type (TextView, ConstraintLayout, BaseEditText, ActionCell), so swapping
   * two of them still compiles but binds the wrong views.
   */
  private ActivityCreateRgEventBinding(@NonNull LinearLayout rootView,
      @NonNull ActionCell activityCell, @NonNull ConstraintLayout capacityCell,
      @NonNull BaseEditText capacityInputEditText, @NonNull TextView capacitySubtitle,
      @NonNull TextView capacityTitle, @NonNull ConstraintLayout capacityTitleLeftColumn,
      @NonNull ConstraintLayout descriptionCell, @NonNull BaseEditText descriptionInputEditText,
      @NonNull TextView descriptionSubtitle, @NonNull TextView descriptionTitle,
      @NonNull ConstraintLayout descriptionTopRow, @NonNull ActionCell difficultyLevelCell,
      @NonNull ConstraintLayout emailCell, @NonNull BaseEditText emailInputEditText,
      @NonNull TextView emailSubtitle, @NonNull TextView emailTitle,
      @NonNull ConstraintLayout emailTitleLeftColumn, @NonNull ActionCell endTimeCell,
      @NonNull TextView eventLocationSubtitle, @NonNull TextView eventLocationText,
      @NonNull TextView eventLocationTitle,
      @NonNull ConstraintLayout eventLocationTitleLeftColumn,
      @NonNull ConstraintLayout eventNameCell, @NonNull BaseEditText eventNameInputEditText,
      @NonNull TextView eventNameSubtitle, @NonNull TextView eventNameTitle,
      @NonNull ConstraintLayout eventNameTitleLeftColumn, @NonNull TextView eventSubtitleTitleTv,
      @NonNull TextView eventTitleTv, @NonNull ConstraintLayout locationCell,
      @NonNull PrimaryButton nextBt, @NonNull ImageView progressbarIcon,
      @NonNull ActionCell startTimeCell, @NonNull ActionCell terrainCell,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.activityCell = activityCell;
    this.capacityCell = capacityCell;
    this.capacityInputEditText = capacityInputEditText;
    this.capacitySubtitle = capacitySubtitle;
    this.capacityTitle = capacityTitle;
    this.capacityTitleLeftColumn = capacityTitleLeftColumn;
    this.descriptionCell = descriptionCell;
    this.descriptionInputEditText = descriptionInputEditText;
    this.descriptionSubtitle = descriptionSubtitle;
    this.descriptionTitle = descriptionTitle;
    this.descriptionTopRow = descriptionTopRow;
    this.difficultyLevelCell = difficultyLevelCell;
    this.emailCell = emailCell;
    this.emailInputEditText = emailInputEditText;
    this.emailSubtitle = emailSubtitle;
    this.emailTitle = emailTitle;
    this.emailTitleLeftColumn = emailTitleLeftColumn;
    this.endTimeCell = endTimeCell;
    this.eventLocationSubtitle = eventLocationSubtitle;
    this.eventLocationText = eventLocationText;
    this.eventLocationTitle = eventLocationTitle;
    this.eventLocationTitleLeftColumn = eventLocationTitleLeftColumn;
    this.eventNameCell = eventNameCell;
    this.eventNameInputEditText = eventNameInputEditText;
    this.eventNameSubtitle = eventNameSubtitle;
    this.eventNameTitle = eventNameTitle;
    this.eventNameTitleLeftColumn = eventNameTitleLeftColumn;
    this.eventSubtitleTitleTv = eventSubtitleTitleTv;
    this.eventTitleTv = eventTitleTv;
    this.locationCell = locationCell;
    this.nextBt = nextBt;
    this.progressbarIcon = progressbarIcon;
    this.startTimeCell = startTimeCell;
    this.terrainCell = terrainCell;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Returns the same object that was passed to bind; the return type is narrower than
   * ViewBinding's View, so callers can use LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the root element are not turned into LayoutParams
   * and the root is attached nowhere, so the caller must add getRoot() to a window or container
   * itself.
   */
  @NonNull
  public static ActivityCreateRgEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since parent.addView is
   * then called on it directly; a null parent is fine when attachToParent is false.
   */
  @NonNull
  public static ActivityCreateRgEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams generated by it, but attach is
    // always false. Attaching happens on the next lines, so bind receives the inflated root itself
    // rather than the parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.activity_create_rg_event, parent, false);
    // addView without an index appends, so on return the root is the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required IDs, not just one inflated here, but the
   * constructor call casts rootView to LinearLayout, so another root class throws
   * ClassCastException after all lookups succeed.
   */
  @NonNull
  public static ActivityCreateRgEventBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one aborts with its resource name.
    int id;
    // The labeled block stands in for an early return: each break jumps past the return to the
    // throw below. That is why id is declared outside the block and reassigned before every
    // lookup: it still holds the ID that failed.
    missingId: {
      // Lookups run in the fixed order below and stop at the first failure; if both email_cell and
      // terrain_cell were absent, only email_cell would be reported, and terrain_cell would
      // surface only once email_cell exists.
      id = R.id.activity_cell;
      ActionCell activityCell = ViewBindings.findChildViewById(rootView, id);
      if (activityCell == null) {
        break missingId;
      }

      id = R.id.capacity_cell;
      ConstraintLayout capacityCell = ViewBindings.findChildViewById(rootView, id);
      if (capacityCell == null) {
        break missingId;
      }

      id = R.id.capacity_input_edit_text;
      // The found view is cast to the declared type on assignment, so a view with this ID whose
      // class is not a BaseEditText throws ClassCastException here, not the missing-view
      // exception.
      BaseEditText capacityInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (capacityInputEditText == null) {
        break missingId;
      }

      id = R.id.capacity_subtitle;
      TextView capacitySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (capacitySubtitle == null) {
        break missingId;
      }

      id = R.id.capacity_title;
      TextView capacityTitle = ViewBindings.findChildViewById(rootView, id);
      if (capacityTitle == null) {
        break missingId;
      }

      id = R.id.capacity_title_left_column;
      ConstraintLayout capacityTitleLeftColumn = ViewBindings.findChildViewById(rootView, id);
      if (capacityTitleLeftColumn == null) {
        break missingId;
      }

      id = R.id.description_cell;
      ConstraintLayout descriptionCell = ViewBindings.findChildViewById(rootView, id);
      if (descriptionCell == null) {
        break missingId;
      }

      id = R.id.description_input_edit_text;
      BaseEditText descriptionInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInputEditText == null) {
        break missingId;
      }

      id = R.id.description_subtitle;
      TextView descriptionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSubtitle == null) {
        break missingId;
      }

      id = R.id.description_title;
      TextView descriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.description_top_row;
      ConstraintLayout descriptionTopRow = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTopRow == null) {
        break missingId;
      }

      id = R.id.difficulty_level_cell;
      ActionCell difficultyLevelCell = ViewBindings.findChildViewById(rootView, id);
      if (difficultyLevelCell == null) {
        break missingId;
      }

      id = R.id.email_cell;
      ConstraintLayout emailCell = ViewBindings.findChildViewById(rootView, id);
      if (emailCell == null) {
        break missingId;
      }

      id = R.id.email_input_edit_text;
      BaseEditText emailInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailInputEditText == null) {
        break missingId;
      }

      id = R.id.email_subtitle;
      TextView emailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emailSubtitle == null) {
        break missingId;
      }

      id = R.id.email_title;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.email_title_left_column;
      ConstraintLayout emailTitleLeftColumn = ViewBindings.findChildViewById(rootView, id);
      if (emailTitleLeftColumn == null) {
        break missingId;
      }

      id = R.id.end_time_cell;
      ActionCell endTimeCell = ViewBindings.findChildViewById(rootView, id);
      if (endTimeCell == null) {
        break missingId;
      }

      id = R.id.event_location_subtitle;
      TextView eventLocationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (eventLocationSubtitle == null) {
        break missingId;
      }

      id = R.id.event_location_text;
      TextView eventLocationText = ViewBindings.findChildViewById(rootView, id);
      if (eventLocationText == null) {
        break missingId;
      }

      id = R.id.event_location_title;
      TextView eventLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventLocationTitle == null) {
        break missingId;
      }

      id = R.id.event_location_title_left_column;
      ConstraintLayout eventLocationTitleLeftColumn = ViewBindings.findChildViewById(rootView, id);
      if (eventLocationTitleLeftColumn == null) {
        break missingId;
      }

      id = R.id.event_name_cell;
      ConstraintLayout eventNameCell = ViewBindings.findChildViewById(rootView, id);
      if (eventNameCell == null) {
        break missingId;
      }

      id = R.id.event_name_input_edit_text;
      BaseEditText eventNameInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (eventNameInputEditText == null) {
        break missingId;
      }

      id = R.id.event_name_subtitle;
      TextView eventNameSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (eventNameSubtitle == null) {
        break missingId;
      }

      id = R.id.event_name_title;
      TextView eventNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventNameTitle == null) {
        break missingId;
      }

      id = R.id.event_name_title_left_column;
      ConstraintLayout eventNameTitleLeftColumn = ViewBindings.findChildViewById(rootView, id);
      if (eventNameTitleLeftColumn == null) {
        break missingId;
      }

      id = R.id.event_subtitle_title_tv;
      TextView eventSubtitleTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (eventSubtitleTitleTv == null) {
        break missingId;
      }

      id = R.id.event_title_tv;
      TextView eventTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (eventTitleTv == null) {
        break missingId;
      }

      id = R.id.location_cell;
      ConstraintLayout locationCell = ViewBindings.findChildViewById(rootView, id);
      if (locationCell == null) {
        break missingId;
      }

      id = R.id.next_bt;
      PrimaryButton nextBt = ViewBindings.findChildViewById(rootView, id);
      if (nextBt == null) {
        break missingId;
      }

      id = R.id.progressbar_icon;
      ImageView progressbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressbarIcon == null) {
        break missingId;
      }

      id = R.id.start_time_cell;
      ActionCell startTimeCell = ViewBindings.findChildViewById(rootView, id);
      if (startTimeCell == null) {
        break missingId;
      }

      id = R.id.terrain_cell;
      ActionCell terrainCell = ViewBindings.findChildViewById(rootView, id);
      if (terrainCell == null) {
        break missingId;
      }

      // Fetched as a plain View because it is only handed on to ToolbarLayoutBinding.bind; the
      // same null check guards that call.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // This is the final step before construction, so the nested toolbar binding is built only
      // once every other required view has been found.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // Reached only when every lookup succeeded, so each argument is non-null as the @NonNull
      // fields require; the root's LinearLayout type is enforced only by this cast.
      return new ActivityCreateRgEventBinding((LinearLayout) rootView, activityCell, capacityCell,
          capacityInputEditText, capacitySubtitle, capacityTitle, capacityTitleLeftColumn,
          descriptionCell, descriptionInputEditText, descriptionSubtitle, descriptionTitle,
          descriptionTopRow, difficultyLevelCell, emailCell, emailInputEditText, emailSubtitle,
          emailTitle, emailTitleLeftColumn, endTimeCell, eventLocationSubtitle, eventLocationText,
          eventLocationTitle, eventLocationTitleLeftColumn, eventNameCell, eventNameInputEditText,
          eventNameSubtitle, eventNameTitle, eventNameTitleLeftColumn, eventSubtitleTitleTv,
          eventTitleTv, locationCell, nextBt, progressbarIcon, startTimeCell, terrainCell,
          binding_toolbarLayout);
    }
    // getResourceName yields the full name, of the form package:id/entry, instead of the bare
    // integer, so the message points at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so bind and both inflate overloads never hand back a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

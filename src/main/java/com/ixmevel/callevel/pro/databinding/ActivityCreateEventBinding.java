/*
 * Binds the views of the activity_create_event layout to typed, non-null fields so callers can
 * reach them without repeated lookups. The inflate methods turn the layout resource into a view
 * tree and pass its root to bind. bind finds each required child by ID, builds a nested binding
 * for the toolbar, and only then calls the private constructor. Callers can also call bind
 * directly on a tree they inflated themselves. A binding is either complete or never created: the
 * first required view that is missing ends bind with a NullPointerException naming that ID.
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
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * Every field is final and set once by the constructor, so a binding stays tied to the one view
 * tree it was built from. Inflating again yields a new binding over new views.
 */
public final class ActivityCreateEventBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object passed to bind, cast to
   * LinearLayout, so the layout's top-level element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ActionCell, BaseEditText and PrimaryButton fields hold project widget types. The matching
   * layout elements must be of those types or a subclass, or bind fails with a ClassCastException.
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
   * Not a View but a nested binding over the included toolbar layout, so its child views are
   * reached through that object's own fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The arguments follow the same order as the lookups there.
   */
  private ActivityCreateEventBinding(@NonNull LinearLayout rootView, @NonNull ActionCell activityCell,
      @NonNull ConstraintLayout capacityCell, @NonNull BaseEditText capacityInputEditText,
      @NonNull TextView capacitySubtitle, @NonNull TextView capacityTitle,
      @NonNull ConstraintLayout capacityTitleLeftColumn, @NonNull ConstraintLayout descriptionCell,
      @NonNull BaseEditText descriptionInputEditText, @NonNull TextView descriptionSubtitle,
      @NonNull TextView descriptionTitle, @NonNull ConstraintLayout descriptionTopRow,
      @NonNull ActionCell difficultyLevelCell, @NonNull ConstraintLayout emailCell,
      @NonNull BaseEditText emailInputEditText, @NonNull TextView emailSubtitle,
      @NonNull TextView emailTitle, @NonNull ConstraintLayout emailTitleLeftColumn,
      @NonNull ActionCell endTimeCell, @NonNull TextView eventLocationSubtitle,
      @NonNull TextView eventLocationText, @NonNull TextView eventLocationTitle,
      @NonNull ConstraintLayout eventLocationTitleLeftColumn,
      @NonNull ConstraintLayout eventNameCell, @NonNull BaseEditText eventNameInputEditText,
      @NonNull TextView eventNameSubtitle, @NonNull TextView eventNameTitle,
      @NonNull ConstraintLayout eventNameTitleLeftColumn, @NonNull TextView eventSubtitleTitleTv,
      @NonNull TextView eventTitleTv, @NonNull ConstraintLayout locationCell,
      @NonNull PrimaryButton nextBt, @NonNull ImageView progressbarIcon,
      @NonNull ActionCell startTimeCell, @NonNull ActionCell terrainCell,
      @NonNull ToolbarLayoutBinding toolbar) {
    // Plain field copies; no view is changed or listened to here, so binding has no visible effect
    // on the tree.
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
    this.toolbar = toolbar;
  }

  /**
   * Returns the top of the bound tree, the view a caller hands to setContentView or adds to a
   * container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for an unattached tree. With no parent, the inflater cannot build layout parameters
   * for the root from a container, so the caller supplies them when adding the view.
   */
  @NonNull
  public static ActivityCreateEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflater uses it to create layout parameters for the root even
   * though attaching is done separately. Passing attachToParent true with a null parent throws a
   * NullPointerException at addView.
   */
  @NonNull
  public static ActivityCreateEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the new root itself rather than
    // the parent, and bind must receive that root.
    View root = inflater.inflate(R.layout.activity_create_event, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so the view is already in the parent even if bind then
      // throws for a missing child.
      parent.addView(root);
    }
    // bind works the same whether or not the root was attached, since its lookups start from the
    // root itself.
    return bind(root);
  }

  /**
   * Checks the required views one at a time in a fixed order, alphabetical by ID name, so when
   * several are missing the error names the first in that order. Lookups search the children of
   * rootView and their descendants, never rootView itself.
   */
  @NonNull
  public static ActivityCreateEventBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // Labelled block: the success path returns from inside it, so control reaches the code after
    // it only through a break, with id still holding the failing ID.
    missingId: {
      id = R.id.activity_cell;
      // The generic lookup casts to the declared type on assignment, so a view with this ID but a
      // different class fails here with a ClassCastException rather than later at use.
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

      id = R.id.toolbar;
      // Fetched as a plain View because only its own children are typed. ToolbarLayoutBinding.bind
      // does that typing and can throw for its own missing views.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built after every other lookup has passed, so a fault inside the toolbar is reported only
      // when all of this layout's views are present.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The root is not type-checked until this cast. If the layout's top element is not a
      // LinearLayout, this throws a ClassCastException after all lookups have passed.
      return new ActivityCreateEventBinding((LinearLayout) rootView, activityCell, capacityCell,
          capacityInputEditText, capacitySubtitle, capacityTitle, capacityTitleLeftColumn,
          descriptionCell, descriptionInputEditText, descriptionSubtitle, descriptionTitle,
          descriptionTopRow, difficultyLevelCell, emailCell, emailInputEditText, emailSubtitle,
          emailTitle, emailTitleLeftColumn, endTimeCell, eventLocationSubtitle, eventLocationText,
          eventLocationTitle, eventLocationTitleLeftColumn, eventNameCell, eventNameInputEditText,
          eventNameSubtitle, eventNameTitle, eventNameTitleLeftColumn, eventSubtitleTitleTv,
          eventTitleTv, locationCell, nextBt, progressbarIcon, startTimeCell, terrainCell,
          binding_toolbar);
    }
    // Reached only by a break, so id is the last ID assigned, the one whose lookup returned null.
    // getResourceName turns it into a readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with an exception rather than returning null, which keeps the non-null contract that
    // bind declares.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the event-editing form layout, whose root is a LinearLayout, and exposes thirty-four child
 * views as typed public fields: text inputs, their title and subtitle labels, container layouts,
 * ActionCell and PrimaryButton views, and an image. inflate creates the tree from the form layout
 * resource and hands its root to bind. bind looks up every child by id in a fixed order and builds
 * the binding only when all of them are found; otherwise it throws, naming the first absent id.
 * Fields never change after construction, so a binding stays tied to the one view tree it was
 * built from.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentEditEventFormBinding implements ViewBinding {
  /**
   * Reached only through getRoot. Unlike the announcement row, no public field aliases the root
   * here, because every public field comes from a child lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five ActionCell fields hold whatever bind found at their ids, cast to ActionCell. The
   * layout must declare that class at those ids, or bind throws ClassCastException.
   */
  @NonNull
  public final ActionCell activityCell;

  @NonNull
  public final ConstraintLayout capacityCell;

  /**
   * The four EditText fields are the editable views. The binding holds references to the live
   * views, so text read from or written to them reflects the screen directly.
   */
  @NonNull
  public final EditText capacityInput;

  @NonNull
  public final TextView capacitySubtitle;

  @NonNull
  public final TextView capacityTitle;

  @NonNull
  public final ConstraintLayout capacityTitleLeftColumn;

  @NonNull
  public final ConstraintLayout descriptionCell;

  @NonNull
  public final EditText descriptionInput;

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
  public final EditText emailInput;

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
  public final EditText eventNameInput;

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

  /**
   * Typed as PrimaryButton rather than a platform widget, so the view at next_bt must be that
   * class or a subclass of it for the cast in bind to pass.
   */
  @NonNull
  public final PrimaryButton nextBt;

  /**
   * The only ImageView in this binding. Like every field, it is non-null for the life of the
   * instance.
   */
  @NonNull
  public final ImageView progressbarIcon;

  @NonNull
  public final ActionCell startTimeCell;

  @NonNull
  public final ActionCell terrainCell;

  /**
   * Parameters are positional and many share a type; thirteen are TextView and ten are
   * ConstraintLayout. Swapping two of the same type in bind's call would still compile but wire a
   * field to the wrong view, so the order here and in bind must stay matched.
   */
  private FragmentEditEventFormBinding(@NonNull LinearLayout rootView,
      @NonNull ActionCell activityCell, @NonNull ConstraintLayout capacityCell,
      @NonNull EditText capacityInput, @NonNull TextView capacitySubtitle,
      @NonNull TextView capacityTitle, @NonNull ConstraintLayout capacityTitleLeftColumn,
      @NonNull ConstraintLayout descriptionCell, @NonNull EditText descriptionInput,
      @NonNull TextView descriptionSubtitle, @NonNull TextView descriptionTitle,
      @NonNull ConstraintLayout descriptionTopRow, @NonNull ActionCell difficultyLevelCell,
      @NonNull ConstraintLayout emailCell, @NonNull EditText emailInput,
      @NonNull TextView emailSubtitle, @NonNull TextView emailTitle,
      @NonNull ConstraintLayout emailTitleLeftColumn, @NonNull ActionCell endTimeCell,
      @NonNull TextView eventLocationSubtitle, @NonNull TextView eventLocationText,
      @NonNull TextView eventLocationTitle,
      @NonNull ConstraintLayout eventLocationTitleLeftColumn,
      @NonNull ConstraintLayout eventNameCell, @NonNull EditText eventNameInput,
      @NonNull TextView eventNameSubtitle, @NonNull TextView eventNameTitle,
      @NonNull ConstraintLayout eventNameTitleLeftColumn, @NonNull TextView eventSubtitleTitleTv,
      @NonNull TextView eventTitleTv, @NonNull ConstraintLayout locationCell,
      @NonNull PrimaryButton nextBt, @NonNull ImageView progressbarIcon,
      @NonNull ActionCell startTimeCell, @NonNull ActionCell terrainCell) {
    this.rootView = rootView;
    this.activityCell = activityCell;
    this.capacityCell = capacityCell;
    this.capacityInput = capacityInput;
    this.capacitySubtitle = capacitySubtitle;
    this.capacityTitle = capacityTitle;
    this.capacityTitleLeftColumn = capacityTitleLeftColumn;
    this.descriptionCell = descriptionCell;
    this.descriptionInput = descriptionInput;
    this.descriptionSubtitle = descriptionSubtitle;
    this.descriptionTitle = descriptionTitle;
    this.descriptionTopRow = descriptionTopRow;
    this.difficultyLevelCell = difficultyLevelCell;
    this.emailCell = emailCell;
    this.emailInput = emailInput;
    this.emailSubtitle = emailSubtitle;
    this.emailTitle = emailTitle;
    this.emailTitleLeftColumn = emailTitleLeftColumn;
    this.endTimeCell = endTimeCell;
    this.eventLocationSubtitle = eventLocationSubtitle;
    this.eventLocationText = eventLocationText;
    this.eventLocationTitle = eventLocationTitle;
    this.eventLocationTitleLeftColumn = eventLocationTitleLeftColumn;
    this.eventNameCell = eventNameCell;
    this.eventNameInput = eventNameInput;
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
  }

  /**
   * Narrows the return type to LinearLayout, so callers can use layout-specific methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditEventFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the inflated root as the returned view even when parent is given.
    // parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_edit_event_form, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here. Unlike the
      // bottom-sheet binding, this class has no single-argument inflate, so callers always pass
      // both values.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditEventFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in alphabetical order of id name. For example, if both email_input and
    // terrain_cell are missing, the loop stops at email_input, the fourteenth check. terrain_cell
    // is then never searched, and the message names email_input.
    missingId: {
      id = R.id.activity_cell;
      // A null result means no view with this id exists under rootView. A non-null result of
      // another class fails the implicit cast with ClassCastException, not with the missing-view
      // message.
      ActionCell activityCell = ViewBindings.findChildViewById(rootView, id);
      if (activityCell == null) {
        break missingId;
      }

      id = R.id.capacity_cell;
      ConstraintLayout capacityCell = ViewBindings.findChildViewById(rootView, id);
      if (capacityCell == null) {
        break missingId;
      }

      id = R.id.capacity_input;
      EditText capacityInput = ViewBindings.findChildViewById(rootView, id);
      if (capacityInput == null) {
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

      // Layout containers are fetched and kept like the inputs. Removing one from the layout
      // breaks bind even if no caller reads the field.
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

      id = R.id.description_input;
      EditText descriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInput == null) {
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

      id = R.id.email_input;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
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

      // The location group has no EditText lookup, only labels and containers. eventLocationText
      // is a plain TextView.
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

      id = R.id.event_name_input;
      EditText eventNameInput = ViewBindings.findChildViewById(rootView, id);
      if (eventNameInput == null) {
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

      // Checked after location_cell and before progressbar_icon. A missing button is reported only
      // if every earlier id was found.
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

      // Reached only when all thirty-four lookups succeeded. The argument order matches the
      // constructor's parameter list exactly, and the root cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentEditEventFormBinding((LinearLayout) rootView, activityCell, capacityCell,
          capacityInput, capacitySubtitle, capacityTitle, capacityTitleLeftColumn, descriptionCell,
          descriptionInput, descriptionSubtitle, descriptionTitle, descriptionTopRow,
          difficultyLevelCell, emailCell, emailInput, emailSubtitle, emailTitle, emailTitleLeftColumn,
          endTimeCell, eventLocationSubtitle, eventLocationText, eventLocationTitle,
          eventLocationTitleLeftColumn, eventNameCell, eventNameInput, eventNameSubtitle,
          eventNameTitle, eventNameTitleLeftColumn, eventSubtitleTitleTv, eventTitleTv, locationCell,
          nextBt, progressbarIcon, startTimeCell, terrainCell);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into a
    // name such as package:id/next_bt for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is all or nothing: no binding is returned when any single required view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

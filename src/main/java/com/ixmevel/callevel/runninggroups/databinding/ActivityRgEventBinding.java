/*
 * Wraps one inflated event-screen layout and exposes its child views as typed final fields, so
 * callers skip repeated id lookups. The static inflate methods turn the layout resource into a
 * view tree and hand its root to bind. bind resolves every required child by id, binds the nested
 * toolbar include through its own binding class, and then calls the private constructor with the
 * results. Lookup order matters only for error reporting: the first id that cannot be found stops
 * the binding with an exception naming that id. Instances are read-only holders with no behaviour
 * beyond getRoot.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.ixmevel.callevel.ui.header.SectionHeader;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityRgEventBinding implements ViewBinding {
  /**
   * Top of the bound tree. It is kept private and exposed only through getRoot, which the
   * ViewBinding interface requires, so callers can attach or display the whole hierarchy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper rather than a visible view. Its position follows the edges of the
   * views it references in the layout, so it has no content of its own to set.
   */
  @NonNull
  public final Barrier attendeePhotoBarrier;

  @NonNull
  public final View buttonDivider;

  @NonNull
  public final View eventHostDivider;

  @NonNull
  public final TextView rgBeFirstToJoinTxt;

  @NonNull
  public final ConstraintLayout rgEventActivityCell;

  @NonNull
  public final TextView rgEventActivityLevelAndTerrainTxt;

  @NonNull
  public final ImageView rgEventActivityTypeIcon;

  @NonNull
  public final TextView rgEventActivityTypeTxt;

  /**
   * The binding offers exactly three attendee image slots, each looked up by its own id.
   */
  @NonNull
  public final ShapeableImageView rgEventAttendeePhoto1;

  @NonNull
  public final ShapeableImageView rgEventAttendeePhoto2;

  @NonNull
  public final ShapeableImageView rgEventAttendeePhoto3;

  @NonNull
  public final TextView rgEventAttendeesLabel;

  @NonNull
  public final ConstraintLayout rgEventAttendeesView;

  @NonNull
  public final SecondaryButton rgEventAttendingBtn;

  @NonNull
  public final ConstraintLayout rgEventBtnView;

  @NonNull
  public final ConstraintLayout rgEventContactCell;

  @NonNull
  public final ImageView rgEventContactIcon;

  @NonNull
  public final TextView rgEventContactLabelText;

  @NonNull
  public final TextView rgEventDescription;

  @NonNull
  public final ConstraintLayout rgEventDetails;

  @NonNull
  public final TextView rgEventDetailsHeader;

  @NonNull
  public final TextView rgEventEmailTxt;

  @NonNull
  public final TertiaryButton rgEventEventFull;

  @NonNull
  public final ImageView rgEventHeaderPhoto;

  @NonNull
  public final ConstraintLayout rgEventHostCell;

  @NonNull
  public final TextView rgEventHostLabelText;

  @NonNull
  public final ShapeableImageView rgEventHostLogo;

  @NonNull
  public final TextView rgEventHostName;

  @NonNull
  public final ConstraintLayout rgEventLocationCell;

  @NonNull
  public final TextView rgEventLocationFormatTxt;

  @NonNull
  public final ImageView rgEventLocationIcon;

  @NonNull
  public final TextView rgEventLocationTxt;

  @NonNull
  public final PrimaryButton rgEventRsvpBtn;

  @NonNull
  public final ConstraintLayout rgEventTimeCell;

  @NonNull
  public final TextView rgEventTimeFormatTxt;

  @NonNull
  public final ImageView rgEventTimeIcon;

  @NonNull
  public final TextView rgEventTimeText;

  @NonNull
  public final SectionHeader sectionHeader;

  /**
   * Unlike the other fields this is a nested binding for the included toolbar, not a view. Its own
   * fields reach the toolbar's children, and its getRoot gives the included view.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Private, so the only way to get an instance is through bind, directly or via inflate, which
   * has already found every argument in the tree. The body stores each reference once into a final
   * field.
   */
  private ActivityRgEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier attendeePhotoBarrier, @NonNull View buttonDivider,
      @NonNull View eventHostDivider, @NonNull TextView rgBeFirstToJoinTxt,
      @NonNull ConstraintLayout rgEventActivityCell,
      @NonNull TextView rgEventActivityLevelAndTerrainTxt,
      @NonNull ImageView rgEventActivityTypeIcon, @NonNull TextView rgEventActivityTypeTxt,
      @NonNull ShapeableImageView rgEventAttendeePhoto1,
      @NonNull ShapeableImageView rgEventAttendeePhoto2,
      @NonNull ShapeableImageView rgEventAttendeePhoto3, @NonNull TextView rgEventAttendeesLabel,
      @NonNull ConstraintLayout rgEventAttendeesView, @NonNull SecondaryButton rgEventAttendingBtn,
      @NonNull ConstraintLayout rgEventBtnView, @NonNull ConstraintLayout rgEventContactCell,
      @NonNull ImageView rgEventContactIcon, @NonNull TextView rgEventContactLabelText,
      @NonNull TextView rgEventDescription, @NonNull ConstraintLayout rgEventDetails,
      @NonNull TextView rgEventDetailsHeader, @NonNull TextView rgEventEmailTxt,
      @NonNull TertiaryButton rgEventEventFull, @NonNull ImageView rgEventHeaderPhoto,
      @NonNull ConstraintLayout rgEventHostCell, @NonNull TextView rgEventHostLabelText,
      @NonNull ShapeableImageView rgEventHostLogo, @NonNull TextView rgEventHostName,
      @NonNull ConstraintLayout rgEventLocationCell,
      @NonNull TextView rgEventLocationFormatTxt, @NonNull ImageView rgEventLocationIcon,
      @NonNull TextView rgEventLocationTxt, @NonNull PrimaryButton rgEventRsvpBtn,
      @NonNull ConstraintLayout rgEventTimeCell, @NonNull TextView rgEventTimeFormatTxt,
      @NonNull ImageView rgEventTimeIcon, @NonNull TextView rgEventTimeText,
      @NonNull SectionHeader sectionHeader, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.attendeePhotoBarrier = attendeePhotoBarrier;
    this.buttonDivider = buttonDivider;
    this.eventHostDivider = eventHostDivider;
    this.rgBeFirstToJoinTxt = rgBeFirstToJoinTxt;
    this.rgEventActivityCell = rgEventActivityCell;
    this.rgEventActivityLevelAndTerrainTxt = rgEventActivityLevelAndTerrainTxt;
    this.rgEventActivityTypeIcon = rgEventActivityTypeIcon;
    this.rgEventActivityTypeTxt = rgEventActivityTypeTxt;
    this.rgEventAttendeePhoto1 = rgEventAttendeePhoto1;
    this.rgEventAttendeePhoto2 = rgEventAttendeePhoto2;
    this.rgEventAttendeePhoto3 = rgEventAttendeePhoto3;
    this.rgEventAttendeesLabel = rgEventAttendeesLabel;
    this.rgEventAttendeesView = rgEventAttendeesView;
    this.rgEventAttendingBtn = rgEventAttendingBtn;
    this.rgEventBtnView = rgEventBtnView;
    this.rgEventContactCell = rgEventContactCell;
    this.rgEventContactIcon = rgEventContactIcon;
    this.rgEventContactLabelText = rgEventContactLabelText;
    this.rgEventDescription = rgEventDescription;
    this.rgEventDetails = rgEventDetails;
    this.rgEventDetailsHeader = rgEventDetailsHeader;
    this.rgEventEmailTxt = rgEventEmailTxt;
    this.rgEventEventFull = rgEventEventFull;
    this.rgEventHeaderPhoto = rgEventHeaderPhoto;
    this.rgEventHostCell = rgEventHostCell;
    this.rgEventHostLabelText = rgEventHostLabelText;
    this.rgEventHostLogo = rgEventHostLogo;
    this.rgEventHostName = rgEventHostName;
    this.rgEventLocationCell = rgEventLocationCell;
    this.rgEventLocationFormatTxt = rgEventLocationFormatTxt;
    this.rgEventLocationIcon = rgEventLocationIcon;
    this.rgEventLocationTxt = rgEventLocationTxt;
    this.rgEventRsvpBtn = rgEventRsvpBtn;
    this.rgEventTimeCell = rgEventTimeCell;
    this.rgEventTimeFormatTxt = rgEventTimeFormatTxt;
    this.rgEventTimeIcon = rgEventTimeIcon;
    this.rgEventTimeText = rgEventTimeText;
    this.sectionHeader = sectionHeader;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Returns the same object that was passed to bind, already cast, so it holds the whole bound
   * hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent, LayoutInflater does not turn the
   * root element's layout_ attributes into layout params, so the caller must supply params when
   * adding the view somewhere.
   */
  @NonNull
  public static ActivityRgEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static ActivityRgEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching: passing true would make inflate
    // return the parent instead of the layout root, and bind needs the layout root. The parent is
    // still passed so the root gets layout params generated for that parent type.
    View root = inflater.inflate(R.layout.activity_rg_event, parent, false);
    // Attaching by hand afterwards gives the same end result as inflating with attachToRoot true,
    // while keeping a reference to the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any required id, so a layout edit that removes or
    // renames one of these views fails here at runtime, not at build time.
    return bind(root);
  }

  /**
   * Also works on a tree that was inflated elsewhere, as long as it is this layout. rootView must
   * be a ConstraintLayout, or the cast before the constructor call throws ClassCastException.
   */
  @NonNull
  public static ActivityRgEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup below assigns id before searching, so when a lookup returns null and breaks out
    // of this block, id still holds the one that failed. Example: if rg_event_contact_cell were
    // absent, the fifteen lookups before it succeed and id becomes R.id.rg_event_contact_cell. The
    // null check then breaks out, and the exception names that id.
    missingId: {
      id = R.id.attendee_photo_barrier;
      // findChildViewById searches below rootView by id and returns null rather than throwing when
      // nothing matches. Its generic return type is taken from the local variable, so a view of
      // the wrong class with this id fails with ClassCastException instead of the missing-view
      // exception.
      Barrier attendeePhotoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (attendeePhotoBarrier == null) {
        break missingId;
      }

      id = R.id.button_divider;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.event_host_divider;
      View eventHostDivider = ViewBindings.findChildViewById(rootView, id);
      if (eventHostDivider == null) {
        break missingId;
      }

      id = R.id.rg_be_first_to_join_txt;
      TextView rgBeFirstToJoinTxt = ViewBindings.findChildViewById(rootView, id);
      if (rgBeFirstToJoinTxt == null) {
        break missingId;
      }

      id = R.id.rg_event_activity_cell;
      ConstraintLayout rgEventActivityCell = ViewBindings.findChildViewById(rootView, id);
      if (rgEventActivityCell == null) {
        break missingId;
      }

      id = R.id.rg_event_activity_level_and_terrain_txt;
      TextView rgEventActivityLevelAndTerrainTxt = ViewBindings.findChildViewById(rootView, id);
      if (rgEventActivityLevelAndTerrainTxt == null) {
        break missingId;
      }

      id = R.id.rg_event_activity_type_icon;
      ImageView rgEventActivityTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (rgEventActivityTypeIcon == null) {
        break missingId;
      }

      id = R.id.rg_event_activity_type_txt;
      TextView rgEventActivityTypeTxt = ViewBindings.findChildViewById(rootView, id);
      if (rgEventActivityTypeTxt == null) {
        break missingId;
      }

      id = R.id.rg_event_attendee_photo1;
      ShapeableImageView rgEventAttendeePhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (rgEventAttendeePhoto1 == null) {
        break missingId;
      }

      id = R.id.rg_event_attendee_photo2;
      ShapeableImageView rgEventAttendeePhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (rgEventAttendeePhoto2 == null) {
        break missingId;
      }

      id = R.id.rg_event_attendee_photo3;
      ShapeableImageView rgEventAttendeePhoto3 = ViewBindings.findChildViewById(rootView, id);
      if (rgEventAttendeePhoto3 == null) {
        break missingId;
      }

      id = R.id.rg_event_attendees_label;
      TextView rgEventAttendeesLabel = ViewBindings.findChildViewById(rootView, id);
      if (rgEventAttendeesLabel == null) {
        break missingId;
      }

      id = R.id.rg_event_attendees_view;
      ConstraintLayout rgEventAttendeesView = ViewBindings.findChildViewById(rootView, id);
      if (rgEventAttendeesView == null) {
        break missingId;
      }

      id = R.id.rg_event_attending_btn;
      SecondaryButton rgEventAttendingBtn = ViewBindings.findChildViewById(rootView, id);
      if (rgEventAttendingBtn == null) {
        break missingId;
      }

      id = R.id.rg_event_btn_view;
      ConstraintLayout rgEventBtnView = ViewBindings.findChildViewById(rootView, id);
      if (rgEventBtnView == null) {
        break missingId;
      }

      id = R.id.rg_event_contact_cell;
      ConstraintLayout rgEventContactCell = ViewBindings.findChildViewById(rootView, id);
      if (rgEventContactCell == null) {
        break missingId;
      }

      id = R.id.rg_event_contact_icon;
      ImageView rgEventContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (rgEventContactIcon == null) {
        break missingId;
      }

      id = R.id.rg_event_contact_label_text;
      TextView rgEventContactLabelText = ViewBindings.findChildViewById(rootView, id);
      if (rgEventContactLabelText == null) {
        break missingId;
      }

      id = R.id.rg_event_description;
      TextView rgEventDescription = ViewBindings.findChildViewById(rootView, id);
      if (rgEventDescription == null) {
        break missingId;
      }

      id = R.id.rg_event_details;
      ConstraintLayout rgEventDetails = ViewBindings.findChildViewById(rootView, id);
      if (rgEventDetails == null) {
        break missingId;
      }

      id = R.id.rg_event_details_header;
      TextView rgEventDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (rgEventDetailsHeader == null) {
        break missingId;
      }

      id = R.id.rg_event_email_txt;
      TextView rgEventEmailTxt = ViewBindings.findChildViewById(rootView, id);
      if (rgEventEmailTxt == null) {
        break missingId;
      }

      // Visibility is not checked anywhere in this method. A view set to GONE still counts as
      // present, so every view, including ones shown only in some states, must exist in the
      // layout.
      id = R.id.rg_event_event_full;
      TertiaryButton rgEventEventFull = ViewBindings.findChildViewById(rootView, id);
      if (rgEventEventFull == null) {
        break missingId;
      }

      id = R.id.rg_event_header_photo;
      ImageView rgEventHeaderPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rgEventHeaderPhoto == null) {
        break missingId;
      }

      id = R.id.rg_event_host_cell;
      ConstraintLayout rgEventHostCell = ViewBindings.findChildViewById(rootView, id);
      if (rgEventHostCell == null) {
        break missingId;
      }

      id = R.id.rg_event_host_label_text;
      TextView rgEventHostLabelText = ViewBindings.findChildViewById(rootView, id);
      if (rgEventHostLabelText == null) {
        break missingId;
      }

      id = R.id.rg_event_host_logo;
      ShapeableImageView rgEventHostLogo = ViewBindings.findChildViewById(rootView, id);
      if (rgEventHostLogo == null) {
        break missingId;
      }

      id = R.id.rg_event_host_name;
      TextView rgEventHostName = ViewBindings.findChildViewById(rootView, id);
      if (rgEventHostName == null) {
        break missingId;
      }

      id = R.id.rg_event_location_cell;
      ConstraintLayout rgEventLocationCell = ViewBindings.findChildViewById(rootView, id);
      if (rgEventLocationCell == null) {
        break missingId;
      }

      id = R.id.rg_event_location_format_txt;
      TextView rgEventLocationFormatTxt = ViewBindings.findChildViewById(rootView, id);
      if (rgEventLocationFormatTxt == null) {
        break missingId;
      }

      id = R.id.rg_event_location_icon;
      ImageView rgEventLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (rgEventLocationIcon == null) {
        break missingId;
      }

      id = R.id.rg_event_location_txt;
      TextView rgEventLocationTxt = ViewBindings.findChildViewById(rootView, id);
      if (rgEventLocationTxt == null) {
        break missingId;
      }

      id = R.id.rg_event_rsvp_btn;
      PrimaryButton rgEventRsvpBtn = ViewBindings.findChildViewById(rootView, id);
      if (rgEventRsvpBtn == null) {
        break missingId;
      }

      id = R.id.rg_event_time_cell;
      ConstraintLayout rgEventTimeCell = ViewBindings.findChildViewById(rootView, id);
      if (rgEventTimeCell == null) {
        break missingId;
      }

      id = R.id.rg_event_time_format_txt;
      TextView rgEventTimeFormatTxt = ViewBindings.findChildViewById(rootView, id);
      if (rgEventTimeFormatTxt == null) {
        break missingId;
      }

      id = R.id.rg_event_time_icon;
      ImageView rgEventTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (rgEventTimeIcon == null) {
        break missingId;
      }

      id = R.id.rg_event_time_text;
      TextView rgEventTimeText = ViewBindings.findChildViewById(rootView, id);
      if (rgEventTimeText == null) {
        break missingId;
      }

      id = R.id.section_header;
      SectionHeader sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // The include is fetched as a plain View because the binding wraps it instead of exposing it
      // directly.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Binding of the include's children is handed to ToolbarLayoutBinding, so any checks on
      // views inside the toolbar happen there, not in this method.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // Reached only when all 39 lookups have succeeded. This is the single place rootView is
      // cast.
      return new ActivityRgEventBinding((ConstraintLayout) rootView, attendeePhotoBarrier,
          buttonDivider, eventHostDivider, rgBeFirstToJoinTxt, rgEventActivityCell,
          rgEventActivityLevelAndTerrainTxt, rgEventActivityTypeIcon, rgEventActivityTypeTxt,
          rgEventAttendeePhoto1, rgEventAttendeePhoto2, rgEventAttendeePhoto3,
          rgEventAttendeesLabel, rgEventAttendeesView, rgEventAttendingBtn, rgEventBtnView,
          rgEventContactCell, rgEventContactIcon, rgEventContactLabelText, rgEventDescription,
          rgEventDetails, rgEventDetailsHeader, rgEventEmailTxt, rgEventEventFull,
          rgEventHeaderPhoto, rgEventHostCell, rgEventHostLabelText, rgEventHostLogo,
          rgEventHostName, rgEventLocationCell, rgEventLocationFormatTxt, rgEventLocationIcon,
          rgEventLocationTxt, rgEventRsvpBtn, rgEventTimeCell, rgEventTimeFormatTxt,
          rgEventTimeIcon, rgEventTimeText, sectionHeader, binding_toolbarLayout);
    }
    // Converts the failing int id to its resource name in package:type/entry form, so the message
    // shows an entry such as id/rg_event_contact_cell instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception means a missing view surfaces at the moment of binding rather than as
    // a null field later, and callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

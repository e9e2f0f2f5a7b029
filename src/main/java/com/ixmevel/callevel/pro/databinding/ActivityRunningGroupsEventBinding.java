/*
 * Binds the views of the activity_running_groups_event layout to typed fields, so callers can
 * reach each one without their own findViewById calls. Both inflate overloads build the view tree
 * from that layout and pass its root to bind. bind looks up every required child by id in a fixed
 * order and builds the binding only when all of them are found. The included toolbar is wrapped in
 * its own ToolbarLayoutBinding rather than kept as a raw view. Once built, the binding holds final
 * references and does no further lookups, so callers read the fields directly.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.ixmevel.callevel.ui.header.SectionHeader;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityRunningGroupsEventBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out through getRoot; bind casts the view it
   * is given to ConstraintLayout, so the layout's top element has to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper placed by the views it references; it is bound like any
   * other view but draws nothing of its own.
   */
  @NonNull
  public final Barrier attendeePhotoBarrier;

  @NonNull
  public final View buttonDivider;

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
   * The three attendee photo slots are separate fields with fixed ids, so the layout offers
   * exactly three of them and code that fills them works with that fixed count.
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

  /**
   * Typed as the app's SecondaryButton, so the view under this id in the layout must be of that
   * class.
   */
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
   * Binding of the included toolbar layout, not the toolbar view itself; the views inside the
   * include are reached through its own fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  /**
   * Private so that only bind creates instances; every argument reaching here has already passed a
   * null check, so the NonNull markers hold for each field.
   */
  private ActivityRunningGroupsEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier attendeePhotoBarrier, @NonNull View buttonDivider,
      @NonNull TextView rgBeFirstToJoinTxt, @NonNull ConstraintLayout rgEventActivityCell,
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
      @NonNull SectionHeader sectionHeader, @NonNull ToolbarLayoutBinding toolbar) {
    // Plain field assignments; the binding keeps the same view objects found in the tree, so
    // changes made through a field show in the live layout.
    this.rootView = rootView;
    this.attendeePhotoBarrier = attendeePhotoBarrier;
    this.buttonDivider = buttonDivider;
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
    this.toolbar = toolbar;
  }

  /**
   * Returns the same ConstraintLayout that bind received; this is the view callers must attach for
   * the fields to point at views on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller has to place it.
   */
  @NonNull
  public static ActivityRunningGroupsEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRunningGroupsEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create fitting layout params for the root;
    // attaching is handled by hand below, so the layout's own root is returned rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_running_groups_event, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does the id lookups on the fresh tree; a layout missing a required id fails here with
    // the exception thrown by bind.
    return bind(root);
  }

  /**
   * Can also wrap a tree inflated elsewhere, but rootView must be this layout's root, since the
   * lookups search under it and it is cast to ConstraintLayout.
   */
  @NonNull
  public static ActivityRunningGroupsEventBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run in field order and stop at the first gap, so if both rg_event_details and
    // toolbar are absent, only rg_event_details is reported and the later ids are never searched.
    missingId: {
      id = R.id.attendee_photo_barrier;
      // findChildViewById returns null when no view under rootView has the id; its result type is
      // inferred from the variable, so the cast to Barrier happens on this assignment.
      Barrier attendeePhotoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (attendeePhotoBarrier == null) {
        break missingId;
      }

      id = R.id.button_divider;
      // buttonDivider is kept as a plain View, so a view of any class with this id passes the
      // lookup.
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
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
      // Photos 1 to 3 are checked one by one; with photo1 present but photo2 absent, the block
      // leaves with id equal to R.id.rg_event_attendee_photo2 and photo3 is never searched.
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
      // The assignment casts to SecondaryButton, so a view with this id but another class throws
      // ClassCastException here, not the missing-view NullPointerException at the end.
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

      id = R.id.rg_event_event_full;
      // Same typed cast as above, here to TertiaryButton, and to PrimaryButton for
      // rg_event_rsvp_btn further down.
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

      id = R.id.toolbar;
      // The toolbar include is first found as a plain View, so its class is not checked here; its
      // inner views are bound on the next step.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarLayoutBinding.bind receives the included root, and its result, not the view, goes
      // into the toolbar field.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // Reached only when every lookup succeeded; the cast of rootView to ConstraintLayout can
      // still throw ClassCastException if the layout's root is another class.
      return new ActivityRunningGroupsEventBinding((ConstraintLayout) rootView,
          attendeePhotoBarrier, buttonDivider, rgBeFirstToJoinTxt, rgEventActivityCell,
          rgEventActivityLevelAndTerrainTxt, rgEventActivityTypeIcon, rgEventActivityTypeTxt,
          rgEventAttendeePhoto1, rgEventAttendeePhoto2, rgEventAttendeePhoto3,
          rgEventAttendeesLabel, rgEventAttendeesView, rgEventAttendingBtn, rgEventBtnView,
          rgEventContactCell, rgEventContactIcon, rgEventContactLabelText, rgEventDescription,
          rgEventDetails, rgEventDetailsHeader, rgEventEmailTxt, rgEventEventFull,
          rgEventHeaderPhoto, rgEventHostCell, rgEventHostLabelText, rgEventHostLogo,
          rgEventHostName, rgEventLocationCell, rgEventLocationFormatTxt, rgEventLocationIcon,
          rgEventLocationTxt, rgEventRsvpBtn, rgEventTimeCell, rgEventTimeFormatTxt,
          rgEventTimeIcon, rgEventTimeText, sectionHeader, binding_toolbar);
    }
    // getResourceName gives the full name in package:type/entry form, so the message names the id,
    // for example ending in id/rg_event_rsvp_btn, rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, matching the null that findChildViewById
    // returned for it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or binds the add_debug_relay_virtual_event layout and holds direct references to its
 * views, so callers can skip their own id lookups. The caller gets an instance from one of the two
 * inflate methods or from bind. Both inflate methods end in bind. bind looks up every required
 * child id in a fixed order, wraps the toolbar subtree in its own binding, and passes everything
 * to the private constructor. If any id is absent, bind builds nothing and throws, naming the
 * first id it could not find. After construction the instance only hands out the stored views; it
 * attaches no listeners, adapters or text.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SingleSelectionCheckmarkCell;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * Holds one screen's views. Every reference is final and marked non-null, so a built instance
 * always has every view, and no field changes after bind returns.
 */
public final class AddDebugRelayVirtualEventBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot. Its type means the layout's top-level view
   * must be a NestedScrollView, or the cast in bind fails.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The public fields carry the camel-case form of the layout ids that bind looks up, for example
   * add_segment_cta becomes addSegmentCta. Callers read them directly instead of calling
   * findViewById.
   */
  @NonNull
  public final PrimaryButton addSegmentCta;

  @NonNull
  public final BaseTextView addSegmentInstructions;

  @NonNull
  public final BaseTextView addSegmentTitle;

  @NonNull
  public final PrimaryButton addToExisting;

  /**
   * Nothing in this class sets an adapter or layout manager on this list, so a caller that wants
   * rows shown has to supply both.
   */
  @NonNull
  public final RecyclerView addedSegmentsList;

  @NonNull
  public final BaseTextView addedSegmentsTitle;

  @NonNull
  public final BaseTextView completionDateValue;

  @NonNull
  public final BaseTextView eventCompletionDateLabel;

  @NonNull
  public final BaseEditText eventLogoEditText;

  @NonNull
  public final BaseTextView eventLogoLabel;

  @NonNull
  public final BaseEditText eventNameEditText;

  @NonNull
  public final BaseTextView eventNameLabel;

  @NonNull
  public final BaseTextView eventPrimaryColor;

  @NonNull
  public final BaseEditText eventPrimaryColorEditText;

  @NonNull
  public final BaseEditText eventStatusEditText;

  @NonNull
  public final BaseTextView eventStatusLabel;

  @NonNull
  public final BaseEditText eventSubeventEditText;

  @NonNull
  public final BaseTextView eventSubeventNameLabel;

  /**
   * These three buttons come back from bind with no click listeners attached here. The code that
   * owns the binding wires them to whatever picks and shows the dates.
   */
  @NonNull
  public final PrimaryButton pickCompletionDateButton;

  @NonNull
  public final PrimaryButton pickEndDateButton;

  @NonNull
  public final PrimaryButton pickStartDateButton;

  @NonNull
  public final BaseTextView raceEndLabel;

  @NonNull
  public final BaseTextView raceEndValue;

  @NonNull
  public final BaseEditText raceNameEditText;

  @NonNull
  public final BaseTextView raceNameLabel;

  @NonNull
  public final BaseEditText raceResultEditText;

  @NonNull
  public final BaseTextView raceResultNameLabel;

  @NonNull
  public final BaseTextView raceStartLabel;

  @NonNull
  public final BaseTextView raceStartValue;

  @NonNull
  public final BaseEditText segmentDistanceEditText;

  @NonNull
  public final BaseTextView segmentDistanceLabel;

  @NonNull
  public final BaseEditText segmentFullNameEditText;

  @NonNull
  public final BaseTextView segmentFullNameLabel;

  @NonNull
  public final BaseTextView segmentIsTeamCaptainLabel;

  @NonNull
  public final BaseEditText segmentPositionEditText;

  @NonNull
  public final BaseTextView segmentPositionLabel;

  @NonNull
  public final BaseEditText segmentStatusEditText;

  @NonNull
  public final BaseTextView segmentStatusLabel;

  /**
   * Unlike the text fields, this is a SingleSelectionCheckmarkCell. Its lookup in bind uses the id
   * segment_team_captain_checkBox exactly as spelled, with the capital B.
   */
  @NonNull
  public final SingleSelectionCheckmarkCell segmentTeamCaptainCheckBox;

  @NonNull
  public final BaseEditText segmentTripEditText;

  @NonNull
  public final BaseTextView segmentTripLabel;

  @NonNull
  public final BaseEditText segmentUserEditText;

  @NonNull
  public final BaseTextView segmentUserLabel;

  @NonNull
  public final BaseEditText teamNameEditText;

  @NonNull
  public final BaseTextView teamNameLabel;

  /**
   * Holds a nested ToolbarLayoutBinding rather than a raw View. bind wraps the view found under
   * toolbar_layout so callers can reach the toolbar's own children through this field.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Private so that bind is the only way in. bind calls it only after every lookup has returned a
   * non-null view, so the annotations hold for every instance that exists.
   */
  private AddDebugRelayVirtualEventBinding(@NonNull NestedScrollView rootView,
      @NonNull PrimaryButton addSegmentCta, @NonNull BaseTextView addSegmentInstructions,
      @NonNull BaseTextView addSegmentTitle, @NonNull PrimaryButton addToExisting,
      @NonNull RecyclerView addedSegmentsList, @NonNull BaseTextView addedSegmentsTitle,
      @NonNull BaseTextView completionDateValue, @NonNull BaseTextView eventCompletionDateLabel,
      @NonNull BaseEditText eventLogoEditText, @NonNull BaseTextView eventLogoLabel,
      @NonNull BaseEditText eventNameEditText, @NonNull BaseTextView eventNameLabel,
      @NonNull BaseTextView eventPrimaryColor,
      @NonNull BaseEditText eventPrimaryColorEditText, @NonNull BaseEditText eventStatusEditText,
      @NonNull BaseTextView eventStatusLabel, @NonNull BaseEditText eventSubeventEditText,
      @NonNull BaseTextView eventSubeventNameLabel,
      @NonNull PrimaryButton pickCompletionDateButton, @NonNull PrimaryButton pickEndDateButton,
      @NonNull PrimaryButton pickStartDateButton, @NonNull BaseTextView raceEndLabel,
      @NonNull BaseTextView raceEndValue, @NonNull BaseEditText raceNameEditText,
      @NonNull BaseTextView raceNameLabel, @NonNull BaseEditText raceResultEditText,
      @NonNull BaseTextView raceResultNameLabel, @NonNull BaseTextView raceStartLabel,
      @NonNull BaseTextView raceStartValue, @NonNull BaseEditText segmentDistanceEditText,
      @NonNull BaseTextView segmentDistanceLabel, @NonNull BaseEditText segmentFullNameEditText,
      @NonNull BaseTextView segmentFullNameLabel, @NonNull BaseTextView segmentIsTeamCaptainLabel,
      @NonNull BaseEditText segmentPositionEditText, @NonNull BaseTextView segmentPositionLabel,
      @NonNull BaseEditText segmentStatusEditText, @NonNull BaseTextView segmentStatusLabel,
      @NonNull SingleSelectionCheckmarkCell segmentTeamCaptainCheckBox,
      @NonNull BaseEditText segmentTripEditText, @NonNull BaseTextView segmentTripLabel,
      @NonNull BaseEditText segmentUserEditText, @NonNull BaseTextView segmentUserLabel,
      @NonNull BaseEditText teamNameEditText, @NonNull BaseTextView teamNameLabel,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    // Plain one-to-one copies of the arguments. The parameter order must match the argument order
    // in bind's return statement, because several neighbouring parameters share a type and a swap
    // would still compile.
    this.rootView = rootView;
    this.addSegmentCta = addSegmentCta;
    this.addSegmentInstructions = addSegmentInstructions;
    this.addSegmentTitle = addSegmentTitle;
    this.addToExisting = addToExisting;
    this.addedSegmentsList = addedSegmentsList;
    this.addedSegmentsTitle = addedSegmentsTitle;
    this.completionDateValue = completionDateValue;
    this.eventCompletionDateLabel = eventCompletionDateLabel;
    this.eventLogoEditText = eventLogoEditText;
    this.eventLogoLabel = eventLogoLabel;
    this.eventNameEditText = eventNameEditText;
    this.eventNameLabel = eventNameLabel;
    this.eventPrimaryColor = eventPrimaryColor;
    this.eventPrimaryColorEditText = eventPrimaryColorEditText;
    this.eventStatusEditText = eventStatusEditText;
    this.eventStatusLabel = eventStatusLabel;
    this.eventSubeventEditText = eventSubeventEditText;
    this.eventSubeventNameLabel = eventSubeventNameLabel;
    this.pickCompletionDateButton = pickCompletionDateButton;
    this.pickEndDateButton = pickEndDateButton;
    this.pickStartDateButton = pickStartDateButton;
    this.raceEndLabel = raceEndLabel;
    this.raceEndValue = raceEndValue;
    this.raceNameEditText = raceNameEditText;
    this.raceNameLabel = raceNameLabel;
    this.raceResultEditText = raceResultEditText;
    this.raceResultNameLabel = raceResultNameLabel;
    this.raceStartLabel = raceStartLabel;
    this.raceStartValue = raceStartValue;
    this.segmentDistanceEditText = segmentDistanceEditText;
    this.segmentDistanceLabel = segmentDistanceLabel;
    this.segmentFullNameEditText = segmentFullNameEditText;
    this.segmentFullNameLabel = segmentFullNameLabel;
    this.segmentIsTeamCaptainLabel = segmentIsTeamCaptainLabel;
    this.segmentPositionEditText = segmentPositionEditText;
    this.segmentPositionLabel = segmentPositionLabel;
    this.segmentStatusEditText = segmentStatusEditText;
    this.segmentStatusLabel = segmentStatusLabel;
    this.segmentTeamCaptainCheckBox = segmentTeamCaptainCheckBox;
    this.segmentTripEditText = segmentTripEditText;
    this.segmentTripLabel = segmentTripLabel;
    this.segmentUserEditText = segmentUserEditText;
    this.segmentUserLabel = segmentUserLabel;
    this.teamNameEditText = teamNameEditText;
    this.teamNameLabel = teamNameLabel;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Returns the same NestedScrollView that bind was given, typed narrowly. A fragment or activity
   * can hand it straight to setContentView or return it as its view.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root gets no layout params from a container, so
   * this suits callers that set the root as a whole screen.
   */
  @NonNull
  public static AddDebugRelayVirtualEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it directly.
   * When attachToParent is false, parent may be null, and is then only passed on to the inflater.
   */
  @NonNull
  public static AddDebugRelayVirtualEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true. With true,
    // LayoutInflater.inflate would return the parent instead of the layout's own root. bind would
    // then search from the wrong view and try to cast the parent to NestedScrollView. Giving the
    // parent here still lets the inflater build layout params for the root from it.
    View root = inflater.inflate(R.layout.add_debug_relay_virtual_event, parent, false);
    // Attaching by hand after inflation gives the same result as letting the inflater attach,
    // while root still points at the inflated layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated layouts go through the same checks as views bound later, so a layout lacking an id
    // fails the same way on both paths.
    return bind(root);
  }

  /**
   * Takes a view that is already inflated, from this method's inflate calls or from a caller such
   * as a fragment that inflated it elsewhere. It searches rootView's descendants for each required
   * id in turn. Each lookup goes through ViewBindings.findChildViewById, which gives null rather
   * than throwing when nothing matches.
   */
  @NonNull
  public static AddDebugRelayVirtualEventBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names exactly the view
    // that was not found.
    int id;
    // The labelled block has a single successful exit, the return at its end. Every failed lookup
    // breaks out of it and falls through to the throw below, so no partly filled binding is ever
    // built.
    missingId: {
      // The order of lookups below decides which id the error names when several are absent. For
      // example, if both event_name_label and team_name_label were absent, the eleven lookups
      // before event_name_label would succeed, the twelfth would break, and the message would name
      // event_name_label alone.
      id = R.id.add_segment_cta;
      PrimaryButton addSegmentCta = ViewBindings.findChildViewById(rootView, id);
      if (addSegmentCta == null) {
        break missingId;
      }

      id = R.id.add_segment_instructions;
      BaseTextView addSegmentInstructions = ViewBindings.findChildViewById(rootView, id);
      if (addSegmentInstructions == null) {
        break missingId;
      }

      id = R.id.add_segment_title;
      BaseTextView addSegmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (addSegmentTitle == null) {
        break missingId;
      }

      id = R.id.add_to_existing;
      PrimaryButton addToExisting = ViewBindings.findChildViewById(rootView, id);
      if (addToExisting == null) {
        break missingId;
      }

      id = R.id.added_segments_list;
      RecyclerView addedSegmentsList = ViewBindings.findChildViewById(rootView, id);
      if (addedSegmentsList == null) {
        break missingId;
      }

      id = R.id.added_segments_title;
      BaseTextView addedSegmentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (addedSegmentsTitle == null) {
        break missingId;
      }

      id = R.id.completion_date_value;
      BaseTextView completionDateValue = ViewBindings.findChildViewById(rootView, id);
      if (completionDateValue == null) {
        break missingId;
      }

      id = R.id.event_completion_date_label;
      BaseTextView eventCompletionDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventCompletionDateLabel == null) {
        break missingId;
      }

      id = R.id.event_logo_edit_text;
      BaseEditText eventLogoEditText = ViewBindings.findChildViewById(rootView, id);
      if (eventLogoEditText == null) {
        break missingId;
      }

      id = R.id.event_logo_label;
      BaseTextView eventLogoLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventLogoLabel == null) {
        break missingId;
      }

      id = R.id.event_name_edit_text;
      BaseEditText eventNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (eventNameEditText == null) {
        break missingId;
      }

      id = R.id.event_name_label;
      BaseTextView eventNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventNameLabel == null) {
        break missingId;
      }

      id = R.id.event_primary_color;
      BaseTextView eventPrimaryColor = ViewBindings.findChildViewById(rootView, id);
      if (eventPrimaryColor == null) {
        break missingId;
      }

      id = R.id.event_primary_color_edit_text;
      BaseEditText eventPrimaryColorEditText = ViewBindings.findChildViewById(rootView, id);
      if (eventPrimaryColorEditText == null) {
        break missingId;
      }

      id = R.id.event_status_edit_text;
      BaseEditText eventStatusEditText = ViewBindings.findChildViewById(rootView, id);
      if (eventStatusEditText == null) {
        break missingId;
      }

      id = R.id.event_status_label;
      BaseTextView eventStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventStatusLabel == null) {
        break missingId;
      }

      id = R.id.event_subevent_edit_text;
      BaseEditText eventSubeventEditText = ViewBindings.findChildViewById(rootView, id);
      if (eventSubeventEditText == null) {
        break missingId;
      }

      id = R.id.event_subevent_name_label;
      BaseTextView eventSubeventNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventSubeventNameLabel == null) {
        break missingId;
      }

      id = R.id.pick_completion_date_button;
      PrimaryButton pickCompletionDateButton = ViewBindings.findChildViewById(rootView, id);
      if (pickCompletionDateButton == null) {
        break missingId;
      }

      id = R.id.pick_end_date_button;
      PrimaryButton pickEndDateButton = ViewBindings.findChildViewById(rootView, id);
      if (pickEndDateButton == null) {
        break missingId;
      }

      id = R.id.pick_start_date_button;
      PrimaryButton pickStartDateButton = ViewBindings.findChildViewById(rootView, id);
      if (pickStartDateButton == null) {
        break missingId;
      }

      id = R.id.race_end_label;
      BaseTextView raceEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (raceEndLabel == null) {
        break missingId;
      }

      id = R.id.race_end_value;
      BaseTextView raceEndValue = ViewBindings.findChildViewById(rootView, id);
      if (raceEndValue == null) {
        break missingId;
      }

      id = R.id.race_name_edit_text;
      BaseEditText raceNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (raceNameEditText == null) {
        break missingId;
      }

      id = R.id.race_name_label;
      BaseTextView raceNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (raceNameLabel == null) {
        break missingId;
      }

      id = R.id.race_result_edit_text;
      BaseEditText raceResultEditText = ViewBindings.findChildViewById(rootView, id);
      if (raceResultEditText == null) {
        break missingId;
      }

      id = R.id.race_result_name_label;
      BaseTextView raceResultNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (raceResultNameLabel == null) {
        break missingId;
      }

      id = R.id.race_start_label;
      BaseTextView raceStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (raceStartLabel == null) {
        break missingId;
      }

      id = R.id.race_start_value;
      BaseTextView raceStartValue = ViewBindings.findChildViewById(rootView, id);
      if (raceStartValue == null) {
        break missingId;
      }

      id = R.id.segment_distance_edit_text;
      BaseEditText segmentDistanceEditText = ViewBindings.findChildViewById(rootView, id);
      if (segmentDistanceEditText == null) {
        break missingId;
      }

      id = R.id.segment_distance_label;
      BaseTextView segmentDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (segmentDistanceLabel == null) {
        break missingId;
      }

      id = R.id.segment_full_name_edit_text;
      BaseEditText segmentFullNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (segmentFullNameEditText == null) {
        break missingId;
      }

      id = R.id.segment_full_name_label;
      BaseTextView segmentFullNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (segmentFullNameLabel == null) {
        break missingId;
      }

      id = R.id.segment_is_team_captain_label;
      BaseTextView segmentIsTeamCaptainLabel = ViewBindings.findChildViewById(rootView, id);
      if (segmentIsTeamCaptainLabel == null) {
        break missingId;
      }

      id = R.id.segment_position_edit_text;
      BaseEditText segmentPositionEditText = ViewBindings.findChildViewById(rootView, id);
      if (segmentPositionEditText == null) {
        break missingId;
      }

      id = R.id.segment_position_label;
      BaseTextView segmentPositionLabel = ViewBindings.findChildViewById(rootView, id);
      if (segmentPositionLabel == null) {
        break missingId;
      }

      id = R.id.segment_status_edit_text;
      BaseEditText segmentStatusEditText = ViewBindings.findChildViewById(rootView, id);
      if (segmentStatusEditText == null) {
        break missingId;
      }

      id = R.id.segment_status_label;
      BaseTextView segmentStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (segmentStatusLabel == null) {
        break missingId;
      }

      // Assigned from a generic lookup. A view under this id that is not a
      // SingleSelectionCheckmarkCell would fail with a ClassCastException here instead of taking
      // the missing-id path.
      id = R.id.segment_team_captain_checkBox;
      SingleSelectionCheckmarkCell segmentTeamCaptainCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (segmentTeamCaptainCheckBox == null) {
        break missingId;
      }

      id = R.id.segment_trip_edit_text;
      BaseEditText segmentTripEditText = ViewBindings.findChildViewById(rootView, id);
      if (segmentTripEditText == null) {
        break missingId;
      }

      id = R.id.segment_trip_label;
      BaseTextView segmentTripLabel = ViewBindings.findChildViewById(rootView, id);
      if (segmentTripLabel == null) {
        break missingId;
      }

      id = R.id.segment_user_edit_text;
      BaseEditText segmentUserEditText = ViewBindings.findChildViewById(rootView, id);
      if (segmentUserEditText == null) {
        break missingId;
      }

      id = R.id.segment_user_label;
      BaseTextView segmentUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (segmentUserLabel == null) {
        break missingId;
      }

      id = R.id.team_name_edit_text;
      BaseEditText teamNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (teamNameEditText == null) {
        break missingId;
      }

      id = R.id.team_name_label;
      BaseTextView teamNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (teamNameLabel == null) {
        break missingId;
      }

      // Fetched as a plain View because the toolbar is wrapped by its own binding class rather
      // than stored as a widget. Only its presence is checked at this step.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Delegates to ToolbarLayoutBinding.bind. That method checks the toolbar's children itself,
      // so a gap inside the toolbar fails there, not through this method's missingId block.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast requires rootView to be a NestedScrollView. Passing any other root, for instance
      // an inner view of the same layout, throws ClassCastException after every lookup has passed.
      return new AddDebugRelayVirtualEventBinding((NestedScrollView) rootView, addSegmentCta,
          addSegmentInstructions, addSegmentTitle, addToExisting, addedSegmentsList,
          addedSegmentsTitle, completionDateValue, eventCompletionDateLabel, eventLogoEditText,
          eventLogoLabel, eventNameEditText, eventNameLabel, eventPrimaryColor,
          eventPrimaryColorEditText, eventStatusEditText, eventStatusLabel, eventSubeventEditText,
          eventSubeventNameLabel, pickCompletionDateButton, pickEndDateButton, pickStartDateButton,
          raceEndLabel, raceEndValue, raceNameEditText, raceNameLabel, raceResultEditText,
          raceResultNameLabel, raceStartLabel, raceStartValue, segmentDistanceEditText,
          segmentDistanceLabel, segmentFullNameEditText, segmentFullNameLabel,
          segmentIsTeamCaptainLabel, segmentPositionEditText, segmentPositionLabel,
          segmentStatusEditText, segmentStatusLabel, segmentTeamCaptainCheckBox,
          segmentTripEditText, segmentTripLabel, segmentUserEditText, segmentUserLabel,
          teamNameEditText, teamNameLabel, binding_toolbarLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so the message names the layout id instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name. A layout edit that drops or
    // renames any id used above therefore fails at bind time, on the first mismatch in lookup
    // order, rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the inflated add_debug_relay_virtual_event layout to typed view references, so callers
 * reach its buttons, edit texts, segment list and checkmark cell without repeating id lookups.
 * Either inflate overload inflates the layout and passes the resulting root to bind. bind looks up
 * each required child by id in a fixed order and builds the binding through the private
 * constructor. The first lookup that finds nothing stops the sequence and throws a
 * NullPointerException naming that id, so a binding exists only once every listed view was found.
 * The root must be a NestedScrollView, because bind casts it before constructing.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SingleSelectionCheckmarkCell;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * The constructor is private, so instances come only from inflate or bind. Every field is final
 * and set once, so the references stay fixed for the life of the binding, while the views they
 * point to can still be changed.
 */
public final class AddDebugRelayVirtualEventBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind stores the same object it was given, after casting it, and
   * getRoot hands it back to whoever places the screen in a window or container.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final PrimaryButton addSegmentCta;

  @NonNull
  public final PrimaryButton addToExisting;

  /**
   * The binding sets no adapter or layout manager on this RecyclerView; the caller must supply
   * both before any rows appear.
   */
  @NonNull
  public final RecyclerView addedSegmentsList;

  @NonNull
  public final BaseTextView completionDateValue;

  @NonNull
  public final BaseEditText eventLogoEditText;

  @NonNull
  public final BaseEditText eventNameEditText;

  @NonNull
  public final BaseEditText eventPrimaryColorEditText;

  @NonNull
  public final BaseEditText eventStatusEditText;

  @NonNull
  public final BaseEditText eventSubeventEditText;

  @NonNull
  public final PrimaryButton pickCompletionDateButton;

  @NonNull
  public final PrimaryButton pickEndDateButton;

  @NonNull
  public final PrimaryButton pickStartDateButton;

  @NonNull
  public final BaseTextView raceEndValue;

  @NonNull
  public final BaseEditText raceNameEditText;

  @NonNull
  public final BaseEditText raceResultEditText;

  @NonNull
  public final BaseTextView raceStartValue;

  @NonNull
  public final BaseEditText segmentDistanceEditText;

  @NonNull
  public final BaseEditText segmentFirstNameEditText;

  @NonNull
  public final BaseEditText segmentLastNameEditText;

  @NonNull
  public final BaseEditText segmentPositionEditText;

  @NonNull
  public final BaseEditText segmentStatusEditText;

  @NonNull
  public final SingleSelectionCheckmarkCell segmentTeamCaptainCheckBox;

  @NonNull
  public final BaseEditText segmentTripEditText;

  @NonNull
  public final BaseEditText segmentUserEditText;

  @NonNull
  public final BaseEditText teamNameEditText;

  /**
   * Parameter order must match the argument list in bind exactly. Many neighbouring parameters
   * share a type (BaseTextView, BaseEditText, PrimaryButton), so swapping two still compiles but
   * wires fields to the wrong views. Labels, titles and the toolbar binding are passed in too, but
   * only the views assigned below become fields that callers can reach.
   */
  private AddDebugRelayVirtualEventBinding(@NonNull NestedScrollView rootView,
      @NonNull PrimaryButton addSegmentCta, @NonNull BaseTextView addSegmentInstructions,
      @NonNull BaseTextView addSegmentTitle, @NonNull PrimaryButton addToExisting,
      @NonNull RecyclerView addedSegmentsList, @NonNull BaseTextView addedSegmentsTitle,
      @NonNull BaseTextView completionDateValue,
      @NonNull BaseTextView eventCompletionDateLabel, @NonNull BaseEditText eventLogoEditText,
      @NonNull BaseTextView eventLogoLabel, @NonNull BaseEditText eventNameEditText,
      @NonNull BaseTextView eventNameLabel, @NonNull BaseTextView eventPrimaryColor,
      @NonNull BaseEditText eventPrimaryColorEditText,
      @NonNull BaseEditText eventStatusEditText, @NonNull BaseTextView eventStatusLabel,
      @NonNull BaseEditText eventSubeventEditText,
      @NonNull BaseTextView eventSubeventNameLabel,
      @NonNull PrimaryButton pickCompletionDateButton,
      @NonNull PrimaryButton pickEndDateButton, @NonNull PrimaryButton pickStartDateButton,
      @NonNull BaseTextView raceEndLabel, @NonNull BaseTextView raceEndValue,
      @NonNull BaseEditText raceNameEditText, @NonNull BaseTextView raceNameLabel,
      @NonNull BaseEditText raceResultEditText, @NonNull BaseTextView raceResultNameLabel,
      @NonNull BaseTextView raceStartLabel, @NonNull BaseTextView raceStartValue,
      @NonNull BaseEditText segmentDistanceEditText,
      @NonNull BaseTextView segmentDistanceLabel,
      @NonNull BaseEditText segmentFirstNameEditText,
      @NonNull BaseTextView segmentFirstNameLabel,
      @NonNull BaseTextView segmentIsTeamCaptainLabel,
      @NonNull BaseEditText segmentLastNameEditText, @NonNull BaseTextView segmentLastNameLabel,
      @NonNull BaseEditText segmentPositionEditText, @NonNull BaseTextView segmentPositionLabel,
      @NonNull BaseEditText segmentStatusEditText, @NonNull BaseTextView segmentStatusLabel,
      @NonNull SingleSelectionCheckmarkCell segmentTeamCaptainCheckBox,
      @NonNull BaseEditText segmentTripEditText, @NonNull BaseTextView segmentTripLabel,
      @NonNull BaseEditText segmentUserEditText, @NonNull BaseTextView segmentUserLabel,
      @NonNull BaseEditText teamNameEditText, @NonNull BaseTextView teamNameLabel,
      @NonNull ToolbarLayoutBinding toolbar) {
    // Each field holds a reference to the live view, so text set through a field changes what is
    // on screen.
    this.rootView = rootView;
    this.addSegmentCta = addSegmentCta;
    this.addToExisting = addToExisting;
    this.addedSegmentsList = addedSegmentsList;
    this.completionDateValue = completionDateValue;
    this.eventLogoEditText = eventLogoEditText;
    this.eventNameEditText = eventNameEditText;
    this.eventPrimaryColorEditText = eventPrimaryColorEditText;
    this.eventStatusEditText = eventStatusEditText;
    this.eventSubeventEditText = eventSubeventEditText;
    this.pickCompletionDateButton = pickCompletionDateButton;
    this.pickEndDateButton = pickEndDateButton;
    this.pickStartDateButton = pickStartDateButton;
    this.raceEndValue = raceEndValue;
    this.raceNameEditText = raceNameEditText;
    this.raceResultEditText = raceResultEditText;
    this.raceStartValue = raceStartValue;
    this.segmentDistanceEditText = segmentDistanceEditText;
    this.segmentFirstNameEditText = segmentFirstNameEditText;
    this.segmentLastNameEditText = segmentLastNameEditText;
    this.segmentPositionEditText = segmentPositionEditText;
    this.segmentStatusEditText = segmentStatusEditText;
    this.segmentTeamCaptainCheckBox = segmentTeamCaptainCheckBox;
    this.segmentTripEditText = segmentTripEditText;
    this.segmentUserEditText = segmentUserEditText;
    this.teamNameEditText = teamNameEditText;
  }

  /**
   * Returns NestedScrollView rather than plain View, so callers that need scrolling calls avoid a
   * cast; every call returns the same instance.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is not attached
   * anywhere. Whoever adds it later supplies the params.
   */
  @NonNull
  public static AddDebugRelayVirtualEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false here means the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null it still supplies layout params for the root, even though it is not
   * attached through the inflater. If attachToParent is true, parent must not be null, or addView
   * throws a NullPointerException.
   */
  @NonNull
  public static AddDebugRelayVirtualEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent,
    // which is the view bind needs to search and cast.
    View root = inflater.inflate(R.layout.add_debug_relay_virtual_event, parent, false);
    // Attaching happens before bind, so if bind then throws for a missing view, the root stays
    // added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere as well as one from inflate. The lookups search beneath
   * rootView, and the final cast requires rootView itself to be a NestedScrollView, or a
   * ClassCastException follows after every lookup has succeeded.
   */
  @NonNull
  public static AddDebugRelayVirtualEventBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before each lookup, so after any break it still
    // holds the id whose lookup returned null; the error path below reads it.
    int id;
    // A break leaves this block for the error path, and the return inside it is the only way to
    // succeed. Example: if add_segment_cta and add_segment_instructions are found but
    // add_segment_title is not, id equals R.id.add_segment_title at the break, the later lookups
    // are skipped, and the exception names add_segment_title.
    missingId: {
      id = R.id.add_segment_cta;
      // findChildViewById returns null when no view under rootView has this id. Its generic result
      // takes its type from this local, so a view with the right id but the wrong class fails here
      // with a ClassCastException rather than the missing-view error.
      PrimaryButton addSegmentCta = ViewBindings.findChildViewById(rootView, id);
      if (addSegmentCta == null) {
        // Only the first missing view is ever reported, even if several are absent.
        break missingId;
      }

      // Labels and titles are required just like the editable views, so removing one from the
      // layout makes bind throw, although the binding keeps no field for it.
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

      // A view with this id that is not a RecyclerView fails at this assignment with a
      // ClassCastException.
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

      // The three pick buttons are looked up in completion, end, start order, which follows the
      // alphabetical order of their ids, not their order on screen.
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

      // The segment views that follow are checked one after another, so a missing segment field is
      // reported before any later team or toolbar view is examined.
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

      id = R.id.segment_first_name_edit_text;
      BaseEditText segmentFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (segmentFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.segment_first_name_label;
      BaseTextView segmentFirstNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (segmentFirstNameLabel == null) {
        break missingId;
      }

      id = R.id.segment_is_team_captain_label;
      BaseTextView segmentIsTeamCaptainLabel = ViewBindings.findChildViewById(rootView, id);
      if (segmentIsTeamCaptainLabel == null) {
        break missingId;
      }

      id = R.id.segment_last_name_edit_text;
      BaseEditText segmentLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (segmentLastNameEditText == null) {
        break missingId;
      }

      id = R.id.segment_last_name_label;
      BaseTextView segmentLastNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (segmentLastNameLabel == null) {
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

      // The id spelling, including the capital B in checkBox, must match the layout exactly. The
      // view found must be a SingleSelectionCheckmarkCell or the assignment throws.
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

      // team_name_edit_text and team_name_label are the last plain views checked before the
      // toolbar.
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

      // The toolbar is looked up as a plain View because ToolbarLayoutBinding.bind takes a View
      // and does its own typing.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built last, so a missing view in this layout is reported before anything inside the
      // toolbar is bound.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // Reached only when every lookup above returned a view. The argument order mirrors the
      // constructor's parameter list, and the cast is the last step that can throw.
      return new AddDebugRelayVirtualEventBinding((NestedScrollView) rootView, addSegmentCta,
          addSegmentInstructions, addSegmentTitle, addToExisting, addedSegmentsList,
          addedSegmentsTitle, completionDateValue, eventCompletionDateLabel, eventLogoEditText,
          eventLogoLabel, eventNameEditText, eventNameLabel, eventPrimaryColor,
          eventPrimaryColorEditText, eventStatusEditText, eventStatusLabel, eventSubeventEditText,
          eventSubeventNameLabel, pickCompletionDateButton, pickEndDateButton, pickStartDateButton,
          raceEndLabel, raceEndValue, raceNameEditText, raceNameLabel, raceResultEditText,
          raceResultNameLabel, raceStartLabel, raceStartValue, segmentDistanceEditText,
          segmentDistanceLabel, segmentFirstNameEditText, segmentFirstNameLabel,
          segmentIsTeamCaptainLabel, segmentLastNameEditText, segmentLastNameLabel,
          segmentPositionEditText, segmentPositionLabel, segmentStatusEditText, segmentStatusLabel,
          segmentTeamCaptainCheckBox, segmentTripEditText, segmentTripLabel, segmentUserEditText,
          segmentUserLabel, teamNameEditText, teamNameLabel, binding_toolbar);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // points at the exact layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name. A NullPointerException is thrown even
    // though no null was dereferenced, so a caller catching NullPointerException also catches
    // this.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

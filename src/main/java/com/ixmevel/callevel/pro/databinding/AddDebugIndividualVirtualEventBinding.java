/*
 * Binds a debug form for adding a virtual event and its races to a typed holder rooted at a
 * NestedScrollView. Either inflate method expands the layout and passes the root to bind. bind
 * walks thirty required ids in a fixed order, stops at the first one it cannot find and reports it
 * by resource name; otherwise it builds the holder in one constructor call. The form's inputs,
 * value displays, date-pick buttons, add button and added-races list are then read through final
 * public fields, and the root through getRoot.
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
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * Instances are immutable once built: the private constructor assigns every public field exactly
 * once, and each is non-null for the life of the holder.
 */
public final class AddDebugIndividualVirtualEventBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final PrimaryButton addRaceCta;

  @NonNull
  public final RecyclerView addedRacesList;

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
  public final BaseEditText raceDistanceEditText;

  @NonNull
  public final BaseTextView raceEndValue;

  @NonNull
  public final BaseEditText raceNameEditText;

  @NonNull
  public final BaseEditText raceResultEditText;

  @NonNull
  public final BaseTextView raceStartValue;

  /**
   * Arguments are positional and follow bind's lookup order. Many share the type BaseTextView or
   * BaseEditText, so swapping two still compiles but binds the wrong view. Any change here must be
   * matched in the call at the end of bind.
   */
  private AddDebugIndividualVirtualEventBinding(@NonNull NestedScrollView rootView,
      @NonNull BaseTextView addDebugRaceTitle, @NonNull PrimaryButton addRaceCta,
      @NonNull RecyclerView addedRacesList, @NonNull BaseTextView addedRacesTitle,
      @NonNull BaseTextView completionDateValue, @NonNull BaseTextView eventCompletionDateLabel,
      @NonNull BaseEditText eventLogoEditText, @NonNull BaseTextView eventLogoLabel,
      @NonNull BaseEditText eventNameEditText, @NonNull BaseTextView eventNameLabel,
      @NonNull BaseTextView eventPrimaryColor, @NonNull BaseEditText eventPrimaryColorEditText,
      @NonNull BaseEditText eventStatusEditText, @NonNull BaseTextView eventStatusLabel,
      @NonNull BaseEditText eventSubeventEditText, @NonNull BaseTextView eventSubeventNameLabel,
      @NonNull PrimaryButton pickCompletionDateButton, @NonNull PrimaryButton pickEndDateButton,
      @NonNull PrimaryButton pickStartDateButton, @NonNull BaseEditText raceDistanceEditText,
      @NonNull BaseTextView raceDistanceLabel, @NonNull BaseTextView raceEndLabel,
      @NonNull BaseTextView raceEndValue, @NonNull BaseEditText raceNameEditText,
      @NonNull BaseTextView raceNameLabel, @NonNull BaseEditText raceResultEditText,
      @NonNull BaseTextView raceResultNameLabel, @NonNull BaseTextView raceStartLabel,
      @NonNull BaseTextView raceStartValue, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.addRaceCta = addRaceCta;
    this.addedRacesList = addedRacesList;
    this.completionDateValue = completionDateValue;
    this.eventLogoEditText = eventLogoEditText;
    this.eventNameEditText = eventNameEditText;
    this.eventPrimaryColorEditText = eventPrimaryColorEditText;
    this.eventStatusEditText = eventStatusEditText;
    this.eventSubeventEditText = eventSubeventEditText;
    this.pickCompletionDateButton = pickCompletionDateButton;
    this.pickEndDateButton = pickEndDateButton;
    this.pickStartDateButton = pickStartDateButton;
    this.raceDistanceEditText = raceDistanceEditText;
    this.raceEndValue = raceEndValue;
    this.raceNameEditText = raceNameEditText;
    this.raceResultEditText = raceResultEditText;
    this.raceStartValue = raceStartValue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the root that bind cast from the inflated view, the same object that inflate added
    // to the parent when asked.
    return rootView;
  }

  @NonNull
  public static AddDebugIndividualVirtualEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and never attaches, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDebugIndividualVirtualEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand: the inflater is told false, then addView runs on the
    // parent. So attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.add_debug_individual_virtual_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called directly on a root inflated elsewhere. The only things checked are that
   * each id resolves under that root and that the root casts to NestedScrollView.
   */
  @NonNull
  public static AddDebugIndividualVirtualEventBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // The labeled block serves as an early exit. Every step stores its id in id before searching,
    // so breaking out leaves id holding exactly the id that was not found, and the code after the
    // block runs only on failure.
    missingId: {
      // Lookups follow alphabetical id order, so the reported view is the first missing one in
      // that order, not necessarily the first in the layout. Only that one is reported, even if
      // several are absent.
      id = R.id.add_debug_race_title;
      BaseTextView addDebugRaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (addDebugRaceTitle == null) {
        break missingId;
      }

      id = R.id.add_race_cta;
      PrimaryButton addRaceCta = ViewBindings.findChildViewById(rootView, id);
      if (addRaceCta == null) {
        break missingId;
      }

      id = R.id.added_races_list;
      RecyclerView addedRacesList = ViewBindings.findChildViewById(rootView, id);
      if (addedRacesList == null) {
        break missingId;
      }

      id = R.id.added_races_title;
      BaseTextView addedRacesTitle = ViewBindings.findChildViewById(rootView, id);
      if (addedRacesTitle == null) {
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

      // This id and the next are separate entries and both must exist, so removing either from the
      // layout makes bind fail at that step.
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

      id = R.id.race_distance_edit_text;
      BaseEditText raceDistanceEditText = ViewBindings.findChildViewById(rootView, id);
      if (raceDistanceEditText == null) {
        break missingId;
      }

      id = R.id.race_distance_label;
      BaseTextView raceDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (raceDistanceLabel == null) {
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

      // The toolbar is found as a plain View and then handed to its own binding, so its children
      // are reached through that nested binding rather than through fields here.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested binding always receives a real view.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // Reached only after all thirty lookups succeed. The cast assumes the layout root is a
      // NestedScrollView and throws ClassCastException otherwise.
      return new AddDebugIndividualVirtualEventBinding((NestedScrollView) rootView,
          addDebugRaceTitle, addRaceCta, addedRacesList, addedRacesTitle, completionDateValue,
          eventCompletionDateLabel, eventLogoEditText, eventLogoLabel, eventNameEditText,
          eventNameLabel, eventPrimaryColor, eventPrimaryColorEditText, eventStatusEditText,
          eventStatusLabel, eventSubeventEditText, eventSubeventNameLabel, pickCompletionDateButton,
          pickEndDateButton, pickStartDateButton, raceDistanceEditText, raceDistanceLabel,
          raceEndLabel, raceEndValue, raceNameEditText, raceNameLabel, raceResultEditText,
          raceResultNameLabel, raceStartLabel, raceStartValue, binding_toolbar);
    }
    // Reached only through a break, and getResourceName turns the numeric id into its resource
    // name for the message. For example, if every view is present except race_end_value, the first
    // twenty-two lookups succeed and the twenty-third breaks with id set to R.id.race_end_value.
    // The error then names that id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time, so no public
    // field is ever left null for later use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

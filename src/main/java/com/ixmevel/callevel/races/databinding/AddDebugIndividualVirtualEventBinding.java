/*
 * Binds the views of one inflated layout to typed fields, so callers can reach each widget without
 * repeated lookups. The inflate methods build the view tree from the layout resource and pass its
 * root to bind. bind looks up each required child by ID, wraps the included toolbar in its own
 * binding, and builds one instance whose fields never change. If any child is absent, it throws a
 * NullPointerException naming the first missing ID. The root must be a NestedScrollView, because
 * bind casts it.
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
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * Has no behaviour beyond getRoot and the factories, and every reference is final. Inflating the
 * layout again therefore needs a new binding; an old instance keeps pointing at the old views.
 */
public final class AddDebugIndividualVirtualEventBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns the narrower NestedScrollView type so
   * callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final BaseTextView addDebugRaceTitle;

  @NonNull
  public final PrimaryButton addRaceCta;

  @NonNull
  public final RecyclerView addedRacesList;

  @NonNull
  public final BaseTextView addedRacesTitle;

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

  @NonNull
  public final PrimaryButton pickCompletionDateButton;

  @NonNull
  public final PrimaryButton pickEndDateButton;

  @NonNull
  public final PrimaryButton pickStartDateButton;

  @NonNull
  public final BaseEditText raceDistanceEditText;

  @NonNull
  public final BaseTextView raceDistanceLabel;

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

  /**
   * Holds a nested binding rather than a View; it is built from the included toolbar's root, so
   * the toolbar's own children are reached through it.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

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
      @NonNull BaseTextView raceStartValue, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.addDebugRaceTitle = addDebugRaceTitle;
    this.addRaceCta = addRaceCta;
    this.addedRacesList = addedRacesList;
    this.addedRacesTitle = addedRacesTitle;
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
    this.raceDistanceEditText = raceDistanceEditText;
    this.raceDistanceLabel = raceDistanceLabel;
    this.raceEndLabel = raceEndLabel;
    this.raceEndValue = raceEndValue;
    this.raceNameEditText = raceNameEditText;
    this.raceNameLabel = raceNameLabel;
    this.raceResultEditText = raceResultEditText;
    this.raceResultNameLabel = raceResultNameLabel;
    this.raceStartLabel = raceStartLabel;
    this.raceStartValue = raceStartValue;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. Layout attributes on the root element are not resolved against any
   * container, and nothing is attached.
   */
  @NonNull
  public static AddDebugIndividualVirtualEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDebugIndividualVirtualEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches separately, because LayoutInflater returns
    // the parent instead of the layout root when it attaches. The parent is still passed so the
    // root's layout params are generated for that container type.
    View root = inflater.inflate(R.layout.add_debug_individual_virtual_event, parent, false);
    // Asking to attach requires a non-null parent; with a null parent, addView is invoked on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs bind on the fresh root, so inflate fails in exactly the same way bind does when a
    // required child is missing.
    return bind(root);
  }

  /**
   * Also accepts a root that was inflated elsewhere. findChildViewById searches beneath the root,
   * so every required child must sit inside it rather than be the root itself.
   */
  @NonNull
  public static AddDebugIndividualVirtualEventBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the error.
    int id;
    // Each failed check breaks out of this labeled block and skips the constructor call. The block
    // ends in a return, so reaching the code after it means one lookup returned null.
    missingId: {
      // The lookup order decides which ID is reported. If both add_race_cta and race_end_value
      // were missing, the message would name add_race_cta, because it is checked first and the
      // break stops the remaining lookups.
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
      // bind only finds this list and assigns it no adapter, so the caller must supply one before
      // the list shows any items.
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

      id = R.id.toolbar_layout;
      // Looked up as a plain View because its concrete type comes from the included layout.
      // Checking for null here keeps the error naming toolbar_layout rather than failing inside
      // the nested binding.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested bind performs its own lookups inside the toolbar, so it can throw its own
      // missing-view error after every ID in this method has been found.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // This cast is the only check on the root type. A root of any other class throws
      // ClassCastException here, after all the child lookups have already succeeded.
      return new AddDebugIndividualVirtualEventBinding((NestedScrollView) rootView,
          addDebugRaceTitle, addRaceCta, addedRacesList, addedRacesTitle, completionDateValue,
          eventCompletionDateLabel, eventLogoEditText, eventLogoLabel, eventNameEditText,
          eventNameLabel, eventPrimaryColor, eventPrimaryColorEditText, eventStatusEditText,
          eventStatusLabel, eventSubeventEditText, eventSubeventNameLabel, pickCompletionDateButton,
          pickEndDateButton, pickStartDateButton, raceDistanceEditText, raceDistanceLabel,
          raceEndLabel, raceEndValue, raceNameEditText, raceNameLabel, raceResultEditText,
          raceResultNameLabel, raceStartLabel, raceStartValue, binding_toolbarLayout);
    }
    // Turns the numeric ID left in id into its full resource name, in package:type/entry form
    // ending in id/race_end_value for that child, so the message is readable. getResourceName
    // throws Resources.NotFoundException if these resources cannot resolve the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither inflate nor bind declares it, and a layout
    // mismatch surfaces at runtime at the first place the binding is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

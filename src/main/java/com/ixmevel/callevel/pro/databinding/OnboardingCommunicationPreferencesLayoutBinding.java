/*
 * Binds the communication preferences screen. inflate builds
 * R.layout.onboarding_communication_preferences_layout, and bind checks for the scroll view, three
 * consent checkboxes, the save button and two welcome texts under the root LinearLayout. The
 * health data, location data and marketing checkboxes and the save button are kept as fields, so
 * callers read and set the choices and react to save through them. Any missing view ends binding
 * with a NullPointerException naming the first absent id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class OnboardingCommunicationPreferencesLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox healthDataCheckbox;

  @NonNull
  public final CheckBox locationDataCheckbox;

  @NonNull
  public final CheckBox marketingCheckbox;

  @NonNull
  public final PrimaryButton saveButton;

  private OnboardingCommunicationPreferencesLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ecommPrefsParentLayout, @NonNull ScrollView ecommPrefsScrollView,
      @NonNull CheckBox healthDataCheckbox, @NonNull CheckBox locationDataCheckbox,
      @NonNull CheckBox marketingCheckbox, @NonNull PrimaryButton saveButton,
      @NonNull BaseTextView welcomeMessage, @NonNull BaseTextView welcomeSummary) {
    this.rootView = rootView;
    this.healthDataCheckbox = healthDataCheckbox;
    this.locationDataCheckbox = locationDataCheckbox;
    this.marketingCheckbox = marketingCheckbox;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingCommunicationPreferencesLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with no parent, so the root receives no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCommunicationPreferencesLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout params for
    // that container. addView afterwards attaches it only when requested.
    View root = inflater.inflate(R.layout.onboarding_communication_preferences_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCommunicationPreferencesLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The parent layout is the root itself, taken by cast before any id is set. A root that is
      // not a LinearLayout throws ClassCastException here instead of reaching the missing-view
      // error.
      LinearLayout ecommPrefsParentLayout = (LinearLayout) rootView;

      id = R.id.ecommPrefsScrollView;
      ScrollView ecommPrefsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (ecommPrefsScrollView == null) {
        break missingId;
      }

      // The three checkboxes are checked in the order health data, location data, marketing, which
      // is also the order in which absences are reported.
      id = R.id.healthDataCheckbox;
      CheckBox healthDataCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (healthDataCheckbox == null) {
        break missingId;
      }

      id = R.id.locationDataCheckbox;
      CheckBox locationDataCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (locationDataCheckbox == null) {
        break missingId;
      }

      id = R.id.marketingCheckbox;
      CheckBox marketingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (marketingCheckbox == null) {
        break missingId;
      }

      id = R.id.saveButton;
      PrimaryButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The welcome texts must be present for bind to succeed. A layout lacking welcomeMessage
      // fails here with that id, even after every control above was found.
      id = R.id.welcomeMessage;
      BaseTextView welcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeMessage == null) {
        break missingId;
      }

      id = R.id.welcomeSummary;
      BaseTextView welcomeSummary = ViewBindings.findChildViewById(rootView, id);
      if (welcomeSummary == null) {
        break missingId;
      }

      return new OnboardingCommunicationPreferencesLayoutBinding((LinearLayout) rootView,
          ecommPrefsParentLayout, ecommPrefsScrollView, healthDataCheckbox, locationDataCheckbox,
          marketingCheckbox, saveButton, welcomeMessage, welcomeSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

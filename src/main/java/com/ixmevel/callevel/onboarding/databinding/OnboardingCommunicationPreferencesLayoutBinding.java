/*
 * Holds typed references to the views of the communication preferences layout: a scroll view,
 * three checkboxes, a save button and two text views. Either inflate overload builds the tree from
 * the layout resource and hands its root to bind, which resolves each required child by id and
 * throws if one is absent. bind can also be called directly on a view inflated elsewhere. All
 * fields are assigned once in the private constructor, and getRoot returns the same view that
 * ecommPrefsParentLayout refers to.
 */
package com.ixmevel.callevel.onboarding.databinding;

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

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class OnboardingCommunicationPreferencesLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind casts the root itself, so this field and rootView are one object.
   */
  @NonNull
  public final LinearLayout ecommPrefsParentLayout;

  @NonNull
  public final ScrollView ecommPrefsScrollView;

  @NonNull
  public final CheckBox healthDataCheckbox;

  @NonNull
  public final CheckBox locationDataCheckbox;

  @NonNull
  public final CheckBox marketingCheckbox;

  @NonNull
  public final PrimaryButton saveButton;

  @NonNull
  public final BaseTextView welcomeMessage;

  @NonNull
  public final BaseTextView welcomeSummary;

  private OnboardingCommunicationPreferencesLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ecommPrefsParentLayout, @NonNull ScrollView ecommPrefsScrollView,
      @NonNull CheckBox healthDataCheckbox, @NonNull CheckBox locationDataCheckbox,
      @NonNull CheckBox marketingCheckbox, @NonNull PrimaryButton saveButton,
      @NonNull BaseTextView welcomeMessage, @NonNull BaseTextView welcomeSummary) {
    this.rootView = rootView;
    this.ecommPrefsParentLayout = ecommPrefsParentLayout;
    this.ecommPrefsScrollView = ecommPrefsScrollView;
    this.healthDataCheckbox = healthDataCheckbox;
    this.locationDataCheckbox = locationDataCheckbox;
    this.marketingCheckbox = marketingCheckbox;
    this.saveButton = saveButton;
    this.welcomeMessage = welcomeMessage;
    this.welcomeSummary = welcomeSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingCommunicationPreferencesLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCommunicationPreferencesLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent while
    // leaving attachment to the next step.
    View root = inflater.inflate(R.layout.onboarding_communication_preferences_layout, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCommunicationPreferencesLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view message.
      LinearLayout ecommPrefsParentLayout = (LinearLayout) rootView;

      id = R.id.ecommPrefsScrollView;
      // findChildViewById searches below the root. Checks run in field order, so if several ids
      // are missing, the first one checked is reported; for example, ecommPrefsScrollView is
      // reported even if saveButton is also absent.
      ScrollView ecommPrefsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (ecommPrefsScrollView == null) {
        break missingId;
      }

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
    // getResourceName gives the full package:type/entry name of the id that failed, e.g. one
    // ending in id/saveButton when only that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

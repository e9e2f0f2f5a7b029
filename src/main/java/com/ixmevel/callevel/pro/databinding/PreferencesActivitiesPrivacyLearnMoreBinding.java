/*
 * Binds the privacy learn-more preference layout, a LinearLayout root that must contain a
 * description text view and a button. Both inflate overloads produce the view and hand it to bind,
 * which looks the two children up in order and fails with the resource name of the first one it
 * cannot find. The widgetFrame field is the root itself, not a separate child.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.TertiaryButton;

public final class PreferencesActivitiesPrivacyLearnMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView learnMoreDescription;

  @NonNull
  public final TertiaryButton preferenceButton;

  @NonNull
  public final LinearLayout widgetFrame;

  private PreferencesActivitiesPrivacyLearnMoreBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView learnMoreDescription, @NonNull TertiaryButton preferenceButton,
      @NonNull LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.learnMoreDescription = learnMoreDescription;
    this.preferenceButton = preferenceButton;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static PreferencesActivitiesPrivacyLearnMoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesActivitiesPrivacyLearnMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent lets the inflater derive layout params, but attaching happens only through the
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.preferences_activities_privacy_learn_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesActivitiesPrivacyLearnMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the view that was
      // not found. For example, if the description exists but preference_button does not, the
      // thrown message carries the resource name of R.id.preference_button.
      id = R.id.learn_more_description;
      BaseTextView learnMoreDescription = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreDescription == null) {
        break missingId;
      }

      id = R.id.preference_button;
      TertiaryButton preferenceButton = ViewBindings.findChildViewById(rootView, id);
      if (preferenceButton == null) {
        break missingId;
      }

      // This is the same object as rootView; a root that is not a LinearLayout throws
      // ClassCastException here, only after both children were found.
      LinearLayout widgetFrame = (LinearLayout) rootView;

      return new PreferencesActivitiesPrivacyLearnMoreBinding((LinearLayout) rootView,
          learnMoreDescription, preferenceButton, widgetFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

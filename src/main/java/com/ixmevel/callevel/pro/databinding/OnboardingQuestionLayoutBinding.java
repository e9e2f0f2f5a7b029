/*
 * Holds typed references to the views of an onboarding question screen: a ScrollView root with six
 * answer buttons, a skip button, a header and a summary text. Callers either inflate the layout
 * through one of the inflate methods or pass an already inflated view to bind, and both paths end
 * in bind. bind looks up every required child by id and throws if any is absent. Once built, the
 * object does not change: the constructor only copies the found views into final fields, and
 * getRoot returns the scroll view to attach or set as content.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;

public final class OnboardingQuestionLayoutBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton onboardingButtonFive;

  @NonNull
  public final PrimaryButton onboardingButtonFour;

  @NonNull
  public final PrimaryButton onboardingButtonOne;

  /**
   * This answer button is a SecondaryButton, while buttons one to five are PrimaryButtons.
   */
  @NonNull
  public final SecondaryButton onboardingButtonSix;

  @NonNull
  public final PrimaryButton onboardingButtonThree;

  @NonNull
  public final PrimaryButton onboardingButtonTwo;

  @NonNull
  public final BaseTextView onboardingHeader;

  @NonNull
  public final TertiaryButton onboardingSkipButton;

  @NonNull
  public final BaseTextView onboardingSummary;

  /**
   * The button container is accepted because bind confirms it exists and passes it on, but no
   * field keeps it, so callers reach the buttons directly.
   */
  private OnboardingQuestionLayoutBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout onboardingButtonContainer, @NonNull PrimaryButton onboardingButtonFive,
      @NonNull PrimaryButton onboardingButtonFour, @NonNull PrimaryButton onboardingButtonOne,
      @NonNull SecondaryButton onboardingButtonSix, @NonNull PrimaryButton onboardingButtonThree,
      @NonNull PrimaryButton onboardingButtonTwo, @NonNull BaseTextView onboardingHeader,
      @NonNull TertiaryButton onboardingSkipButton, @NonNull BaseTextView onboardingSummary) {
    this.rootView = rootView;
    this.onboardingButtonFive = onboardingButtonFive;
    this.onboardingButtonFour = onboardingButtonFour;
    this.onboardingButtonOne = onboardingButtonOne;
    this.onboardingButtonSix = onboardingButtonSix;
    this.onboardingButtonThree = onboardingButtonThree;
    this.onboardingButtonTwo = onboardingButtonTwo;
    this.onboardingHeader = onboardingHeader;
    this.onboardingSkipButton = onboardingSkipButton;
    this.onboardingSummary = onboardingSummary;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached, and its XML layout attributes have no parent to
    // turn them into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from it
    // while still returning the inflated root rather than the parent, which is what bind needs;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.onboarding_question_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingQuestionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // The container is checked first, so if both it and a button are absent, the error names the
      // container.
      id = R.id.onboardingButtonContainer;
      // findChildViewById searches the root's descendants, not the root itself.
      LinearLayout onboardingButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButtonContainer == null) {
        break missingId;
      }

      id = R.id.onboardingButtonFive;
      PrimaryButton onboardingButtonFive = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButtonFive == null) {
        break missingId;
      }

      id = R.id.onboardingButtonFour;
      PrimaryButton onboardingButtonFour = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButtonFour == null) {
        break missingId;
      }

      id = R.id.onboardingButtonOne;
      PrimaryButton onboardingButtonOne = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButtonOne == null) {
        break missingId;
      }

      id = R.id.onboardingButtonSix;
      SecondaryButton onboardingButtonSix = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButtonSix == null) {
        break missingId;
      }

      id = R.id.onboardingButtonThree;
      PrimaryButton onboardingButtonThree = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButtonThree == null) {
        break missingId;
      }

      id = R.id.onboardingButtonTwo;
      PrimaryButton onboardingButtonTwo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButtonTwo == null) {
        break missingId;
      }

      id = R.id.onboardingHeader;
      BaseTextView onboardingHeader = ViewBindings.findChildViewById(rootView, id);
      if (onboardingHeader == null) {
        break missingId;
      }

      id = R.id.onboardingSkipButton;
      TertiaryButton onboardingSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSkipButton == null) {
        break missingId;
      }

      id = R.id.onboardingSummary;
      BaseTextView onboardingSummary = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSummary == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast assumes the layout's root is a
      // ScrollView and throws ClassCastException otherwise.
      return new OnboardingQuestionLayoutBinding((ScrollView) rootView,
          onboardingButtonContainer, onboardingButtonFive, onboardingButtonFour,
          onboardingButtonOne, onboardingButtonSix, onboardingButtonThree, onboardingButtonTwo,
          onboardingHeader, onboardingSkipButton, onboardingSummary);
    }
    // Example: if onboardingHeader is absent, id still holds R.id.onboardingHeader from its last
    // assignment, and getResourceName turns it into the package-qualified name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the distance-check onboarding layout, whose root is a LinearLayout, and exposes its
 * distance input, unit spinner and three buttons as typed fields. Both inflate overloads end in
 * bind, and bind can also be called on a view tree the caller already has. bind looks up eight
 * required children by id in a fixed order and builds the object only when every one is found;
 * otherwise it throws, naming the first missing id. The instance holds only view references, so it
 * is valid only while that view tree is.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;

public final class OnboardingDistanceCheckLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText onboardingDistanceInput;

  @NonNull
  public final SecondaryButton onboardingNewRunnerButton;

  @NonNull
  public final PrimaryButton onboardingSetDistanceButton;

  @NonNull
  public final TertiaryButton onboardingSkipButton;

  @NonNull
  public final Spinner onboardingUnitsSpinner;

  private OnboardingDistanceCheckLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout inputFieldsHolder, @NonNull EditText onboardingDistanceInput,
      @NonNull AppCompatImageView onboardingIllustration,
      @NonNull SecondaryButton onboardingNewRunnerButton, @NonNull BaseTextView onboardingQuestion,
      @NonNull PrimaryButton onboardingSetDistanceButton,
      @NonNull TertiaryButton onboardingSkipButton, @NonNull Spinner onboardingUnitsSpinner) {
    this.rootView = rootView;
    this.onboardingDistanceInput = onboardingDistanceInput;
    this.onboardingNewRunnerButton = onboardingNewRunnerButton;
    this.onboardingSetDistanceButton = onboardingSetDistanceButton;
    this.onboardingSkipButton = onboardingSkipButton;
    this.onboardingUnitsSpinner = onboardingUnitsSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingDistanceCheckLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached
    // for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingDistanceCheckLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that inflate returns the layout root itself rather than
    // parent, which is the view bind expects. parent is still passed so the root gets layout
    // params for that container. When attachToParent is true the root is added by hand, so parent
    // must not be null then.
    View root = inflater.inflate(R.layout.onboarding_distance_check_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingDistanceCheckLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id naming the view
    // that was absent. For example, if onboardingIllustration is missing, the first two lookups
    // succeed, id stays R.id.onboardingIllustration, the later views are never searched, and the
    // exception below names it.
    missingId: {
      id = R.id.inputFieldsHolder;
      // findChildViewById searches below rootView without matching rootView itself. Its result is
      // cast to the declared type, so a view with this id but another class fails with a
      // ClassCastException rather than returning null.
      LinearLayout inputFieldsHolder = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldsHolder == null) {
        break missingId;
      }

      id = R.id.onboardingDistanceInput;
      EditText onboardingDistanceInput = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDistanceInput == null) {
        break missingId;
      }

      id = R.id.onboardingIllustration;
      AppCompatImageView onboardingIllustration = ViewBindings.findChildViewById(rootView, id);
      if (onboardingIllustration == null) {
        break missingId;
      }

      id = R.id.onboardingNewRunnerButton;
      SecondaryButton onboardingNewRunnerButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNewRunnerButton == null) {
        break missingId;
      }

      id = R.id.onboardingQuestion;
      BaseTextView onboardingQuestion = ViewBindings.findChildViewById(rootView, id);
      if (onboardingQuestion == null) {
        break missingId;
      }

      id = R.id.onboardingSetDistanceButton;
      PrimaryButton onboardingSetDistanceButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSetDistanceButton == null) {
        break missingId;
      }

      id = R.id.onboardingSkipButton;
      TertiaryButton onboardingSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSkipButton == null) {
        break missingId;
      }

      id = R.id.onboardingUnitsSpinner;
      Spinner onboardingUnitsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (onboardingUnitsSpinner == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the layout root to be a
      // LinearLayout, which matches what getRoot returns.
      return new OnboardingDistanceCheckLayoutBinding((LinearLayout) rootView, inputFieldsHolder,
          onboardingDistanceInput, onboardingIllustration, onboardingNewRunnerButton,
          onboardingQuestion, onboardingSetDistanceButton, onboardingSkipButton,
          onboardingUnitsSpinner);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so that the
    // message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

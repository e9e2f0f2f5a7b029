/*
 * Binds the small text input wizard layout, a RelativeLayout root with a characters-left label, a
 * next button, an edit text and a title, to typed public fields. Both inflate and bind lead to
 * bind's lookups. The private constructor runs only after all four children are found, so every
 * public field is non-null.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.R;

/**
 * ViewBinding implementation for rk_wizard_small_text_input.xml
 */
public final class RkWizardSmallTextInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseTextView charsLeftView;

  @NonNull
  public final PrimaryButton nextButton;

  @NonNull
  public final BaseEditText primaryEditText;

  @NonNull
  public final BaseTextView titleText;

  private RkWizardSmallTextInputBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTextView charsLeftView, @NonNull PrimaryButton nextButton,
      @NonNull BaseEditText primaryEditText, @NonNull BaseTextView titleText) {
    this.rootView = rootView;
    this.charsLeftView = charsLeftView;
    this.nextButton = nextButton;
    this.primaryEditText = primaryEditText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation passes false so the parent, if any, only shapes layout parameters; the root is added
   * with addView afterwards, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static RkWizardSmallTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rk_wizard_small_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RkWizardSmallTextInputBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order chars_left_view, next_button, primary_edit_text,
    // title_text, and id is set before each search; if chars_left_view is present but next_button
    // is not, the error names next_button.
    missingId: {
      id = R.id.chars_left_view;
      BaseTextView charsLeftView = ViewBindings.findChildViewById(rootView, id);
      if (charsLeftView == null) {
        break missingId;
      }

      id = R.id.next_button;
      PrimaryButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.primary_edit_text;
      BaseEditText primaryEditText = ViewBindings.findChildViewById(rootView, id);
      if (primaryEditText == null) {
        break missingId;
      }

      id = R.id.title_text;
      BaseTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RkWizardSmallTextInputBinding((RelativeLayout) rootView, charsLeftView, nextButton,
          primaryEditText, titleText);
    }
    // Converts the stored id into its resource name for the NullPointerException message, which is
    // thrown instead of returning a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

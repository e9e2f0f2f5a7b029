/*
 * Binds the small text input wizard step, keeping typed references to a chars_left_view text, a
 * next button, an edit text and a title text under a RelativeLayout root. inflate creates the tree
 * and passes it to bind, which resolves the four children in a set order and stores each in a
 * final field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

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

  @NonNull
  public static RkWizardSmallTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attachToParent true then adds
    // the view to the parent, which must not be null.
    @NonNull View root = inflater.inflate(R.layout.rk_wizard_small_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RkWizardSmallTextInputBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it holds the ID that came back null.
    int id;
    // chars_left_view is checked first; if it is missing, next_button and the rest are never
    // looked up, and the message names chars_left_view.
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

      // All four children exist here; a root other than RelativeLayout throws ClassCastException
      // on the cast.
      return new RkWizardSmallTextInputBinding((RelativeLayout) rootView, charsLeftView, nextButton,
          primaryEditText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

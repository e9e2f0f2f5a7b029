/*
 * Binds the big text input wizard step, keeping typed references to a next button, an edit text, a
 * subtitle and a title text under a RelativeLayout root. inflate builds the tree and passes it to
 * bind, which resolves the four children in order and stores them in final fields.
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

public final class RkWizardBigTextInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PrimaryButton nextButton;

  @NonNull
  public final BaseEditText primaryEditText;

  @NonNull
  public final BaseTextView subtitle;

  @NonNull
  public final BaseTextView titleText;

  private RkWizardBigTextInputBinding(@NonNull RelativeLayout rootView,
      @NonNull PrimaryButton nextButton, @NonNull BaseEditText primaryEditText,
      @NonNull BaseTextView subtitle, @NonNull BaseTextView titleText) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.primaryEditText = primaryEditText;
    this.subtitle = subtitle;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RkWizardBigTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true; the parent gives layout params and
    // addView below does the attaching, so attachToParent true needs a non-null parent.
    @NonNull View root = inflater.inflate(R.layout.rk_wizard_big_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RkWizardBigTextInputBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the exception can name whichever child broke out first.
    int id;
    // Order is next_button, primary_edit_text, subtitle, title_text; a missing subtitle ends the
    // block before title_text is looked up.
    missingId: {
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

      id = R.id.subtitle;
      BaseTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title_text;
      BaseTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root that is not a RelativeLayout throws
      // ClassCastException on the cast.
      return new RkWizardBigTextInputBinding((RelativeLayout) rootView, nextButton, primaryEditText,
          subtitle, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

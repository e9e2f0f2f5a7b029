/*
 * Binds the signup reason item layout, whose root view is a MultipleSelectionCheckboxCell with no
 * child lookups. inflate builds it from the layout resource and calls bind, which rejects a null
 * root and casts it. The cast cell is stored twice: as the private root and as
 * multipleSelectionCell.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;

public final class OnboardingSignupReasonItemBinding implements ViewBinding {
  @NonNull
  private final MultipleSelectionCheckboxCell rootView;

  /**
   * Refers to the same cell as rootView; bind passes one cast view for both.
   */
  @NonNull
  public final MultipleSelectionCheckboxCell multipleSelectionCell;

  private OnboardingSignupReasonItemBinding(@NonNull MultipleSelectionCheckboxCell rootView,
      @NonNull MultipleSelectionCheckboxCell multipleSelectionCell) {
    this.rootView = rootView;
    this.multipleSelectionCell = multipleSelectionCell;
  }

  @Override
  @NonNull
  public MultipleSelectionCheckboxCell getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingSignupReasonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingSignupReasonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that adding to parent is done by the branch below, which fails with
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.onboarding_signup_reason_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingSignupReasonItemBinding bind(@NonNull View rootView) {
    // A null cast would not fail, so this explicit check is what stops a binding from holding null
    // views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated or supplied root is not a
    // MultipleSelectionCheckboxCell.
    MultipleSelectionCheckboxCell multipleSelectionCell = 
        (MultipleSelectionCheckboxCell) rootView;

    return new OnboardingSignupReasonItemBinding((MultipleSelectionCheckboxCell) rootView,
        multipleSelectionCell);
  }
}

/*
 * Binds the button_layout layout: a LinearLayout root holding a PrimaryButton and a
 * SecondaryButton. inflate builds the layout and passes the root to bind, which finds both buttons
 * among the root's children in a fixed order. The first button not found ends the search with a
 * NullPointerException naming its id. A returned binding therefore has both buttons set.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class ButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton primaryButton;

  @NonNull
  public final SecondaryButton secondaryButton;

  private ButtonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton primaryButton, @NonNull SecondaryButton secondaryButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams here; attaching waits for the next step so that bind
    // gets the layout's root.
    View root = inflater.inflate(R.layout.button_layout, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // The primary button is checked first, so a layout lacking both buttons reports
      // primaryButton and never reaches the secondary lookup.
      id = R.id.primaryButton;
      PrimaryButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      SecondaryButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here, after both
      // buttons have been found.
      return new ButtonLayoutBinding((LinearLayout) rootView, primaryButton, secondaryButton);
    }
    // The message names whichever id was assigned last before the break, the primary or the
    // secondary button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

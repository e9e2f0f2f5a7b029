/*
 * Binds the dialog that asks the user to confirm linking a trip. It has a confirm button, a
 * negative button, a title, a description, an image and an inner dialog container. inflate builds
 * the view and calls bind. bind requires all six children and either returns the binding or throws
 * a NullPointerException that names the first missing id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseButton;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class VirtualRaceLinkTripConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton confirmationButton;

  @NonNull
  public final BaseTextView dialogDescription;

  @NonNull
  public final BaseButton negativeButton;

  /**
   * The inner container, the title and the flag image are required by bind but not stored. Only
   * the two buttons and the description are reachable as fields.
   */
  private VirtualRaceLinkTripConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton confirmationButton, @NonNull ConstraintLayout dialogContainer,
      @NonNull BaseTextView dialogDescription, @NonNull BaseTextView dialogTitle,
      @NonNull BaseButton negativeButton, @NonNull ImageView questionFlagsImage) {
    this.rootView = rootView;
    this.confirmationButton = confirmationButton;
    this.dialogDescription = dialogDescription;
    this.negativeButton = negativeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceLinkTripConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is created detached and without parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceLinkTripConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for LayoutParams during inflation; adding the view
    // happens separately below.
    View root = inflater.inflate(R.layout.virtual_race_link_trip_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceLinkTripConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order, so the reported id is the first missing one in this sequence, not
    // every missing id.
    missingId: {
      id = R.id.confirmation_button;
      PrimaryButton confirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmationButton == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      // The inner container is found by its id under the root, and it is a different view from the
      // root ConstraintLayout.
      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.dialog_description;
      BaseTextView dialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogDescription == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      BaseTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.negative_button;
      BaseButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.question_flags_image;
      ImageView questionFlagsImage = ViewBindings.findChildViewById(rootView, id);
      if (questionFlagsImage == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new VirtualRaceLinkTripConfirmationBinding((ConstraintLayout) rootView,
          confirmationButton, dialogContainer, dialogDescription, dialogTitle, negativeButton,
          questionFlagsImage);
    }
    // Builds the message from the id's resource name. For example, if only the flag image is
    // missing, it ends with the question_flags_image entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

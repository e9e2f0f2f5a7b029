/*
 * Wraps the virtual race link trip confirmation layout and exposes its confirmation and negative
 * buttons, title, description, flags image and dialog container. Both inflate overloads end in
 * bind. bind finds the six children by id in declaration order and returns a binding only if all
 * six exist. Otherwise it throws NullPointerException naming the first child it could not find.
 * The root view must be a ConstraintLayout.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseButton;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class VirtualRaceLinkTripConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton confirmationButton;

  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final BaseTextView dialogDescription;

  @NonNull
  public final BaseTextView dialogTitle;

  @NonNull
  public final BaseButton negativeButton;

  @NonNull
  public final ImageView questionFlagsImage;

  private VirtualRaceLinkTripConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton confirmationButton, @NonNull ConstraintLayout dialogContainer,
      @NonNull BaseTextView dialogDescription, @NonNull BaseTextView dialogTitle,
      @NonNull BaseButton negativeButton, @NonNull ImageView questionFlagsImage) {
    this.rootView = rootView;
    this.confirmationButton = confirmationButton;
    this.dialogContainer = dialogContainer;
    this.dialogDescription = dialogDescription;
    this.dialogTitle = dialogTitle;
    this.negativeButton = negativeButton;
    this.questionFlagsImage = questionFlagsImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceLinkTripConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceLinkTripConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The parent only shapes the root's layout
    // params, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.virtual_race_link_trip_confirmation, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceLinkTripConfirmationBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported.
    int id;
    // Each null lookup breaks out of this labeled block. Because id is assigned before each
    // lookup, the code after the block knows which child was missing.
    missingId: {
      id = R.id.confirmation_button;
      PrimaryButton confirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmationButton == null) {
        break missingId;
      }

      id = R.id.dialog_container;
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
      // negativeButton is typed as BaseButton, not SecondaryButton, so the view found under this
      // id must be a BaseButton or the assignment throws ClassCastException.
      BaseButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.question_flags_image;
      ImageView questionFlagsImage = ViewBindings.findChildViewById(rootView, id);
      if (questionFlagsImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type fails here.
      return new VirtualRaceLinkTripConfirmationBinding((ConstraintLayout) rootView,
          confirmationButton, dialogContainer, dialogDescription, dialogTitle, negativeButton,
          questionFlagsImage);
    }
    // The resource name turns the failing numeric id into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

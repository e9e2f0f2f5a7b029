/*
 * Binds the virtual_race_incomplete_warning layout, a dialog with a close icon, a continue button,
 * a done button and a description text. inflate builds the tree and bind looks up seven views by
 * id under the root: the four exposed as fields, plus the title, a flags image and the container
 * around the dialog. All seven must be present for a binding to be returned; otherwise bind throws
 * naming the first absent id. The four fields are public final and set once, so callers attach
 * listeners and text to them directly.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class VirtualRaceIncompleteWarningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final PrimaryButton continueRaceButton;

  @NonNull
  public final BaseTextView dialogDescription;

  @NonNull
  public final SecondaryButton doneButton;

  private VirtualRaceIncompleteWarningBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull PrimaryButton continueRaceButton,
      @NonNull BaseTextView dialogDescription, @NonNull BaseTextView dialogTitle,
      @NonNull SecondaryButton doneButton, @NonNull ImageView questionFlagsImage,
      @NonNull ConstraintLayout warningDialogContainer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.continueRaceButton = continueRaceButton;
    this.dialogDescription = dialogDescription;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceIncompleteWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root comes back detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceIncompleteWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, so bind sees the dialog's
    // RelativeLayout rather than parent.
    View root = inflater.inflate(R.layout.virtual_race_incomplete_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceIncompleteWarningBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Seven lookups run in layout-id order; the title, the image and the container are checked
    // like the rest, so a layout lacking any of them also makes bind throw.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.continue_race_button;
      PrimaryButton continueRaceButton = ViewBindings.findChildViewById(rootView, id);
      if (continueRaceButton == null) {
        break missingId;
      }

      id = R.id.dialog_description;
      BaseTextView dialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogDescription == null) {
        break missingId;
      }

      // If close_button, continue_race_button and dialog_description are found but dialog_title is
      // absent, id holds R.id.dialog_title at the break.
      id = R.id.dialog_title;
      BaseTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.done_button;
      SecondaryButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.question_flags_image;
      ImageView questionFlagsImage = ViewBindings.findChildViewById(rootView, id);
      if (questionFlagsImage == null) {
        break missingId;
      }

      id = R.id.warning_dialog_container;
      ConstraintLayout warningDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningDialogContainer == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root type throws ClassCastException here.
      return new VirtualRaceIncompleteWarningBinding((RelativeLayout) rootView, closeButton,
          continueRaceButton, dialogDescription, dialogTitle, doneButton, questionFlagsImage,
          warningDialogContainer);
    }
    // getResourceName turns the failed id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

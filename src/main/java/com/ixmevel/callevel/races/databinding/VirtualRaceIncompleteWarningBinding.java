/*
 * Wraps the virtual race incomplete warning layout and holds typed references to its close,
 * continue and done controls, its title and description texts, its flags image and its dialog
 * container. inflate creates the layout and passes it to bind. bind looks up the seven children by
 * id in declaration order and builds the binding only if every one exists. A missing child throws
 * NullPointerException naming its resource. Callers can either inflate through this class or call
 * bind on a root inflated elsewhere, which must be a RelativeLayout.
 */
package com.ixmevel.callevel.races.databinding;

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

import com.ixmevel.callevel.races.R;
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
  public final BaseTextView dialogTitle;

  @NonNull
  public final SecondaryButton doneButton;

  @NonNull
  public final ImageView questionFlagsImage;

  @NonNull
  public final ConstraintLayout warningDialogContainer;

  private VirtualRaceIncompleteWarningBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull PrimaryButton continueRaceButton,
      @NonNull BaseTextView dialogDescription, @NonNull BaseTextView dialogTitle,
      @NonNull SecondaryButton doneButton, @NonNull ImageView questionFlagsImage,
      @NonNull ConstraintLayout warningDialogContainer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.continueRaceButton = continueRaceButton;
    this.dialogDescription = dialogDescription;
    this.dialogTitle = dialogTitle;
    this.doneButton = doneButton;
    this.questionFlagsImage = questionFlagsImage;
    this.warningDialogContainer = warningDialogContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceIncompleteWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceIncompleteWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. A given parent only supplies layout params for the root, and
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.virtual_race_incomplete_warning, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceIncompleteWarningBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported.
    int id;
    // A failed lookup breaks to the code after this block with id still naming the missing child.
    // Only the first missing child in this order is reported.
    missingId: {
      id = R.id.close_button;
      // The found view is cast to the declared type, so a view with this id but another class
      // throws ClassCastException.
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

      // The root must be a RelativeLayout for this cast to succeed.
      return new VirtualRaceIncompleteWarningBinding((RelativeLayout) rootView, closeButton,
          continueRaceButton, dialogDescription, dialogTitle, doneButton, questionFlagsImage,
          warningDialogContainer);
    }
    // Builds the error text from the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

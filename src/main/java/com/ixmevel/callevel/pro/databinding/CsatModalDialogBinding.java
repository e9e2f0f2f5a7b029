/*
 * Binds a modal dialog layout with a ConstraintLayout root, a close button, a title and an
 * included feelings rating layout, which is bound through its own binding class. containerModal is
 * the root itself, taken by a cast rather than a lookup, so only three IDs are searched. inflate
 * creates the dialog view detached and optionally adds it to parent, and bind reports the first
 * missing ID in a NullPointerException.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.FeelingsRatingLayoutBinding;


public final class CsatModalDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout containerModal;

  @NonNull
  public final FeelingsRatingLayoutBinding feelingsRating;

  @NonNull
  public final BaseTextView title;

  private CsatModalDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ConstraintLayout containerModal,
      @NonNull FeelingsRatingLayoutBinding feelingsRating, @NonNull BaseTextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.containerModal = containerModal;
    this.feelingsRating = feelingsRating;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CsatModalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CsatModalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the flag below alone decides whether the view is added to
    // parent.
    View root = inflater.inflate(R.layout.csat_modal_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CsatModalDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The close button is checked first, so a missing close button is reported before any other
      // missing view.
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, R.id.close_button);
      if (closeButton == null) {
        break missingId;
      }

      // The id variable is not updated here because nothing is searched; if the root is not a
      // ConstraintLayout, this cast throws ClassCastException before the remaining lookups run.
      ConstraintLayout containerModal = (ConstraintLayout) rootView;

      id = R.id.feelings_rating;
      // Found as a plain View; its children are bound by the nested binding on the next line.
      View feelingsRating = ViewBindings.findChildViewById(rootView, R.id.feelings_rating);
      if (feelingsRating == null) {
        break missingId;
      }
      // Any checks on the rating layout's own children happen inside this call.
      FeelingsRatingLayoutBinding binding_feelingsRating = FeelingsRatingLayoutBinding.bind(feelingsRating);

      id = R.id.title;
      // Checked last, so it is reported only when the close button and the rating layout are both
      // present.
      BaseTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      return new CsatModalDialogBinding((ConstraintLayout) rootView, closeButton, containerModal,
          binding_feelingsRating, title);
    }
    // The message names the full resource of the ID that failed, for example one ending in
    // id/feelings_rating.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the virtual_race_race_mode_intro dialog layout, a ConstraintLayout holding a close image,
 * header and instruction texts, a speaker image button and two call-to-action buttons. bind runs
 * seven lookups in a fixed order, and the first one that returns null decides the error. Only when
 * all seven succeed does it construct the object. Only the close button and the two action buttons
 * are exposed as fields, because those are the views a caller attaches behaviour to.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class VirtualRaceRaceModeIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final PrimaryButton enableCta;

  @NonNull
  public final SecondaryButton noThanksCta;

  /**
   * The constructor takes all seven children plus the root, in the same order bind finds them, but
   * stores only four of them.
   */
  private VirtualRaceRaceModeIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull ConstraintLayout dialogContent,
      @NonNull BaseTextView dialogHeader, @NonNull BaseTextView dialogInstructions,
      @NonNull PrimaryButton enableCta, @NonNull SecondaryButton noThanksCta,
      @NonNull ImageButton speakerImage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.enableCta = enableCta;
    this.noThanksCta = noThanksCta;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceRaceModeIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.virtual_race_race_mode_intro, parent, false);
    // Attachment is kept separate from inflation, so bind always receives the root itself and not
    // the parent that an attaching inflate would return.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceRaceModeIntroBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups follow the constructor's argument order; if both dialog_header and enable_cta are
      // absent, only dialog_header is reported, because the block exits at the first null.
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      ConstraintLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_header;
      BaseTextView dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.dialog_instructions;
      BaseTextView dialogInstructions = ViewBindings.findChildViewById(rootView, id);
      if (dialogInstructions == null) {
        break missingId;
      }

      id = R.id.enable_cta;
      PrimaryButton enableCta = ViewBindings.findChildViewById(rootView, id);
      if (enableCta == null) {
        break missingId;
      }

      // no_thanks_cta must resolve to a SecondaryButton, and enable_cta to a PrimaryButton; a view
      // of another class under either ID fails with a ClassCastException at the assignment.
      id = R.id.no_thanks_cta;
      SecondaryButton noThanksCta = ViewBindings.findChildViewById(rootView, id);
      if (noThanksCta == null) {
        break missingId;
      }

      id = R.id.speaker_image;
      ImageButton speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast fails before construction otherwise.
      return new VirtualRaceRaceModeIntroBinding((ConstraintLayout) rootView, closeButton,
          dialogContent, dialogHeader, dialogInstructions, enableCta, noThanksCta, speakerImage);
    }
    // Surfaces a broken layout at bind time instead of as a later null dereference in a click
    // handler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

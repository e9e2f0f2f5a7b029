/*
 * Wraps the virtual race track now confirmation layout and exposes its close button, content
 * container, header, instructions, race distance text, track now button and whistle image. inflate
 * takes a parent and attach flag and passes the new root to bind. bind checks the seven children
 * by id in declaration order and returns a binding only when every child exists. A missing one
 * throws NullPointerException naming it. The root must be a ConstraintLayout, and this class has
 * no single-argument inflate.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class VirtualRaceTrackNowConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ConstraintLayout dialogContent;

  @NonNull
  public final BaseTextView dialogHeader;

  @NonNull
  public final BaseTextView dialogInstructions;

  @NonNull
  public final BaseTextView raceDistanceText;

  @NonNull
  public final PrimaryButton trackRaceNowCta;

  @NonNull
  public final ImageButton whistleImage;

  private VirtualRaceTrackNowConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ConstraintLayout dialogContent,
      @NonNull BaseTextView dialogHeader, @NonNull BaseTextView dialogInstructions,
      @NonNull BaseTextView raceDistanceText, @NonNull PrimaryButton trackRaceNowCta,
      @NonNull ImageButton whistleImage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dialogContent = dialogContent;
    this.dialogHeader = dialogHeader;
    this.dialogInstructions = dialogInstructions;
    this.raceDistanceText = raceDistanceText;
    this.trackRaceNowCta = trackRaceNowCta;
    this.whistleImage = whistleImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceTrackNowConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent only determines the root's layout
    // params, and attaching is left to addView below.
    View root = inflater.inflate(R.layout.virtual_race_track_now_confirmation, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceTrackNowConfirmationBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported.
    int id;
    // On any null lookup, control breaks past the return to the throw, where id still holds the id
    // just searched.
    missingId: {
      id = R.id.close_button;
      // Unlike some sibling layouts that use ImageView for a close button, this one must be an
      // ImageButton or the cast throws ClassCastException.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.race_distance_text;
      // race_distance_text is checked like the others, so a layout variant without it fails
      // binding entirely rather than leaving the field null.
      BaseTextView raceDistanceText = ViewBindings.findChildViewById(rootView, id);
      if (raceDistanceText == null) {
        break missingId;
      }

      id = R.id.track_race_now_cta;
      PrimaryButton trackRaceNowCta = ViewBindings.findChildViewById(rootView, id);
      if (trackRaceNowCta == null) {
        break missingId;
      }

      id = R.id.whistle_image;
      ImageButton whistleImage = ViewBindings.findChildViewById(rootView, id);
      if (whistleImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new VirtualRaceTrackNowConfirmationBinding((ConstraintLayout) rootView, closeButton,
          dialogContent, dialogHeader, dialogInstructions, raceDistanceText, trackRaceNowCta,
          whistleImage);
    }
    // Looks up the resource name of the missing id to make the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

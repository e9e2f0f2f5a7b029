/*
 * Wraps the virtual race mode intro layout and exposes its close button, content container, header
 * and instruction texts, enable and decline buttons, and speaker image. The only inflate method
 * takes an explicit parent and attach flag, then hands the new view to bind. bind checks the seven
 * children by id in declaration order and builds the binding only if all are present. Otherwise it
 * throws NullPointerException with the missing id's resource name. The root must be a
 * ConstraintLayout.
 */
package com.ixmevel.callevel.races.databinding;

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

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class VirtualRaceRaceModeIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout dialogContent;

  @NonNull
  public final BaseTextView dialogHeader;

  @NonNull
  public final BaseTextView dialogInstructions;

  @NonNull
  public final PrimaryButton enableCta;

  @NonNull
  public final SecondaryButton noThanksCta;

  @NonNull
  public final ImageButton speakerImage;

  private VirtualRaceRaceModeIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull ConstraintLayout dialogContent,
      @NonNull BaseTextView dialogHeader, @NonNull BaseTextView dialogInstructions,
      @NonNull PrimaryButton enableCta, @NonNull SecondaryButton noThanksCta,
      @NonNull ImageButton speakerImage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dialogContent = dialogContent;
    this.dialogHeader = dialogHeader;
    this.dialogInstructions = dialogInstructions;
    this.enableCta = enableCta;
    this.noThanksCta = noThanksCta;
    this.speakerImage = speakerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceRaceModeIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. The parent, if given, only provides layout
    // params, and addView below does any attaching.
    View root = inflater.inflate(R.layout.virtual_race_race_mode_intro, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceRaceModeIntroBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported.
    int id;
    // Breaking out of this block skips the return and falls through to the throw. id is set before
    // each lookup, so it holds the first child found missing.
    missingId: {
      id = R.id.close_button;
      // closeButton is declared as ImageView here, so any ImageView subclass with this id binds. A
      // view of another class throws ClassCastException.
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

      id = R.id.no_thanks_cta;
      SecondaryButton noThanksCta = ViewBindings.findChildViewById(rootView, id);
      if (noThanksCta == null) {
        break missingId;
      }

      id = R.id.speaker_image;
      // speakerImage must be an ImageButton. A plain ImageView with this id would fail the cast.
      ImageButton speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      // Succeeds only when the root is a ConstraintLayout, or this cast throws ClassCastException.
      return new VirtualRaceRaceModeIntroBinding((ConstraintLayout) rootView, closeButton,
          dialogContent, dialogHeader, dialogInstructions, enableCta, noThanksCta, speakerImage);
    }
    // Converts the failing id into its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the virtual_race_celebration_cell layout, a ConstraintLayout with a confetti image, dark
 * and light background images, a finished text view and a nested race card logo. inflate creates
 * the tree and passes it to bind. bind checks five child IDs in order and throws on the first one
 * missing before building the binding.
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
import com.ixmevel.callevel.ui.BaseTextView;

public final class VirtualRaceCelebrationCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView finishedTextView;

  @NonNull
  public final ImageView lightBackgroundImage;

  @NonNull
  public final ViewRaceCardLogoBinding raceCardLogo;

  /**
   * bind requires confetti and darkBackgroundImage, but they are not kept, so only
   * finishedTextView, lightBackgroundImage and raceCardLogo are exposed.
   */
  private VirtualRaceCelebrationCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView confetti, @NonNull ImageView darkBackgroundImage,
      @NonNull BaseTextView finishedTextView, @NonNull ImageView lightBackgroundImage,
      @NonNull ViewRaceCardLogoBinding raceCardLogo) {
    this.rootView = rootView;
    this.finishedTextView = finishedTextView;
    this.lightBackgroundImage = lightBackgroundImage;
    this.raceCardLogo = raceCardLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceCelebrationCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no parent layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceCelebrationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and addView performs the attach when requested, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.virtual_race_celebration_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceCelebrationCellBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is set before every search. If light_background_image is missing, the two lookups before
    // it succeed, id holds it at the break, and the message names it.
    missingId: {
      id = R.id.confetti;
      ImageView confetti = ViewBindings.findChildViewById(rootView, id);
      if (confetti == null) {
        break missingId;
      }

      id = R.id.dark_background_image;
      ImageView darkBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (darkBackgroundImage == null) {
        break missingId;
      }

      id = R.id.finished_text_view;
      BaseTextView finishedTextView = ViewBindings.findChildViewById(rootView, id);
      if (finishedTextView == null) {
        break missingId;
      }

      id = R.id.light_background_image;
      ImageView lightBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (lightBackgroundImage == null) {
        break missingId;
      }

      id = R.id.race_card_logo;
      View raceCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (raceCardLogo == null) {
        break missingId;
      }
      // The logo subtree is validated by its own binding, and a failure inside it throws from
      // there with that binding's missing ID.
      ViewRaceCardLogoBinding binding_raceCardLogo = ViewRaceCardLogoBinding.bind(raceCardLogo);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new VirtualRaceCelebrationCellBinding((ConstraintLayout) rootView, confetti,
          darkBackgroundImage, finishedTextView, lightBackgroundImage, binding_raceCardLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated bottom-sheet layout whose root is a LinearLayout, holding typed references to
 * its title, message, three bullet texts, grabber and three images so callers need no view lookups
 * of their own. Both inflate overloads end in bind, which resolves every child once and either
 * returns a fully populated binding or throws, so no field is ever left null. Callers inflate or
 * bind first, then read the public fields or getRoot.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;

public final class TrainingWearableBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomSheetMessage;

  @NonNull
  public final LinearLayout bottomSheetRoot;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final TextView bulletOne;

  @NonNull
  public final TextView bulletThree;

  @NonNull
  public final TextView bulletTwo;

  @NonNull
  public final View grabber;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final ImageView wearableLogo;

  /**
   * Private so the only way in is bind, which passes each view only after its null check; rootView
   * and bottomSheetRoot receive the same object.
   */
  private TrainingWearableBottomSheetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomSheetMessage, @NonNull LinearLayout bottomSheetRoot,
      @NonNull TextView bottomSheetTitle, @NonNull TextView bulletOne,
      @NonNull TextView bulletThree, @NonNull TextView bulletTwo, @NonNull View grabber,
      @NonNull ImageView heroImage, @NonNull ImageView overlayImage,
      @NonNull ImageView wearableLogo) {
    this.rootView = rootView;
    this.bottomSheetMessage = bottomSheetMessage;
    this.bottomSheetRoot = bottomSheetRoot;
    this.bottomSheetTitle = bottomSheetTitle;
    this.bulletOne = bulletOne;
    this.bulletThree = bulletThree;
    this.bulletTwo = bulletTwo;
    this.grabber = grabber;
    this.heroImage = heroImage;
    this.overlayImage = overlayImage;
    this.wearableLogo = wearableLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingWearableBottomSheetLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingWearableBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are resolved against it, but attachToRoot
    // is false because inflate would otherwise return the parent rather than the layout root that
    // bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.training_wearable_bottom_sheet_layout, parent, false);
    // A non-null parent is required when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingWearableBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bottom_sheet_message;
      TextView bottomSheetMessage = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetMessage == null) {
        break missingId;
      }

      // The sheet root is the inflated root itself, so bottomSheetRoot and getRoot return the same
      // view; a root that is not a LinearLayout fails here with ClassCastException rather than
      // with the missing-view error.
      LinearLayout bottomSheetRoot = (LinearLayout) rootView;

      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.bullet_one;
      TextView bulletOne = ViewBindings.findChildViewById(rootView, id);
      if (bulletOne == null) {
        break missingId;
      }

      // Lookups run in name order, so bulletThree is checked before bulletTwo: if both were
      // absent, the exception would name bullet_three.
      id = R.id.bullet_three;
      TextView bulletThree = ViewBindings.findChildViewById(rootView, id);
      if (bulletThree == null) {
        break missingId;
      }

      id = R.id.bullet_two;
      TextView bulletTwo = ViewBindings.findChildViewById(rootView, id);
      if (bulletTwo == null) {
        break missingId;
      }

      id = R.id.grabber;
      View grabber = ViewBindings.findChildViewById(rootView, id);
      if (grabber == null) {
        break missingId;
      }

      id = R.id.hero_image;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = R.id.overlayImage;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.wearable_logo;
      ImageView wearableLogo = ViewBindings.findChildViewById(rootView, id);
      if (wearableLogo == null) {
        break missingId;
      }

      return new TrainingWearableBottomSheetLayoutBinding((LinearLayout) rootView,
          bottomSheetMessage, bottomSheetRoot, bottomSheetTitle, bulletOne, bulletThree, bulletTwo,
          grabber, heroImage, overlayImage, wearableLogo);
    }
    // Here id still holds the last id tried, which is the missing one, and getResourceName turns
    // it into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

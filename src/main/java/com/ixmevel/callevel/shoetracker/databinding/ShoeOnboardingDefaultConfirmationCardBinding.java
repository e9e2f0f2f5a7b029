/*
 * Binds the shoe_onboarding_default_confirmation_card layout: a ConstraintLayout root holding two
 * card views, each with a shoe image, plus a checkmark image. Both inflate overloads inflate the
 * layout and end in bind, and bind can also be called on a view inflated elsewhere. bind resolves
 * all five children by id once and passes them to the private constructor, so the public fields
 * stay fixed for the binding's lifetime. If any child is missing, bind throws instead of returning
 * a partial binding.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.shoetracker.R;

public final class ShoeOnboardingDefaultConfirmationCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView backgroundShoe;

  @NonNull
  public final AppCompatImageView backgroundShoeImage;

  @NonNull
  public final AppCompatImageView checkmark;

  @NonNull
  public final CardView foregroundShoe;

  @NonNull
  public final AppCompatImageView foregroundShoeImage;

  private ShoeOnboardingDefaultConfirmationCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView backgroundShoe, @NonNull AppCompatImageView backgroundShoeImage,
      @NonNull AppCompatImageView checkmark, @NonNull CardView foregroundShoe,
      @NonNull AppCompatImageView foregroundShoeImage) {
    this.rootView = rootView;
    this.backgroundShoe = backgroundShoe;
    this.backgroundShoeImage = backgroundShoeImage;
    this.checkmark = checkmark;
    this.foregroundShoe = foregroundShoe;
    this.foregroundShoeImage = foregroundShoeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoeOnboardingDefaultConfirmationCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root is not in any view group and the
    // caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoeOnboardingDefaultConfirmationCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and attaches by hand below. Passing parent still lets the
    // inflater build layout params that suit that parent.
    View root = inflater.inflate(R.layout.shoe_onboarding_default_confirmation_card, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoeOnboardingDefaultConfirmationCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break out of this block leaves id holding the first child
    // that was not found. The lookups run in a fixed order and stop at the first miss.
    missingId: {
      id = R.id.background_shoe;
      CardView backgroundShoe = ViewBindings.findChildViewById(rootView, id);
      if (backgroundShoe == null) {
        break missingId;
      }

      id = R.id.background_shoe_image;
      AppCompatImageView backgroundShoeImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundShoeImage == null) {
        break missingId;
      }

      id = R.id.checkmark;
      AppCompatImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.foreground_shoe;
      CardView foregroundShoe = ViewBindings.findChildViewById(rootView, id);
      if (foregroundShoe == null) {
        break missingId;
      }

      id = R.id.foreground_shoe_image;
      AppCompatImageView foregroundShoeImage = ViewBindings.findChildViewById(rootView, id);
      if (foregroundShoeImage == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if the
      // view given to bind is not a ConstraintLayout.
      return new ShoeOnboardingDefaultConfirmationCardBinding((ConstraintLayout) rootView,
          backgroundShoe, backgroundShoeImage, checkmark, foregroundShoe, foregroundShoeImage);
    }
    // Converts the failing id into its full resource name for the message; a missing checkmark,
    // for example, is reported by the name of R.id.checkmark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

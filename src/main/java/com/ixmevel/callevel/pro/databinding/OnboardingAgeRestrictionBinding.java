/*
 * Binds the onboarding_age_restriction layout, a ConstraintLayout holding an image and a text
 * view, to two typed final fields. inflate inflates the layout, optionally adds it to a parent,
 * then hands the root to bind. bind looks up the image first, then the text, and throws naming the
 * first id it cannot find.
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

public final class OnboardingAgeRestrictionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ageRestrictionImage;

  @NonNull
  public final BaseTextView ageRestrictionText;

  private OnboardingAgeRestrictionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ageRestrictionImage, @NonNull BaseTextView ageRestrictionText) {
    this.rootView = rootView;
    this.ageRestrictionImage = ageRestrictionImage;
    this.ageRestrictionText = ageRestrictionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingAgeRestrictionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingAgeRestrictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root, not parent; it is added by hand
    // below when asked.
    View root = inflater.inflate(R.layout.onboarding_age_restriction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingAgeRestrictionBinding bind(@NonNull View rootView) {
    int id;
    // Reaching the code after this block means a lookup failed; id then holds that missing view's
    // id, which getResourceName turns into a readable name for the exception.
    missingId: {
      id = R.id.ageRestrictionImage;
      ImageView ageRestrictionImage = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictionImage == null) {
        break missingId;
      }

      id = R.id.ageRestrictionText;
      BaseTextView ageRestrictionText = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictionText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new OnboardingAgeRestrictionBinding((ConstraintLayout) rootView, ageRestrictionImage,
          ageRestrictionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

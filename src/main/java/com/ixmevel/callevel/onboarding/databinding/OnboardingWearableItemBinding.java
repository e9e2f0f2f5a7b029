/*
 * Binds the wearable item layout: a LinearLayout root holding one logo ImageView. bind casts the
 * root, which also serves as onboardingWearableItem, then looks up the logo by id. If the logo is
 * absent, it throws with that id's resource name.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;

public final class OnboardingWearableItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id: it is the cast root, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout onboardingWearableItem;

  @NonNull
  public final ImageView wearableLogoImageView;

  private OnboardingWearableItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout onboardingWearableItem, @NonNull ImageView wearableLogoImageView) {
    this.rootView = rootView;
    this.onboardingWearableItem = onboardingWearableItem;
    this.wearableLogoImageView = wearableLogoImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingWearableItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingWearableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is left to the branch below.
    View root = inflater.inflate(R.layout.onboarding_wearable_item, parent, false);
    // When true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingWearableItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id left in id.
    int id;
    missingId: {
      // This cast comes first, so a root of the wrong type throws ClassCastException before the
      // logo is looked up.
      LinearLayout onboardingWearableItem = (LinearLayout) rootView;

      id = R.id.wearableLogoImageView;
      // This is the only required child, so a missing logo is the only path to the exception
      // below; the search covers the root's descendants, not the root itself.
      ImageView wearableLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (wearableLogoImageView == null) {
        break missingId;
      }

      return new OnboardingWearableItemBinding((LinearLayout) rootView, onboardingWearableItem,
          wearableLogoImageView);
    }
    // Resolves the failed id to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

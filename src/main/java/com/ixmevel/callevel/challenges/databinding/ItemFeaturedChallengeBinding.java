/*
 * Gives typed access to the featured-challenge item layout, a ConstraintLayout root holding a
 * banner title text and a banner image. inflate creates the view and hands it to bind, which finds
 * both children or throws naming the missing one.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.challenges.R;

public final class ItemFeaturedChallengeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bannerChallengeName;

  @NonNull
  public final ImageView bannerImage;

  private ItemFeaturedChallengeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bannerChallengeName, @NonNull ImageView bannerImage) {
    this.rootView = rootView;
    this.bannerChallengeName = bannerChallengeName;
    this.bannerImage = bannerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeaturedChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeaturedChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout params from parent, while the
    // single addView below controls attaching.
    View root = inflater.inflate(R.layout.item_featured_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeaturedChallengeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The name is looked up before the image, so when both are missing the error names
      // banner_challenge_name.
      id = R.id.banner_challenge_name;
      TextView bannerChallengeName = ViewBindings.findChildViewById(rootView, id);
      if (bannerChallengeName == null) {
        break missingId;
      }

      id = R.id.banner_image;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a ConstraintLayout.
      return new ItemFeaturedChallengeBinding((ConstraintLayout) rootView, bannerChallengeName,
          bannerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

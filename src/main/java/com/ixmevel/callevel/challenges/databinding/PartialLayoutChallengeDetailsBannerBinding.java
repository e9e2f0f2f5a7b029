/*
 * Binds the challenge details banner, a RelativeLayout root. It holds the challenge name text, a
 * banner image, a progress bar, a nested RelativeLayout and a second image view. inflate produces
 * the view, and bind fetches all five children by id, in field order, before building the binding.
 * The first absent id stops the lookups and becomes a NullPointerException carrying its resource
 * name.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.challenges.R;

public final class PartialLayoutChallengeDetailsBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bannerChallengeName;

  @NonNull
  public final ImageView bannerImageView;

  @NonNull
  public final ProgressBar bannerProgressBar;

  /**
   * Typed as RelativeLayout like the root, but found by its own id rather than being the root.
   */
  @NonNull
  public final RelativeLayout imageProgressLayout;

  @NonNull
  public final ImageView walkingRunningMenIv;

  private PartialLayoutChallengeDetailsBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bannerChallengeName, @NonNull ImageView bannerImageView,
      @NonNull ProgressBar bannerProgressBar, @NonNull RelativeLayout imageProgressLayout,
      @NonNull ImageView walkingRunningMenIv) {
    this.rootView = rootView;
    this.bannerChallengeName = bannerChallengeName;
    this.bannerImageView = bannerImageView;
    this.bannerProgressBar = bannerProgressBar;
    this.imageProgressLayout = imageProgressLayout;
    this.walkingRunningMenIv = walkingRunningMenIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialLayoutChallengeDetailsBannerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialLayoutChallengeDetailsBannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; addView below attaches it, and a null parent
    // there with attachToParent true throws.
    View root = inflater.inflate(R.layout.partial_layout_challenge_details_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialLayoutChallengeDetailsBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids here mix camelCase and snake_case, so bannerChallengeName maps to
      // R.id.bannerChallengeName while walkingRunningMenIv maps to R.id.walking_running_men_iv.
      id = R.id.bannerChallengeName;
      TextView bannerChallengeName = ViewBindings.findChildViewById(rootView, id);
      if (bannerChallengeName == null) {
        break missingId;
      }

      id = R.id.bannerImageView;
      ImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.bannerProgressBar;
      ProgressBar bannerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bannerProgressBar == null) {
        break missingId;
      }

      id = R.id.imageProgressLayout;
      RelativeLayout imageProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageProgressLayout == null) {
        break missingId;
      }

      // The last lookup; getting past it means all five views exist.
      id = R.id.walking_running_men_iv;
      ImageView walkingRunningMenIv = ViewBindings.findChildViewById(rootView, id);
      if (walkingRunningMenIv == null) {
        break missingId;
      }

      return new PartialLayoutChallengeDetailsBannerBinding((RelativeLayout) rootView,
          bannerChallengeName, bannerImageView, bannerProgressBar, imageProgressLayout,
          walkingRunningMenIv);
    }
    // If the progress bar is absent, for example, id is R.id.bannerProgressBar and the two later
    // ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

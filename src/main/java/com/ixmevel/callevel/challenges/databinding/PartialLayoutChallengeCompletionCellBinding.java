/*
 * Binds the challenge completion cell: a CardView root holding a challenge image inside its own
 * CardView, a challenge name and a subtitle. Both inflate overloads end in bind. bind resolves the
 * four children in a fixed order and either returns the filled binding or throws with the resource
 * name of the first missing one.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.challenges.R;

public final class PartialLayoutChallengeCompletionCellBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView challengeImg;

  @NonNull
  public final CardView challengeImgView;

  @NonNull
  public final TextView challengeName;

  @NonNull
  public final TextView subtitle;

  private PartialLayoutChallengeCompletionCellBinding(@NonNull CardView rootView,
      @NonNull ImageView challengeImg, @NonNull CardView challengeImgView,
      @NonNull TextView challengeName, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.challengeImg = challengeImg;
    this.challengeImgView = challengeImgView;
    this.challengeName = challengeName;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the outer CardView, which is found separately from challengeImgView.
    return rootView;
  }

  @NonNull
  public static PartialLayoutChallengeCompletionCellBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialLayoutChallengeCompletionCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false, then calling addView, gives the root
    // parent-derived layout params and attaches it at most once.
    View root = inflater.inflate(R.layout.partial_layout_challenge_completion_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialLayoutChallengeCompletionCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // challenge_img is searched first, then its container challenge_img_view, so a missing
      // container is reported only after the image was found.
      id = R.id.challenge_img;
      ImageView challengeImg = ViewBindings.findChildViewById(rootView, id);
      if (challengeImg == null) {
        break missingId;
      }

      id = R.id.challenge_img_view;
      CardView challengeImgView = ViewBindings.findChildViewById(rootView, id);
      if (challengeImgView == null) {
        break missingId;
      }

      id = R.id.challenge_name;
      TextView challengeName = ViewBindings.findChildViewById(rootView, id);
      if (challengeName == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // All four lookups must succeed before any binding exists, and a root that is not a CardView
      // throws ClassCastException.
      return new PartialLayoutChallengeCompletionCellBinding((CardView) rootView, challengeImg,
          challengeImgView, challengeName, subtitle);
    }
    // If the subtitle lookup fails, id is R.id.subtitle and the exception text ends with that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

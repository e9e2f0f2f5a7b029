/*
 * Holds typed references to the views of one challenge cell layout so adapter code can set the
 * icon, title, subtitle, days-left and user-count text directly. inflate builds the layout and
 * passes it to bind. bind checks, in order, that every required child exists and throws at the
 * first missing one. The root LinearLayout also fills the container slot, and it is not looked up
 * by id. Only the two-argument-plus-flag inflate is provided, so callers always state the parent
 * and whether to attach.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class PaceAcademyChallengeCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView challengeItemIcon;

  @NonNull
  public final BaseTextView daysLeft;

  @NonNull
  public final BaseTextView subtitle;

  @NonNull
  public final BaseTextView title;

  @NonNull
  public final BaseTextView userCount;

  private PaceAcademyChallengeCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout challengeDetails, @NonNull ImageView challengeItemIcon,
      @NonNull ProgressBar challengeItemProgressBar, @NonNull BaseTextView completedBadge,
      @NonNull LinearLayout container, @NonNull BaseTextView daysLeft,
      @NonNull BaseTextView subtitle, @NonNull BaseTextView title,
      @NonNull BaseTextView userCount) {
    this.rootView = rootView;
    this.challengeItemIcon = challengeItemIcon;
    this.daysLeft = daysLeft;
    this.subtitle = subtitle;
    this.title = title;
    this.userCount = userCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaceAcademyChallengeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that list adapters can pass their parent for layout params without
    // attaching. Attaching only happens here when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pace_academy_challenge_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaceAcademyChallengeCellBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, skips the return and reaches the throw, with id
    // still naming the view that was not found.
    missingId: {
      id = R.id.challengeDetails;
      LinearLayout challengeDetails = ViewBindings.findChildViewById(rootView, id);
      if (challengeDetails == null) {
        break missingId;
      }

      id = R.id.challengeItemIcon;
      ImageView challengeItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (challengeItemIcon == null) {
        break missingId;
      }

      id = R.id.challengeItemProgressBar;
      ProgressBar challengeItemProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (challengeItemProgressBar == null) {
        break missingId;
      }

      id = R.id.completedBadge;
      BaseTextView completedBadge = ViewBindings.findChildViewById(rootView, id);
      if (completedBadge == null) {
        break missingId;
      }

      // The container is the root itself, not a child found by id. The cast makes a
      // non-LinearLayout root throw ClassCastException here, before the remaining ids are checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.daysLeft;
      BaseTextView daysLeft = ViewBindings.findChildViewById(rootView, id);
      if (daysLeft == null) {
        break missingId;
      }

      id = R.id.subtitle;
      BaseTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.userCount;
      BaseTextView userCount = ViewBindings.findChildViewById(rootView, id);
      if (userCount == null) {
        break missingId;
      }

      // container appears twice because the root view fills both the root and the container
      // parameters.
      return new PaceAcademyChallengeCellBinding(container, challengeDetails, challengeItemIcon,
          challengeItemProgressBar, completedBadge, container, daysLeft, subtitle, title,
          userCount);
    }
    // The numeric id is turned into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

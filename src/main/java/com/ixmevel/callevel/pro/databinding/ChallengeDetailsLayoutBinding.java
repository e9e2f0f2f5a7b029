/*
 * Binds the challenge details screen: a LinearLayout root containing a ScrollView, title,
 * description and disclaimer text views, and a toolbar. Both inflate overloads end in bind, which
 * checks five ids in a fixed order and throws naming the first absent one. The toolbar is bound as
 * a nested binding before the instance is created, so a successful bind yields every field set.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ChallengeDetailsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView challengeDescriptionTextView;

  @NonNull
  public final BaseTextView challengeDisclaimerTextView;

  @NonNull
  public final BaseTextView challengeTitleTextView;

  /**
   * This ScrollView is a descendant found by id, not the layout root; the root is the LinearLayout
   * held in rootView.
   */
  @NonNull
  public final ScrollView outerLayout;

  /**
   * Nested binding over the toolbar subtree.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private ChallengeDetailsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView challengeDescriptionTextView,
      @NonNull BaseTextView challengeDisclaimerTextView,
      @NonNull BaseTextView challengeTitleTextView, @NonNull ScrollView outerLayout,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.challengeDescriptionTextView = challengeDescriptionTextView;
    this.challengeDisclaimerTextView = challengeDisclaimerTextView;
    this.challengeTitleTextView = challengeTitleTextView;
    this.outerLayout = outerLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root has no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes LayoutParams only; the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.challenge_details_layout, parent, false);
    // Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeDetailsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run description, disclaimer, title, outerLayout, then toolbar, and that order
      // decides which id is reported when several views are missing.
      id = R.id.challengeDescriptionTextView;
      BaseTextView challengeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (challengeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.challengeDisclaimerTextView;
      BaseTextView challengeDisclaimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (challengeDisclaimerTextView == null) {
        break missingId;
      }

      id = R.id.challengeTitleTextView;
      BaseTextView challengeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (challengeTitleTextView == null) {
        break missingId;
      }

      id = R.id.outerLayout;
      ScrollView outerLayout = ViewBindings.findChildViewById(rootView, id);
      if (outerLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind may throw on its own if the toolbar subtree lacks a required view.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast requires the root to be a LinearLayout, not the inner ScrollView.
      return new ChallengeDetailsLayoutBinding((LinearLayout) rootView,
          challengeDescriptionTextView, challengeDisclaimerTextView, challengeTitleTextView,
          outerLayout, binding_toolbar);
    }
    // For example, with all three text views present but no outerLayout, id stays at
    // R.id.outerLayout, the toolbar is never checked, and outerLayout's full resource name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

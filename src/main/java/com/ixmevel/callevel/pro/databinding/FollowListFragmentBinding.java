/*
 * Binds the follow_list_fragment layout: a ConstraintLayout root with a RecyclerView, a
 * ProgressBar and the included empty-state layout. Only the three-argument inflate exists, so
 * callers must pass a parent (which may be null) and the attach flag; it hands the new view to
 * bind. bind checks followList, loadingAnimation and noFriendsLayout in that order, then wraps the
 * last with FeedNoFriendsBinding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class FollowListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView followList;

  @NonNull
  public final ProgressBar loadingAnimation;

  /**
   * Nested binding over the included layout. Its root and children come from
   * FeedNoFriendsBinding.bind.
   */
  @NonNull
  public final FeedNoFriendsBinding noFriendsLayout;

  private FollowListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView followList, @NonNull ProgressBar loadingAnimation,
      @NonNull FeedNoFriendsBinding noFriendsLayout) {
    this.rootView = rootView;
    this.followList = followList;
    this.loadingAnimation = loadingAnimation;
    this.noFriendsLayout = noFriendsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies layout params for the root, while attaching waits for
    // the explicit check below.
    View root = inflater.inflate(R.layout.follow_list_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowListFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.followList;
      RecyclerView followList = ViewBindings.findChildViewById(rootView, id);
      if (followList == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.noFriendsLayout;
      // Kept as a plain View because it is passed straight to the nested binding.
      View noFriendsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noFriendsLayout == null) {
        break missingId;
      }
      // Fails inside the nested bind if the included view is not a ScrollView or lacks its own
      // required children.
      FeedNoFriendsBinding binding_noFriendsLayout = FeedNoFriendsBinding.bind(noFriendsLayout);

      // A root that is not a ConstraintLayout throws ClassCastException here, and only after all
      // lookups pass.
      return new FollowListFragmentBinding((ConstraintLayout) rootView, followList,
          loadingAnimation, binding_noFriendsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

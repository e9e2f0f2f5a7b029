/*
 * Binds the follow_list_fragment layout, a ConstraintLayout root with a RecyclerView list, a
 * ProgressBar and an included no-friends layout. bind finds the three by id in order and turns the
 * include into a FeedNoFriendsBinding. It throws a NullPointerException naming the first id not
 * found.
 */
package com.ixmevel.callevel.friends.databinding;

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

import com.ixmevel.callevel.friends.R;

public final class FollowListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView followList;

  @NonNull
  public final ProgressBar loadingAnimation;

  /**
   * Nested binding of the included layout; its feedNoFriends field and its getRoot() both return
   * that included ScrollView.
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
  public static FollowListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned root is the layout's own, then attaches it only on
    // request.
    View root = inflater.inflate(R.layout.follow_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup skips the return and reaches the throw.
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
      // Fetched as a plain View because only the binding built from it is kept.
      View noFriendsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noFriendsLayout == null) {
        break missingId;
      }
      // FeedNoFriendsBinding.bind requires this view to be a ScrollView containing
      // addFriendsButton, feedImageCard and feedText. If one of them is missing, it throws its own
      // NullPointerException naming the inner id.
      FeedNoFriendsBinding binding_noFriendsLayout = FeedNoFriendsBinding.bind(noFriendsLayout);

      // Reached only when all three lookups succeeded; the cast requires a ConstraintLayout root.
      return new FollowListFragmentBinding((ConstraintLayout) rootView, followList,
          loadingAnimation, binding_noFriendsLayout);
    }
    // For example, when followList is found but loadingAnimation is not, id holds
    // R.id.loadingAnimation and noFriendsLayout is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to every view in the follow-model profile header layout, so callers reach
 * them without their own id lookups. Both inflate overloads inflate the layout and hand its root
 * to bind. bind looks up fifteen children by id and builds the binding only when all are found;
 * otherwise it throws with the name of the first missing id. The fields are final and set once in
 * the private constructor, so a binding always points at the views of the one root it was built
 * from. getRoot returns that root for adding to a hierarchy.
 */
package com.ixmevel.callevel.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.friends.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class FriendProfileFollowModelHeaderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ConstraintLayout because bind casts
   * the layout root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two guidelines are required like every other child, so removing either from the layout
   * makes bind throw even if no caller uses them.
   */
  @NonNull
  public final Guideline firstThirdGuideline;

  @NonNull
  public final BaseTextView followersTitleTextView;

  @NonNull
  public final BaseTextView followersValueTextView;

  @NonNull
  public final BaseTextView followingTitleTextView;

  @NonNull
  public final BaseTextView followingValueTextView;

  @NonNull
  public final ImageView goBadge;

  @NonNull
  public final BaseTextView lastActiveTextView;

  @NonNull
  public final BaseTextView nameTextView;

  @NonNull
  public final PrimaryButton primaryButton;

  @NonNull
  public final ImageView profileImage;

  /**
   * profileImageWrapper and profileImage are looked up separately from the same root, so each must
   * carry its own id in the layout.
   */
  @NonNull
  public final CardView profileImageWrapper;

  @NonNull
  public final Guideline secondThirdGuideline;

  @NonNull
  public final SecondaryButton secondaryButton;

  @NonNull
  public final BaseTextView totalDistanceDescriptorTextView;

  @NonNull
  public final BaseTextView totalDistanceTextView;

  /**
   * Only bind calls this, and only after every lookup returned a view, which is what lets each
   * field carry NonNull.
   */
  private FriendProfileFollowModelHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline firstThirdGuideline, @NonNull BaseTextView followersTitleTextView,
      @NonNull BaseTextView followersValueTextView, @NonNull BaseTextView followingTitleTextView,
      @NonNull BaseTextView followingValueTextView, @NonNull ImageView goBadge,
      @NonNull BaseTextView lastActiveTextView, @NonNull BaseTextView nameTextView,
      @NonNull PrimaryButton primaryButton, @NonNull ImageView profileImage,
      @NonNull CardView profileImageWrapper, @NonNull Guideline secondThirdGuideline,
      @NonNull SecondaryButton secondaryButton,
      @NonNull BaseTextView totalDistanceDescriptorTextView,
      @NonNull BaseTextView totalDistanceTextView) {
    this.rootView = rootView;
    this.firstThirdGuideline = firstThirdGuideline;
    this.followersTitleTextView = followersTitleTextView;
    this.followersValueTextView = followersValueTextView;
    this.followingTitleTextView = followingTitleTextView;
    this.followingValueTextView = followingValueTextView;
    this.goBadge = goBadge;
    this.lastActiveTextView = lastActiveTextView;
    this.nameTextView = nameTextView;
    this.primaryButton = primaryButton;
    this.profileImage = profileImage;
    this.profileImageWrapper = profileImageWrapper;
    this.secondThirdGuideline = secondThirdGuideline;
    this.secondaryButton = secondaryButton;
    this.totalDistanceDescriptorTextView = totalDistanceDescriptorTextView;
    this.totalDistanceTextView = totalDistanceTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendProfileFollowModelHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root's layout_
    // attributes are dropped and whoever adds the view later supplies the params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendProfileFollowModelHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, so the parent still shapes the
    // root's LayoutParams and the call returns the layout root itself rather than the parent,
    // which is the view bind must receive.
    View root = inflater.inflate(R.layout.friend_profile_follow_model_header, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendProfileFollowModelHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so if go_badge and name_text_view
      // were both absent, the error would name go_badge only.
      id = R.id.first_third_guideline;
      Guideline firstThirdGuideline = ViewBindings.findChildViewById(rootView, id);
      if (firstThirdGuideline == null) {
        break missingId;
      }

      id = R.id.followers_title_text_view;
      BaseTextView followersTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (followersTitleTextView == null) {
        break missingId;
      }

      id = R.id.followers_value_text_view;
      BaseTextView followersValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (followersValueTextView == null) {
        break missingId;
      }

      id = R.id.following_title_text_view;
      BaseTextView followingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (followingTitleTextView == null) {
        break missingId;
      }

      id = R.id.following_value_text_view;
      BaseTextView followingValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (followingValueTextView == null) {
        break missingId;
      }

      id = R.id.go_badge;
      ImageView goBadge = ViewBindings.findChildViewById(rootView, id);
      if (goBadge == null) {
        break missingId;
      }

      id = R.id.last_active_text_view;
      BaseTextView lastActiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastActiveTextView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      BaseTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.primary_button;
      PrimaryButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_image_wrapper;
      CardView profileImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (profileImageWrapper == null) {
        break missingId;
      }

      id = R.id.second_third_guideline;
      Guideline secondThirdGuideline = ViewBindings.findChildViewById(rootView, id);
      if (secondThirdGuideline == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      SecondaryButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.total_distance_descriptor_text_view;
      BaseTextView totalDistanceDescriptorTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalDistanceDescriptorTextView == null) {
        break missingId;
      }

      id = R.id.total_distance_text_view;
      BaseTextView totalDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalDistanceTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // all fifteen lookups have succeeded.
      return new FriendProfileFollowModelHeaderBinding((ConstraintLayout) rootView,
          firstThirdGuideline, followersTitleTextView, followersValueTextView,
          followingTitleTextView, followingValueTextView, goBadge, lastActiveTextView, nameTextView,
          primaryButton, profileImage, profileImageWrapper, secondThirdGuideline, secondaryButton,
          totalDistanceDescriptorTextView, totalDistanceTextView);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName turns
    // it into the full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

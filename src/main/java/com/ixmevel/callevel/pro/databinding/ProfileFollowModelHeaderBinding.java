/*
 * Wraps one inflated profile_follow_model_header layout and holds a typed, non-null reference to
 * each of its fifteen child views plus the ConstraintLayout root. Callers either inflate the
 * layout through one of the inflate overloads or pass an already-inflated view to bind. Both paths
 * end in bind, which looks up every required ID in a fixed order and only then calls the private
 * constructor. If any ID is absent, no binding is created and a NullPointerException names the
 * first missing resource. All fields are final, so a binding never changes which views it points
 * at.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class ProfileFollowModelHeaderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both guidelines are required like any other child, so removing either one from the layout
   * makes bind throw.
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

  /**
   * The two buttons use the app's own button classes. A view of an unrelated class under the same
   * ID fails with a ClassCastException at the lookup in bind rather than producing null.
   */
  @NonNull
  public final PrimaryButton primaryButton;

  @NonNull
  public final ImageView profileImage;

  /**
   * Bound separately from profileImage; the layout must declare both IDs or bind fails.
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
   * Private, so every instance comes from bind, which has already checked each argument for null;
   * the constructor only stores them.
   */
  private ProfileFollowModelHeaderBinding(@NonNull ConstraintLayout rootView,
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
  public static ProfileFollowModelHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout attributes get no container
    // to resolve against and the caller supplies layout params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFollowModelHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching, so the view is added by addView
    // below. The parent is still passed so the root gets layout params of the parent's type.
    View root = inflater.inflate(R.layout.profile_follow_model_header, parent, false);
    // When attachToParent is true, the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing ID throws while the view is already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ProfileFollowModelHeaderBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with a single
    // break, skipping the constructor call.
    missingId: {
      id = R.id.first_third_guideline;
      // A null result means no view with this ID was found; the check below turns that into a
      // break.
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

      // Reached only when all fifteen lookups succeeded. The cast assumes the root is a
      // ConstraintLayout, and any other root type throws ClassCastException here, after every
      // check has passed.
      return new ProfileFollowModelHeaderBinding((ConstraintLayout) rootView, firstThirdGuideline,
          followersTitleTextView, followersValueTextView, followingTitleTextView,
          followingValueTextView, goBadge, lastActiveTextView, nameTextView, primaryButton,
          profileImage, profileImageWrapper, secondThirdGuideline, secondaryButton,
          totalDistanceDescriptorTextView, totalDistanceTextView);
    }
    // Lookups run in a fixed order, so when several IDs are missing only the first one checked is
    // reported. For example, first_third_guideline is reported before followers_title_text_view.
    // getResourceName returns the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the rg_details_bottom_sheet layout, a LinearLayout root with twelve required children: six
 * LinearLayouts, four TextViews and two plain divider Views. Instances are created only in bind,
 * which is reached directly or through either inflate overload. bind looks up each ID in a fixed
 * order and builds the binding only if all twelve are present. Every field is public and final, so
 * callers reach the views directly and the references never change after construction.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class RgDetailsBottomSheetBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * adminLayout and userLayout are both required, so the binding fails if the layout drops either
   * one, even for a caller that uses only one of them.
   */
  @NonNull
  public final LinearLayout adminLayout;

  @NonNull
  public final TextView createEventBs;

  @NonNull
  public final LinearLayout createEventLayout;

  @NonNull
  public final TextView createPostBs;

  @NonNull
  public final LinearLayout createPostLayout;

  @NonNull
  public final TextView createWorkoutBs;

  @NonNull
  public final LinearLayout createWorkoutLayout;

  /**
   * Typed as plain View, so the layout may declare any view class under these two IDs without
   * breaking the lookup.
   */
  @NonNull
  public final View dividerCreateEvent;

  @NonNull
  public final View dividerCreatePost;

  @NonNull
  public final TextView leaveGroupBs;

  @NonNull
  public final LinearLayout leaveGroupLayout;

  @NonNull
  public final LinearLayout userLayout;

  /**
   * Private; every argument arrives already null-checked by bind.
   */
  private RgDetailsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adminLayout, @NonNull TextView createEventBs,
      @NonNull LinearLayout createEventLayout, @NonNull TextView createPostBs,
      @NonNull LinearLayout createPostLayout, @NonNull TextView createWorkoutBs,
      @NonNull LinearLayout createWorkoutLayout, @NonNull View dividerCreateEvent,
      @NonNull View dividerCreatePost, @NonNull TextView leaveGroupBs,
      @NonNull LinearLayout leaveGroupLayout, @NonNull LinearLayout userLayout) {
    this.rootView = rootView;
    this.adminLayout = adminLayout;
    this.createEventBs = createEventBs;
    this.createEventLayout = createEventLayout;
    this.createPostBs = createPostBs;
    this.createPostLayout = createPostLayout;
    this.createWorkoutBs = createWorkoutBs;
    this.createWorkoutLayout = createWorkoutLayout;
    this.dividerCreateEvent = dividerCreateEvent;
    this.dividerCreatePost = dividerCreatePost;
    this.leaveGroupBs = leaveGroupBs;
    this.leaveGroupLayout = leaveGroupLayout;
    this.userLayout = userLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgDetailsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the caller provides layout params when placing the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgDetailsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that attaching is done by addView below, after inflation. The parent still
    // lets the root receive layout params of the parent's type.
    View root = inflater.inflate(R.layout.rg_details_bottom_sheet, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing ID throws with the view already in the parent.
    return bind(root);
  }

  @NonNull
  public static RgDetailsBottomSheetBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path can report exactly which ID failed.
    int id;
    // Any failed lookup breaks out of this block, skipping construction and falling through to the
    // throw.
    missingId: {
      id = R.id.admin_layout;
      // A null result means the ID was not found, and the check below breaks out.
      LinearLayout adminLayout = ViewBindings.findChildViewById(rootView, id);
      if (adminLayout == null) {
        break missingId;
      }

      id = R.id.create_event_bs;
      TextView createEventBs = ViewBindings.findChildViewById(rootView, id);
      if (createEventBs == null) {
        break missingId;
      }

      id = R.id.create_event_layout;
      LinearLayout createEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (createEventLayout == null) {
        break missingId;
      }

      id = R.id.create_post_bs;
      TextView createPostBs = ViewBindings.findChildViewById(rootView, id);
      if (createPostBs == null) {
        break missingId;
      }

      id = R.id.create_post_layout;
      LinearLayout createPostLayout = ViewBindings.findChildViewById(rootView, id);
      if (createPostLayout == null) {
        break missingId;
      }

      id = R.id.create_workout_bs;
      TextView createWorkoutBs = ViewBindings.findChildViewById(rootView, id);
      if (createWorkoutBs == null) {
        break missingId;
      }

      id = R.id.create_workout_layout;
      LinearLayout createWorkoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (createWorkoutLayout == null) {
        break missingId;
      }

      id = R.id.divider_create_event;
      // The dividers are checked like the rows, so a missing divider alone is enough to reject the
      // whole layout.
      View dividerCreateEvent = ViewBindings.findChildViewById(rootView, id);
      if (dividerCreateEvent == null) {
        break missingId;
      }

      id = R.id.divider_create_post;
      View dividerCreatePost = ViewBindings.findChildViewById(rootView, id);
      if (dividerCreatePost == null) {
        break missingId;
      }

      id = R.id.leave_group_bs;
      TextView leaveGroupBs = ViewBindings.findChildViewById(rootView, id);
      if (leaveGroupBs == null) {
        break missingId;
      }

      id = R.id.leave_group_layout;
      LinearLayout leaveGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (leaveGroupLayout == null) {
        break missingId;
      }

      id = R.id.user_layout;
      LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new RgDetailsBottomSheetBinding((LinearLayout) rootView, adminLayout, createEventBs,
          createEventLayout, createPostBs, createPostLayout, createWorkoutBs, createWorkoutLayout,
          dividerCreateEvent, dividerCreatePost, leaveGroupBs, leaveGroupLayout, userLayout);
    }
    // Only the first missing ID in lookup order is reported. For example, if both create_post_bs
    // and user_layout are absent, the message names create_post_bs because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the user-comment layout to typed fields for eleven child views. Two are ConstraintLayouts,
 * one named for the comment and one for its removed state. The others are text and image views for
 * names, times, the admin label, the comment text, avatars and a see-more icon. All eleven ids are
 * required at once, so bind succeeds only when the tree contains every one. inflate creates the
 * tree under an optional parent and passes it to bind, and bind can also take an existing view.
 */
package com.ixmevel.callevel.runninggroups.databinding;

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

import com.ixmevel.callevel.runninggroups.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Final, with a private constructor, so callers obtain instances only from inflate or bind.
 */
public final class RgUserCommentBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adminLabel;

  @NonNull
  public final TextView comment;

  /**
   * Both this and commentView are required, so a layout variant lacking either one fails bind.
   */
  @NonNull
  public final ConstraintLayout commentRemovedView;

  @NonNull
  public final ConstraintLayout commentView;

  @NonNull
  public final TextView name;

  @NonNull
  public final ShapeableImageView profilePicture;

  @NonNull
  public final ShapeableImageView removedAvatar;

  @NonNull
  public final TextView removedName;

  @NonNull
  public final ImageView seeMoreIcon;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeRemoved;

  /**
   * Arguments follow the same order as the lookups in bind, which is the alphabetical order of the
   * field names.
   */
  private RgUserCommentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adminLabel,
      @NonNull TextView comment, @NonNull ConstraintLayout commentRemovedView,
      @NonNull ConstraintLayout commentView, @NonNull TextView name,
      @NonNull ShapeableImageView profilePicture, @NonNull ShapeableImageView removedAvatar,
      @NonNull TextView removedName, @NonNull ImageView seeMoreIcon, @NonNull TextView time,
      @NonNull TextView timeRemoved) {
    this.rootView = rootView;
    this.adminLabel = adminLabel;
    this.comment = comment;
    this.commentRemovedView = commentRemovedView;
    this.commentView = commentView;
    this.name = name;
    this.profilePicture = profilePicture;
    this.removedAvatar = removedAvatar;
    this.removedName = removedName;
    this.seeMoreIcon = seeMoreIcon;
    this.time = time;
    this.timeRemoved = timeRemoved;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgUserCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is returned unattached and
    // without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgUserCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rg_user_comment, parent, false);
    // addView runs after inflation with attach false, so the inflater returns the comment root and
    // bind never sees the parent. The parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgUserCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eleven lookups run in order, each overwriting id first. For example, if only see_more_icon
    // is absent, the first eight succeed, id becomes R.id.see_more_icon, and the break skips time
    // and time_removed.
    missingId: {
      id = R.id.admin_label;
      TextView adminLabel = ViewBindings.findChildViewById(rootView, id);
      if (adminLabel == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_removed_view;
      ConstraintLayout commentRemovedView = ViewBindings.findChildViewById(rootView, id);
      if (commentRemovedView == null) {
        break missingId;
      }

      id = R.id.comment_view;
      ConstraintLayout commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      // A view with this id that is not a ShapeableImageView throws ClassCastException on
      // assignment, not the missing-view error.
      ShapeableImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.removed_avatar;
      ShapeableImageView removedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (removedAvatar == null) {
        break missingId;
      }

      id = R.id.removed_name;
      TextView removedName = ViewBindings.findChildViewById(rootView, id);
      if (removedName == null) {
        break missingId;
      }

      id = R.id.see_more_icon;
      ImageView seeMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreIcon == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_removed;
      TextView timeRemoved = ViewBindings.findChildViewById(rootView, id);
      if (timeRemoved == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a tree with all ids but a root
      // that is not a ConstraintLayout throws ClassCastException here.
      return new RgUserCommentBinding((ConstraintLayout) rootView, adminLabel, comment,
          commentRemovedView, commentView, name, profilePicture, removedAvatar, removedName,
          seeMoreIcon, time, timeRemoved);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

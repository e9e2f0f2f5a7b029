/*
 * Gives typed access to the eleven required child views of the rg_user_comment layout, including
 * two separate containers for a normal comment and a removed one. Only the three-argument inflate
 * is offered, so every caller states a parent and whether to attach. inflate passes the new root
 * to bind, which resolves each child by ID in a fixed order. It builds the binding only if none is
 * missing; otherwise it throws with the resource name of the first absent view.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class RgUserCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adminLabel;

  @NonNull
  public final TextView comment;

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
  public static RgUserCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the parent only supplies matching layout params. The
    // root is added to parent afterwards only when attachToParent is true, and that path requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.rg_user_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgUserCommentBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the eleven lookups, so at any break it names the view that
    // was not found. For instance, if only see_more_icon is absent, the first eight lookups
    // succeed, the break leaves id at R.id.see_more_icon, and time and time_removed are never
    // searched.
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

      // Both commentRemovedView and commentView are required at once, so the layout must always
      // contain both containers. bind does not pick one of them.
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

      // The cast assumes the layout's root is a ConstraintLayout. Any other root class throws
      // ClassCastException here.
      return new RgUserCommentBinding((ConstraintLayout) rootView, adminLabel, comment,
          commentRemovedView, commentView, name, profilePicture, removedAvatar, removedName,
          seeMoreIcon, time, timeRemoved);
    }
    // getResourceName turns the integer ID into its package:type/entry form for the message. The
    // failure is raised as a NullPointerException rather than a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

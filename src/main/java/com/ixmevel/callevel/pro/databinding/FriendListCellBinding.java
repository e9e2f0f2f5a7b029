/*
 * Binds one friend list row from R.layout.friend_list_cell: an action button, a checkbox, avatar
 * and badge images, two BaseTextViews, and the row's LinearLayout root. bind looks up six children
 * by id, takes the container straight from the root, and then builds the binding. The same root
 * object is therefore held twice, as rootView and as friendCellContainer.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseButton;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FriendListCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseButton friendCellActionButton;

  @NonNull
  public final CheckBox friendCellActionCheckbox;

  @NonNull
  public final AppCompatImageView friendCellAvatar;

  @NonNull
  public final ImageView friendCellBadge;

  /**
   * Refers to the same object as rootView, since bind fills it from the root rather than by
   * lookup.
   */
  @NonNull
  public final LinearLayout friendCellContainer;

  @NonNull
  public final BaseTextView friendCellFriendInfo;

  @NonNull
  public final BaseTextView friendCellName;

  private FriendListCellBinding(@NonNull LinearLayout rootView,
      @NonNull BaseButton friendCellActionButton, @NonNull CheckBox friendCellActionCheckbox,
      @NonNull AppCompatImageView friendCellAvatar, @NonNull ImageView friendCellBadge,
      @NonNull LinearLayout friendCellContainer, @NonNull BaseTextView friendCellFriendInfo,
      @NonNull BaseTextView friendCellName) {
    this.rootView = rootView;
    this.friendCellActionButton = friendCellActionButton;
    this.friendCellActionCheckbox = friendCellActionCheckbox;
    this.friendCellAvatar = friendCellAvatar;
    this.friendCellBadge = friendCellBadge;
    this.friendCellContainer = friendCellContainer;
    this.friendCellFriendInfo = friendCellFriendInfo;
    this.friendCellName = friendCellName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, so inflate receives the row's own
    // LinearLayout and not the parent.
    View root = inflater.inflate(R.layout.friend_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendListCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order button, checkbox, avatar, badge, friend info and name; the first
      // absent id ends the search and is the one reported.
      id = R.id.friend_cell_action_button;
      BaseButton friendCellActionButton = ViewBindings.findChildViewById(rootView, id);
      if (friendCellActionButton == null) {
        break missingId;
      }

      id = R.id.friend_cell_action_checkbox;
      CheckBox friendCellActionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (friendCellActionCheckbox == null) {
        break missingId;
      }

      id = R.id.friend_cell_avatar;
      AppCompatImageView friendCellAvatar = ViewBindings.findChildViewById(rootView, id);
      if (friendCellAvatar == null) {
        break missingId;
      }

      id = R.id.friend_cell_badge;
      ImageView friendCellBadge = ViewBindings.findChildViewById(rootView, id);
      if (friendCellBadge == null) {
        break missingId;
      }

      // The container is the root view itself, so it is obtained by a cast with no id recorded and
      // no null check. A root that is not a LinearLayout throws ClassCastException here, before
      // the last two lookups run.
      LinearLayout friendCellContainer = (LinearLayout) rootView;

      id = R.id.friend_cell_friend_info;
      BaseTextView friendCellFriendInfo = ViewBindings.findChildViewById(rootView, id);
      if (friendCellFriendInfo == null) {
        break missingId;
      }

      id = R.id.friend_cell_name;
      BaseTextView friendCellName = ViewBindings.findChildViewById(rootView, id);
      if (friendCellName == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field; both arguments end up
      // referencing the same LinearLayout.
      return new FriendListCellBinding((LinearLayout) rootView, friendCellActionButton,
          friendCellActionCheckbox, friendCellAvatar, friendCellBadge, friendCellContainer,
          friendCellFriendInfo, friendCellName);
    }
    // getResourceName converts the id left by the break into the name shown in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives the find friends screen typed access to its views: tabs, search field, connect prompts,
 * loading view, friend list, user info and buttons. inflate builds the tree from
 * R.layout.find_friends_activity and forwards it to bind, which resolves nineteen views by id,
 * including the toolbar include bound through its own binding class, and takes tabhost as the root
 * itself. A missing view ends binding with a NullPointerException naming it, so callers get either
 * a fully populated object or an exception.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.google.android.material.tabs.TabLayout;

public final class FindFriendsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout addFriendTabs;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final LinearLayout currentUserInfo;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView findFriendsError;

  @NonNull
  public final PrimaryButton friendsConnectButtonContacts;

  @NonNull
  public final PrimaryButton friendsConnectButtonFacebook;

  @NonNull
  public final TextView friendsConnectDescTextView;

  @NonNull
  public final ImageView friendsConnectImageView;

  @NonNull
  public final TextView friendsConnectTextView;

  @NonNull
  public final LinearLayout friendsConnectView;

  @NonNull
  public final RecyclerView friendsRecyclerView;

  @NonNull
  public final PrimaryButton inviteButton;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final EditText searchView;

  @NonNull
  public final TextView username;

  /**
   * Takes every view bind resolves, in the same order, but keeps only the root and the views
   * callers reach as fields; loadingAnimation, searchCard, tabhost and the toolbar binding are
   * passed in but not stored.
   */
  private FindFriendsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout addFriendTabs, @NonNull AppCompatButton cancelButton,
      @NonNull LinearLayout currentUserInfo, @NonNull TextView email,
      @NonNull TextView findFriendsError, @NonNull PrimaryButton friendsConnectButtonContacts,
      @NonNull PrimaryButton friendsConnectButtonFacebook,
      @NonNull TextView friendsConnectDescTextView, @NonNull ImageView friendsConnectImageView,
      @NonNull TextView friendsConnectTextView, @NonNull LinearLayout friendsConnectView,
      @NonNull RecyclerView friendsRecyclerView, @NonNull PrimaryButton inviteButton,
      @NonNull ProgressBar loadingAnimation, @NonNull LinearLayout loadingView,
      @NonNull CardView searchCard, @NonNull EditText searchView, @NonNull LinearLayout tabhost,
      @NonNull ToolbarLayoutBinding toolbar, @NonNull TextView username) {
    this.rootView = rootView;
    this.addFriendTabs = addFriendTabs;
    this.cancelButton = cancelButton;
    this.currentUserInfo = currentUserInfo;
    this.email = email;
    this.findFriendsError = findFriendsError;
    this.friendsConnectButtonContacts = friendsConnectButtonContacts;
    this.friendsConnectButtonFacebook = friendsConnectButtonFacebook;
    this.friendsConnectDescTextView = friendsConnectDescTextView;
    this.friendsConnectImageView = friendsConnectImageView;
    this.friendsConnectTextView = friendsConnectTextView;
    this.friendsConnectView = friendsConnectView;
    this.friendsRecyclerView = friendsRecyclerView;
    this.inviteButton = inviteButton;
    this.loadingView = loadingView;
    this.searchView = searchView;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindFriendsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a tree with no parent and no attachment; the caller adds getRoot() where it
    // needs it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindFriendsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false still gives the root layout params derived from
    // parent; the explicit addView that follows needs parent non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.find_friends_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindFriendsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the constructor takes them, each assigning id first, so breaking
    // out of this block leaves id on the first missing view and later views are not looked up at
    // all.
    missingId: {
      id = R.id.add_friend_tabs;
      TabLayout addFriendTabs = ViewBindings.findChildViewById(rootView, id);
      if (addFriendTabs == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.currentUserInfo;
      LinearLayout currentUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (currentUserInfo == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.findFriendsError;
      TextView findFriendsError = ViewBindings.findChildViewById(rootView, id);
      if (findFriendsError == null) {
        break missingId;
      }

      id = R.id.friendsConnectButtonContacts;
      PrimaryButton friendsConnectButtonContacts = ViewBindings.findChildViewById(rootView, id);
      if (friendsConnectButtonContacts == null) {
        break missingId;
      }

      id = R.id.friendsConnectButtonFacebook;
      PrimaryButton friendsConnectButtonFacebook = ViewBindings.findChildViewById(rootView, id);
      if (friendsConnectButtonFacebook == null) {
        break missingId;
      }

      id = R.id.friendsConnectDescTextView;
      TextView friendsConnectDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (friendsConnectDescTextView == null) {
        break missingId;
      }

      id = R.id.friendsConnectImageView;
      ImageView friendsConnectImageView = ViewBindings.findChildViewById(rootView, id);
      if (friendsConnectImageView == null) {
        break missingId;
      }

      id = R.id.friendsConnectTextView;
      TextView friendsConnectTextView = ViewBindings.findChildViewById(rootView, id);
      if (friendsConnectTextView == null) {
        break missingId;
      }

      id = R.id.friendsConnectView;
      LinearLayout friendsConnectView = ViewBindings.findChildViewById(rootView, id);
      if (friendsConnectView == null) {
        break missingId;
      }

      id = R.id.friends_recycler_view;
      RecyclerView friendsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (friendsRecyclerView == null) {
        break missingId;
      }

      id = R.id.invite_button;
      PrimaryButton inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.searchCard;
      CardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = R.id.searchView;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // tabhost is the root itself, so it needs no lookup or null check; if the root is not a
      // LinearLayout this cast throws ClassCastException before the toolbar and username are
      // checked.
      LinearLayout tabhost = (LinearLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so a nested binding object is built for its inner views
      // instead of keeping the bare View.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new FindFriendsActivityBinding((LinearLayout) rootView, addFriendTabs, cancelButton,
          currentUserInfo, email, findFriendsError, friendsConnectButtonContacts,
          friendsConnectButtonFacebook, friendsConnectDescTextView, friendsConnectImageView,
          friendsConnectTextView, friendsConnectView, friendsRecyclerView, inviteButton,
          loadingAnimation, loadingView, searchCard, searchView, tabhost, binding_toolbar,
          username);
    }
    // Reached only through a break; getResourceName turns the numeric id into its name in
    // package:type/entry form, so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the find_users_activity layout, rooted at a LinearLayout, and exposes its buttons, text
 * views, loading and error views, a RecyclerView, tabs and two included sub-layouts. bind looks up
 * each view by id in a fixed order. For the noFriendsLayout and search_bar includes it hands the
 * found view to that layout's own binding class, so those two fields are bindings rather than
 * views. The first missing id ends binding with a NullPointerException naming it.
 */
package com.ixmevel.callevel.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.friends.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.SearchBarBinding;
import com.google.android.material.tabs.TabLayout;

public final class FindUsersActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton connectContactsButton;

  @NonNull
  public final ConstraintLayout connectView;

  @NonNull
  public final ImageView connectViewImage;

  @NonNull
  public final BaseTextView connectViewSubtitle;

  @NonNull
  public final BaseTextView connectViewText;

  @NonNull
  public final LinearLayout currentUserInfo;

  @NonNull
  public final BaseTextView email;

  @NonNull
  public final BaseTextView errorView;

  @NonNull
  public final PrimaryButton inviteButton;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final LinearLayout loadingView;

  /**
   * Holds a nested binding, not a view; the included ScrollView is reached through its getRoot().
   */
  @NonNull
  public final FeedNoFriendsBinding noFriendsLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding made by SearchBarBinding.bind from the view found at search_bar.
   */
  @NonNull
  public final SearchBarBinding searchBar;

  @NonNull
  public final View tabHorizontalDivider;

  /**
   * Same object as rootView: bind assigns the root to it without a lookup.
   */
  @NonNull
  public final LinearLayout tabhost;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final BaseTextView username;

  /**
   * Private; bind is the only caller, and calls it only after every lookup succeeded.
   */
  private FindUsersActivityBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton connectContactsButton, @NonNull ConstraintLayout connectView,
      @NonNull ImageView connectViewImage, @NonNull BaseTextView connectViewSubtitle,
      @NonNull BaseTextView connectViewText, @NonNull LinearLayout currentUserInfo,
      @NonNull BaseTextView email, @NonNull BaseTextView errorView,
      @NonNull PrimaryButton inviteButton, @NonNull ProgressBar loadingAnimation,
      @NonNull LinearLayout loadingView, @NonNull FeedNoFriendsBinding noFriendsLayout,
      @NonNull RecyclerView recyclerView, @NonNull SearchBarBinding searchBar,
      @NonNull View tabHorizontalDivider, @NonNull LinearLayout tabhost, @NonNull TabLayout tabs,
      @NonNull BaseTextView username) {
    this.rootView = rootView;
    this.connectContactsButton = connectContactsButton;
    this.connectView = connectView;
    this.connectViewImage = connectViewImage;
    this.connectViewSubtitle = connectViewSubtitle;
    this.connectViewText = connectViewText;
    this.currentUserInfo = currentUserInfo;
    this.email = email;
    this.errorView = errorView;
    this.inviteButton = inviteButton;
    this.loadingAnimation = loadingAnimation;
    this.loadingView = loadingView;
    this.noFriendsLayout = noFriendsLayout;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.tabHorizontalDivider = tabHorizontalDivider;
    this.tabhost = tabhost;
    this.tabs = tabs;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindUsersActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindUsersActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand afterwards, so the root returned is the
    // layout's own LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.find_users_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindUsersActivityBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path can report which id failed.
    int id;
    // Any break jumps past the return to the throw below.
    missingId: {
      id = R.id.connectContactsButton;
      PrimaryButton connectContactsButton = ViewBindings.findChildViewById(rootView, id);
      if (connectContactsButton == null) {
        break missingId;
      }

      id = R.id.connectView;
      ConstraintLayout connectView = ViewBindings.findChildViewById(rootView, id);
      if (connectView == null) {
        break missingId;
      }

      id = R.id.connectViewImage;
      ImageView connectViewImage = ViewBindings.findChildViewById(rootView, id);
      if (connectViewImage == null) {
        break missingId;
      }

      id = R.id.connectViewSubtitle;
      BaseTextView connectViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (connectViewSubtitle == null) {
        break missingId;
      }

      id = R.id.connectViewText;
      BaseTextView connectViewText = ViewBindings.findChildViewById(rootView, id);
      if (connectViewText == null) {
        break missingId;
      }

      id = R.id.currentUserInfo;
      LinearLayout currentUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (currentUserInfo == null) {
        break missingId;
      }

      id = R.id.email;
      BaseTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.errorView;
      BaseTextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.inviteButton;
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

      id = R.id.noFriendsLayout;
      // Fetched as a plain View because only the binding built from it is kept. The null check
      // still runs first, so a missing include is reported under its own id.
      View noFriendsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noFriendsLayout == null) {
        break missingId;
      }
      // FeedNoFriendsBinding.bind casts this view to ScrollView and throws its own
      // NullPointerException for a missing inner view. Such a failure escapes here, before
      // recyclerView and the later views are looked up.
      FeedNoFriendsBinding binding_noFriendsLayout = FeedNoFriendsBinding.bind(noFriendsLayout);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_bar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // Any exception raised inside SearchBarBinding.bind propagates from this call, not through
      // the missingId path below.
      SearchBarBinding binding_searchBar = SearchBarBinding.bind(searchBar);

      id = R.id.tab_horizontal_divider;
      // Kept as a plain View, so a view of any class satisfies this lookup.
      View tabHorizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabHorizontalDivider == null) {
        break missingId;
      }

      // No lookup: the root itself fills this field and must be a LinearLayout. The constructor
      // call casts it again for rootView.
      LinearLayout tabhost = (LinearLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.username;
      BaseTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all seventeen looked-up views were found; the two nested bindings are
      // passed in place of their views.
      return new FindUsersActivityBinding((LinearLayout) rootView, connectContactsButton,
          connectView, connectViewImage, connectViewSubtitle, connectViewText, currentUserInfo,
          email, errorView, inviteButton, loadingAnimation, loadingView, binding_noFriendsLayout,
          recyclerView, binding_searchBar, tabHorizontalDivider, tabhost, tabs, username);
    }
    // Resolves the failing id to its resource name. For example, if inviteButton is absent, the
    // checks stop there and the message names R.id.inviteButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

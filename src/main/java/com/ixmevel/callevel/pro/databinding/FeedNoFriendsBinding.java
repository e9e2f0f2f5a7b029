/*
 * Wraps the inflated feed_no_friends layout, whose root is a ScrollView, and exposes a button, an
 * image card and a text cell as final fields. The inflate overloads create the view and hand it to
 * bind. You can also call bind directly on a view that is already in the hierarchy. bind looks up
 * each child by id and returns a filled binding, or throws with the name of the first absent view.
 * FindUsersActivityBinding and FollowListFragmentBinding call bind on their included empty-state
 * view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FeedNoFriendsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton addFriendsButton;

  @NonNull
  public final CardView feedImageCard;

  /**
   * Holds the same ScrollView instance as the private rootView, because bind casts the root to
   * fill it rather than looking it up.
   */
  @NonNull
  public final ScrollView feedNoFriends;

  @NonNull
  public final ActionCell feedText;

  private FeedNoFriendsBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton addFriendsButton, @NonNull CardView feedImageCard,
      @NonNull ScrollView feedNoFriends, @NonNull ActionCell feedText) {
    this.rootView = rootView;
    this.addFriendsButton = addFriendsButton;
    this.feedImageCard = feedImageCard;
    this.feedNoFriends = feedNoFriends;
    this.feedText = feedText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedNoFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedNoFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never passed to the inflater, so the returned view is always the layout's
    // own root. The parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.feed_no_friends, parent, false);
    if (attachToParent) {
      // Attaching is done by hand, so a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedNoFriendsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.addFriendsButton;
      PrimaryButton addFriendsButton = ViewBindings.findChildViewById(rootView, id);
      if (addFriendsButton == null) {
        break missingId;
      }

      id = R.id.feedImageCard;
      CardView feedImageCard = ViewBindings.findChildViewById(rootView, id);
      if (feedImageCard == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a ScrollView throws ClassCastException
      // here, and only after the two earlier lookups have succeeded.
      ScrollView feedNoFriends = (ScrollView) rootView;

      id = R.id.feedText;
      ActionCell feedText = ViewBindings.findChildViewById(rootView, id);
      if (feedText == null) {
        break missingId;
      }

      return new FeedNoFriendsBinding((ScrollView) rootView, addFriendsButton, feedImageCard,
          feedNoFriends, feedText);
    }
    // Reached only through break. getResourceName turns the int id into its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
